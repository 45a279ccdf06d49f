/*
 * Builds a PDF 1.4 file in memory and writes it to disk in one go. createPdf lays out a catalog, a
 * page tree and three objects per picture. addObject and addStream number each object by its
 * position in offsets and record its byte offset there. Those offsets become the cross-reference
 * table and trailer, so every object must go through these helpers, in numbering order.
 */
package charge.assistant.helper.weather;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes pictures as a PDF, one picture per page, each page the size of its picture. The pictures
 * are stored as JPEG (DCTDecode) images.
 */
public class PdfWriter {

    /**
     * Returns the written file's path.
     */
    public static String createPdf(ArrayList<Bitmap> bitmaps, String dir, String fileName) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int pages = bitmaps.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            // Page objects are referenced before they are written: page i is object 3 + 3i, its
            // content stream 4 + 3i and its image 5 + 3i. With two pictures, Kids becomes "3 0 R 6
            // 0 R ".
            kids.append(3 + i * 3).append(" 0 R ");
        }
        write(out, "%PDF-1.4\n");
        addObject(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        addObject(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            Bitmap bitmap = bitmaps.get(i);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int page = 3 + i * 3;
            addObject(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>");
            // The cm matrix scales the image's unit square to w by h, so the picture fills its
            // page exactly.
            byte[] content = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.ISO_8859_1);
            addStream(out, offsets, "", content);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            addStream(out, offsets, "/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode ", jpeg.toByteArray());
        }
        int xref = out.size();
        // Entry 0 is the free head of the table, so there are offsets.size() + 1 entries; each
        // in-use entry is exactly 20 bytes long.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.writeTo(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private static void addObject(ByteArrayOutputStream out, List<Integer> offsets, String body) {
        // The offset is recorded before writing, so it points at the "n 0 obj" line. The object
        // number is the list size after the add, so numbering starts at 1 and matches the xref
        // order.
        offsets.add(out.size());
        write(out, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void addStream(ByteArrayOutputStream out, List<Integer> offsets, String dict, byte[] data) {
        offsets.add(out.size());
        write(out, offsets.size() + " 0 obj\n<< " + dict + "/Length " + data.length + " >>\nstream\n");
        out.write(data, 0, data.length);
        write(out, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // ISO-8859-1 maps each char to one byte, so out.size() stays a true byte offset for the
        // xref table and startxref.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
