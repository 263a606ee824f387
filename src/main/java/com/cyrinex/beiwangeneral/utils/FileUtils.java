package com.cyrinex.beiwangeneral.utils;

import java.io.File;

/**
 * Folder size and clearing, for the image cache.
 */
public class FileUtils {

    /** Deletes everything inside the folder, which itself stays. */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }

    /** Size in bytes of all files under the folder. */
    public static int getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return (int) file.length();
        }
        int size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }
}
