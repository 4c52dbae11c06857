/*
 * Binds the section control bitmap dialog, a MaterialCardView root holding a button, an image and
 * a title. The inflate overloads build the view and pass it to bind. bind resolves btn_got_it,
 * im_bitmap_setup and tv_title in that order. It either returns a binding with all three or
 * throws, naming the first id it could not find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogSectionControlBitmapBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Uses the btn_got_it id that the warning dialog binding also uses; each lookup searches only
   * below its own root, so the shared id does not clash between the two layouts.
   */
  @NonNull
  public final MaterialButton btnGotIt;

  @NonNull
  public final AppCompatImageView imBitmapSetup;

  @NonNull
  public final MaterialTextView tvTitle;

  private DialogSectionControlBitmapBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnGotIt, @NonNull AppCompatImageView imBitmapSetup,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.imBitmapSetup = imBitmapSetup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSectionControlBitmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSectionControlBitmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below so that the card root, not parent, is returned; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_section_control_bitmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSectionControlBitmapBinding bind(@NonNull View rootView) {
    int id;
    // Example: if im_bitmap_setup is absent, btn_got_it resolves, id is set to
    // R.id.im_bitmap_setup, the null check breaks, and tv_title is never looked up.
    missingId: {
      id = R.id.btn_got_it;
      MaterialButton btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.im_bitmap_setup;
      AppCompatImageView imBitmapSetup = ViewBindings.findChildViewById(rootView, id);
      if (imBitmapSetup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed and fails if the layout root is not a
      // MaterialCardView.
      return new DialogSectionControlBitmapBinding((MaterialCardView) rootView, btnGotIt,
          imBitmapSetup, tvTitle);
    }
    // Only a break reaches here, so id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
