/*
 * Gives typed access to the custom_image_dialog layout: a background container, an image, a
 * message text, and cancel and confirm buttons under a RelativeLayout root. inflate builds the
 * tree and passes it to bind. bind resolves background, cancel_btn, confirm_btn, image and message
 * in that order, and builds the holder only when all five are found.
 */
package io.oblelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.oblelio.R;
import io.oblelio.ui.widget.MyTextView;

public final class CustomImageDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout background;

  /**
   * Comes from the cancel_btn id, and confirmBtn comes from confirm_btn in the same way.
   */
  @NonNull
  public final MyTextView cancelBtn;

  @NonNull
  public final MyTextView confirmBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  private CustomImageDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout background, @NonNull MyTextView cancelBtn,
      @NonNull MyTextView confirmBtn, @NonNull ImageView image, @NonNull TextView message) {
    this.rootView = rootView;
    this.background = background;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.image = image;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.custom_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomImageDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw after this block, with id left on the failing view.
    missingId: {
      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      MyTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      MyTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new CustomImageDialogBinding((RelativeLayout) rootView, background, cancelBtn,
          confirmBtn, image, message);
    }
    // Example: if both image and message are absent, the break happens at image first, so only
    // image is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
