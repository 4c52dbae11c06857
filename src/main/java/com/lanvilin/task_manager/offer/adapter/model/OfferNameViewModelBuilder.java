/*
 * Chainable setters for OfferNameViewModel_ and its OfferNameViewModel.Holder: an int name value,
 * a flag for whether the user likes the offer, a like count and a callback for the like container,
 * next to Epoxy's common binding, visibility, id, layout and span hooks.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.alvorix.lanvilin.R;
import java.text.DecimalFormat;

public interface OfferNameViewModelBuilder {
  OfferNameViewModelBuilder onBind(OnModelBoundListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);
  /**
   * Fires when Epoxy releases the holder, the point to drop whatever onBind attached.
   */
  OfferNameViewModelBuilder onUnbind(OnModelUnboundListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);
  OfferNameViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);
  OfferNameViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener);
  OfferNameViewModelBuilder offerNameRes(int offerNameRes);
  /**
   * Flag and count are independent setters; nothing here ties one to the other, so the caller sets
   * both from the same like data.
   */
  OfferNameViewModelBuilder isUserLikeOffer(boolean isUserLikeOffer);
  OfferNameViewModelBuilder offerLikeCount(int offerLikeCount);
  /**
   * A Kotlin lambda with no parameters fits Function0<Unit>; Java callers return Unit.INSTANCE
   * from invoke.
   */
  OfferNameViewModelBuilder onLikeContainerClicked(kotlin.jvm.functions.Function0<kotlin.Unit> onLikeContainerClicked);
  OfferNameViewModelBuilder id(long id);
  OfferNameViewModelBuilder id(Number... ids);
  OfferNameViewModelBuilder id(long id1, long id2);
  OfferNameViewModelBuilder id(CharSequence key);
  OfferNameViewModelBuilder id(CharSequence key, CharSequence... otherKeys);
  OfferNameViewModelBuilder id(CharSequence key, long id);
  OfferNameViewModelBuilder layout(int layoutRes);
  OfferNameViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
