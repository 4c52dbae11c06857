/*
 * Configures a specification row from two int values, accuracyTextRes and handsTextRes, and
 * otherwise only Epoxy's common hooks; OfferSpecViewModel.Holder is the holder type every listener
 * receives.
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

/**
 * Epoxy model builder declaration for OfferSpecViewModel: the setters OfferSpecViewModel_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface OfferSpecViewModelBuilder {
  OfferSpecViewModelBuilder onBind(OnModelBoundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener);

  OfferSpecViewModelBuilder onUnbind(OnModelUnboundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener);

  /**
   * The listener gets one of Epoxy's VisibilityState constants, such as VISIBLE, INVISIBLE or
   * FULL_IMPRESSION_VISIBLE, each time the row's state changes while a visibility tracker is
   * attached.
   */
  OfferSpecViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener);

  OfferSpecViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener);

  OfferSpecViewModelBuilder accuracyTextRes(int accuracyTextRes);

  /**
   * Unlike accuracyTextRes this takes a boxed Integer, so null can be passed.
   */
  OfferSpecViewModelBuilder handsTextRes(Integer handsTextRes);

  OfferSpecViewModelBuilder id(long id);

  /**
   * The numbers are hashed together into one long id.
   */
  OfferSpecViewModelBuilder id(Number... ids);

  OfferSpecViewModelBuilder id(long id1, long id2);

  OfferSpecViewModelBuilder id(CharSequence key);

  OfferSpecViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  OfferSpecViewModelBuilder id(CharSequence key, long id);

  OfferSpecViewModelBuilder layout(int layoutRes);

  OfferSpecViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
