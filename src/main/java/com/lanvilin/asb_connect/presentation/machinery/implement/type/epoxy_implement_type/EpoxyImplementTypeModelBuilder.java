/*
 * Chainable setter contract for EpoxyImplementTypeModel_, which implements it and returns itself
 * from every method, so a type row is configured in one expression. Listener methods take
 * callbacks typed to that model and its holder. The other setters give the implement type, the
 * selected flag and a click callback that receives the type.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type;

import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.EpoxyImplementTypeModel.EpoxyImplementTypeHolder;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.implement.ImplementType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyImplementTypeModelBuilder {
  EpoxyImplementTypeModelBuilder onBind(OnModelBoundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder onUnbind(OnModelUnboundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder item(ImplementType item);

  EpoxyImplementTypeModelBuilder selected(boolean selected);

  /**
   * The callback receives the row's ImplementType. equals notes only whether a callback is set.
   */
  EpoxyImplementTypeModelBuilder onItemClick(Function1<? super ImplementType, Unit> onItemClick);

  /**
   * These are several id forms for Epoxy's stable identity. The ids are matched across list
   * rebuilds to decide which rows to keep.
   */
  EpoxyImplementTypeModelBuilder id(long id);

  EpoxyImplementTypeModelBuilder id(@Nullable Number... ids);

  EpoxyImplementTypeModelBuilder id(long id1, long id2);

  EpoxyImplementTypeModelBuilder id(@Nullable CharSequence key);

  EpoxyImplementTypeModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  EpoxyImplementTypeModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * Without this call, the model falls back to its default layout.
   */
  EpoxyImplementTypeModelBuilder layout(@LayoutRes int layoutRes);

  EpoxyImplementTypeModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
