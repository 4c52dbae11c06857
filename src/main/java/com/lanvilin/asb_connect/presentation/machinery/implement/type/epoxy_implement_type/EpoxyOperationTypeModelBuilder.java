/*
 * Declares the chainable setters that configure one operation-type row before it is added to an
 * Epoxy controller. EpoxyOperationTypeModel_ implements every method by storing the value and
 * returning itself. The lifecycle listeners are typed to that concrete model and its holder, so a
 * callback gets the model with its own getters.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type;

import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.EpoxyOperationTypeModel.EpoxyOperationTypeHolder;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.implement.OperationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyOperationTypeModelBuilder {
  EpoxyOperationTypeModelBuilder onBind(OnModelBoundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  EpoxyOperationTypeModelBuilder onUnbind(OnModelUnboundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  EpoxyOperationTypeModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  EpoxyOperationTypeModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  /**
   * Sets the operation type the row shows; the implementing model compares it with equals when
   * deciding whether the row changed.
   */
  EpoxyOperationTypeModelBuilder item(OperationType item);

  EpoxyOperationTypeModelBuilder selected(boolean selected);

  /**
   * The callback receives the clicked operation type; the model's equality looks only at whether
   * it is null or not.
   */
  EpoxyOperationTypeModelBuilder onItemClick(Function1<? super OperationType, Unit> onItemClick);

  /**
   * The id overloads give the row its Epoxy identity from a number, several numbers, a key, or a
   * key combined with a number; rows in one list need distinct ids.
   */
  EpoxyOperationTypeModelBuilder id(long id);

  EpoxyOperationTypeModelBuilder id(@Nullable Number... ids);

  EpoxyOperationTypeModelBuilder id(long id1, long id2);

  EpoxyOperationTypeModelBuilder id(@Nullable CharSequence key);

  EpoxyOperationTypeModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  EpoxyOperationTypeModelBuilder id(@Nullable CharSequence key, long id);

  EpoxyOperationTypeModelBuilder layout(@LayoutRes int layoutRes);

  EpoxyOperationTypeModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
