/*
 * Decodes a Base64 image string, re-encodes it as PNG or JPEG into an images folder under the app
 * cache directory, and records the result in LocalAppDao. On success, the saved file path is
 * stored against the user, the account and the original image name. On a decode or write failure,
 * the string failed is stored instead. Every handled outcome sends message 1029 to the handler. A
 * name without a slash writes, records and signals nothing.
 */
package net.seldator.dpnassistant.wifidirect.naming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.database.dao.LocalAppDao;

public class ImageSaver {

	public String getDiskCacheDir(Context context) {

		String cachePath = null;
		// Uses the external cache when storage is mounted or not removable and the directory
		// exists; otherwise it falls back to the internal cache. getExternalCacheDir can return
		// null, hence the check.
		if ((Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable())
				&& context.getExternalCacheDir() != null) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		Log.d("getDiskCacheDir", "cachePath is " + cachePath.toString());
		return cachePath;
	}

	public void saveImage(Handler handler, String userId, String userAccount, String fullName, String fileData) {

		Bitmap bitmap = null;

		String dpnPath = "";

		// Only the part after the last slash becomes the file name, e.g. a/b/c.png gives c.png.
		int begin = fullName.lastIndexOf("/");

		if (begin != -1) {

			String fileName = fullName.substring(begin + 1, fullName.length());

			String imageMountPath = getDiskCacheDir(DpnApplication.getInstance());

			dpnPath = imageMountPath + "/dpnAssistant/";
			imageMountPath += "/dpnAssistant/images/";

			File tmp = new File(dpnPath);

			// mkdirs and createNewFile report failure through a return value, which is ignored
			// here; a write into a missing folder surfaces as an IOException further down.
			if (!tmp.exists()) {
				try {
					tmp.mkdirs();
				} catch (Exception e) {
				}
			}

			tmp = new File(imageMountPath);

			if (!tmp.exists()) {
				try {
					tmp.mkdirs();
				} catch (Exception e) {
				}
			}

			tmp = new File(imageMountPath + fileName);

			if (!tmp.exists()) {
				try {
					tmp.createNewFile();
				} catch (Exception e) {
				}
			}

			try {

				File f = new File(imageMountPath + fileName);

				byte[] picByte;
				Log.d("linc", "path is " + new File(imageMountPath).toString());

				try {
					// Malformed Base64 throws IllegalArgumentException, and bytes that are not an
					// image make decodeByteArray return null. Both cases are recorded as failed.
					picByte = Base64.decode(fileData.getBytes("UTF-8"),
							Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(picByte, 0,
							picByte.length);
				} catch (IllegalArgumentException e1) {
					LocalAppDao.getInstance().updateImagePath(userId, userAccount, fullName, "failed");
					handler.sendEmptyMessage(1029);
					return;
				}

				if (bitmap == null) {
					LocalAppDao.getInstance().updateImagePath(userId, userAccount, fullName, "failed");
					handler.sendEmptyMessage(1029);
				} else {
					OutputStream localOutputStream;
					localOutputStream = new FileOutputStream(f);

					// The format depends on whether png appears anywhere in the name, so every
					// other name, including one ending in .gif, is saved as JPEG. Quality 90
					// affects only JPEG.
					if (fileName.contains("png")) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 90,
								localOutputStream);
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
								localOutputStream);
					}

					// The stream is closed before the path is recorded, so the file is complete
					// once the path is visible.
					localOutputStream.close();
					LocalAppDao.getInstance().updateImagePath(userId, userAccount,
							fullName, f.getPath());

					handler.sendEmptyMessage(1029);

					Log.e("linc", "png okay!");
				}

			} catch (IOException e) {
				e.printStackTrace();
				Log.e("linc", "failed: " + e.getMessage());
				// Failures to open or write the file are recorded as failed, the same as decode
				// failures, and the handler is still signalled.
				LocalAppDao.getInstance().updateImagePath(userId, userAccount, fullName, "failed");
				handler.sendEmptyMessage(1029);
			}

		}
	}
}
