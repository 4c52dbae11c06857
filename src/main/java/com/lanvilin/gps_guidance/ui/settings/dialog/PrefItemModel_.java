/*
 * Describes one row of a single-choice settings dialog as an Epoxy model, with PrefItemHolder as
 * its holder and Android's select_dialog_singlechoice as the default layout. Each fluent setter
 * calls onMutation before it writes, so the library can catch changes made after the model was
 * added to a controller. Optional bound, unbound and visibility listeners are stored here and
 * called around the matching superclass callbacks. equals and hashCode compare the entry name and
 * selection by value, but compare listeners only by whether they are present, so Epoxy's diffing
 * treats models as unchanged when only a listener instance differs.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog;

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

public class PrefItemModel_ extends PrefItemModel
    implements GeneratedModel<PrefItemHolder>, PrefItemModelBuilder {
  /**
   * Each listener is optional and stays null until its setter is called. reset clears all four,
   * and equals and hashCode look only at whether each one is set.
   */
  private OnModelBoundListener<PrefItemModel_, PrefItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PrefItemModel_, PrefItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state as it was when added, which validateStateHasNotChangedSinceAdded
    // later compares against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, PrefItemHolder object, final int position) {
    // Fails when a setter ran between adding and binding, because such a change would be missing
    // from the diff the controller already computed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PrefItemHolder object, int position) {
    // Runs the bound listener after the superclass has bound the holder, then validates again so a
    // listener that changes the model is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PrefItemModel_ onBind(
      OnModelBoundListener<PrefItemModel_, PrefItemHolder> listener) {
    // Every listener setter calls onMutation before storing its listener, so replacing a listener
    // after the model was added is detected like any other change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PrefItemHolder object) {
    // The superclass unbinds first, so the listener sees a holder that has already been released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PrefItemModel_ onUnbind(
      OnModelUnboundListener<PrefItemModel_, PrefItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PrefItemHolder object) {
    // Unlike unbind, the listener runs before the superclass handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PrefItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PrefItemModel_, PrefItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, PrefItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PrefItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PrefItemModel_, PrefItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PrefItemModel_ entryName(String entryName) {
    onMutation();
    super.setEntryName(entryName);
    return this;
  }

  public String entryName() {
    return super.getEntryName();
  }

  /**
   * Writes the inherited field directly, while entryName and the click listener go through the
   * superclass setters.
   */
  @Override
  public PrefItemModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public PrefItemModel_ onItemCLick(
      OnModelClickListener<PrefItemModel_, PrefItemHolder> onItemCLick) {
    onMutation();
    // Passing null clears the click listener. A non-null listener is wrapped so it receives the
    // model and holder as a plain View.OnClickListener, the same stored type the other overload
    // sets directly.
    if (onItemCLick == null) {
      super.setOnItemCLick(null);
    } else {
      super.setOnItemCLick(new WrappedEpoxyModelClickListener<>(onItemCLick));
    }
    return this;
  }

  @Override
  public PrefItemModel_ onItemCLick(View.OnClickListener onItemCLick) {
    onMutation();
    super.setOnItemCLick(onItemCLick);
    return this;
  }

  public View.OnClickListener onItemCLick() {
    return super.getOnItemCLick();
  }

  /**
   * This id overload and the other id, layout, span and visibility overrides below only call the
   * superclass and return this, so chained calls keep the PrefItemModel_ type.
   */
  @Override
  public PrefItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PrefItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PrefItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PrefItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PrefItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PrefItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PrefItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PrefItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PrefItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PrefItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PrefItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PrefItemHolder createNewHolder(ViewParent parent) {
    // The parent is not used; the view is attached to the holder later by the superclass.
    return new PrefItemHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) sets another resource for this model.
    return android.R.layout.select_dialog_singlechoice;
  }

  @Override
  public PrefItemModel_ reset() {
    // Returns every field this class adds to its default before the superclass resets its own
    // state, so a reused model keeps no old listeners or selection.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setEntryName(null);
    this.isSelected = false;
    super.setOnItemCLick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PrefItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PrefItemModel_ that = (PrefItemModel_) o;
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
    // The entry name is compared null-safely by value, so two null names are equal.
    if (getEntryName() != null ? !getEntryName().equals(that.getEntryName()) : that.getEntryName() != null) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    // Only the presence of the click listener matters, matching the listener checks above.
    if ((getOnItemCLick() == null) != (that.getOnItemCLick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each listener contributes 1 or 0 for present or absent, mirroring equals, so equal models
    // always share a hash.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getEntryName() != null ? getEntryName().hashCode() : 0);
    _result = 31 * _result + (isSelected ? 1 : 0);
    _result = 31 * _result + (getOnItemCLick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The click listener is printed through its own toString, and the superclass description is
    // appended after the closing brace.
    return "PrefItemModel_{"
        + "entryName=" + getEntryName()
        + ", isSelected=" + isSelected
        + ", onItemCLick=" + getOnItemCLick()
        + "}"
        + super.toString();
  }
}
