/*
 * Concrete failed-scan row that a controller adds: it stores the image, message, both button texts
 * and both click listeners in the parent FailedScanModel, inflates R.layout.holder_enable_scan
 * into an EnableScanHolder, and passes bind, unbind and visibility events to optional listeners.
 * Each property and listener setter calls onMutation before writing. addTo records the model's
 * state, and handlePreBind and handlePostBind recheck it, so a change made after adding or during
 * binding can be reported with the matching message. equals and hashCode feed Epoxy's diffing, and
 * reset restores defaults so the instance can be reused.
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

public class FailedScanModel_ extends FailedScanModel
    implements GeneratedModel<EnableScanHolder>, FailedScanModelBuilder {
  /**
   * Optional lifecycle callbacks: each stays null until set and is called only when non-null.
   * equals and hashCode look only at whether each one is null, never at which listener it holds.
   */
  private OnModelBoundListener<FailedScanModel_, EnableScanHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FailedScanModel_, EnableScanHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo puts the row into the controller first, and addWithDebugValidation then records
    // its state, giving the two bind hooks a baseline to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EnableScanHolder object,
      final int position) {
    // Runs before binding and fails with this message if a setter changed the row between addTo
    // and now.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EnableScanHolder object, final int position) {
    // The bound listener runs before the second check, so a listener that calls a setter on this
    // model is flagged with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FailedScanModel_ onBind(
      OnModelBoundListener<FailedScanModel_, EnableScanHolder> listener) {
    // onMutation comes before the write so that changing a row already added to a controller is
    // flagged; every setter below follows the same pattern.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EnableScanHolder object) {
    // The parent's unbind runs before the listener here, the reverse of the visibility hooks
    // below, which notify the listener before the parent.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FailedScanModel_ onUnbind(
      OnModelUnboundListener<FailedScanModel_, EnableScanHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EnableScanHolder object) {
    // The listener is told first and the parent afterwards; onVisibilityChanged below uses the
    // same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FailedScanModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FailedScanModel_, EnableScanHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EnableScanHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FailedScanModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FailedScanModel_, EnableScanHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FailedScanModel_ imageRes(int imageRes) {
    onMutation();
    super.setImageRes(imageRes);
    return this;
  }

  public int imageRes() {
    return getImageRes();
  }

  @Override
  public FailedScanModel_ messageText(String messageText) {
    onMutation();
    super.setMessageText(messageText);
    return this;
  }

  public String messageText() {
    return getMessageText();
  }

  @Override
  public FailedScanModel_ blackButtonText(String blackButtonText) {
    onMutation();
    super.setBlackButtonText(blackButtonText);
    return this;
  }

  public String blackButtonText() {
    return getBlackButtonText();
  }

  @Override
  public FailedScanModel_ onBlackButtonClick(View.OnClickListener onBlackButtonClick) {
    onMutation();
    super.setOnBlackButtonClick(onBlackButtonClick);
    return this;
  }

  public View.OnClickListener onBlackButtonClick() {
    return getOnBlackButtonClick();
  }

  @Override
  public FailedScanModel_ yellowButtonText(String yellowButtonText) {
    onMutation();
    super.setYellowButtonText(yellowButtonText);
    return this;
  }

  public String yellowButtonText() {
    return getYellowButtonText();
  }

  @Override
  public FailedScanModel_ onYellowButtonClick(View.OnClickListener onYellowButtonClick) {
    onMutation();
    super.setOnYellowButtonClick(onYellowButtonClick);
    return this;
  }

  public View.OnClickListener onYellowButtonClick() {
    return getOnYellowButtonClick();
  }

  /**
   * These id, layout, span size and show/hide overrides only call the parent and narrow the return
   * type to FailedScanModel_, which keeps the row's own setters available in a chain. Unlike the
   * property setters, they do not call onMutation here.
   */
  @Override
  public FailedScanModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FailedScanModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FailedScanModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FailedScanModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FailedScanModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FailedScanModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FailedScanModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FailedScanModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FailedScanModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FailedScanModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FailedScanModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EnableScanHolder createNewHolder(ViewParent parent) {
    // Returns a new, empty holder each time a view is created for this row.
    return new EnableScanHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) was given another resource.
    return R.layout.holder_enable_scan;
  }

  @Override
  public FailedScanModel_ reset() {
    // Clears all four listeners, sets the image resource to 0 and the texts and click listeners to
    // null, and only then runs the parent's reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setImageRes(0);
    super.setMessageText(null);
    super.setBlackButtonText(null);
    super.setOnBlackButtonClick(null);
    super.setYellowButtonText(null);
    super.setOnYellowButtonClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FailedScanModel_)) return false;
    // super.equals compares the base model first. After that, listeners and click handlers are
    // compared only for null versus non-null, so replacing one non-null click listener with
    // another leaves two rows equal, and a diff based on equals or hashCode sees no change.
    if (!super.equals(o)) return false;
    FailedScanModel_ that = (FailedScanModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Image resources compare by value and texts with null-safe equals, so two null messages
    // match.
    if (getImageRes() != that.getImageRes()) return false;
    if (getMessageText() != null ? !getMessageText().equals(that.getMessageText()) : that.getMessageText() != null) return false;
    if (getBlackButtonText() != null ? !getBlackButtonText().equals(that.getBlackButtonText()) : that.getBlackButtonText() != null) return false;
    if (((getOnBlackButtonClick()) == null) != ((that.getOnBlackButtonClick()) == null)) return false;
    if (getYellowButtonText() != null ? !getYellowButtonText().equals(that.getYellowButtonText()) : that.getYellowButtonText() != null) return false;
    if (((getOnYellowButtonClick()) == null) != ((that.getOnYellowButtonClick()) == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each step multiplies the running value by 31 and adds a term, where a listener or click
    // handler adds 1 if set and 0 if not. For example, with a parent hash of 2 and only the bound
    // listener set, the steps give 31*2+1 = 63, then 1953, 60543 and 1876833 before the image
    // resource is added. Larger values wrap around in int arithmetic.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getImageRes();
    _result = 31 * _result + (getMessageText() != null ? getMessageText().hashCode() : 0);
    _result = 31 * _result + (getBlackButtonText() != null ? getBlackButtonText().hashCode() : 0);
    _result = 31 * _result + ((getOnBlackButtonClick()) != null ? 1 : 0);
    _result = 31 * _result + (getYellowButtonText() != null ? getYellowButtonText().hashCode() : 0);
    _result = 31 * _result + ((getOnYellowButtonClick()) != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists this row's properties and then appends the parent's description; click listeners print
    // through their own toString.
    return "FailedScanModel_{"
        + "imageRes=" + getImageRes()
        + ", messageText=" + getMessageText()
        + ", blackButtonText=" + getBlackButtonText()
        + ", onBlackButtonClick=" + getOnBlackButtonClick()
        + ", yellowButtonText=" + getYellowButtonText()
        + ", onYellowButtonClick=" + getOnYellowButtonClick()
        + "}"
        + super.toString();
  }
}
