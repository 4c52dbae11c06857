/*
 * Chainable builder for the add-new row model. The text, click handler, id, layout and listener
 * setters each return the builder, and AddNewModel_ implements them by returning itself.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;

public interface AddNewModelBuilder {
  AddNewModelBuilder text(String text);

  /**
   * Takes only a plain View.OnClickListener; no overload here also hands over the model and
   * holder.
   */
  AddNewModelBuilder onAddNewClick(View.OnClickListener onAddNewClick);

  AddNewModelBuilder onBind(OnModelBoundListener<AddNewModel_, AddNewHolder> listener);

  AddNewModelBuilder onUnbind(OnModelUnboundListener<AddNewModel_, AddNewHolder> listener);

  AddNewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AddNewModel_, AddNewHolder> listener);

  AddNewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AddNewModel_, AddNewHolder> listener);

  /**
   * The id overloads give the row its diffing identity, so each row in one list needs a distinct
   * id.
   */
  AddNewModelBuilder id(long id);

  AddNewModelBuilder id(Number... ids);

  AddNewModelBuilder id(long id1, long id2);

  AddNewModelBuilder id(CharSequence key);

  AddNewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  AddNewModelBuilder id(CharSequence key, long id);

  AddNewModelBuilder layout(int layoutRes);

  AddNewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
