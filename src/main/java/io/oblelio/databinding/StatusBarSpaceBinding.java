/*
 * Gives typed access to status_bar_space, a LinearLayout that holds one plain View exposed as
 * stateBarSpace. bind finds that view by id and throws, naming the id, if it is absent. inflate
 * builds the tree first and then delegates to bind.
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

public final class StatusBarSpaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View stateBarSpace;

  private StatusBarSpaceBinding(@NonNull LinearLayout rootView, @NonNull View stateBarSpace) {
    this.rootView = rootView;
    this.stateBarSpace = stateBarSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusBarSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. addView below runs only when attachToParent is true
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.status_bar_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusBarSpaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field name stateBarSpace comes from this id, state_bar_space.
      id = R.id.state_bar_space;
      View stateBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (stateBarSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new StatusBarSpaceBinding((LinearLayout) rootView, stateBarSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
