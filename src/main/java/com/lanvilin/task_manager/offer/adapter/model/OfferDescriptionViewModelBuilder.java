/*
 * Chainable setters for OfferDescriptionViewModel_, whose views are held by
 * OfferDescriptionViewModel.Holder: one int content value, offerDescriptionRes, and Epoxy's common
 * hooks for binding, visibility, id, layout and span size. Each call returns the builder, so a
 * model is set up in one chain before it joins a controller.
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

public interface OfferDescriptionViewModelBuilder {
  OfferDescriptionViewModelBuilder onBind(OnModelBoundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);
  OfferDescriptionViewModelBuilder onUnbind(OnModelUnboundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);
  OfferDescriptionViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);
  OfferDescriptionViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener);
  OfferDescriptionViewModelBuilder offerDescriptionRes(int offerDescriptionRes);
  /**
   * The id must be set before the model is added and be unique within the controller, since Epoxy
   * matches models between builds by it.
   */
  OfferDescriptionViewModelBuilder id(long id);
  OfferDescriptionViewModelBuilder id(Number... ids);
  OfferDescriptionViewModelBuilder id(long id1, long id2);
  OfferDescriptionViewModelBuilder id(CharSequence key);
  OfferDescriptionViewModelBuilder id(CharSequence key, CharSequence... otherKeys);
  OfferDescriptionViewModelBuilder id(CharSequence key, long id);
  OfferDescriptionViewModelBuilder layout(int layoutRes);
  OfferDescriptionViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
