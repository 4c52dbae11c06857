/*
 * Chained setters for one empty spacer row in an Epoxy list. Bind and visibility listeners, the
 * splitter flag, the id, the layout and the span size are set here before the model is added to a
 * controller.
 */
package com.alvorix.lanvilin.core.universal;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Epoxy model builder declaration for EmptyBottomSpaceModel: the setters EmptyBottomSpaceModel_ offers, each returning
 * the builder so calls chain inside a Kotlin builder block.
 */
public interface EmptyBottomSpaceModelBuilder {
  /**
   * The listener gets the generated model together with its EmptyBottomSpaceHolder each time the
   * row is bound.
   */
  EmptyBottomSpaceModelBuilder onBind(OnModelBoundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

  EmptyBottomSpaceModelBuilder onUnbind(OnModelUnboundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

  EmptyBottomSpaceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

  EmptyBottomSpaceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

  /**
   * This is the model's only own property. Every other setter here comes from Epoxy.
   */
  EmptyBottomSpaceModelBuilder showSplitter(boolean showSplitter);

  /**
   * Epoxy uses the id to match models between builds, so each row in one controller needs a
   * different id. The overloads below fold numbers or strings into that single id.
   */
  EmptyBottomSpaceModelBuilder id(long id);

  EmptyBottomSpaceModelBuilder id(Number... ids);

  EmptyBottomSpaceModelBuilder id(long id1, long id2);

  EmptyBottomSpaceModelBuilder id(CharSequence key);

  EmptyBottomSpaceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EmptyBottomSpaceModelBuilder id(CharSequence key, long id);

  /**
   * This replaces the model's default layout resource.
   */
  EmptyBottomSpaceModelBuilder layout(int layoutRes);

  /**
   * In a grid this decides how many spans the spacer takes.
   */
  EmptyBottomSpaceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
