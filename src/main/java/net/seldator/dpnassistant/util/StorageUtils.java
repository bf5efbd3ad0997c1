/*
 * True only when the external storage state is exactly MEDIA_MOUNTED, so a read-only mount gives
 * false.
 */
package net.seldator.dpnassistant.util;

import android.os.Environment;

/**
 * 检测SDcard是否存在的工具类
 *
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
