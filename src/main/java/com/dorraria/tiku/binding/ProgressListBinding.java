/*
 * Holds the three views of the progress_list layout, a progress bar, a RecyclerView and a
 * ViewStub, under a RelativeLayout root. inflate creates the layout and hands the root to bind,
 * which throws on the first id it cannot find.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * Refers to the stub itself; once the stub is inflated it removes itself from its parent, so
   * this field then points at a detached view.
   */
  public final ViewStub viewStub;

  private ProgressListBinding(RelativeLayout rootView, ProgressBar progressBar,
      RecyclerView recyclerView, ViewStub viewStub) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.viewStub = viewStub;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ProgressListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Must be called while the stub is still in the tree: after the stub inflates, the viewStub
   * lookup finds nothing unless its replacement carries the same id, and bind then throws.
   */
  public static ProgressListBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ProgressListBinding((RelativeLayout) rootView, progressBar, recyclerView,
          viewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
