// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer): not served by a registry here, and its
// renderer (PdfiumAndroid, native) can't run under Robolectric.
package com.github.barteksc.pdfviewer.listener;

/** Told the shown page and the document's page count, after loading and on each page change. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
