/*
 * Wraps the fragment_asb_vehicle_implement_add_sections_measurements layout in typed references.
 * inflate builds the tree and passes it to bind. bind looks up the same thirteen ids, with the
 * same types and the same required set, as the measurements binding: imCenter, imVehicleParams,
 * tvHintTitle, tvLeft, tvRight and tvTitle must exist, and the other seven become null when
 * absent. The two classes share a shape but not a type, so code written against one does not
 * accept the other.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleImplementAddSectionsMeasurementsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it comes from casting the view given to bind, not from an id lookup.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Custom input view from the app's presentation layer, bound like any other optional child.
   */
  @Nullable
  public final MeasurementsInputView cpivParametrsInput;

  @Nullable
  public final TextInputEditText etValue;

  @NonNull
  public final AppCompatImageView imCenter;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @Nullable
  public final TextInputLayout tilValue;

  @NonNull
  public final TextView tvHintTitle;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final AppCompatTextView tvRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Held as a plain View, so only base View methods apply to it.
   */
  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementAddSectionsMeasurementsBinding(
      @NonNull LinearLayoutCompat rootView, @Nullable MaterialButton btnLearnMore,
      @Nullable MeasurementsInputView cpivParametrsInput, @Nullable TextInputEditText etValue,
      @NonNull AppCompatImageView imCenter, @NonNull AppCompatImageView imVehicleParams,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayoutCompat llMainContainer,
      @Nullable TextInputLayout tilValue, @NonNull TextView tvHintTitle,
      @NonNull AppCompatTextView tvLeft, @NonNull AppCompatTextView tvRight,
      @NonNull AppCompatTextView tvTitle, @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.cpivParametrsInput = cpivParametrsInput;
    this.etValue = etValue;
    this.imCenter = imCenter;
    this.imVehicleParams = imVehicleParams;
    this.llFaqContainer = llFaqContainer;
    this.llMainContainer = llMainContainer;
    this.tilValue = tilValue;
    this.tvHintTitle = tvHintTitle;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.vSpreader = vSpreader;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the layout root gets no container-specific
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the addView below attaches it and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_sections_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsMeasurementsBinding bind(
      @NonNull View rootView) {
    // Optional lookups also overwrite it, but each break comes right after a required lookup, so
    // at the throw it names that required view.
    int id;
    missingId: {
      id = R.id.btn_learn_more;
      // No null check: a missing optional view is stored as null and binding continues.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);

      // Required lookups stop at the first null in this order, so with im_vehicle_params and
      // tv_right both absent, im_vehicle_params is the one reported.
      id = R.id.im_center;
      AppCompatImageView imCenter = ViewBindings.findChildViewById(rootView, id);
      if (imCenter == null) {
        break missingId;
      }

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_main_container;
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_value;
      TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // The cast demands a LinearLayoutCompat root; any such tree holding the six required ids
      // binds successfully.
      return new FragmentAsbVehicleImplementAddSectionsMeasurementsBinding((LinearLayoutCompat) rootView,
          btnLearnMore, cpivParametrsInput, etValue, imCenter, imVehicleParams, llFaqContainer,
          llMainContainer, tilValue, tvHintTitle, tvLeft, tvRight, tvTitle, vSpreader);
    }
    // Reached only through a break; the resource name, in the form
    // com.lanvilin.asb_connect:id/tv_title, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
