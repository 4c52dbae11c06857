/*
 * Wraps the inflated view_poi_fragment layout, whose root is a LinearLayout, and holds typed
 * references to its TextViews so callers use fields instead of repeated lookups. Callers get an
 * instance from inflate, which inflates the layout and passes the root to bind, or they call bind
 * directly on a view that is already inflated. bind looks up seven required TextViews and stops at
 * the first one that is missing, throwing with its resource name. The three remaining views are
 * stored as found, or as null. Each reference is final and set once in the private constructor, so
 * a binding reflects the views present when bind ran.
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

public final class ViewPoiFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvAreaRadius;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvPoiDesc;

  @NonNull
  public final TextView tvPoiName;

  @NonNull
  public final TextView tvSteerAdjustParamName;

  /**
   * May be null after bind, because the lookup result is stored without a check, so test it for
   * null before use; the same holds for view4 and view5.
   */
  @Nullable
  public final TextView view2;

  @Nullable
  public final TextView view4;

  @Nullable
  public final TextView view5;

  private ViewPoiFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView textView3,
      @NonNull TextView tvAreaRadius, @NonNull TextView tvGroup, @NonNull TextView tvPath,
      @NonNull TextView tvPoiDesc, @NonNull TextView tvPoiName,
      @NonNull TextView tvSteerAdjustParamName, @Nullable TextView view2, @Nullable TextView view4,
      @Nullable TextView view5) {
    this.rootView = rootView;
    this.textView3 = textView3;
    this.tvAreaRadius = tvAreaRadius;
    this.tvGroup = tvGroup;
    this.tvPath = tvPath;
    this.tvPoiDesc = tvPoiDesc;
    this.tvPoiName = tvPoiName;
    this.tvSteerAdjustParamName = tvSteerAdjustParamName;
    this.view2 = view2;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPoiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPoiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching under the caller's control,
    // while the parent still supplies layout params during inflation. A true attachToParent needs
    // a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.view_poi_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPoiFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id in id before searching, so breaking out of this block
    // leaves id naming the view that was not found. Lookups run in field order and only the first
    // missing view is reported.
    missingId: {
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_area_radius;
      TextView tvAreaRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaRadius == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_poi_desc;
      TextView tvPoiDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiDesc == null) {
        break missingId;
      }

      id = R.id.tv_poi_name;
      TextView tvPoiName = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiName == null) {
        break missingId;
      }

      id = R.id.tv_steer_adjust_param_name;
      TextView tvSteerAdjustParamName = ViewBindings.findChildViewById(rootView, id);
      if (tvSteerAdjustParamName == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      id = R.id.view2;
      TextView view2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view4;
      TextView view4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view5;
      TextView view5 = ViewBindings.findChildViewById(rootView, id);

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ViewPoiFragmentBinding((LinearLayout) rootView, textView3, tvAreaRadius, tvGroup,
          tvPath, tvPoiDesc, tvPoiName, tvSteerAdjustParamName, view2, view4, view5);
    }
    // getResourceName turns the numeric id into a readable name for the message. For example, if
    // textView3, tv_area_radius and tv_group are found but tv_path is not, id is R.id.tv_path and
    // the name ends in id/tv_path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
