/*
 * Fluent builder for the Epoxy list model of one ASBInstallationEntity row; every setter returns
 * the builder, so calls chain. The item, three click callbacks that receive the clicked entity,
 * and the deleteAllowed, showActiveStatus and selected flags configure the row. The bind, unbind
 * and visibility listeners receive the concrete EpoxyProfileModel_ together with its holder.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle;

import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.EpoxyProfileModel.EpoxyProfileHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyProfileModelBuilder {
  EpoxyProfileModelBuilder onBind(OnModelBoundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

  EpoxyProfileModelBuilder onUnbind(OnModelUnboundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

  EpoxyProfileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

  EpoxyProfileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

  EpoxyProfileModelBuilder item(ASBInstallationEntity item);

  /**
   * Callbacks are Kotlin Function1 values returning Unit, so Kotlin callers pass a lambda
   * directly. The edit and remove callbacks take the same form.
   */
  EpoxyProfileModelBuilder onItemClick(Function1<? super ASBInstallationEntity, Unit> onItemClick);

  EpoxyProfileModelBuilder onEditClick(Function1<? super ASBInstallationEntity, Unit> onEditClick);

  EpoxyProfileModelBuilder onRemoveClick(Function1<? super ASBInstallationEntity, Unit> onRemoveClick);

  /**
   * Together with showActiveStatus and selected, a plain flag the row reads when it is bound.
   */
  EpoxyProfileModelBuilder deleteAllowed(boolean deleteAllowed);

  EpoxyProfileModelBuilder showActiveStatus(boolean showActiveStatus);

  EpoxyProfileModelBuilder selected(boolean selected);

  /**
   * Epoxy keys each model by one long id; these overloads derive it from a long, two longs,
   * numbers or strings. The id must stay distinct among the list's models.
   */
  EpoxyProfileModelBuilder id(long id);

  EpoxyProfileModelBuilder id(Number... ids);

  EpoxyProfileModelBuilder id(long id1, long id2);

  EpoxyProfileModelBuilder id(CharSequence key);

  EpoxyProfileModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EpoxyProfileModelBuilder id(CharSequence key, long id);

  /**
   * Replaces the layout resource the model inflates for the row.
   */
  EpoxyProfileModelBuilder layout(int layoutRes);

  EpoxyProfileModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
