/*
 * Records PdfDocument's native calls in a static table keyed by handle, and writes each finished
 * page as a blank page of its size in a minimal PDF. nativeCreateDocument hands out a handle.
 * nativeStartPage adds a page entry and nativeFinishPage flags the newest one. nativeWriteTo
 * serializes the flagged pages, and nativeClose drops the handle's entry. The calls must come in
 * that order: starting a page or writing with a handle that was never created, or was already
 * closed, finds no list and throws a NullPointerException.
 */
package com.fennotro;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the host's native PDF writer, which Robolectric lacks: PdfDocument's native calls
 * land here. Each finished page becomes a blank page of its size in a plain PDF file; what was
 * drawn on the page is not kept. Registered in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Maps each handle to its pages in start order; each entry is {width, height, finished}, with
     * finished 0 or 1. The map is static and shared by every instance, so every access locks it.
     */
    private static final Map<Long, List<int[]>> DOCUMENTS = new HashMap<>();
    /**
     * Starts at 1 and only grows, so a handle is never reused within one run; it is read and
     * bumped under the DOCUMENTS lock.
     */
    private static long nextPointer = 1;

    @Implementation
    protected long nativeCreateDocument() {
        synchronized (DOCUMENTS) {
            DOCUMENTS.put(nextPointer, new ArrayList<>());
            return nextPointer++;
        }
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        synchronized (DOCUMENTS) {
            DOCUMENTS.get(document).add(new int[] {width, height, 0});
        }
        // The page's canvas takes over the native handle of a plain canvas of the host.
        return ReflectionHelpers.<Long>getField(new Canvas(), "mNativeCanvasWrapper");
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        synchronized (DOCUMENTS) {
            List<int[]> pages = DOCUMENTS.get(document);
            // Flags the most recently started page; finishing when no page was started makes
            // get(-1) throw IndexOutOfBoundsException.
            pages.get(pages.size() - 1)[2] = 1;
        }
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<int[]> pages;
        synchronized (DOCUMENTS) {
            // Copies the page list under the lock, so the file is built without holding the lock.
            pages = new ArrayList<>(DOCUMENTS.get(document));
        }
        // Pages that were started but never finished are left out of the file.
        pages.removeIf(page -> page[2] == 0);
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            // Page objects are numbered from 3, after the catalog (1) and the page tree (2); two
            // pages give "3 0 R 4 0 R ", and no pages give an empty Kids array with Count 0.
            kids.append(3 + i).append(" 0 R ");
        }
        String[] objects = new String[2 + pages.size()];
        objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objects[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>";
        for (int i = 0; i < pages.size(); i++) {
            objects[2 + i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pages.get(i)[0] + " " + pages.get(i)[1] + "] >>";
        }
        for (int i = 0; i < objects.length; i++) {
            // Records where each object starts; the text is all ASCII, so the character count
            // equals the byte offset that the cross-reference table needs.
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        // The count covers the objects plus the free entry 0; two pages make 4 objects, so the
        // count is 5.
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each cross-reference entry is exactly 20 bytes: a ten-digit offset, a space, a
            // five-digit generation, a space, "n", a space and a newline.
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref points at the offset of the "xref" keyword, which was recorded before the
        // table was appended.
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long document) {
        synchronized (DOCUMENTS) {
            DOCUMENTS.remove(document);
        }
    }
}
