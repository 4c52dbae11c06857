/*
 * Concrete info row: it keeps one text in the parent InfoModel, inflates R.layout.info_row into an
 * InfoHolder, and passes bind, unbind and visibility events to optional listeners. Setters call
 * onMutation before writing. addTo and the two bind hooks record and then recheck the model's
 * state, so a change made after adding or during binding can be reported. equals and hashCode
 * drive diffing, and reset restores defaults for reuse.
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
import com.alvorix.lanvilin.R;

public class InfoModel_ extends InfoModel
    implements GeneratedModel<InfoHolder>, InfoModelBuilder {
  /**
   * Each listener is null until set, is invoked only when non-null, and counts in equals and
   * hashCode only by whether it is null.
   */
  private OnModelBoundListener<InfoModel_, InfoHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<InfoModel_, InfoHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<InfoModel_, InfoHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<InfoModel_, InfoHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so that the recorded state matches what the controller holds; both
    // bind hooks compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final InfoHolder object,
      final int position) {
    // Fails with this message if the text or a listener changed between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final InfoHolder object, final int position) {
    // The listener runs before the second check, so a setter called from inside the listener is
    // flagged with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public InfoModel_ onBind(
      OnModelBoundListener<InfoModel_, InfoHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(InfoHolder object) {
    // The parent's unbind runs first and then the listener, the reverse of the visibility hooks
    // below, which notify the listener before the parent.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public InfoModel_ onUnbind(
      OnModelUnboundListener<InfoModel_, InfoHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, InfoHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public InfoModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InfoModel_, InfoHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InfoHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public InfoModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InfoModel_, InfoHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InfoModel_ infoText(String infoText) {
    // onMutation precedes the write so that editing an already added row is flagged; infoText()
    // below reads the value back.
    onMutation();
    super.setInfoText(infoText);
    return this;
  }

  public String infoText() {
    return getInfoText();
  }

  /**
   * These id, layout, span size and show/hide overrides delegate to the parent and only narrow the
   * return type to InfoModel_ for chaining.
   */
  @Override
  public InfoModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public InfoModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InfoModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InfoModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InfoModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public InfoModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InfoModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public InfoModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public InfoModel_ show() {
    super.show();
    return this;
  }

  @Override
  public InfoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InfoModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected InfoHolder createNewHolder(ViewParent parent) {
    // Returns a new, empty holder each time a view is created.
    return new InfoHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout, replaced if layout(int) is given another resource.
    return R.layout.info_row;
  }

  @Override
  public InfoModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The text resets to an empty string rather than null, so a reset row matches one built with
    // infoText("") in text but not one built with infoText(null).
    super.setInfoText("");
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof InfoModel_)) return false;
    // super.equals checks the base model first. Listeners are then compared only by null-ness and
    // the text with null-safe equals, so replacing one non-null listener with another is not seen
    // as a change.
    if (!super.equals(o)) return false;
    InfoModel_ that = (InfoModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (getInfoText() != null ? !getInfoText().equals(that.getInfoText()) : that.getInfoText() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // The running value is multiplied by 31 and gets 1 or 0 added per listener, then the text's
    // hash, or 0 for null. Example: a parent hash of 1 with no listeners and a null text gives 31,
    // 961, 29791, 923521 and then 923521*31+0 = 28629151.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getInfoText() != null ? getInfoText().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the text and then appends the parent's description.
    return "InfoModel_{"
        + "infoText=" + getInfoText()
        + "}"
        + super.toString();
  }
}
