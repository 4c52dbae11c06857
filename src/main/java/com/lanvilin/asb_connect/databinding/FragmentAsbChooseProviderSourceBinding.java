/*
 * Binds fragment_asb_choose_provider_source, a LinearLayoutCompat root holding a loading group
 * with a progress indicator and label, an EpoxyRecyclerView list, and several hint and FAQ views.
 * Four views are required: llLoadingGroup, progressBar, rvProviderSource and tvLoading. The other
 * seven are looked up but stored as null when absent, and their Nullable annotations mark which
 * fields callers must test. inflate builds the tree and hands it to bind, which throws a
 * NullPointerException naming the first required view it cannot find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbChooseProviderSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final LinearLayoutCompat hintContainer;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  /**
   * The four NonNull fields are checked in bind, so a constructed instance always holds them.
   */
  @NonNull
  public final LinearLayoutCompat llLoadingGroup;

  @Nullable
  public final FrameLayout mainContainer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final EpoxyRecyclerView rvProviderSource;

  @Nullable
  public final TextView tvFaq;

  @Nullable
  public final TextView tvHint;

  @Nullable
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvLoading;

  private FragmentAsbChooseProviderSourceBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable LinearLayoutCompat hintContainer,
      @Nullable LinearLayoutCompat llFaqContainer, @NonNull LinearLayoutCompat llLoadingGroup,
      @Nullable FrameLayout mainContainer, @NonNull CircularProgressIndicator progressBar,
      @NonNull EpoxyRecyclerView rvProviderSource, @Nullable TextView tvFaq,
      @Nullable TextView tvHint, @Nullable TextView tvHintTitle, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.hintContainer = hintContainer;
    this.llFaqContainer = llFaqContainer;
    this.llLoadingGroup = llLoadingGroup;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.rvProviderSource = rvProviderSource;
    this.tvFaq = tvFaq;
    this.tvHint = tvHint;
    this.tvHintTitle = tvHintTitle;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChooseProviderSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChooseProviderSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the inflated tree to parent below, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_asb_choose_provider_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChooseProviderSourceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before every lookup, optional ones included, but a break only directly
    // follows a required lookup, so at the throw id always names a required view.
    missingId: {
      id = R.id.btn_learn_more;
      // Optional lookups like this one have no check; a null result is kept and passed on to the
      // constructor.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.hint_container;
      LinearLayoutCompat hintContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_loading_group;
      LinearLayoutCompat llLoadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingGroup == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);

      // progressBar is checked before rv_provider_source and tv_loading, so it is the one reported
      // even if those two are also missing.
      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_provider_source;
      EpoxyRecyclerView rvProviderSource = ViewBindings.findChildViewById(rootView, id);
      if (rvProviderSource == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; any other type throws a ClassCastException
      // before the instance exists.
      return new FragmentAsbChooseProviderSourceBinding((LinearLayoutCompat) rootView, btnLearnMore,
          hintContainer, llFaqContainer, llLoadingGroup, mainContainer, progressBar,
          rvProviderSource, tvFaq, tvHint, tvHintTitle, tvLoading);
    }
    // For example, the message reads "Missing required view with ID:
    // com.lanvilin.asb_connect:id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
