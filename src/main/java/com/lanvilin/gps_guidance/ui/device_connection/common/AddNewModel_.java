/*
 * Epoxy row model for the add-new row, built on AddNewModel. It adds chainable setters for the
 * text and click handler, four optional bind, unbind and visibility hooks, and the equality Epoxy
 * diffs with. Each setter for data or hooks calls onMutation() first, and addTo records the model
 * so the bind hooks can check its hash is unchanged. reset() clears everything so the instance can
 * be reused.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.view.View;
import com.alvorix.lanvilin.R;

public class AddNewModel_ extends AddNewModel
    implements GeneratedModel<AddNewHolder>, AddNewModelBuilder {
  /**
   * All four hooks start null, are set only by their builder calls, and count in equals and
   * hashCode only by presence.
   */
  private OnModelBoundListener<AddNewModel_, AddNewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AddNewModel_, AddNewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AddNewModel_, AddNewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash at add time as the baseline for the bind checks below.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AddNewHolder object,
      final int position) {
    // Fails if a hashed field changed after addTo. For example, changing text from "A" (hash 65)
    // to "B" (hash 66) shifts the final hash by 31, since the text term is multiplied by 31 once
    // more at the click step.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AddNewHolder object, final int position) {
    // The caller's hook runs after binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // A second check catches a hook that changed the model during bind.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AddNewModel_ onBind(
      OnModelBoundListener<AddNewModel_, AddNewHolder> listener) {
    // Setting a hook is a mutation too, so it must happen before the model is added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AddNewHolder object) {
    // The parent's unbind runs before the hook.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AddNewModel_ onUnbind(
      OnModelUnboundListener<AddNewModel_, AddNewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AddNewHolder object) {
    // The hook runs ahead of the parent's handler, the reverse order of unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AddNewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AddNewModel_, AddNewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AddNewHolder object) {
    // As above, the hook runs before the parent's handler.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AddNewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AddNewModel_, AddNewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AddNewModel_ text(String text) {
    onMutation();
    // Written to the field directly; a null text is allowed and compares equal only to null.
    this.text = text;
    return this;
  }

  public String text() {
    return text;
  }

  @Override
  public AddNewModel_ onAddNewClick(View.OnClickListener onAddNewClick) {
    onMutation();
    // Stored through the parent's setter; a later call replaces it.
    super.setOnAddNewClick(onAddNewClick);
    return this;
  }

  public View.OnClickListener onAddNewClick() {
    return getOnAddNewClick();
  }

  /**
   * This override and those through hide() only narrow the return type so chains keep the row
   * setters.
   */
  @Override
  public AddNewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AddNewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddNewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddNewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddNewModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AddNewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AddNewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddNewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AddNewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AddNewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddNewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AddNewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used to build the holder.
    return new AddNewHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) sets another layout.
    return R.layout.add_new_row;
  }

  @Override
  public AddNewModel_ reset() {
    // Hooks first, then text and the click handler, then the parent's own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.text = null;
    super.setOnAddNewClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddNewModel_)) return false;
    // The type and the parent's equality must match before the row fields are compared.
    if (!super.equals(o)) return false;
    AddNewModel_ that = (AddNewModel_) o;
    // Hooks are compared by presence only, so two different non-null hooks count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (text != null ? !text.equals(that.text) : that.text != null) return false;
    // The click handler is also compared by presence only: replacing one listener with another
    // leaves the models equal.
    if (((getOnAddNewClick()) == null) != ((that.getOnAddNewClick()) == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds the field's term, matching equals field by field; set
    // hooks and a set click handler add 1.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (text != null ? text.hashCode() : 0);
    _result = 31 * _result + ((getOnAddNewClick()) != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Shows the text and click handler, then the parent's text; hooks are omitted.
    return "AddNewModel_{"
        + "text=" + text
        + ", onAddNewClick=" + getOnAddNewClick()
        + "}"
        + super.toString();
  }
}
