/*
 * Resolves a cache subdirectory such as log, temp or img for the app. getFileDir first tries the
 * app's external files directory when SDCardUtils.isMounted() reports true. When that fails, it
 * falls back to getOtherExDir, which builds the path as sdPath/packageName/type from
 * SDCardUtils.getExternalSdCardPath(). Callers must allow for a null result, since the fallback
 * returns null when it has no path or cannot create the directory.
 */
package com.elverix.utils;

import android.content.Context;

import java.io.File;

//操作缓存目录的类（image  log  temp）
public class CacheFileUtils {
    public static final String TYPE_LOG="log";
    public static final String CACHE_TEMP="temp";
    public static final String CACHE_IMG="img";


    /**
     * Returns the existing or newly created directory named type, for example
     * externalFilesDir/log; it may return null when the fallback path is taken and fails.
     */
    public static File getFileDir(Context context, String type) {
        File file ;
        if (SDCardUtils.isMounted()) {
            File cacheDir = context.getExternalFilesDir(null);
            file = new File(cacheDir,type);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so this relies on the external files
                // directory itself already existing.
                if(!file.mkdir()) {
                    file=getOtherExDir(context, type);
                }
            }
        } else {
            file=getOtherExDir(context, type);
        }
        return file;
    }


    /**
     * Returns null when no external card path is reported or when mkdirs cannot create the
     * package/type chain; otherwise returns sdPath/packageName/type.
     */
    public static File getOtherExDir(Context context, String type) {
        File file = null;
        String sdPath = SDCardUtils.getExternalSdCardPath();
        if( sdPath!=null) {
            File cacheDir = new File(sdPath, context.getPackageName());
            file = new File(cacheDir, type);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    file = null;
                }
            }
        }
        return file;
    }
}
