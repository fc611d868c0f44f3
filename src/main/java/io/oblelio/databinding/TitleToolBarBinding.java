/*
 * Gives typed access to title_tool_bar: a LinearLayout root with a back text view and a
 * RelativeLayout holder. Besides its own inflate, it is embedded by ActivityMainLayoutBinding and
 * ActivityWebviewLayoutBinding, which pass their included view to bind. bind resolves back_tv and
 * then toolBarHolder, and throws, naming the first that is missing.
 */
package io.oblelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.oblelio.R;
import io.oblelio.ui.widget.MyTextView;

public final class TitleToolBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView backTv;

  @NonNull
  public final RelativeLayout toolBarHolder;

  private TitleToolBarBinding(@NonNull LinearLayout rootView, @NonNull MyTextView backTv,
      @NonNull RelativeLayout toolBarHolder) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.toolBarHolder = toolBarHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.title_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleToolBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back_tv is checked before toolBarHolder, so if both are absent, back_tv is the one
      // reported.
      id = R.id.back_tv;
      MyTextView backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.toolBarHolder;
      RelativeLayout toolBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (toolBarHolder == null) {
        break missingId;
      }

      // The included view passed in by an outer binding must be a LinearLayout, or this cast
      // throws.
      return new TitleToolBarBinding((LinearLayout) rootView, backTv, toolBarHolder);
    }
    // Thrown from inside an outer binding's bind, this exception names this layout's id and not
    // the include's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
