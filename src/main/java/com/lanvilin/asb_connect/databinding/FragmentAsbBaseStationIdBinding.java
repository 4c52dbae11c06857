/*
 * Binds the views of fragment_asb_base_station_id: a QR scan button, a station-id text field with
 * its TextInputLayout, and a set of hint, FAQ and help views. inflate builds the layout and passes
 * its root to bind. bind requires only btnScanQr, tilStationId and tvStationId; the other lookups
 * may return null. Those fields are marked @Nullable, so callers must check them before use. The
 * root is cast to LinearLayoutCompat and exposed through getRoot.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbBaseStationIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnScanQr;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayoutCompat mainContainer;

  @NonNull
  public final TextInputLayout tilStationId;

  @Nullable
  public final TextView tvFaq;

  @Nullable
  public final TextView tvHint;

  @Nullable
  public final TextView tvHintTitle;

  @NonNull
  public final TextInputEditText tvStationId;

  private FragmentAsbBaseStationIdBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull MaterialButton btnScanQr,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayoutCompat mainContainer,
      @NonNull TextInputLayout tilStationId, @Nullable TextView tvFaq, @Nullable TextView tvHint,
      @Nullable TextView tvHintTitle, @NonNull TextInputEditText tvStationId) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.btnScanQr = btnScanQr;
    this.llFaqContainer = llFaqContainer;
    this.mainContainer = mainContainer;
    this.tilStationId = tilStationId;
    this.tvFaq = tvFaq;
    this.tvHint = tvHint;
    this.tvHintTitle = tvHintTitle;
    this.tvStationId = tvStationId;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbBaseStationIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbBaseStationIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true, addView adds it
    // afterwards, so bind always receives the root of this layout.
    View root = inflater.inflate(R.layout.fragment_asb_base_station_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbBaseStationIdBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    missingId: {
      id = R.id.btn_learn_more;
      // No null check follows, so a missing learn-more button is allowed and simply leaves the
      // field null.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // Every lookup overwrites id, optional ones included. Each break comes right after its own
      // assignment, though, so the error names the required view that failed. For example, it
      // reports til_station_id rather than main_container, which was looked up just before it.
      id = R.id.btn_scan_qr;
      MaterialButton btnScanQr = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQr == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.main_container;
      LinearLayoutCompat mainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_station_id;
      TextInputLayout tilStationId = ViewBindings.findChildViewById(rootView, id);
      if (tilStationId == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_station_id;
      TextInputEditText tvStationId = ViewBindings.findChildViewById(rootView, id);
      if (tvStationId == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat; the optional views are
      // passed through as found, null or not.
      return new FragmentAsbBaseStationIdBinding((LinearLayoutCompat) rootView, btnLearnMore,
          btnScanQr, llFaqContainer, mainContainer, tilStationId, tvFaq, tvHint, tvHintTitle,
          tvStationId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
