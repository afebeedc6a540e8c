/*
 * Gives typed fields for six views of the LayoutIds.ztDownloadDetail layout, plus its root. Both
 * inflate overloads inflate that layout and pass the root to bind. bind looks each view up by id
 * in a fixed order, and the first id that finds nothing stops the lookups. bind then throws a
 * NullPointerException that carries that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Typed access to the views of the paper download page, whose root is a RelativeLayout.
 */
public final class ZtDownloadDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final PDFView pdfView;

  /**
   * Once a ViewStub is inflated it removes itself from its parent, so this field and dataLoadStub
   * keep pointing at the detached stub, not at the view that replaced it.
   */
  @NonNull
  public final ViewStub progressStub;

  @NonNull
  public final ViewStub dataLoadStub;

  private ZtDownloadDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivShare, @NonNull TextView tvPage, @NonNull PDFView pdfView,
      @NonNull ViewStub progressStub, @NonNull ViewStub dataLoadStub) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.tvPage = tvPage;
    this.pdfView = pdfView;
    this.progressStub = progressStub;
    this.dataLoadStub = dataLoadStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZtDownloadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZtDownloadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, where true would return
    // parent. parent is still passed so the root gets layout params built for it.
    View root = inflater.inflate(LayoutIds.ztDownloadDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZtDownloadDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break out of this labeled block skips the return and lands on the throw, with id left at
    // the lookup that failed.
    missingId: {
      id = ResourceIds.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = ResourceIds.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = ResourceIds.tv_page;
      TextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = ResourceIds.pdf_view;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      id = ResourceIds.progress_stub;
      ViewStub progressStub = rootView.findViewById(id);
      if (progressStub == null) {
        break missingId;
      }

      id = ResourceIds.data_load_stub;
      ViewStub dataLoadStub = rootView.findViewById(id);
      if (dataLoadStub == null) {
        break missingId;
      }

      return new ZtDownloadDetailBinding((RelativeLayout) rootView, ivBack, ivShare, tvPage, pdfView,
          progressStub, dataLoadStub);
    }
    // getResourceName gives the package, type and entry, such as the package name followed by
    // :id/pdf_view when the PDFView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
