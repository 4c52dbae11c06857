/*
 * Binds the rename dialog layout, whose root is a single TextInputLayout that also serves as
 * tilItemRename; inflate creates the view and bind wraps it without any child lookup.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * The same object as rootView, exposed under the name of the layout id.
   */
  @NonNull
  public final TextInputLayout tilItemRename;

  private DialogRenameBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout tilItemRename) {
    this.rootView = rootView;
    this.tilItemRename = tilItemRename;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled below so that the TextInputLayout itself is returned, not parent; a
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast instead of a lookup: a root of another type fails with ClassCastException.
    TextInputLayout tilItemRename = (TextInputLayout) rootView;

    return new DialogRenameBinding((TextInputLayout) rootView, tilItemRename);
  }
}
