/*
 * Chainable setters for OfferPriceViewModel_ and its OfferPriceViewModel.Holder: one int content
 * value, offerPriceRes, plus Epoxy's common hooks; each returns the builder so calls chain.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import android.widget.TextView;
import com.alvorix.lanvilin.R;

public interface OfferPriceViewModelBuilder {
  OfferPriceViewModelBuilder onBind(OnModelBoundListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> listener);
  OfferPriceViewModelBuilder onUnbind(OnModelUnboundListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> listener);
  OfferPriceViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> listener);
  OfferPriceViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferPriceViewModel_, OfferPriceViewModel.Holder> listener);
  OfferPriceViewModelBuilder offerPriceRes(int offerPriceRes);
  OfferPriceViewModelBuilder id(long id);
  OfferPriceViewModelBuilder id(Number... ids);
  OfferPriceViewModelBuilder id(long id1, long id2);
  OfferPriceViewModelBuilder id(CharSequence key);
  OfferPriceViewModelBuilder id(CharSequence key, CharSequence... otherKeys);
  /**
   * Combines a text key with a number into one id, which keeps this row apart from other model
   * types that reuse the same numbers, e.g. key "price" with 3 differs from another row type's
   * plain 3.
   */
  OfferPriceViewModelBuilder id(CharSequence key, long id);
  OfferPriceViewModelBuilder layout(int layoutRes);
  OfferPriceViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
