// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer): not served by a registry here, and its
// renderer (PdfiumAndroid, native) can't run under Robolectric.
package com.github.barteksc.pdfviewer.scroll;

/** The scroll handle a PDFView may show; the app passes none. */
public interface ScrollHandle {
}
