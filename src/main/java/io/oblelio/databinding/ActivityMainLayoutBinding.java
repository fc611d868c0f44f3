/*
 * Gives typed access to the views of the activity_main_layout layout, so callers do not have to
 * look them up by id each time. A caller either calls inflate, which builds the view tree and
 * hands its root to bind, or passes an existing root straight to bind. bind finds each required
 * child in a fixed order and wraps the tool bar subtree in its own TitleToolBarBinding. It then
 * builds an immutable holder, and the first view that is absent stops the process with an
 * exception naming it.
 */
package io.oblelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.oblelio.R;

public final class ActivityMainLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentHolder;

  @NonNull
  public final View fbg;

  @NonNull
  public final FrameLayout fullVideo;

  @NonNull
  public final LinearLayout launch;

  @NonNull
  public final ImageView launchLogo;

  @NonNull
  public final RelativeLayout layoutHolder;

  /**
   * Nested binding for the included tool bar, so its inner views are reached through it, such as
   * toolBar.backTv.
   */
  @NonNull
  public final TitleToolBarBinding toolBar;

  private ActivityMainLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentHolder, @NonNull View fbg, @NonNull FrameLayout fullVideo,
      @NonNull LinearLayout launch, @NonNull ImageView launchLogo,
      @NonNull RelativeLayout layoutHolder, @NonNull TitleToolBarBinding toolBar) {
    this.rootView = rootView;
    this.contentHolder = contentHolder;
    this.fbg = fbg;
    this.fullVideo = fullVideo;
    this.launch = launch;
    this.launchLogo = launchLogo;
    this.layoutHolder = layoutHolder;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater uses parent only to build layout params, and attaching is
    // done below instead. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, so the return
    // is reached only when every view is found.
    missingId: {
      id = R.id.contentHolder;
      // The order of these lookups decides which id is reported when several views are absent.
      LinearLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      id = R.id.fbg;
      View fbg = ViewBindings.findChildViewById(rootView, id);
      if (fbg == null) {
        break missingId;
      }

      id = R.id.fullVideo;
      FrameLayout fullVideo = ViewBindings.findChildViewById(rootView, id);
      if (fullVideo == null) {
        break missingId;
      }

      id = R.id.launch;
      LinearLayout launch = ViewBindings.findChildViewById(rootView, id);
      if (launch == null) {
        break missingId;
      }

      id = R.id.launchLogo;
      ImageView launchLogo = ViewBindings.findChildViewById(rootView, id);
      if (launchLogo == null) {
        break missingId;
      }

      id = R.id.layoutHolder;
      RelativeLayout layoutHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutHolder == null) {
        break missingId;
      }

      id = R.id.toolBar;
      // Looked up as a plain View because it is wrapped as its own binding below.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Throws its own exception if the tool bar lacks back_tv or toolBarHolder, before this
      // holder is built.
      TitleToolBarBinding binding_toolBar = TitleToolBarBinding.bind(toolBar);

      // The cast throws ClassCastException if rootView is not a FrameLayout, for example a root
      // from another layout.
      return new ActivityMainLayoutBinding((FrameLayout) rootView, contentHolder, fbg, fullVideo,
          launch, launchLogo, layoutHolder, binding_toolBar);
    }
    // Example: if launch is absent, contentHolder, fbg and fullVideo are found, id is left as
    // R.id.launch, and the message ends with launch's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
