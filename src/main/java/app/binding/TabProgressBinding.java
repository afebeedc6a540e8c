/*
 * Gives typed access to a ViewStub, ProgressBar, SlidingTabLayout and NoSwipeViewPager under the
 * RelativeLayout root of LayoutIds.tabProgress. bind looks up five ids in order, with a
 * StatusBarView under statusBar among them, and throws a NullPointerException naming the first
 * missing id; only a complete set yields a binding. inflate creates the tree unattached,
 * optionally adds it to parent, then binds it.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.dorraria.comm.statusBar.StatusBarView;
import com.dorraria.comm.view.NoSwipeViewPager;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TabProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final NoSwipeViewPager viewPager;

  private TabProgressBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub emptyStub,
      @NonNull ProgressBar progressBar, @NonNull StatusBarView statusBar,
      @NonNull SlidingTabLayout tabLayout, @NonNull NoSwipeViewPager viewPager) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the new root; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.tabProgress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Breaking out keeps id at the failed lookup, e.g. statusBar if that view is absent, so later
    // lookups are skipped.
    missingId: {
      // The stub is found under ResourceIds.stub, and only while it has not yet been inflated,
      // since an inflated ViewStub leaves the tree.
      id = ResourceIds.stub;
      ViewStub emptyStub = rootView.findViewById(id);
      if (emptyStub == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.statusBar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = ResourceIds.tabLayout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      // The view must be a NoSwipeViewPager or the cast implied by this assignment fails.
      NoSwipeViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabProgressBinding((RelativeLayout) rootView, emptyStub, progressBar, statusBar,
          tabLayout, viewPager);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
