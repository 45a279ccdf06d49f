/*
 * Supplies the file facts the lists show and turns documents into page bitmaps. toBitmaps sends
 * PDFs to PdfReader. Every other file goes through readText, which pulls the text from zip-based
 * Office parts or reads plain text. That text is laid out with a StaticLayout and cut into
 * fixed-size white pages. saveBitmaps then writes those pages under one shared time stamp into the
 * App's pictures folder.
 */
package charge.assistant.helper.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import charge.assistant.helper.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * File facts for the PPT list (extension, sizes and a time stamp for new file names) and document
 * helpers for the document list: name, time and icon of a path, and turning a document into page
 * pictures. PDF pages are drawn by PdfReader; every other document has its text laid out on
 * A4-sized pages.
 */
public class FileUtils {
    /**
     * Page size in pixels. With MARGIN on every side, text gets a 1030 by 1524 pixel area.
     */
    private static final int PAGE_WIDTH = 1190;
    private static final int PAGE_HEIGHT = 1684;
    private static final int MARGIN = 80;

    /**
     * The lower-case text after the last dot of the name, or "" when there is none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // For example, "a.TAR.GZ" gives "gz", and ".bashrc" gives "bashrc" because the dot at
        // index 0 still counts.
        return dot == -1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getTimestamp() {
        // 17 digits down to milliseconds, so names built from it sort in time order.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    /**
     * A PPT entry is a folder of page pictures: the size of all its files together.
     */
    public static String getPptSize(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null when the path is not a readable folder, so its own length is
            // used instead.
            return getFileSize(dir);
        }
        long size = 0;
        for (File file : files) {
            // Only direct children are summed. A sub-folder adds its own directory entry length,
            // not its contents.
            size += file.length();
        }
        return formatSize(size);
    }

    public static String getFileSize(File file) {
        return formatSize(file.length());
    }

    private static String formatSize(long size) {
        // For example, 1023 gives "1023B" and 1536 gives "1.5KB". The decimal separator follows
        // the default locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1fMB", size / 1024f / 1024f);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getFileTime(String path) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(new File(path).lastModified()));
    }

    public static int getFileIcon(String path) {
        switch (getFileExtension(new File(path))) {
            case "doc":
            case "docx":
                return R.mipmap.icon_type_word;
            case "xls":
            case "xlsx":
                return R.mipmap.icon_type_excel;
            case "ppt":
            case "pptx":
                return R.mipmap.icon_type_ppt;
            case "pdf":
                return R.mipmap.icon_type_pdf;
            case "txt":
                return R.mipmap.icon_type_txt;
            default:
                // Any other extension, including none, gets the folder icon.
                return R.mipmap.icon_type_folder;
        }
    }

    public static List<Bitmap> toBitmaps(File file) throws IOException {
        if (getFileExtension(file).equals("pdf")) {
            return PdfReader.renderPages(file);
        }
        String text = readText(file);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32);
        // Lines wrap at 1190 - 2 * 80 = 1030 pixels.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, PAGE_WIDTH - 2 * MARGIN)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        List<Bitmap> pages = new ArrayList<>();
        int line = 0;
        while (line < layout.getLineCount()) {
            int top = layout.getLineTop(line);
            // end starts one past the first line, so every page takes at least one line, even one
            // taller than the text area.
            int end = line + 1;
            // A page grows while the bottom of the next line, measured from this page's first line
            // top, still fits the 1524-pixel height.
            while (end < layout.getLineCount() && layout.getLineBottom(end) - top <= PAGE_HEIGHT - 2 * MARGIN) {
                end++;
            }
            Bitmap page = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            canvas.drawColor(Color.WHITE);
            // Shifts the layout so this page's first line top lands at the top margin.
            canvas.translate(MARGIN, MARGIN - top);
            // The clip is in layout coordinates and stops at the last line chosen, so the next
            // page's first line is not half drawn at the bottom.
            canvas.clipRect(0, top, PAGE_WIDTH - 2 * MARGIN, layout.getLineBottom(end - 1));
            layout.draw(canvas);
            pages.add(page);
            line = end;
        }
        return pages;
    }

    /**
     * Writes each picture into the pictures folder as "<time>_<page>.<fileType>" (JPEG for "jpg",
     * otherwise PNG).
     */
    public static void saveBitmaps(Context context, List<Bitmap> bitmaps, String fileType) throws IOException {
        // The application context must be the App class, or the cast fails.
        File dir = new File(((App) context.getApplicationContext()).getPicturesPath());
        dir.mkdirs();
        // One stamp for the whole batch, giving names such as "<time>_1.png" and "<time>_2.png".
        String time = getTimestamp();
        for (int i = 0; i < bitmaps.size(); i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, time + "_" + (i + 1) + "." + fileType))) {
                // PNG is lossless and ignores the quality value of 100.
                bitmaps.get(i).compress(fileType.equals("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Office files saved as zip (docx, xlsx, pptx) give the text of their document, shared-string
     * and slide parts; any other file is read as UTF-8 text without control characters.
     */
    private static String readText(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Zip archives begin with the bytes 'P','K'. Anything else, including the older binary
        // doc, xls and ppt formats, is decoded as UTF-8 text.
        if (bytes.length < 2 || bytes[0] != 'P' || bytes[1] != 'K') {
            // The class intersection removes control characters and U+FFFD (which undecodable
            // bytes turn into), while keeping newline and tab.
            return new String(bytes, StandardCharsets.UTF_8).replaceAll("[\\p{Cc}\uFFFD&&[^\n\t]]", "");
        }
        StringBuilder text = new StringBuilder();
        try (ZipFile zip = new ZipFile(file)) {
            List<String> names = new ArrayList<>();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (name.equals("word/document.xml") || name.equals("xl/sharedStrings.xml") || name.matches("ppt/slides/slide\\d+\\.xml")) {
                    names.add(name);
                }
            }
            // Sorting by length first keeps slides in numeric order: slide2.xml comes before
            // slide10.xml, which a plain string sort would reverse.
            Collections.sort(names, (a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
            for (String name : names) {
                String xml = new String(readAll(zip, zip.getEntry(name)), StandardCharsets.UTF_8);
                // Paragraph and shared-string ends become newlines before all tags are stripped.
                // &amp; is decoded last so that "&amp;lt;" ends as "&lt;" and not "<".
                text.append(xml.replaceAll("</(w:p|a:p|si)>", "\n").replaceAll("<[^>]*>", "")
                        .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
            }
        }
        return text.toString();
    }

    private static byte[] readAll(ZipFile zip, ZipEntry entry) throws IOException {
        // The whole entry is read into memory in 8 KB chunks.
        try (java.io.InputStream in = zip.getInputStream(entry)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
