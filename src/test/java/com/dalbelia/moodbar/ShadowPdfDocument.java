/*
 * A plain stand-in, for the tests on the JVM only, of the device's PDF writer behind
 * android.graphics.pdf.PdfDocument, which Robolectric has no native code for. Each page gets a
 * canvas on a bitmap of the page's size; writeTo writes a minimal PDF 1.4 file in which each
 * finished page is one image of those pixels filling the page. It is registered for every test in
 * src/test/resources/robolectric.properties.
 */
package com.dalbelia.moodbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import dalvik.system.CloseGuard;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Robolectric sends PdfDocument's startPage, finishPage, getPages, writeTo and close here.
 * finishPage appends to pages and pixels together, so index i in both lists names the same
 * finished page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /**
     * The real PdfDocument this shadow stands for; close reads its guard field.
     */
    @RealObject
    private PdfDocument real;

    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<Bitmap> pixels = new ArrayList<>();
    /**
     * The page started and not yet finished, or null between pages. startPage refuses a second
     * page while it is set, and finishPage accepts only this one.
     */
    private PdfDocument.Page current;
    /**
     * The bitmap behind current's canvas; finishPage keeps it in pixels.
     */
    private Bitmap currentPixels;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        checkOpen();
        if (current != null) {
            throw new IllegalStateException("current page not finished!");
        }
        // The page is drawn onto a bitmap of the page's size in ARGB_8888, 4 bytes per pixel. For
        // example, a 595 by 842 page holds 595 * 842 * 4 = 2,004,040 bytes until the document
        // goes.
        currentPixels = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(currentPixels)),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        checkOpen();
        // A page from another document, or one finished twice (current is then null), fails here.
        if (page == null || page != current) {
            throw new IllegalStateException("invalid page");
        }
        pages.add(page.getInfo());
        pixels.add(currentPixels);
        // Clearing current lets the next startPage go ahead.
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // The list is a read-only view over pages, so pages finished later show through it.
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // Only finished pages are in pages, so a page still open when writeTo runs is left out of
        // the file.
        checkOpen();
        Writer pdf = new Writer(out);
        pdf.text("%PDF-1.4\n");
        int count = pages.size();
        // Objects: 1 catalog, 2 page tree, then per page: page, image, contents.
        StringBuilder kids = new StringBuilder();
        // Each page uses three object numbers from 3 on. With two pages, kids reads "3 0 R 6 0 R":
        // page 1 is objects 3, 4 and 5, and page 2 is objects 6, 7 and 8.
        for (int i = 0; i < count; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        pdf.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
        pdf.object(2, "<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>");
        for (int i = 0; i < count; i++) {
            int w = pages.get(i).getPageWidth();
            int h = pages.get(i).getPageHeight();
            int page = 3 + 3 * i;
            pdf.object(page, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "]"
                    + " /Resources << /XObject << /Im0 " + (page + 1) + " 0 R >> >> /Contents " + (page + 2) + " 0 R >>");
            byte[] image = rgb(pixels.get(i));
            pdf.stream(page + 1, "/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", image);
            // cm scales the image's unit square to w by h at the origin, Do paints it, and q and Q
            // save and restore the graphics state around that.
            pdf.stream(page + 2, "", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q\n").getBytes(StandardCharsets.US_ASCII));
        }
        // The highest object number is 2 + 3 * count, for example 8 for two pages, or 2 with no
        // pages.
        pdf.end(2 + 3 * count);
        out.flush();
    }

    @Implementation
    protected void close() {
        // Once closed is set, startPage, finishPage and writeTo throw.
        closed = true;
        current = null;
        // The real constructor opened its guard against a document never closed.
        ((CloseGuard) ReflectionHelpers.getField(real, "mCloseGuard")).close();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
    }

    /** The page's pixels, top row first, as deflated RGB over white. */
    private static byte[] rgb(Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        // getPixels with stride w fills argb row by row, top row first. That is the row order a
        // PDF image is read in, so the pixels need no flipping.
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the DeflaterOutputStream finishes the zlib stream, which /FlateDecode expects;
        // reading bytes before the close would give a truncated stream.
        try (DeflaterOutputStream z = new DeflaterOutputStream(bytes)) {
            for (int c : argb) {
                // The unsigned shift keeps alpha in 0..255. In c >> 16 & 0xff the shift binds
                // first, so that expression picks the red byte.
                int a = c >>> 24;
                z.write(over(c >> 16 & 0xff, a));
                z.write(over(c >> 8 & 0xff, a));
                z.write(over(c & 0xff, a));
            }
        }
        return bytes.toByteArray();
    }

    private static int over(int channel, int alpha) {
        // Blends the channel over white with integer division. Fully opaque keeps the channel, and
        // fully transparent gives 255. For example, channel 0 at alpha 128 gives 255 * 127 / 255 =
        // 127.
        return (channel * alpha + 255 * (255 - alpha)) / 255;
    }

    /** Writes numbered objects and remembers where each starts, for the cross-reference table. */
    private static final class Writer {
        private final OutputStream out;
        private final List<Long> offsets = new ArrayList<>();
        /**
         * The number of bytes written so far, which is the offset where the next object starts.
         */
        private long written;

        Writer(OutputStream out) {
            this.out = out;
        }

        void text(String s) throws IOException {
            bytes(s.getBytes(StandardCharsets.US_ASCII));
        }

        void bytes(byte[] b) throws IOException {
            out.write(b);
            written += b.length;
        }

        void object(int number, String body) throws IOException {
            // The offset is recorded before the object is written. Entry k of offsets then belongs
            // to object k + 1 only because writeTo writes objects in number order.
            offsets.add(written);
            text(number + " 0 obj\n" + body + "\nendobj\n");
        }

        void stream(int number, String dictionary, byte[] data) throws IOException {
            offsets.add(written);
            // /Length counts only data's bytes, not the newline written before endstream.
            text(number + " 0 obj\n<< " + dictionary + " /Length " + data.length + " >>\nstream\n");
            bytes(data);
            text("\nendstream\nendobj\n");
        }

        /**
         * For objects = 8 the subsection reads "0 9": entry 0 is the free list head with
         * generation 65535, then one line per offset. Each line is exactly 20 bytes, as the table
         * requires. startxref gives the table's own byte offset.
         */
        void end(int objects) throws IOException {
            long xref = written;
            StringBuilder table = new StringBuilder("xref\n0 " + (objects + 1) + "\n0000000000 65535 f \n");
            for (long offset : offsets) {
                table.append(String.format("%010d 00000 n \n", offset));
            }
            table.append("trailer\n<< /Size ").append(objects + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            text(table.toString());
        }
    }
}
