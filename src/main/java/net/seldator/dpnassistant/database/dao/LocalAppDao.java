/*
 * Reads and writes rows of my_local_app, each holding a user id, machine id, type, name, image
 * name and image path. A lazily created singleton keeps the database handle from
 * DpnApplication.getDatabase, so DpnApplication.onCreate must have run first. Writes use
 * ContentValues built from an InfoEntity or from a path, and reads turn cursor rows back into
 * InfoEntity through cursorToEntity. saveEntity checks isEntityExists before inserting, so each
 * combination of the five key columns is stored once. Deletes and updates return the number of
 * rows affected.
 */
package net.seldator.dpnassistant.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.database.entity.InfoEntity;
import net.seldator.dpnassistant.util.LogUtil;

public class LocalAppDao {
    private SQLiteDatabase database;

    public LocalAppDao() {
        if (database == null) {
            database = DpnApplication.getDatabase();
        }
    }

    /**
     * Reads six columns by name, and getColumnIndexOrThrow throws if one is missing; id is not
     * copied, so entities read back have a null id.
     */
    private InfoEntity cursorToEntity(Cursor cursor) {
        InfoEntity entity = new InfoEntity();
        entity.setMachineId(cursor.getString(cursor.getColumnIndexOrThrow("machine_id")));
        entity.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
        entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        entity.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        entity.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow("img_path")));
        entity.setImageName(cursor.getString(cursor.getColumnIndexOrThrow("img_name")));
        return entity;
    }

    private static volatile LocalAppDao instance = null;

    /**
     * Double-checked locking on a volatile field, so the lock is taken only while the instance is
     * still null and other threads see a fully built DAO.
     */
    public static LocalAppDao getInstance() {
        if (instance == null) {
            synchronized (LocalAppDao.class) {
                if (instance == null) {
                    instance = new LocalAppDao();
                }
            }
        }
        return instance;
    }

    private ContentValues buildImagePathValues(String imagePath) {
        ContentValues values = new ContentValues();
        values.put("img_path", imagePath);
        return values;
    }

    private ContentValues buildEntityValues(InfoEntity entity) {
        ContentValues values = new ContentValues();
        values.put("machine_id", entity.getMachineId());
        values.put("user_id", entity.getUserId());
        values.put("type", entity.getType());
        values.put("name", entity.getName());
        values.put("img_name", entity.getImageName());
        values.put("img_path", entity.getImagePath());
        return values;
    }

    /**
     * Returns the number of rows removed, 0 when no row has this machine id.
     */
    public long deleteByMachineId(String machineId) {
        long result = -1;
        String selection = "machine_id =? ";
        String[] selectionArgs = {machineId};
        result = database.delete("my_local_app", selection, selectionArgs);
        return result;
    }

    /**
     * The arguments bind in the order name, image name, type, matching the placeholders.
     */
    public long deleteByNameTypeImage(String name, String imagename, String type) {
        long result = -1;
        String selection = "name =? AND img_name =? AND type =? ";
        String[] selectionArgs = {name, imagename, type};
        result = database.delete("my_local_app", selection, selectionArgs);
        return result;
    }

    /**
     * Sets img_path on every row matching the user, machine and image name, and returns how many
     * rows changed.
     */
    public long updateImagePath(String userId,
                                String machineId, String imageName,
                                String path) {
        long result = -1;
        String selection = "user_id =? AND machine_id =? AND img_name =? ";
        String[] selectionArgs = {userId, machineId, imageName};
        ContentValues values = buildImagePathValues(path);
        result = database.update("my_local_app", values, selection, selectionArgs);
        return result;
    }

    /**
     * synchronized so the existence check and the insert run together for callers sharing this
     * instance. Returns the new row id, or -1 for a null entity, an existing row or a failed
     * insert.
     */
    public synchronized long saveEntity(InfoEntity entity) {
        long insertId = -1;
        if (entity != null) {
            ContentValues values = buildEntityValues(entity);
            if (!isEntityExists(entity)) {
                insertId = database.insert("my_local_app", null, values);
            }
            Log.d("MyAppsDB", insertId + "");
        }
        return insertId;
    }

    /**
     * Returns the image name of the first matching row whose path is unset, either SQL NULL or the
     * text null. For example, rows a.png with /x/a.png and b.png with null give b.png. The result
     * is null when no row qualifies or an argument is null.
     */
    public String findImageName(String userId, String machineId) {
        String imagename = null;
        if (userId != null && machineId != null) {
            String selection = "user_id =? AND machine_id =? ";
            String[] selectionArgs = {userId, machineId};
            Cursor cursor = database.query("my_local_app", null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                InfoEntity entity = cursorToEntity(cursor);
                if (entity.getImagePath() == null || entity.getImagePath().equals("null")) {
                    imagename = entity.getImageName();
                    break;
                }
            }
            cursor.close();
        }
        return imagename;
    }

    public long deleteByUserId(String userId) {
        long result = -1;
        String selection = "user_id =? ";
        String[] selectionArgs = {userId};
        result = database.delete("my_local_app", selection, selectionArgs);
        return result;
    }

    /**
     * Returns an empty list, not null, when any argument is null or nothing matches.
     */
    public ArrayList<InfoEntity> queryByTypeUserMachine(String type, String userId, String machineId) {
        ArrayList<InfoEntity> list = new ArrayList<InfoEntity>();
        if (type != null && userId != null && machineId != null) {
            String selection = "type =? AND user_id =? AND machine_id =? ";
            String[] selectionArgs = {type, userId, machineId};
            Cursor cursor = database.query("my_local_app", null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                InfoEntity entity = cursorToEntity(cursor);
                list.add(entity);
                LogUtil.logDebug("MyAppDB", entity.toString());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Counts rows matching all five fields and ignores img_path, so an entity that differs only in
     * its path counts as existing.
     */
    public boolean isEntityExists(InfoEntity entity) {
        String selection = "user_id =? AND machine_id =? AND type =? AND name =? AND img_name =?";
        String[] selectionArgs = {entity.getUserId(), entity.getMachineId(), entity
                .getType(), entity.getName(), entity.getImageName()};
        Cursor cursor = database.query("my_local_app", null, selection, selectionArgs, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count >= 1) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
