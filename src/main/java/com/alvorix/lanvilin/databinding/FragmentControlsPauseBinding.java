/*
 * Binds the views of the fragment_controls_pause layout to typed fields. Both inflate overloads
 * inflate the layout detached, add it to the parent only on request, and pass the root to bind.
 * bind looks up eighteen child views by id in a fixed order. Fifteen of them are required and stop
 * the lookup with a NullPointerException naming the first missing id; the two Guidelines and the
 * LinearLayout are optional and stored as null when the layout lacks them. The instance is only
 * built after every required view has been found, so its @NonNull fields hold real views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentControlsPauseBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; its ConstraintLayout type relies on the cast done
   * in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAdjust;

  @NonNull
  public final ImageButton btnCreateTramline;

  /**
   * Typed as ToggleImageButton, so the view with id btn_headland_inner must be of that class, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ToggleImageButton btnHeadlandInner;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ImageButton btnSave;

  /**
   * A ComposeView, so this slot hosts Compose content inside the view-based layout.
   */
  @NonNull
  public final ComposeView cvSectionControlBitmap;

  @NonNull
  public final CardView flTramlineContainerMessage;

  /**
   * Null whenever the inflated layout has no gl_bottom view. The same holds for glCenterVertical
   * and llBottom below, so callers must null-check all three before use.
   */
  @Nullable
  public final Guideline glBottom;

  @Nullable
  public final Guideline glCenterVertical;

  @Nullable
  public final LinearLayout llBottom;

  @NonNull
  public final TextView localizedTextView2;

  @NonNull
  public final TextView tvShiftLines;

  @NonNull
  public final TextView tvStepHelp;

  @NonNull
  public final TextView tvTramLine;

  @NonNull
  public final TextView tvTramlineMessage;

  private FragmentControlsPauseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAdjust, @NonNull ImageButton btnCreateTramline,
      @NonNull ToggleImageButton btnHeadlandInner, @NonNull ImageButton btnLocation,
      @NonNull ImageButton btnMinus, @NonNull ImageButton btnPlayPause,
      @NonNull ImageButton btnPlus, @NonNull ImageButton btnSave,
      @NonNull ComposeView cvSectionControlBitmap,
      @NonNull CardView flTramlineContainerMessage, @Nullable Guideline glBottom,
      @Nullable Guideline glCenterVertical, @Nullable LinearLayout llBottom,
      @NonNull TextView localizedTextView2, @NonNull TextView tvShiftLines,
      @NonNull TextView tvStepHelp, @NonNull TextView tvTramLine, @NonNull TextView tvTramlineMessage) {
    this.rootView = rootView;
    this.btnAdjust = btnAdjust;
    this.btnCreateTramline = btnCreateTramline;
    this.btnHeadlandInner = btnHeadlandInner;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlayPause = btnPlayPause;
    this.btnPlus = btnPlus;
    this.btnSave = btnSave;
    this.cvSectionControlBitmap = cvSectionControlBitmap;
    this.flTramlineContainerMessage = flTramlineContainerMessage;
    this.glBottom = glBottom;
    this.glCenterVertical = glCenterVertical;
    this.llBottom = llBottom;
    this.localizedTextView2 = localizedTextView2;
    this.tvShiftLines = tvShiftLines;
    this.tvStepHelp = tvStepHelp;
    this.tvTramLine = tvTramLine;
    this.tvTramlineMessage = tvTramlineMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsPauseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsPauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params because false is always passed to the
    // inflater. The addView below does the attaching, so the root is attached at most once.
    View root = inflater.inflate(R.layout.fragment_controls_pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsPauseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup assigns id first, so a break leaves id at the view that failed, and
    // views found earlier are simply dropped.
    missingId: {
      id = R.id.btn_adjust;
      ImageButton btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btn_create_tramline;
      ImageButton btnCreateTramline = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateTramline == null) {
        break missingId;
      }

      id = R.id.btn_headland_inner;
      ToggleImageButton btnHeadlandInner = ViewBindings.findChildViewById(rootView, id);
      if (btnHeadlandInner == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cv_section_control_bitmap;
      ComposeView cvSectionControlBitmap = ViewBindings.findChildViewById(rootView, id);
      if (cvSectionControlBitmap == null) {
        break missingId;
      }

      id = R.id.fl_tramline_container_message;
      CardView flTramlineContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (flTramlineContainerMessage == null) {
        break missingId;
      }

      // These views are optional and may be absent from the layout.
      id = R.id.gl_bottom;
      // No null check follows, so a missing Guideline leaves null in the field instead of
      // breaking. id is still overwritten, but the next required lookup resets it before any
      // break, so the error message never names an optional view.
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gl_center_vertical;
      Guideline glCenterVertical = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.localizedTextView2;
      // Required like the views before the optional ones. If only this view is missing, the three
      // optional lookups above have already run, and their results are discarded with the rest.
      TextView localizedTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (localizedTextView2 == null) {
        break missingId;
      }

      id = R.id.tv_shift_lines;
      TextView tvShiftLines = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftLines == null) {
        break missingId;
      }

      id = R.id.tv_step_help;
      TextView tvStepHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvStepHelp == null) {
        break missingId;
      }

      id = R.id.tv_tram_line;
      TextView tvTramLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTramLine == null) {
        break missingId;
      }

      id = R.id.tv_tramline_message;
      TextView tvTramlineMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTramlineMessage == null) {
        break missingId;
      }

      // All fifteen required locals are non-null here, while the three optional ones may be null
      // and are stored as they are. The cast demands a ConstraintLayout root.
      return new FragmentControlsPauseBinding((ConstraintLayout) rootView, btnAdjust,
          btnCreateTramline, btnHeadlandInner, btnLocation, btnMinus, btnPlayPause, btnPlus,
          btnSave, cvSectionControlBitmap, flTramlineContainerMessage, glBottom, glCenterVertical,
          llBottom, localizedTextView2, tvShiftLines, tvStepHelp, tvTramLine, tvTramlineMessage);
    }
    // Only reached by a break. getResourceName gives the package:type/entry form, so the message
    // ends with something like "com.alvorix.lanvilin:id/btn_save".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind never returns a partial binding; callers that must
    // survive a layout missing one of these views have to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
