/*
 * Gives typed access to a ViewStub, icon, four TextViews and an UnSensitiveViewPager in the
 * RelativeLayout root of LayoutIds.tabPager. bind looks up ten ids in a fixed order, including
 * llContent, rlTitle and topLine, and throws a NullPointerException naming the first one absent;
 * the binding exists only when all ten are found. The one-argument inflate binds a detached tree,
 * while the three-argument form can also add it to a parent before binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.dorraria.comm.view.UnSensitiveViewPager;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final UnSensitiveViewPager viewPager;

  private TabPagerBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub emptyStub,
      @NonNull ImageView icon, @NonNull LinearLayout llRoot, @NonNull RelativeLayout rlTitle,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView badgeText,
      @NonNull TextView hintText, @NonNull View topLine,
      @NonNull UnSensitiveViewPager viewPager) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.badgeText = badgeText;
    this.hintText = hintText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the new root for bind; parent, if given, only supplies
    // layout params here.
    View root = inflater.inflate(LayoutIds.tabPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break leaves id at the failed lookup; e.g. with everything but topLine present, nine
    // lookups succeed and the error names topLine.
    missingId: {
      id = ResourceIds.emptyStub;
      // A ViewStub leaves the tree once inflated, so binding after that point fails on this id.
      ViewStub emptyStub = rootView.findViewById(id);
      if (emptyStub == null) {
        break missingId;
      }

      id = ResourceIds.tabIcon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The LinearLayout under id llContent and the RelativeLayout under rlTitle must exist for
      // bind to succeed.
      id = ResourceIds.llContent;
      LinearLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = ResourceIds.rlTitle;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = ResourceIds.pagerTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText is read from the captionText id.
      id = ResourceIds.captionText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.badgeText;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = ResourceIds.hintText;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      UnSensitiveViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new TabPagerBinding((RelativeLayout) rootView, emptyStub, icon, llRoot, rlTitle,
          titleText, subtitleText, badgeText, hintText, topLine, viewPager);
    }
    // getResourceName gives the readable id name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
