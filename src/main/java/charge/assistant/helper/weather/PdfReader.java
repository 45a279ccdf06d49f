/*
 * Renders a PDF into one bitmap per page. The constructor indexes where every "n g obj" starts,
 * and resolve later parses objects on demand from those offsets, wrapping stream bodies as Stream.
 * renderPages starts from the last /Root and walks the page tree through addPages, passing
 * /MediaBox and /Resources down to child pages. For each leaf, addPages joins and inflates the
 * content streams, and draw runs their operators through a Parser. Along the way, draw tracks the
 * transform stack, the text matrices and the fill colour.
 */
package charge.assistant.helper.weather;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A small PDF page renderer for FileUtils (Android's PdfRenderer needs the native pdfium, which
 * Robolectric does not have). It reads classic PDFs (objects not packed in object streams),
 * follows the page tree, and draws each page's JPEG images (DCTDecode) and its text operators
 * (Tj, TJ, ', ") in the default font with the fill colour of rg/g. Other drawing is left out.
 */
class PdfReader {
    /**
     * Each PDF unit becomes two pixels. A [0 0 595 842] box gives a 1190 by 1684 bitmap.
     */
    private static final float SCALE = 2f;
    /**
     * Sentinels that token() returns for "]" and ">>". next() turns them into null, which ends the
     * enclosing array or dictionary loop.
     */
    private static final Object END_ARRAY = new Object();
    private static final Object END_DICT = new Object();

    /**
     * ISO-8859-1 maps each byte to exactly one char, so string offsets equal byte offsets, and
     * stream data turns back into the same bytes.
     */
    private final String text;
    /**
     * Object number mapped to the position just after its "obj" keyword.
     */
    private final Map<Integer, Integer> offsets = new HashMap<>();

    private PdfReader(byte[] data) {
        text = new String(data, StandardCharsets.ISO_8859_1);
        Matcher matcher = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b").matcher(text);
        while (matcher.find()) {
            // A later definition of the same number replaces an earlier one, so objects appended
            // by incremental saves win.
            offsets.put(Integer.parseInt(matcher.group(1)), matcher.end());
        }
    }

    static List<Bitmap> renderPages(File file) throws IOException {
        PdfReader reader = new PdfReader(Files.readAllBytes(file.toPath()));
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(reader.text);
        List<Bitmap> pages = new ArrayList<>();
        int catalogNumber = -1;
        // Every match is read and the last one is kept, so the latest trailer decides the catalog.
        while (root.find()) {
            catalogNumber = Integer.parseInt(root.group(1));
        }
        // Without a /Root the result is an empty list.
        if (catalogNumber != -1) {
            Map<?, ?> catalog = (Map<?, ?>) reader.resolve(new Ref(catalogNumber));
            reader.addPages((Map<?, ?>) reader.resolve(catalog.get("/Pages")), null, null, pages);
        }
        return pages;
    }

    /**
     * Both values may be inherited. A node's own entry replaces the inherited one for its whole
     * subtree.
     */
    private void addPages(Map<?, ?> node, Object mediaBox, Object resources, List<Bitmap> out) {
        if (node.containsKey("/MediaBox")) {
            mediaBox = resolve(node.get("/MediaBox"));
        }
        if (node.containsKey("/Resources")) {
            resources = resolve(node.get("/Resources"));
        }
        if (node.containsKey("/Kids")) {
            for (Object kid : (List<?>) resolve(node.get("/Kids"))) {
                addPages((Map<?, ?>) resolve(kid), mediaBox, resources, out);
            }
            // Intermediate nodes draw nothing, and only leaves produce bitmaps.
            return;
        }
        // Used when neither the page nor any ancestor gives a /MediaBox.
        float[] box = {0, 0, 612, 792};
        if (mediaBox instanceof List) {
            for (int i = 0; i < 4; i++) {
                box[i] = number(((List<?>) mediaBox).get(i));
            }
        }
        Bitmap page = Bitmap.createBitmap((int) ((box[2] - box[0]) * SCALE), (int) ((box[3] - box[1]) * SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Matrix base = new Matrix();
        // Maps PDF space (y up) to bitmap space (y down): x' = 2x - 2*x0 and y' = 2*y1 - 2y. With
        // box [0 0 595 842], the point (0, 842) lands at pixel (0, 0) and (0, 0) lands at (0,
        // 1684).
        base.setValues(new float[]{SCALE, 0, -box[0] * SCALE, 0, -SCALE, box[3] * SCALE, 0, 0, 1});
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        Object contents = resolve(node.get("/Contents"));
        // /Contents may be one stream or an array. The parts are joined with a newline so a token
        // at the end of one part does not merge with the start of the next.
        for (Object part : contents instanceof List ? (List<?>) contents : java.util.Collections.singletonList(contents)) {
            Object stream = resolve(part);
            if (stream instanceof Stream) {
                byte[] data = ((Stream) stream).decode();
                content.write(data, 0, data.length);
                content.write('\n');
            }
        }
        // Do can only find images in the page's own or inherited /XObject dictionary. Without one,
        // images are skipped.
        Map<?, ?> xObjects = resources instanceof Map ? (Map<?, ?>) resolve(((Map<?, ?>) resources).get("/XObject")) : null;
        draw(canvas, base, new Parser(new String(content.toByteArray(), StandardCharsets.ISO_8859_1), 0), xObjects);
        out.add(page);
    }

    /**
     * Operands pile up until an operator token arrives. The operator then reads them, and the list
     * is cleared.
     */
    private void draw(Canvas canvas, Matrix base, Parser parser, Map<?, ?> xObjects) {
        Deque<Matrix> saved = new ArrayDeque<>();
        Matrix ctm = new Matrix();
        Matrix lineMatrix = new Matrix();
        Matrix textMatrix = new Matrix();
        float fontSize = 12;
        float leading = 0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        List<Object> operands = new ArrayList<>();
        Object token;
        while ((token = parser.next()) != null) {
            if (!(token instanceof Op)) {
                operands.add(token);
                continue;
            }
            String op = ((Op) token).name;
            int n = operands.size();
            switch (op) {
                case "q":
                    // Only the transform is saved. Colour, font size and leading are not restored
                    // by Q.
                    saved.push(new Matrix(ctm));
                    break;
                case "Q":
                    // A Q with no matching q leaves the transform unchanged.
                    if (!saved.isEmpty()) {
                        ctm = saved.pop();
                    }
                    break;
                case "cm":
                    // preConcat applies the new matrix before the current one, as PDF requires for
                    // cm.
                    ctm.preConcat(matrix(operands));
                    break;
                case "g":
                    // A grey level from 0 to 1 sets all three channels. For example, 0.5 gives
                    // 127.
                    paint.setColor(Color.rgb((int) (number(operands.get(0)) * 255), (int) (number(operands.get(0)) * 255), (int) (number(operands.get(0)) * 255)));
                    break;
                case "rg":
                    paint.setColor(Color.rgb((int) (number(operands.get(0)) * 255), (int) (number(operands.get(1)) * 255), (int) (number(operands.get(2)) * 255)));
                    break;
                case "BT":
                    lineMatrix.reset();
                    textMatrix.reset();
                    break;
                case "Tf":
                    // Of the font name and size, only the size is used. Text always uses the
                    // default typeface.
                    fontSize = number(operands.get(1));
                    break;
                case "TL":
                    leading = number(operands.get(0));
                    break;
                case "TD":
                    // Falls through to Td after setting the leading. For example, "0 -14 TD" sets
                    // leading 14 and moves down 14.
                    leading = -number(operands.get(1));
                case "Td":
                    // Moves relative to the start of the current line, and the text position
                    // restarts there.
                    lineMatrix.preTranslate(number(operands.get(0)), number(operands.get(1)));
                    textMatrix.set(lineMatrix);
                    break;
                case "Tm":
                    lineMatrix.set(matrix(operands));
                    textMatrix.set(lineMatrix);
                    break;
                case "T*":
                case "'":
                case "\"":
                    // Moves to the next line by the leading. ' and " then fall through to show
                    // their last operand, which for " is the string after the two spacing values;
                    // those spacing values are ignored.
                    lineMatrix.preTranslate(0, -leading);
                    textMatrix.set(lineMatrix);
                    if (op.equals("T*")) {
                        break;
                    }
                case "Tj":
                case "TJ":
                    Object shown = operands.get(n - 1);
                    // Tj shows one string. TJ shows an array in which each number shifts the next
                    // glyphs left by number/1000 of the font size; -250 at size 12 moves 3 units
                    // right.
                    for (Object part : shown instanceof List ? (List<?>) shown : java.util.Collections.singletonList(shown)) {
                        if (part instanceof byte[]) {
                            // Bytes are drawn as Latin-1 characters, without any font encoding.
                            String string = new String((byte[]) part, StandardCharsets.ISO_8859_1);
                            paint.setTextSize(fontSize);
                            Matrix m = new Matrix(base);
                            m.preConcat(ctm);
                            m.preConcat(textMatrix);
                            // Undoes the y flip in base so glyphs stand upright.
                            m.preScale(1, -1);
                            canvas.save();
                            canvas.concat(m);
                            canvas.drawText(string, 0, 0, paint);
                            canvas.restore();
                            // Advances by the width measured with the default font, not the PDF
                            // font's widths.
                            textMatrix.preTranslate(paint.measureText(string), 0);
                        } else {
                            textMatrix.preTranslate(-number(part) / 1000 * fontSize, 0);
                        }
                    }
                    break;
                case "Do":
                    // The operand is the name with its slash, such as "/Im1", matching the
                    // dictionary keys.
                    Object image = xObjects == null ? null : resolve(xObjects.get(operands.get(0)));
                    // Only JPEG images are drawn. Their raw stream bytes are a complete JPEG file.
                    if (image instanceof Stream && "/DCTDecode".equals(((Stream) image).dict.get("/Filter"))) {
                        byte[] data = ((Stream) image).data;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap != null) {
                            Matrix m = new Matrix(base);
                            m.preConcat(ctm);
                            m.preTranslate(0, 1);
                            // PDF draws an image into the unit square with its first row at the
                            // top. Pixel (px, py) maps to (px/w, 1 - py/h), so (0, 0) goes to (0,
                            // 1) and (w, h) goes to (1, 0).
                            m.preScale(1f / bitmap.getWidth(), -1f / bitmap.getHeight());
                            canvas.drawBitmap(bitmap, m, paint);
                        }
                    }
                    break;
                case "ID":
                    // The BI dictionary was already read as operands. Skipping the binary data
                    // keeps it from being read as tokens.
                    parser.skipInlineImage();
                    break;
                default:
                    break;
            }
            operands.clear();
        }
    }

    private static Matrix matrix(List<Object> operands) {
        int n = operands.size();
        Matrix m = new Matrix();
        // Uses the last six operands a b c d e f, laid out so that x' = a*x + c*y + e and y' = b*x
        // + d*y + f.
        m.setValues(new float[]{number(operands.get(n - 6)), number(operands.get(n - 4)), number(operands.get(n - 2)),
                number(operands.get(n - 5)), number(operands.get(n - 3)), number(operands.get(n - 1)), 0, 0, 1});
        return m;
    }

    private static float number(Object value) {
        // Anything that is not a Double, such as null or a name, counts as 0.
        return value instanceof Double ? ((Double) value).floatValue() : 0;
    }

    private Object resolve(Object value) {
        if (!(value instanceof Ref)) {
            return value;
        }
        Integer offset = offsets.get(((Ref) value).number);
        // An object number the index does not know resolves to null.
        if (offset == null) {
            return null;
        }
        Parser parser = new Parser(text, offset);
        Object object = parser.next();
        // The token after the object tells whether a stream body follows.
        Object after = parser.next();
        if (object instanceof Map && after instanceof Op && ((Op) after).name.equals("stream")) {
            // The stream keyword ends with CRLF or LF, so two chars are skipped after a CR and one
            // otherwise.
            int start = parser.pos + (text.charAt(parser.pos) == '\r' ? 2 : 1);
            // The body runs up to the next "endstream", with the line end before it trimmed.
            // /Length is not read.
            int end = text.indexOf("endstream", start);
            while (end > start && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
                end--;
            }
            return new Stream((Map<?, ?>) object, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        }
        return object;
    }

    private static final class Ref {
        final int number;

        Ref(int number) {
            this.number = number;
        }
    }

    private static final class Op {
        final String name;

        Op(String name) {
            this.name = name;
        }
    }

    private static final class Stream {
        final Map<?, ?> dict;
        final byte[] data;

        Stream(Map<?, ?> dict, byte[] data) {
            this.dict = dict;
            this.data = data;
        }

        byte[] decode() {
            // Only a single /FlateDecode filter given as a name is inflated. Everything else is
            // returned as stored.
            if (!"/FlateDecode".equals(dict.get("/Filter"))) {
                return data;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                while (!inflater.finished()) {
                    int count = inflater.inflate(buffer);
                    // Stops when the inflater needs input or a dictionary it cannot get, so
                    // truncated data cannot loop forever.
                    if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
            } catch (DataFormatException e) {
                // Corrupt data keeps whatever was inflated before the error.
                e.printStackTrace();
            }
            // Frees the inflater's native memory.
            inflater.end();
            return out.toByteArray();
        }
    }

    /**
     * Reads PDF objects: numbers (Double), names ("/Name"), strings (byte[]), arrays (List),
     * dictionaries (Map), references (Ref) and everything else as an operator (Op).
     */
    private static final class Parser {
        private final String source;
        /**
         * resolve reads this after next() to find where stream data begins.
         */
        private int pos;

        Parser(String source, int pos) {
            this.source = source;
            this.pos = pos;
        }

        Object next() {
            Object token = token();
            // A whole number followed by a number and R becomes a reference. For example, "12 0 R"
            // gives Ref(12). Otherwise the position is rewound, so "0 0 612 792" still yields four
            // numbers.
            if (token instanceof Double && ((Double) token) % 1 == 0) {
                int mark = pos;
                Object generation = token();
                Object keyword = token();
                if (generation instanceof Double && keyword instanceof Op && ((Op) keyword).name.equals("R")) {
                    return new Ref(((Double) token).intValue());
                }
                pos = mark;
            }
            // Also returns null at the end of the source, which ends the draw loop.
            if (token == END_ARRAY || token == END_DICT) {
                return null;
            }
            return token;
        }

        private Object token() {
            skipSpace();
            if (pos >= source.length()) {
                return null;
            }
            char c = source.charAt(pos);
            if (source.startsWith("<<", pos)) {
                pos += 2;
                Map<Object, Object> dict = new HashMap<>();
                Object key;
                while ((key = next()) != null) {
                    // Keys and values alternate. An odd count leaves the last key mapped to null.
                    dict.put(key, next());
                }
                return dict;
            } else if (source.startsWith(">>", pos)) {
                pos += 2;
                return END_DICT;
            } else if (c == '[') {
                pos++;
                List<Object> list = new ArrayList<>();
                Object item;
                while ((item = next()) != null) {
                    list.add(item);
                }
                return list;
            } else if (c == ']') {
                pos++;
                return END_ARRAY;
            } else if (c == '(') {
                return literal();
            } else if (c == '<') {
                int end = source.indexOf('>', pos);
                String hex = source.substring(pos + 1, end).replaceAll("\\s", "");
                pos = end + 1;
                if (hex.length() % 2 == 1) {
                    // An odd digit count is padded with 0, so "<ABC>" gives the bytes AB and C0.
                    hex += "0";
                }
                byte[] bytes = new byte[hex.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                }
                return bytes;
            }
            int start = pos++;
            // Stops at a delimiter or whitespace.
            while (pos < source.length() && "()<>[]{}/% \t\r\n\f\0".indexOf(source.charAt(pos)) < 0) {
                pos++;
            }
            String word = source.substring(start, pos);
            if (c == '/') {
                // Names keep their slash, as in "/Type".
                return word;
            }
            // Matches forms such as "12", "-3.", and ".5". Other words, including true, false and
            // null, become operators.
            if (word.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)")) {
                return Double.parseDouble(word);
            }
            return new Op(word);
        }

        private byte[] literal() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int depth = 0;
            pos++;
            while (pos < source.length()) {
                char c = source.charAt(pos++);
                if (c == '(') {
                    // Nested parentheses are counted, so balanced pairs inside a string are kept,
                    // and only the matching ")" ends it.
                    depth++;
                } else if (c == ')' && depth-- == 0) {
                    break;
                } else if (c == '\\' && pos < source.length()) {
                    c = source.charAt(pos++);
                    int i = "nrtbf".indexOf(c);
                    if (i >= 0) {
                        c = "\n\r\t\b\f".charAt(i);
                    } else if (c >= '0' && c <= '7') {
                        int end = pos - 1;
                        // Reads up to three octal digits. For example, "\101" gives 65.
                        while (end < pos + 2 && end < source.length() && source.charAt(end) >= '0' && source.charAt(end) <= '7') {
                            end++;
                        }
                        c = (char) Integer.parseInt(source.substring(pos - 1, end), 8);
                        pos = end;
                    } else if (c == '\r' || c == '\n') {
                        // A backslash before a line end is a line continuation, so the line end is
                        // dropped.
                        continue;
                    }
                }
                // Other escaped characters, such as \( \) and \\, are written as the character
                // itself.
                out.write(c);
            }
            return out.toByteArray();
        }

        private void skipSpace() {
            while (pos < source.length()) {
                char c = source.charAt(pos);
                if (c == '%') {
                    // A % comment runs to the end of its line.
                    while (pos < source.length() && source.charAt(pos) != '\n' && source.charAt(pos) != '\r') {
                        pos++;
                    }
                } else if (" \t\r\n\f\0".indexOf(c) >= 0) {
                    pos++;
                } else {
                    return;
                }
            }
        }

        void skipInlineImage() {
            Matcher end = Pattern.compile("\\sEI\\s").matcher(source);
            // Continues after the first "EI" with whitespace on both sides. If there is none, the
            // position jumps to the end and parsing of the content stops.
            pos = end.find(pos) ? end.end() : source.length();
        }
    }
}
