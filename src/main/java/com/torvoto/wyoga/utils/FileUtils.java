/*
 * Reads and writes whole text files as UTF-8 in the app's external files folder, falling back to
 * internal storage when external storage is unavailable. Reading turns every error into "", while
 * writing creates missing parent folders and reports failures as IOException.
 */
package com.torvoto.wyoga.utils;

import com.torvoto.wyoga.base.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own files (the kept device UUID).
 */
public class FileUtils {

    /** The app's folder for its settings files. */
    public static String getConfigPath() {
        File dir = GlobalApplication.getAppContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage isn't mounted.
        if (dir == null) {
            dir = GlobalApplication.getAppContext().getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFileSdcard(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the file; the loop also stops on 0, which read returns
            // only for an empty buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two 1024-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFileSdcard2File(String path, String text) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        // FileOutputStream truncates an existing file, so the text replaces what was there before.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
