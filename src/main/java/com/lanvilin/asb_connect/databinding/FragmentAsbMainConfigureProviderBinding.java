/*
 * Binds the configure-provider screen, whose root must be a `ConstraintLayout`, to typed fields
 * for its toolbar, help and action buttons, and the container that hosts provider-flow fragments.
 * `inflate` delegates to `bind` after inflating. `bind` looks the views up in a fixed order and
 * stops at the first required one that is missing, so a layout lacking several of them reports
 * only the earliest. The negative button is the only optional view and may be null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbMainConfigureProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  /**
   * This is the same object as the root view; `bind` assigns it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final FragmentContainerView fcvProviderFlowFragmentContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAsbMainConfigureProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGetHelp, @Nullable MaterialButton btnNegative,
      @NonNull MaterialButton btnPositive, @NonNull ConstraintLayout clMainContainer,
      @NonNull FragmentContainerView fcvProviderFlowFragmentContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.clMainContainer = clMainContainer;
    this.fcvProviderFlowFragmentContainer = fcvProviderFlowFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbMainConfigureProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes from XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbMainConfigureProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflation, so `bind` gets the inflated root and not the parent.
    // `attachToParent` true with a null parent throws at `addView`.
    View root = inflater.inflate(R.layout.fragment_asb_main_configure_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbMainConfigureProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      // For example, if `btn_get_help` is absent, the break leaves `id` at `R.id.btn_get_help`,
      // and the exception message carries that resource's name.
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_positive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // If the root is not a `ConstraintLayout`, this cast throws `ClassCastException` after the
      // two button lookups but before the remaining ones.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_provider_flow_fragment_container;
      FragmentContainerView fcvProviderFlowFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fcvProviderFlowFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, first as the root and then as `clMainContainer`, so `getRoot()`
      // and `clMainContainer` return one object.
      return new FragmentAsbMainConfigureProviderBinding((ConstraintLayout) rootView, btnGetHelp,
          btnNegative, btnPositive, clMainContainer, fcvProviderFlowFragmentContainer, toolbar);
    }
    // This is reached only through a break, with `id` still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
