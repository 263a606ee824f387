// Stand-in for android-pdfview's PDFView (not served by any registry): shows one page of a PDF file,
// rendered by Android's PdfRenderer to the screen's width, and reports the page and the page count.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ImageView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        /** 1-based; a page past the end shows the last one. */
        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        /**
         * A file that cannot be read leaves the view empty and reports no page. Where PdfRenderer
         * cannot run (a host without Android's PDF library), nothing is drawn and the page count
         * is read from the file's page objects.
         */
        public void load() {
            int pageCount;
            try {
                pageCount = render();
            } catch (IOException e) {
                Log.w("PDFView", "cannot read " + file, e);
                return;
            } catch (RuntimeException | LinkageError e) {
                Log.w("PDFView", "cannot render " + file, e);
                pageCount = countPages();
            }
            if (onPageChangeListener != null && pageCount > 0) {
                onPageChangeListener.onPageChanged(Math.max(1, Math.min(defaultPage, pageCount)), pageCount);
            }
        }

        private int render() throws IOException {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return countPages();
            }
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                int pageCount = renderer.getPageCount();
                int index = Math.max(1, Math.min(defaultPage, pageCount)) - 1;
                try (PdfRenderer.Page page = renderer.openPage(index)) {
                    float scale = getResources().getDisplayMetrics().widthPixels / (float) page.getWidth();
                    Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale),
                            Math.round(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    setImageBitmap(bitmap);
                }
                return pageCount;
            }
        }

        /** The number of "/Type /Page" objects in the file; 0 when it cannot be read. */
        private int countPages() {
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
            } catch (IOException e) {
                return 0;
            }
            Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(new String(bytes, Charset.forName("ISO-8859-1")));
            int count = 0;
            while (page.find()) {
                count++;
            }
            return count;
        }
    }
}
