/*
 * Chained setup of one demo track list row: each call returns the builder, so a row is configured
 * in a single expression with its selected flag, pattern and accuracy texts, a click handler and
 * an id, and optionally with lifecycle and visibility listeners, a layout or a span size.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter;

import android.view.View;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DemonstrationTrackModelBuilder {
  DemonstrationTrackModelBuilder onBind(OnModelBoundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  DemonstrationTrackModelBuilder onUnbind(OnModelUnboundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  DemonstrationTrackModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  DemonstrationTrackModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener);

  DemonstrationTrackModelBuilder selected(boolean selected);

  DemonstrationTrackModelBuilder pattern(String pattern);

  DemonstrationTrackModelBuilder accuracy(String accuracy);

  /**
   * Takes a Kotlin function from the clicked View to Unit, so a Kotlin lambda fits directly.
   */
  DemonstrationTrackModelBuilder onItemClickListener(Function1<? super View, Unit> onItemClickListener);

  /**
   * The id overloads all set the same row identity, from a long, from numbers, from two longs or
   * from text keys.
   */
  DemonstrationTrackModelBuilder id(long id);

  DemonstrationTrackModelBuilder id(Number... ids);

  DemonstrationTrackModelBuilder id(long id1, long id2);

  DemonstrationTrackModelBuilder id(@Nullable CharSequence key);

  DemonstrationTrackModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  DemonstrationTrackModelBuilder id(@Nullable CharSequence key, long id);

  DemonstrationTrackModelBuilder layout(@LayoutRes int layoutRes);

  DemonstrationTrackModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
