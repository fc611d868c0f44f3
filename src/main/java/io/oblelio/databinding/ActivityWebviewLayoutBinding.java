/*
 * Gives typed access to activity_webview_layout. Its root LinearLayout also serves as the content
 * holder, and it embeds a title bar that is bound through TitleToolBarBinding. The title bar is
 * the only child looked up, and bind throws with that id's name if it is absent.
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

public final class ActivityWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentHolder;

  @NonNull
  public final TitleToolBarBinding titleBar;

  private ActivityWebviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentHolder, @NonNull TitleToolBarBinding titleBar) {
    this.rootView = rootView;
    this.contentHolder = contentHolder;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentHolder is the root itself and not a child, so it needs no lookup or null check.
      // contentHolder and getRoot() return the same object.
      LinearLayout contentHolder = (LinearLayout) rootView;

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Throws its own exception if the title bar lacks back_tv or toolBarHolder.
      TitleToolBarBinding binding_titleBar = TitleToolBarBinding.bind(titleBar);

      return new ActivityWebviewLayoutBinding((LinearLayout) rootView, contentHolder,
          binding_titleBar);
    }
    // The only lookup is for R.id.titleBar, so that is always the id named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
