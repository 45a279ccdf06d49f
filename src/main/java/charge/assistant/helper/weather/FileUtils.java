package charge.assistant.helper.weather;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File facts for the PPT list: extension, sizes and a time stamp for new file names.
 */
public class FileUtils {

    /**
     * The lower-case text after the last dot of the name, or "" when there is none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    /**
     * A PPT entry is a folder of page pictures: the size of all its files together.
     */
    public static String getPptSize(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return getFileSize(dir);
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return formatSize(size);
    }

    public static String getFileSize(File file) {
        return formatSize(file.length());
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1fMB", size / 1024f / 1024f);
    }
}
