/*
 * Shows a remote PDF in a scroll view as a column of page images. loadPdf downloads the file on
 * the io scheduler into the cache's pdf directory. render then runs on the main thread: it opens
 * the file with PdfRenderer and adds one full-width bitmap per page. render also keeps the file so
 * that openPdf can hand it to another app through a content Uri and a chooser. A failed download
 * or render shows a short toast.
 */
package com.solvilix.speak.learning.extensive.dictation.pdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talvobex.speaking.utils.FileUriUtils;

import java.io.File;
import java.io.IOException;

import eq.Md5Util;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a PDF from a URL: downloads it once into the cache (PdfDownloadApiService), renders every page
 * with PdfRenderer into a vertical list, and opens the file in another app on request.
 */
public class PdfView extends ScrollView {

    /**
     * ScrollView takes a single direct child, so the pages sit in this vertical layout with one
     * ImageView per page.
     */
    private final LinearLayout pages;
    /**
     * Set at the start of render, before any page is drawn, so the downloaded file stays available
     * to openPdf even if rendering then fails.
     */
    private File pdfFile;

    public PdfView(Context context) {
        this(context, null);
    }

    public PdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadPdf(String url) {
        // Naming the file by the URL's MD5 gives each URL one fixed cache path, so loading the
        // same URL again targets the same file.
        File dir = new File(getContext().getCacheDir(), "pdf");
        PdfDownloadApiService.Companion.getInstance()
                .downloadToDir(url, Md5Util.md5(url) + ".pdf", dir.getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> render(new File(path)),
                        t -> Toast.makeText(getContext(), "PDF 加载失败", Toast.LENGTH_SHORT).show());
    }

    private void render(File file) {
        pdfFile = file;
        // Views from an earlier load are removed first, so a second load replaces the pages
        // instead of appending to them.
        pages.removeAllViews();
        // getWidth is 0 until the view is laid out, and the screen width is used in that case.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // try-with-resources closes each page before the next opens; PdfRenderer allows
                // only one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio with integer division. For example,
                    // a 612×792 page at width 1080 gives 1080*792/612 = 1397.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    // The page is drawn onto a white fill, so areas the page leaves unpainted show
                    // white rather than transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(getContext(), "PDF 加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the loaded PDF in an app that views PDFs; does nothing before it has loaded. */
    public void openPdf() {
        Uri uri = FileUriUtils.getUriForFile(getContext(), pdfFile);
        if (uri == null) {
            return;
        }
        // The read-grant flag lets the chosen app open the content Uri. NEW_TASK on both intents
        // allows starting from whatever context the view holds.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
