// Part of the API stand-in server (stubs/apistub): a stand-in for the app's HTTP APIs, not the real service.
package apistub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's HTTP APIs (not the real service): writes the files it serves,
 * a plain-text PDF for unit outlines and small media files for lecture recordings.
 */
final class Documents {
    private static final int LINES_PER_PAGE = 52;

    private Documents() {
    }

    /** A PDF 1.4 file of A4 pages in Helvetica: the title in 16 pt on top of page one, then the lines in 10 pt. */
    static byte[] pdf(String title, List<String> lines) {
        List<String> objects = new ArrayList<>();
        List<List<String>> chunks = new ArrayList<>();
        chunks.add(lines.subList(0, Math.min(LINES_PER_PAGE - 2, lines.size())));
        for (int i = LINES_PER_PAGE - 2; i < lines.size(); i += LINES_PER_PAGE) {
            chunks.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)));
        }
        int pages = chunks.size();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) kids.append(5 + 2 * p).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Title (" + escape(title) + ") /Producer (apistub) >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder c = new StringBuilder("BT 50 800 Td 14 TL ");
            if (p == 0) c.append("/F1 16 Tf (").append(escape(title)).append(") Tj T* T* ");
            c.append("/F1 10 Tf ");
            for (String line : chunks.get(p)) {
                c.append('(').append(escape(line)).append(") Tj T* ");
            }
            c.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (6 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Escapes a PDF string literal; characters outside printable ASCII become '?'. */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '(' || ch == ')' || ch == '\\') b.append('\\');
            b.append(ch >= 32 && ch < 127 ? ch : '?');
        }
        return b.toString();
    }

    /** Splits text into lines of at most width characters at spaces; HTML tags are dropped, list items and paragraphs start new lines. */
    static List<String> wrap(String text, int width) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        String plain = text.replaceAll("(?i)<li>", "\n- ").replaceAll("(?i)</p>|<br\\s*/?>", "\n").replaceAll("<[^>]+>", "");
        for (String para : plain.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : para.trim().split("\\s+")) {
                if (line.length() > 0 && line.length() + word.length() >= width) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            if (line.length() > 0) out.add(line.toString());
        }
        return out;
    }

    /** One second of a quiet 440 Hz tone as an 8 kHz, 8-bit mono PCM WAV file. */
    static byte[] wav() {
        int rate = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    /** An ISO base media file holding only its 'ftyp' box: it names itself MP4 but has no tracks, so it does not play. */
    static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(24);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}
