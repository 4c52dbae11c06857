/*
 * Binds the poi_category_row layout, a LinearLayout row holding a LinearLayout named colorBox and
 * two TextViews, to final public fields. inflate builds the tree and defers to bind, which looks
 * the three children up in order and throws on the first missing one. PoiEditFragmentBinding also
 * calls bind directly on the roots of included rows.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PoiCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorBox;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShortName;

  private PoiCategoryRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorBox,
      @NonNull TextView tvName, @NonNull TextView tvShortName) {
    this.rootView = rootView;
    this.colorBox = colorBox;
    this.tvName = tvName;
    this.tvShortName = tvShortName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own root rather than parent, which bind needs
    // for its lookups and its cast.
    View root = inflater.inflate(R.layout.poi_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiCategoryRowBinding bind(@NonNull View rootView) {
    // On a break, id still holds the last ID tried, which is the one whose view was not found.
    int id;
    missingId: {
      id = R.id.color_box;
      LinearLayout colorBox = ViewBindings.findChildViewById(rootView, id);
      if (colorBox == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_short_name;
      TextView tvShortName = ViewBindings.findChildViewById(rootView, id);
      if (tvShortName == null) {
        break missingId;
      }

      // A row whose root is not a LinearLayout fails here with ClassCastException.
      return new PoiCategoryRowBinding((LinearLayout) rootView, colorBox, tvName, tvShortName);
    }
    // Resources.getResourceName turns the int ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
