package com.yy.base.utils;

import android.graphics.Bitmap;

import com.yy.base.env.RuntimeContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Stand-in for the app's file helper (outside code, not served): plain java.io on the app's files dir. */
public class YYFileUtils {

    /** The application's internal files dir. */
    public static String getRootDir() {
        return RuntimeContext.sApplicationContext.getFilesDir().getAbsolutePath();
    }

    public static boolean isPathExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readJsonData(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void saveJsonData(String json, String path) throws IOException {
        try (OutputStream out = open(path)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality)
            throws IOException {
        try (OutputStream out = open(path)) {
            return bitmap.compress(format, quality, out);
        }
    }

    private static OutputStream open(String path) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(path);
    }

    public static boolean removeFile(File file) {
        return file != null && file.delete();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
