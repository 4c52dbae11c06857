/*
 * Declares the chainable setters of a worker row: avatar URL, file name and color, the short name,
 * name and position texts, checked and selection-mode flags, a cache flag, and row-click and
 * checked-change callbacks, besides Epoxy's lifecycle, id, layout and span setters.
 */
package com.lanvilin.task_manager.workers.adapter;

import android.view.View;
import android.widget.CompoundButton;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

/**
 * Epoxy model builder declaration for WorkerModelN: the setters WorkerModelN_ offers, each returning the builder
 * so calls chain inside a Kotlin builder block.
 */
public interface WorkerModelNBuilder {
  /**
   * Runs with the model and holder after each bind of the row.
   */
  WorkerModelNBuilder onBind(OnModelBoundListener<WorkerModelN_, WorkerHolderN> listener);

  WorkerModelNBuilder onUnbind(OnModelUnboundListener<WorkerModelN_, WorkerHolderN> listener);

  WorkerModelNBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorkerModelN_, WorkerHolderN> listener);

  WorkerModelNBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorkerModelN_, WorkerHolderN> listener);

  WorkerModelNBuilder avatarURL(String avatarURL);

  WorkerModelNBuilder avatarFileName(String avatarFileName);

  WorkerModelNBuilder shortName(String shortName);

  WorkerModelNBuilder name(String name);

  WorkerModelNBuilder position(String position);

  WorkerModelNBuilder avatarColor(String avatarColor);

  WorkerModelNBuilder isChecked(boolean isChecked);

  WorkerModelNBuilder isInSelectionMode(boolean isInSelectionMode);

  WorkerModelNBuilder skipMemoryCache(boolean skipMemoryCache);

  /**
   * Gets the model, holder, clicked view and adapter position; the View.OnClickListener overload
   * gets only the view.
   */
  WorkerModelNBuilder onWorkerClick(OnModelClickListener<WorkerModelN_, WorkerHolderN> onWorkerClick);

  WorkerModelNBuilder onWorkerClick(View.OnClickListener onWorkerClick);

  /**
   * Gets the model, holder, button, new checked value and position, unlike the plain
   * CompoundButton overload.
   */
  WorkerModelNBuilder onCheckedChangeListener(OnModelCheckedChangeListener<WorkerModelN_, WorkerHolderN> onCheckedChangeListener);

  WorkerModelNBuilder onCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener);

  /**
   * Epoxy diffs successive builds by id, so each worker row needs a distinct, stable id, such as
   * the worker's own id.
   */
  WorkerModelNBuilder id(long id);

  WorkerModelNBuilder id(Number... ids);

  WorkerModelNBuilder id(long id1, long id2);

  WorkerModelNBuilder id(CharSequence key);

  WorkerModelNBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Combines a key and a number, e.g. id("worker", 7), which keeps ids apart from other row types.
   */
  WorkerModelNBuilder id(CharSequence key, long id);

  WorkerModelNBuilder layout(int layoutRes);

  WorkerModelNBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
