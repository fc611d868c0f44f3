/*
 * Gives typed access to activity_switch_host_layout: a LinearLayout root with close, keepHost and
 * switchHost text views and an embedded host list. inflate builds the tree and passes its root to
 * bind. bind checks each required id in order, binds the host list through HostListLayoutBinding,
 * and throws, naming the first id it cannot find.
 */
package io.oblelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.oblelio.R;
import io.oblelio.ui.widget.MyTextView;

public final class ActivitySwitchHostLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView close;

  /**
   * Nested binding for the included host list, through which host1 to host3 are reached.
   */
  @NonNull
  public final HostListLayoutBinding hostHolder;

  @NonNull
  public final MyTextView keepHost;

  @NonNull
  public final MyTextView switchHost;

  private ActivitySwitchHostLayoutBinding(@NonNull LinearLayout rootView, @NonNull MyTextView close,
      @NonNull HostListLayoutBinding hostHolder, @NonNull MyTextView keepHost,
      @NonNull MyTextView switchHost) {
    this.rootView = rootView;
    this.close = close;
    this.hostHolder = hostHolder;
    this.keepHost = keepHost;
    this.switchHost = switchHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchHostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchHostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is done by addView when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_switch_host_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchHostLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below, with id still set to the id that failed.
    missingId: {
      id = R.id.close;
      MyTextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.hostHolder;
      View hostHolder = ViewBindings.findChildViewById(rootView, id);
      if (hostHolder == null) {
        break missingId;
      }
      // The list is bound before keepHost and switchHost are checked, so a view missing inside the
      // list is reported first, even when later views of this layout are also absent.
      HostListLayoutBinding binding_hostHolder = HostListLayoutBinding.bind(hostHolder);

      id = R.id.keepHost;
      MyTextView keepHost = ViewBindings.findChildViewById(rootView, id);
      if (keepHost == null) {
        break missingId;
      }

      id = R.id.switchHost;
      MyTextView switchHost = ViewBindings.findChildViewById(rootView, id);
      if (switchHost == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, or it throws ClassCastException.
      return new ActivitySwitchHostLayoutBinding((LinearLayout) rootView, close, binding_hostHolder,
          keepHost, switchHost);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
