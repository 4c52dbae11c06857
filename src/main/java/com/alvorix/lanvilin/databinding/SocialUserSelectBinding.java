/*
 * Holds typed references to the title text, confirm button and radio group of the
 * social_user_select layout, whose root is a RelativeLayout. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each child by id in a fixed order and constructs the
 * holder only once all three are found. Callers then reach the widgets through the public fields
 * and the whole tree through getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SocialUserSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final Button enterBnt;

  @NonNull
  public final RadioGroup radioGroup;

  private SocialUserSelectBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionTitle,
      @NonNull Button enterBnt, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.actionTitle = actionTitle;
    this.enterBnt = enterBnt;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but attach
    // is forced to false so the explicit addView below decides attachment. Because of that, a true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.social_user_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialUserSelectBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id searched, so breaking out reports the first view that is absent.
    // For example, with action_title and enter_bnt present but radio_group missing, the message
    // ends in id/radio_group.
    missingId: {
      id = R.id.action_title;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.enter_bnt;
      Button enterBnt = ViewBindings.findChildViewById(rootView, id);
      if (enterBnt == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new SocialUserSelectBinding((RelativeLayout) rootView, actionTitle, enterBnt,
          radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
