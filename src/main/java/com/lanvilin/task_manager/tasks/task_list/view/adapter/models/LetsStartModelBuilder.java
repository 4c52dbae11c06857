/*
 * Describes a row made of an image resource, a header and a body text in a task list Epoxy
 * controller, plus the shared listener, id, layout and span setters.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.text.Html;
import androidx.core.content.ContextCompat;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.LetsStartHolder;
import com.alvorix.lanvilin.R;

public interface LetsStartModelBuilder {
  LetsStartModelBuilder onBind(OnModelBoundListener<LetsStartModel_, LetsStartHolder> listener);
  LetsStartModelBuilder onUnbind(OnModelUnboundListener<LetsStartModel_, LetsStartHolder> listener);
  LetsStartModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LetsStartModel_, LetsStartHolder> listener);
  LetsStartModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LetsStartModel_, LetsStartHolder> listener);
  /**
   * letsStartImageRes is an int resource id, while the header and body arrive as already-resolved
   * strings.
   */
  LetsStartModelBuilder letsStartImageRes(int letsStartImageRes);
  LetsStartModelBuilder letsStartHeader(String letsStartHeader);
  LetsStartModelBuilder letsStartBody(String letsStartBody);
  /**
   * If this row is added alongside other rows, its id must differ from theirs, because Epoxy
   * treats a repeated id as a duplicate model.
   */
  LetsStartModelBuilder id(long id);
  LetsStartModelBuilder id(Number... ids);
  LetsStartModelBuilder id(long id1, long id2);
  LetsStartModelBuilder id(CharSequence key);
  LetsStartModelBuilder id(CharSequence key, CharSequence... otherKeys);
  LetsStartModelBuilder id(CharSequence key, long id);
  LetsStartModelBuilder layout(int layoutRes);
  LetsStartModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
