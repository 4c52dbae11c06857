/*
 * Declares the chainable setters callers use to configure the test-drive warning header row: four
 * lifecycle listeners, a stable id in several forms, a layout and a grid span callback. Every
 * method returns the builder itself, so calls can be strung together. The listener types are fixed
 * to EpoxyHeaderWarningModel_, which implements this interface, so callbacks get the concrete
 * model. The header has no data setter of its own.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Epoxy's Kotlin DSL marker keeps a nested builder lambda from reaching an outer builder's methods
 * by accident.
 */
@EpoxyBuildScope
public interface EpoxyHeaderWarningModelBuilder {
  EpoxyHeaderWarningModelBuilder onBind(OnModelBoundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener);

  EpoxyHeaderWarningModelBuilder onUnbind(OnModelUnboundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener);

  EpoxyHeaderWarningModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener);

  EpoxyHeaderWarningModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.HeaderWarningHolder> listener);

  EpoxyHeaderWarningModelBuilder id(long id);

  EpoxyHeaderWarningModelBuilder id(@Nullable Number... ids);

  EpoxyHeaderWarningModelBuilder id(long id1, long id2);

  EpoxyHeaderWarningModelBuilder id(@Nullable CharSequence key);

  EpoxyHeaderWarningModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  EpoxyHeaderWarningModelBuilder id(@Nullable CharSequence key, long id);

  EpoxyHeaderWarningModelBuilder layout(@LayoutRes int layoutRes);

  EpoxyHeaderWarningModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
