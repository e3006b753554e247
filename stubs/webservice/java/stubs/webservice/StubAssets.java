// Stand-in for the salon's web service, for running and testing the app here.
// This class makes the files the service hands out: small PNG images with one plain solid shape
// each (logo, bandwidth probe, body chart, help images) and the completed-category PDFs.
package stubs.webservice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class StubAssets {

    private StubAssets() {
    }

    /** A w×h PNG filled with bg and one centred solid shape ("square", "circle", "ellipse", "triangle"). */
    static byte[] png(int w, int h, String bg, String shape, String fg) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.decode(bg));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.decode(fg));
        int side = Math.min(w, h) * 3 / 4;
        switch (shape) {
            case "circle":
                g.fillOval((w - side) / 2, (h - side) / 2, side, side);
                break;
            case "ellipse":
                g.fillOval(w / 6, h / 12, w * 2 / 3, h * 5 / 6);
                break;
            case "triangle":
                g.fillPolygon(new int[]{w / 2, (w + side) / 2, (w - side) / 2}, new int[]{(h - side) / 2, (h + side) / 2, (h + side) / 2}, 3);
                break;
            default:
                g.fillRect((w - side) / 2, (h - side) / 2, side, side);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A minimal valid PDF (US Letter, Helvetica 11pt) with the given text lines, 50 lines a page. */
    static byte[] pdf(List<String> lines) {
        // The PDF holds plain text only: each line longer than 95 characters is cut into
        // 95-character pieces, with four spaces in front of every piece after the first, and every
        // character outside printable ASCII comes out as '?', so the file has the right type and
        // page count but no layout.
        List<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            String l = line;
            while (l.length() > 95) {
                wrapped.add(l.substring(0, 95));
                l = "    " + l.substring(95);
            }
            wrapped.add(l);
        }
        int pages = Math.max(1, (wrapped.size() + 49) / 50);
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages; i++) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 750 Td\n");
            for (String l : wrapped.subList(i * 50, Math.min(wrapped.size(), (i + 1) * 50))) {
                text.append('(').append(escape(l)).append(") Tj T*\n");
            }
            text.append("ET\n");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "endstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Text for a PDF string: ASCII only, with \, ( and ) escaped. */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') b.append('\\').append(c);
            else if (c >= 32 && c < 127) b.append(c);
            else b.append('?');
        }
        return b.toString();
    }
}
