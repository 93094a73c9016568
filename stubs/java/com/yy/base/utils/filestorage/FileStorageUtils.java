package com.yy.base.utils.filestorage;

import android.content.Context;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.YYFileUtils;

import java.io.File;
import java.io.IOException;

/** Stand-in for the app's file-storage helper (outside code, not served): files in the app's files/cache dirs. */
public class FileStorageUtils {
    private static final String TAG = "FileStorageUtils";
    private static final FileStorageUtils sInstance = new FileStorageUtils();

    public static FileStorageUtils getInstance() {
        return sInstance;
    }

    /** The external cache dir, or the internal one when there is no external storage. */
    public String getExternalCacheRootDir() {
        Context ctx = RuntimeContext.sApplicationContext;
        File dir = ctx.getExternalCacheDir();
        return (dir != null ? dir : ctx.getCacheDir()).getAbsolutePath();
    }

    /** internal: true for the app's internal files dir, false for the cache root dir. */
    private File fileOf(boolean internal, String fileName) {
        File dir = internal ? RuntimeContext.sApplicationContext.getFilesDir() : new File(getExternalCacheRootDir());
        return new File(dir, fileName);
    }

    public void saveToFile(boolean internal, String content, String fileName) {
        try {
            YYFileUtils.saveJsonData(content, fileOf(internal, fileName).getAbsolutePath());
        } catch (IOException e) {
            MLog.error(TAG, e);
        }
    }

    /** The file's text, or null when it is missing or unreadable. */
    public String getStrFromFile(boolean internal, String fileName) {
        return YYFileUtils.readJsonData(fileOf(internal, fileName).getAbsolutePath());
    }
}
