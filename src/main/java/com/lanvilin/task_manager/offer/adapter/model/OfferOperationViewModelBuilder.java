/*
 * Chainable setters for OfferOperationViewModel_, held by OfferOperationViewModel.Holder, whose
 * content is a single java.util.List of Operation items from the offer model package; the other
 * setters are Epoxy's common hooks.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import com.lanvilin.task_manager.offer.model.Operation;
import com.alvorix.lanvilin.R;

public interface OfferOperationViewModelBuilder {
  OfferOperationViewModelBuilder onBind(OnModelBoundListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> listener);
  OfferOperationViewModelBuilder onUnbind(OnModelUnboundListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> listener);
  OfferOperationViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> listener);
  /**
   * Receives the visible height and width as percentages and as pixels; it fires only while an
   * EpoxyVisibilityTracker is attached to the RecyclerView.
   */
  OfferOperationViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferOperationViewModel_, OfferOperationViewModel.Holder> listener);
  OfferOperationViewModelBuilder operations(java.util.List<Operation> operations);
  OfferOperationViewModelBuilder id(long id);
  OfferOperationViewModelBuilder id(Number... ids);
  OfferOperationViewModelBuilder id(long id1, long id2);
  OfferOperationViewModelBuilder id(CharSequence key);
  OfferOperationViewModelBuilder id(CharSequence key, CharSequence... otherKeys);
  OfferOperationViewModelBuilder id(CharSequence key, long id);
  OfferOperationViewModelBuilder layout(int layoutRes);
  /**
   * The callback gets the total span count, the adapter position and the item count, and returns
   * the spans this model takes in a grid.
   */
  OfferOperationViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
