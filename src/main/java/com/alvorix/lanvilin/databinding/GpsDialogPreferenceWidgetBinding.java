/*
 * Binds the gps_dialog_preference_widget layout: a LinearLayout root holding an ImageButton, an
 * ImageView, an EditTextDecimalAdjust input and a TextView. All four children use framework IDs
 * from android.R.id rather than the app's own R.id, so the layout must declare them with the
 * android namespace. bind looks them up in order and throws at the first one absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class GpsDialogPreferenceWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton button1;

  @NonNull
  public final ImageView icon;

  /**
   * input is typed as EditTextDecimalAdjust, so the view with android.R.id.input must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditTextDecimalAdjust input;

  @NonNull
  public final TextView text1;

  private GpsDialogPreferenceWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton button1, @NonNull ImageView icon,
      @NonNull EditTextDecimalAdjust input, @NonNull TextView text1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.icon = icon;
    this.input = input;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsDialogPreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsDialogPreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; addView does it afterward, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.gps_dialog_preference_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsDialogPreferenceWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = android.R.id.button1;
      ImageButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.input;
      EditTextDecimalAdjust input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new GpsDialogPreferenceWidgetBinding((LinearLayout) rootView, button1, icon, input,
          text1);
    }
    // For a missing framework ID, getResourceName resolves against the framework package, so a
    // missing icon is reported as android:id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
