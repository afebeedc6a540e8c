/*
 * Gives typed access to a ViewStub, ProgressBar and X5WebView under the RelativeLayout root of
 * LayoutIds.webView. bind looks up the three ids in order and throws a NullPointerException naming
 * the first one missing; inflate creates the tree unattached, optionally adds it to parent, and
 * binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.X5WebView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final X5WebView webView;

  private WebViewBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub emptyStub,
      @NonNull ProgressBar progressBar, @NonNull X5WebView webView) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false makes inflate return the new root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.webView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break leaves id at the failed lookup, e.g. webView when only that view is missing.
    missingId: {
      id = ResourceIds.emptyStub;
      // The stub is found only before it is inflated, since inflation removes it from the tree.
      ViewStub emptyStub = rootView.findViewById(id);
      if (emptyStub == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.webView;
      X5WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new WebViewBinding((RelativeLayout) rootView, emptyStub, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
