/*
 * Binds the fragment_asb_can_communication layout, which exposes no child views; inflate builds
 * the layout and bind only wraps its root, which must be a ConstraintLayout.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbCanCommunicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentAsbCanCommunicationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbCanCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbCanCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached to parent only through the addView call below, never by the inflater.
    View root = inflater.inflate(R.layout.fragment_asb_can_communication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbCanCommunicationBinding bind(@NonNull View rootView) {
    // There are no child lookups to catch a bad root, so a null root is rejected explicitly, with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new FragmentAsbCanCommunicationBinding((ConstraintLayout) rootView);
  }
}
