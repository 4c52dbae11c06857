/*
 * Collects the views of the sections-parameters fragment layout into one object whose public
 * fields reference them directly. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up each id once and passes every result to the private constructor. Views typed
 * @Nullable are stored as found, even when the lookup returns null. Each required view must be
 * present, or bind throws before any instance exists. The root must be a LinearLayoutCompat, since
 * bind casts it to that type.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleImplementSectionsParametersBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat so getRoot can return that type without a cast at the call site.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Null whenever the inflated layout has no btn_learn_more view, because bind stores the lookup
   * result without checking it.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final EpoxyRecyclerView ervSections;

  @NonNull
  public final TextInputEditText etNumberSections;

  @NonNull
  public final TextInputEditText etWidthAllSections;

  @NonNull
  public final AppCompatImageView imWorkWidth;

  /**
   * The containers and vSpreader follow the same rule as btnLearnMore: they may be null, so
   * callers must check them before use.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final TextInputLayout tilNumberSections;

  @NonNull
  public final TextInputLayout tilWidthAllSections;

  @NonNull
  public final TextView tvHintRecycler;

  @NonNull
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvWorkWidthHintTitle;

  @NonNull
  public final TextView tvWorkWidthOverview;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementSectionsParametersBinding(
      @NonNull LinearLayoutCompat rootView, @Nullable MaterialButton btnLearnMore,
      @NonNull EpoxyRecyclerView ervSections, @NonNull TextInputEditText etNumberSections,
      @NonNull TextInputEditText etWidthAllSections, @NonNull AppCompatImageView imWorkWidth,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayoutCompat llMainContainer,
      @NonNull TextInputLayout tilNumberSections, @NonNull TextInputLayout tilWidthAllSections,
      @NonNull TextView tvHintRecycler, @NonNull TextView tvHintTitle,
      @NonNull TextView tvWorkWidthHintTitle, @NonNull TextView tvWorkWidthOverview,
      @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.ervSections = ervSections;
    this.etNumberSections = etNumberSections;
    this.etWidthAllSections = etWidthAllSections;
    this.imWorkWidth = imWorkWidth;
    this.llFaqContainer = llFaqContainer;
    this.llMainContainer = llMainContainer;
    this.tilNumberSections = tilNumberSections;
    this.tilWidthAllSections = tilWidthAllSections;
    this.tvHintRecycler = tvHintRecycler;
    this.tvHintTitle = tvHintTitle;
    this.tvWorkWidthHintTitle = tvWorkWidthHintTitle;
    this.tvWorkWidthOverview = tvWorkWidthOverview;
    this.vSpreader = vSpreader;
  }

  /**
   * Returns the exact view that bind received, narrowed to LinearLayoutCompat.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsParametersBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params come only from the layout file, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsParametersBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params and inflate returns the
    // layout's own root, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_sections_parameters, parent, false);
    // If attachToParent is true, parent must be non-null; a null parent fails here with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsParametersBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so after a break it identifies the view that was not found.
    int id;
    // A null result for any required view breaks out of this block, skipping construction and
    // falling through to the throw below.
    missingId: {
      // Optional lookups like this one keep a null result and carry on instead of breaking.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.erv_sections;
      EpoxyRecyclerView ervSections = ViewBindings.findChildViewById(rootView, id);
      if (ervSections == null) {
        break missingId;
      }

      id = R.id.et_number_sections;
      TextInputEditText etNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (etNumberSections == null) {
        break missingId;
      }

      id = R.id.et_width_all_sections;
      TextInputEditText etWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (etWidthAllSections == null) {
        break missingId;
      }

      id = R.id.im_work_width;
      AppCompatImageView imWorkWidth = ViewBindings.findChildViewById(rootView, id);
      if (imWorkWidth == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_main_container;
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_number_sections;
      TextInputLayout tilNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (tilNumberSections == null) {
        break missingId;
      }

      id = R.id.til_width_all_sections;
      TextInputLayout tilWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (tilWidthAllSections == null) {
        break missingId;
      }

      id = R.id.tv_hint_recycler;
      TextView tvHintRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tvHintRecycler == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      id = R.id.tv_work_width_hint_title;
      TextView tvWorkWidthHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkWidthHintTitle == null) {
        break missingId;
      }

      id = R.id.tv_work_width_overview;
      TextView tvWorkWidthOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkWidthOverview == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // Reached only when every required view was found; the cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new FragmentAsbVehicleImplementSectionsParametersBinding((LinearLayoutCompat) rootView,
          btnLearnMore, ervSections, etNumberSections, etWidthAllSections, imWorkWidth,
          llFaqContainer, llMainContainer, tilNumberSections, tilWidthAllSections, tvHintRecycler,
          tvHintTitle, tvWorkWidthHintTitle, tvWorkWidthOverview, vSpreader);
    }
    // Example: if erv_sections is found but et_number_sections is not, id still equals
    // R.id.et_number_sections, so the message ends with a name of the form
    // package:id/et_number_sections.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
