/*
 * Collects FileBean entries for documents on shared storage by walking the whole folder tree and
 * matching file extensions. A category code picks one row of the extension table, while queryAll
 * merges every row. A single shared instance serves all callers, and no scan result is kept
 * between calls.
 */
package charge.assistant.helper.weather;

import android.content.Context;
import android.os.Environment;

import charge.assistant.helper.entity.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the document files on shared storage by their extension. Categories are the codes
 * WordFragment uses: 3 Word, 4 Excel, 5 PPT, 6 PDF, 7 TXT.
 */
public class FileDao {
    /**
     * The row index is the category code. Rows 0 to 2 are empty, so those codes match no file and
     * add nothing to queryAll.
     */
    private static final String[][] EXTENSIONS = {{}, {}, {}, {"doc", "docx"}, {"xls", "xlsx"}, {"ppt", "pptx"}, {"pdf"}, {"txt"}};

    private static FileDao instance;

    /**
     * The first call creates the instance lazily. Because the method is synchronized, concurrent
     * first calls still create only one.
     */
    public static synchronized FileDao getInstance(Context context) {
        if (instance == null) {
            instance = new FileDao();
        }
        return instance;
    }

    public List<FileBean> queryByCategory(int category) {
        ArrayList<FileBean> files = new ArrayList<>();
        // Every query rescans all of external storage. Results come in the order listFiles
        // returns, with no sorting.
        scan(Environment.getExternalStorageDirectory(), Arrays.asList(EXTENSIONS[category]), files);
        return files;
    }

    /**
     * Every document of every category, from index {@code start} on.
     */
    public List<FileBean> queryAll(int start) {
        List<String> extensions = new ArrayList<>();
        for (String[] category : EXTENSIONS) {
            extensions.addAll(Arrays.asList(category));
        }
        ArrayList<FileBean> files = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), extensions, files);
        // The start index is clamped to the list size. For example, with 10 matches and start 12,
        // subList(10, 10) gives an empty list. The copy detaches the result from the full scan
        // list.
        return new ArrayList<>(files.subList(Math.min(start, files.size()), files.size()));
    }

    /**
     * Walks the folder tree, skipping hidden folders.
     */
    private void scan(File dir, List<String> extensions, List<FileBean> out) {
        File[] files = dir.listFiles();
        // listFiles returns null for folders that cannot be read, and such folders are skipped
        // without error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    scan(file, extensions, out);
                }
            } else if (extensions.contains(FileUtils.getFileExtension(file))) {
                // The extension is compared in lower case, so "Report.DOCX" matches "docx".
                out.add(new FileBean(file.getAbsolutePath(), FileUtils.getFileSize(file)));
            }
        }
    }
}
