/*
 * Gives typed access to the views of the uturn_parameters_fragment layout, including three nested
 * holders for included layouts. inflate creates the layout and hands it to bind, or a caller
 * passes an existing view to bind. bind looks up each child id in a fixed order and wraps the
 * included views with their own binding classes. It stops at the first missing required view and
 * throws with that id's resource name. One view, llContainerHintGroup, is optional and may be
 * null. Every other field is guaranteed non-null once construction succeeds.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class UturnParametersFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnResolve;

  @NonNull
  public final MaterialButton ctvAdvancedParams;

  @NonNull
  public final FrameLayout flUnabledOvelay;

  /**
   * This holder is built by ItemUTurnTurnRangeBinding.bind from the view found under
   * in_turn_controllers_container. The other two nested holders are created the same way from
   * their own include ids.
   */
  @NonNull
  public final ItemUTurnTurnRangeBinding inTurnControllersContainer;

  @NonNull
  public final ItemUTurnAdvancedParamsBinding inUTurnAdvancedParams;

  @NonNull
  public final ItemUTurnParamsBinding inUTurnRadius;

  @NonNull
  public final AppCompatImageView ivUTurnIcon;

  @NonNull
  public final LinearLayout llAdvancedSettings;

  @NonNull
  public final LinearLayoutCompat llContainerControllerGroup;

  /**
   * This is the only field that may be null, because bind does not require the view. Callers must
   * null-check it before use.
   */
  @Nullable
  public final ConstraintLayout llContainerHintGroup;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final SwitchCompat swEnable;

  @NonNull
  public final TextView tvHintBottom;

  @NonNull
  public final TextView tvHintTop;

  @NonNull
  public final TextView tvUturnUnavailableMsg;

  private UturnParametersFragmentBinding(@NonNull View rootView, @NonNull MaterialButton btnResolve,
      @NonNull MaterialButton ctvAdvancedParams, @NonNull FrameLayout flUnabledOvelay,
      @NonNull ItemUTurnTurnRangeBinding inTurnControllersContainer,
      @NonNull ItemUTurnAdvancedParamsBinding inUTurnAdvancedParams,
      @NonNull ItemUTurnParamsBinding inUTurnRadius, @NonNull AppCompatImageView ivUTurnIcon,
      @NonNull LinearLayout llAdvancedSettings,
      @NonNull LinearLayoutCompat llContainerControllerGroup,
      @Nullable ConstraintLayout llContainerHintGroup, @NonNull ScrollView svContainer,
      @NonNull SwitchCompat swEnable, @NonNull TextView tvHintBottom, @NonNull TextView tvHintTop,
      @NonNull TextView tvUturnUnavailableMsg) {
    this.rootView = rootView;
    this.btnResolve = btnResolve;
    this.ctvAdvancedParams = ctvAdvancedParams;
    this.flUnabledOvelay = flUnabledOvelay;
    this.inTurnControllersContainer = inTurnControllersContainer;
    this.inUTurnAdvancedParams = inUTurnAdvancedParams;
    this.inUTurnRadius = inUTurnRadius;
    this.ivUTurnIcon = ivUTurnIcon;
    this.llAdvancedSettings = llAdvancedSettings;
    this.llContainerControllerGroup = llContainerControllerGroup;
    this.llContainerHintGroup = llContainerHintGroup;
    this.svContainer = svContainer;
    this.swEnable = swEnable;
    this.tvHintBottom = tvHintBottom;
    this.tvHintTop = tvHintTop;
    this.tvUturnUnavailableMsg = tvUturnUnavailableMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UturnParametersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UturnParametersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns this layout's root rather than the parent. The
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.uturn_parameters_fragment, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UturnParametersFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the first required view that is
    // missing. Views after it are never looked up.
    missingId: {
      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.ctv_advanced_params;
      MaterialButton ctvAdvancedParams = ViewBindings.findChildViewById(rootView, id);
      if (ctvAdvancedParams == null) {
        break missingId;
      }

      id = R.id.fl_unabled_ovelay;
      FrameLayout flUnabledOvelay = ViewBindings.findChildViewById(rootView, id);
      if (flUnabledOvelay == null) {
        break missingId;
      }

      id = R.id.in_turn_controllers_container;
      // The include is fetched as a plain View because the nested binding's bind does the typing.
      View inTurnControllersContainer = ViewBindings.findChildViewById(rootView, id);
      if (inTurnControllersContainer == null) {
        break missingId;
      }
      // If a child inside the include is missing, the nested bind throws with its own missing id.
      // That exception propagates out of this method unchanged, so the message names the inner
      // view rather than the include.
      ItemUTurnTurnRangeBinding binding_inTurnControllersContainer = ItemUTurnTurnRangeBinding.bind(inTurnControllersContainer);

      id = R.id.in_u_turn_advanced_params;
      View inUTurnAdvancedParams = ViewBindings.findChildViewById(rootView, id);
      if (inUTurnAdvancedParams == null) {
        break missingId;
      }
      ItemUTurnAdvancedParamsBinding binding_inUTurnAdvancedParams = ItemUTurnAdvancedParamsBinding.bind(inUTurnAdvancedParams);

      id = R.id.in_u_turn_radius;
      View inUTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (inUTurnRadius == null) {
        break missingId;
      }
      ItemUTurnParamsBinding binding_inUTurnRadius = ItemUTurnParamsBinding.bind(inUTurnRadius);

      id = R.id.iv_u_turn_icon;
      AppCompatImageView ivUTurnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUTurnIcon == null) {
        break missingId;
      }

      id = R.id.ll_advanced_settings;
      LinearLayout llAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (llAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.ll_container_controller_group;
      LinearLayoutCompat llContainerControllerGroup = ViewBindings.findChildViewById(rootView, id);
      if (llContainerControllerGroup == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      id = R.id.ll_container_hint_group;
      // There is no null check, so an absent view neither breaks out nor throws. The null is
      // passed on to the constructor. id is still overwritten by the next lookup, so this
      // assignment never affects the error message.
      ConstraintLayout llContainerHintGroup = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.sw_enable;
      SwitchCompat swEnable = ViewBindings.findChildViewById(rootView, id);
      if (swEnable == null) {
        break missingId;
      }

      id = R.id.tv_hint_bottom;
      TextView tvHintBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvHintBottom == null) {
        break missingId;
      }

      id = R.id.tv_hint_top;
      TextView tvHintTop = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTop == null) {
        break missingId;
      }

      id = R.id.tv_uturn_unavailable_msg;
      TextView tvUturnUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvUturnUnavailableMsg == null) {
        break missingId;
      }

      // rootView goes in uncast, unlike the other holders, which cast their root to a concrete
      // layout type.
      return new UturnParametersFragmentBinding(rootView, btnResolve, ctvAdvancedParams,
          flUnabledOvelay, binding_inTurnControllersContainer, binding_inUTurnAdvancedParams,
          binding_inUTurnRadius, ivUTurnIcon, llAdvancedSettings, llContainerControllerGroup,
          llContainerHintGroup, svContainer, swEnable, tvHintBottom, tvHintTop,
          tvUturnUnavailableMsg);
    }
    // This line is reached only through a break, when id holds the failing required view's id. It
    // is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
