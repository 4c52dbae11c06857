/*
 * Holds typed references to the views of the internet-source layout. Callers can inflate through
 * `inflate`, which always ends in `bind`, or pass an existing view straight to `bind`. `bind`
 * looks up each view by id. The learn-more button and the hint text are left null when they are
 * absent, and a missing recycler view makes `bind` throw.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbInternetSourceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final EpoxyRecyclerView rvInternetSource;

  @Nullable
  public final TextView tvHint;

  private FragmentAsbInternetSourceBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull EpoxyRecyclerView rvInternetSource,
      @Nullable TextView tvHint) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.rvInternetSource = rvInternetSource;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from any container, so
    // the root's own XML layout attributes are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added by hand afterwards so that the inflated
    // root is what `bind` receives. Passing `attachToParent` true with a null parent fails at
    // `addView`.
    View root = inflater.inflate(R.layout.fragment_asb_internet_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbInternetSourceBinding bind(@NonNull View rootView) {
    // `id` is set before every lookup, so a break out of the labelled block leaves it naming the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rv_internet_source;
      EpoxyRecyclerView rvInternetSource = ViewBindings.findChildViewById(rootView, id);
      // Only the recycler view is required; the other two lookups are stored as found, null
      // included.
      if (rvInternetSource == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbInternetSourceBinding(rootView, btnLearnMore, rvInternetSource, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
