/*
 * Describes one crop-history row for an Epoxy list. On top of FieldCropHistoryModel it holds four
 * strings (crop name, crop year, short text and color), a splitter flag, a click listener and four
 * optional lifecycle listeners. Fluent setters call onMutation, then write through the base
 * setters, or straight to showSplitter, and return this typed as FieldCropHistoryModel_. The
 * matching getters without arguments read the same values back. The controller calls addTo,
 * handlePreBind, the bind, handlePostBind, unbind and the visibility callbacks, each forwarding to
 * its stored listener if set. equals and hashCode compare strings and the flag by value but
 * listeners only by presence.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model;

import android.view.ViewParent;
import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.FieldCropHistoryHolder;
import com.alvorix.lanvilin.R;

public class FieldCropHistoryModel_ extends FieldCropHistoryModel
    implements GeneratedModel<FieldCropHistoryHolder>, FieldCropHistoryModelBuilder {
  /**
   * Optional lifecycle callbacks, null until set through onBind, onUnbind or the two visibility
   * setters; reset clears all four.
   */
  private OnModelBoundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base adds the model first, then addWithDebugValidation registers it for the checks that
    // handlePreBind and handlePostBind run.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final FieldCropHistoryHolder object,
      final int position) {
    // Fails if any field changed between addTo and this bind, such as a crop name set after the
    // model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final FieldCropHistoryHolder object, int position) {
    // The bound listener runs after the holder is bound, and the check after it catches a bind or
    // listener that changed the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FieldCropHistoryModel_ onBind(
      OnModelBoundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the field is written; every state setter below follows the same
    // order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(FieldCropHistoryHolder object) {
    // The base unbind runs before the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FieldCropHistoryModel_ onUnbind(
      OnModelUnboundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, FieldCropHistoryHolder object) {
    // The listener is told first, then the base handles the change; onVisibilityChanged keeps the
    // same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FieldCropHistoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FieldCropHistoryHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FieldCropHistoryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public FieldCropHistoryModel_ cropName(String cropName) {
    // Stores the value as given. Null is allowed, it is what reset sets, and equals treats two
    // nulls as equal.
    onMutation();
    super.setCropName(cropName);
    return this;
  }

  /**
   * Reads back through the base getter, so it returns whatever the base field holds, including
   * null.
   */
  public String cropName() {
    return super.getCropName();
  }

  @Override
  public FieldCropHistoryModel_ cropYear(String cropYear) {
    onMutation();
    super.setCropYear(cropYear);
    return this;
  }

  public String cropYear() {
    return super.getCropYear();
  }

  @Override
  public FieldCropHistoryModel_ shortText(String shortText) {
    onMutation();
    super.setShortText(shortText);
    return this;
  }

  public String shortText() {
    return super.getShortText();
  }

  @Override
  public FieldCropHistoryModel_ color(String color) {
    onMutation();
    super.setColor(color);
    return this;
  }

  public String color() {
    return super.getColor();
  }

  @Override
  public FieldCropHistoryModel_ showSplitter(boolean showSplitter) {
    onMutation();
    // The flag is a base-class field written directly rather than through a setter; false is its
    // reset value.
    this.showSplitter = showSplitter;
    return this;
  }

  public boolean showSplitter() {
    return showSplitter;
  }

  /**
   * Returns the installed listener, which is a WrappedEpoxyModelClickListener when the typed
   * overload set it.
   */
  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public FieldCropHistoryModel_ onClick(
      OnModelClickListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onClick) {
    onMutation();
    // Null clears the click; otherwise the typed listener is wrapped so the base can hold it as a
    // View.OnClickListener.
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<>(onClick));
    }
    return this;
  }

  @Override
  public FieldCropHistoryModel_ onClick(View.OnClickListener onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  /**
   * These id, layout, span, show and hide overloads only delegate to the base and narrow the
   * return type for chaining; none calls onMutation itself.
   */
  @Override
  public FieldCropHistoryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FieldCropHistoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FieldCropHistoryHolder createNewHolder(ViewParent parent) {
    return new FieldCropHistoryHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.field_crop_history_row;
  }

  @Override
  public FieldCropHistoryModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setCropName(null);
    super.setCropYear(null);
    super.setShortText(null);
    super.setColor(null);
    showSplitter = false;
    super.setOnClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // A plain FieldCropHistoryModel that is not this subclass never matches.
    if (!(o instanceof FieldCropHistoryModel_)) return false;
    if (!super.equals(o)) return false;
    FieldCropHistoryModel_ that = (FieldCropHistoryModel_) o;
    // The four lifecycle listeners match when both are set or both are null; which instance is set
    // does not matter.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Strings compare with equals and allow null: two null crop names match, while null against
    // "Wheat" or "Wheat" against "Corn" returns false.
    if (getCropName() != null ? !getCropName().equals(that.getCropName()) : that.getCropName() != null) {
      return false;
    }
    if (getCropYear() != null ? !getCropYear().equals(that.getCropYear()) : that.getCropYear() != null) {
      return false;
    }
    if (getShortText() != null ? !getShortText().equals(that.getShortText()) : that.getShortText() != null) {
      return false;
    }
    if (getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null) {
      return false;
    }
    // A row with the splitter shown never equals one without it, so toggling the flag makes the
    // diff see a change.
    if (showSplitter != that.showSplitter) {
      return false;
    }
    // Only setting or clearing the click changes equality; swapping one listener for another does
    // not.
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listener and click slots add 1 or 0 by presence, strings add their own hashCode or 0 for
    // null, and the flag adds 1 or 0. With base hash h and nothing else set, every term is 0 and
    // the result is 31^10·h in wrapping int arithmetic.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getCropName() != null ? getCropName().hashCode() : 0);
    result = 31 * result + (getCropYear() != null ? getCropYear().hashCode() : 0);
    result = 31 * result + (getShortText() != null ? getShortText().hashCode() : 0);
    result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
    result = 31 * result + (showSplitter ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the four strings, the flag and the click listener, then appends the base model's own
    // string.
    return "FieldCropHistoryModel_{"
        + "cropName=" + getCropName()
        + ", cropYear=" + getCropYear()
        + ", shortText=" + getShortText()
        + ", color=" + getColor()
        + ", showSplitter=" + showSplitter
        + ", onClick=" + getOnClick()
        + "}"
        + super.toString();
  }
}
