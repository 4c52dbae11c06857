/*
 * Epoxy list model for one profile row that shows an ASBInstallationEntity. It stores the item,
 * three click callbacks and three display flags, and it exposes bind, unbind and visibility
 * listener hooks through chainable setters. Each setter declared here calls onMutation before it
 * writes, so Epoxy can reject changes made after the model joined a controller. addTo records the
 * model, handlePreBind and handlePostBind check that nothing changed since then, and equals and
 * hashCode give Epoxy the value equality it uses when diffing.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxyProfileModel_ extends EpoxyProfileModel
    implements GeneratedModel<EpoxyProfileModel.EpoxyProfileHolder>, EpoxyProfileModelBuilder {
  /**
   * Each listener field stays null until its matching on... setter is called, and null means no
   * callback. equals and hashCode only check whether a listener is null, not which listener it is.
   */
  private OnModelBoundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final EpoxyProfileModel.EpoxyProfileHolder object, final int position) {
    // Runs before the bind and catches changes made between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyProfileModel.EpoxyProfileHolder object, final int position) {
    // The bound listener runs before the second validation, so any change the listener makes to
    // this model is also reported as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyProfileModel_ onBind(
      OnModelBoundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener) {
    // onMutation comes before the assignment, so a rejected late change leaves the field as it
    // was.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyProfileModel.EpoxyProfileHolder object) {
    // The base-class unbind runs first and the listener is told afterwards. This is the opposite
    // order to the visibility hooks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyProfileModel_ onUnbind(
      OnModelUnboundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EpoxyProfileModel.EpoxyProfileHolder object) {
    // The listener is notified before the base-class handler runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyProfileModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyProfileModel.EpoxyProfileHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyProfileModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The item is written straight to the inherited field. It drives equals and hashCode through
   * ASBInstallationEntity's own equals and hashCode.
   */
  @Override
  public EpoxyProfileModel_ item(ASBInstallationEntity item) {
    onMutation();
    this.item = item;
    return this;
  }

  public ASBInstallationEntity item() {
    return item;
  }

  @Override
  public EpoxyProfileModel_ onItemClick(
      Function1<? super ASBInstallationEntity, Unit> onItemClick) {
    onMutation();
    // Callbacks are stored and read through the base-class accessors, so the getter below returns
    // whatever the base class holds.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super ASBInstallationEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyProfileModel_ onEditClick(
      Function1<? super ASBInstallationEntity, Unit> onEditClick) {
    onMutation();
    super.setOnEditClick(onEditClick);
    return this;
  }

  public Function1<? super ASBInstallationEntity, Unit> onEditClick() {
    return super.getOnEditClick();
  }

  @Override
  public EpoxyProfileModel_ onRemoveClick(
      Function1<? super ASBInstallationEntity, Unit> onRemoveClick) {
    onMutation();
    super.setOnRemoveClick(onRemoveClick);
    return this;
  }

  public Function1<? super ASBInstallationEntity, Unit> onRemoveClick() {
    return super.getOnRemoveClick();
  }

  @Override
  public EpoxyProfileModel_ deleteAllowed(boolean deleteAllowed) {
    onMutation();
    super.setDeleteAllowed(deleteAllowed);
    return this;
  }

  public boolean deleteAllowed() {
    return super.getDeleteAllowed();
  }

  @Override
  public EpoxyProfileModel_ showActiveStatus(boolean showActiveStatus) {
    onMutation();
    super.setShowActiveStatus(showActiveStatus);
    return this;
  }

  public boolean showActiveStatus() {
    return super.getShowActiveStatus();
  }

  @Override
  public EpoxyProfileModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public EpoxyProfileModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyProfileModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyProfileModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyProfileModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyProfileModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyProfileModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyProfileModel.EpoxyProfileHolder createNewHolder(@NonNull ViewParent parent) {
    // Each call returns a new empty holder, and the parent argument is not used.
    return new EpoxyProfileModel.EpoxyProfileHolder();
  }

  @Override
  public EpoxyProfileModel_ reset() {
    // Every field returns to its default: no-op callbacks, a null item and false flags. super.reset
    // runs last so base-class state is cleared after the fields declared here.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.item = null;
    // The reset callbacks return Unit.INSTANCE because a Kotlin Function1 must return a value.
    // After a reset the callbacks are therefore non-null.
    super.setOnItemClick(it -> Unit.INSTANCE);
    super.setOnEditClick(it -> Unit.INSTANCE);
    super.setOnRemoveClick(it -> Unit.INSTANCE);
    super.setDeleteAllowed(false);
    super.setShowActiveStatus(false);
    super.setSelected(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpoxyProfileModel_)) return false;
    // The base-class comparison runs first, and only then are the fields declared here checked.
    if (!super.equals(o)) return false;
    EpoxyProfileModel_ that = (EpoxyProfileModel_) o;
    // Listeners are compared only by whether they are null. Two models whose non-null listeners
    // are different lambdas still count as equal, so replacing one listener with another does not
    // show up as a change.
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
    // The null-safe item comparison treats two null items as equal and one null item as unequal.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // Click callbacks are also compared only by null-ness. After reset all three are non-null, so
    // these checks differ only when one side has been set to null explicitly.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnEditClick() == null) != (that.getOnEditClick() == null)) {
      return false;
    }
    if ((getOnRemoveClick() == null) != (that.getOnRemoveClick() == null)) {
      return false;
    }
    if (getDeleteAllowed() != that.getDeleteAllowed()) {
      return false;
    }
    if (getShowActiveStatus() != that.getShowActiveStatus()) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, in the same order, mapping each listener, callback and
    // flag to 1 or 0. Example: with base hash h and only the bound listener set, after the first
    // step result is 31*h + 1. Each later null listener or callback multiplies result by 31 and
    // adds 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getOnEditClick() != null ? 1 : 0);
    result = 31 * result + (getOnRemoveClick() != null ? 1 : 0);
    result = 31 * result + (getDeleteAllowed() ? 1 : 0);
    result = 31 * result + (getShowActiveStatus() ? 1 : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the item and the three flags, then appends the base-class text. Listeners and
    // callbacks are left out.
    return "EpoxyProfileModel_{"
        + "item=" + item
        + ", deleteAllowed=" + getDeleteAllowed()
        + ", showActiveStatus=" + getShowActiveStatus()
        + ", selected=" + getSelected()
        + "}"
        + super.toString();
  }
}
