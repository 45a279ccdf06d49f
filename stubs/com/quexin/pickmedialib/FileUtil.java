// Stand-in for the app-private media library com.quexin.pickmedialib (not served): file helpers.
package com.quexin.pickmedialib;

import java.io.File;

public class FileUtil {

    /** Creates the directory when it is missing; returns a status line for the log. */
    public static String checkDir(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            return "exists: " + path;
        }
        return (dir.mkdirs() ? "created: " : "cannot create: ") + path;
    }
}
