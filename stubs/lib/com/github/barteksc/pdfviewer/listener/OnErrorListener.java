// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer): not served by a registry here, and its
// renderer (PdfiumAndroid, native) can't run under Robolectric.
package com.github.barteksc.pdfviewer.listener;

/** Told why a document could not be loaded. */
public interface OnErrorListener {
    void onError(Throwable t);
}
