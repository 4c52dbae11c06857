/*
 * Configures a selectable offer item from three int values (background, icon and name), a selected
 * flag and a no-argument click callback, plus Epoxy's common hooks with OfferViewModel.Holder as
 * the holder type.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Epoxy model builder declaration for OfferViewModel: the setters OfferViewModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface OfferViewModelBuilder {
  OfferViewModelBuilder onBind(OnModelBoundListener<OfferViewModel_, OfferViewModel.Holder> listener);

  OfferViewModelBuilder onUnbind(OnModelUnboundListener<OfferViewModel_, OfferViewModel.Holder> listener);

  OfferViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferViewModel_, OfferViewModel.Holder> listener);

  OfferViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferViewModel_, OfferViewModel.Holder> listener);

  OfferViewModelBuilder backgroundRes(int backgroundRes);

  OfferViewModelBuilder iconRes(int iconRes);

  OfferViewModelBuilder offerNameRes(int offerNameRes);

  /**
   * The selected state lives on the model, so showing a different selection means building the
   * models again with new flags.
   */
  OfferViewModelBuilder selected(boolean selected);

  /**
   * A Kotlin lambda with no parameters fits; Java code implements Function0 and returns
   * Unit.INSTANCE.
   */
  OfferViewModelBuilder onOfferClicked(Function0<Unit> onOfferClicked);

  OfferViewModelBuilder id(long id);

  OfferViewModelBuilder id(Number... ids);

  /**
   * Two longs are folded into one id, e.g. an offer index paired with a category number.
   */
  OfferViewModelBuilder id(long id1, long id2);

  OfferViewModelBuilder id(CharSequence key);

  OfferViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  OfferViewModelBuilder id(CharSequence key, long id);

  OfferViewModelBuilder layout(int layoutRes);

  OfferViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
