/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView from the com.github.barteksc:android-pdf-viewer
 * library, which no package registry serves. Written from the app's calls only:
 *
 *   PDFView pdfView = (PDFView) findViewById(R.id.pdfView);   // declared in a layout
 *   pdfView.fromBytes(pdf).load();
 *
 * No PDF renderer is rebuilt here: the view keeps the document, reads its page count from the
 * PDF's page objects, and draws one line saying so.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final String TAG = "PDFView";
    /** A page object: "/Type /Page", not "/Type /Pages". */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] document;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    /** Takes the whole PDF file; nothing happens until the Configurator's load(). */
    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /** The loaded document's pages; 0 before load() or when none can be read. */
    public int getPageCount() {
        return pageCount;
    }

    private void load(byte[] bytes) {
        document = bytes;
        pageCount = countPages(bytes);
        Log.i(TAG, "loaded a PDF of " + bytes.length + " bytes, " + pageCount + " page(s)");
        invalidate();
    }

    private static int countPages(byte[] bytes) {
        // ISO-8859-1 maps every byte to one char, so binary streams do not disturb the match
        Matcher matcher = PAGE_OBJECT.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document != null) {
            canvas.drawText("PDF document, " + pageCount + (pageCount == 1 ? " page" : " pages"),
                    getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }

    /** What fromBytes returns; load() shows the document. */
    public final class Configurator {
        private final byte[] bytes;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public void load() {
            PDFView.this.load(bytes);
        }
    }
}
