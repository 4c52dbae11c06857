/*
 * Declares the chainable setters for a scanned-ECU row: the ControllerEntity shown, whether it is
 * selected and its click handler, plus the usual bind, unbind, visibility, id, layout and span
 * hooks. ScannedEcusItem_ implements it, and each method returns the builder so properties can be
 * set in one chain.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy;

import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy.ScannedEcusItem.ScannedEcuHolder;
import android.view.View;
import android.view.View.OnClickListener;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.device.ControllerEntity;

public interface ScannedEcusItemBuilder {
  ScannedEcusItemBuilder onBind(OnModelBoundListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener);

  ScannedEcusItemBuilder onUnbind(OnModelUnboundListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener);

  ScannedEcusItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener);

  ScannedEcusItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> listener);

  ScannedEcusItemBuilder scannedEcu(ControllerEntity scannedEcu);

  ScannedEcusItemBuilder selected(boolean selected);

  /**
   * The model-aware form receives the model, holder, clicked view and position, while the plain
   * form gets only the view. In ScannedEcusItem_, passing null to either form clears the handler.
   */
  ScannedEcusItemBuilder onEcuClick(OnModelClickListener<ScannedEcusItem_, ScannedEcusItem.ScannedEcuHolder> onEcuClick);

  ScannedEcusItemBuilder onEcuClick(View.OnClickListener onEcuClick);

  ScannedEcusItemBuilder id(long id);

  ScannedEcusItemBuilder id(@Nullable Number... ids);

  ScannedEcusItemBuilder id(long id1, long id2);

  ScannedEcusItemBuilder id(@Nullable CharSequence key);

  ScannedEcusItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  ScannedEcusItemBuilder id(@Nullable CharSequence key, long id);

  ScannedEcusItemBuilder layout(@LayoutRes int layoutRes);

  ScannedEcusItemBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
