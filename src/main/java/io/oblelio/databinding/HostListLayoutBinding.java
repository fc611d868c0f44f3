/*
 * Gives typed access to host_list_layout, a LinearLayout that holds three host text views. It is
 * used either alone through inflate, or embedded: ActivitySwitchHostLayoutBinding passes the
 * included view to bind. bind finds host1, host2 and host3 in order and throws, naming the first
 * one missing.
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

public final class HostListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView host1;

  @NonNull
  public final MyTextView host2;

  @NonNull
  public final MyTextView host3;

  private HostListLayoutBinding(@NonNull LinearLayout rootView, @NonNull MyTextView host1,
      @NonNull MyTextView host2, @NonNull MyTextView host3) {
    this.rootView = rootView;
    this.host1 = host1;
    this.host2 = host2;
    this.host3 = host3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HostListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HostListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.host_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HostListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below, and id then names the view that was not found.
    missingId: {
      id = R.id.host1;
      MyTextView host1 = ViewBindings.findChildViewById(rootView, id);
      if (host1 == null) {
        break missingId;
      }

      id = R.id.host2;
      MyTextView host2 = ViewBindings.findChildViewById(rootView, id);
      if (host2 == null) {
        break missingId;
      }

      id = R.id.host3;
      MyTextView host3 = ViewBindings.findChildViewById(rootView, id);
      if (host3 == null) {
        break missingId;
      }

      // When the list is embedded, rootView is the included view passed in from the outer binding,
      // and it must be a LinearLayout for this cast.
      return new HostListLayoutBinding((LinearLayout) rootView, host1, host2, host3);
    }
    // When the list is embedded, this exception also ends the outer binding's bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
