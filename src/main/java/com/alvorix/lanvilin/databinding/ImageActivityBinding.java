/*
 * Binds the image_activity layout, exposing its ImageViewPager as ivpPager under a LinearLayout
 * root. Inflating goes through bind, which fails at once if the pager is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.utils.attaches.ImageViewPager;
import com.alvorix.lanvilin.R;

public final class ImageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageViewPager ivpPager;

  private ImageActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageViewPager ivpPager) {
    this.rootView = rootView;
    this.ivpPager = ivpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The root is attached below by addView when asked, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break here always means ivp_pager is absent, and id still holds it
    // for the error message.
    missingId: {
      id = R.id.ivp_pager;
      ImageViewPager ivpPager = ViewBindings.findChildViewById(rootView, id);
      if (ivpPager == null) {
        break missingId;
      }

      // The cast requires the root of image_activity to be a LinearLayout.
      return new ImageActivityBinding((LinearLayout) rootView, ivpPager);
    }
    // The message carries the resource name of the missing id, which ends in id/ivp_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
