/*
 * Adds Epoxy's chainable builder API and lifecycle hooks to GroupNameModel, whose rows show a
 * group name with optional top and bottom split flags. The builder methods call onMutation, write
 * groupName through the base setter or the two boolean fields directly, and return this. Bind,
 * unbind and visibility events are forwarded to optional listeners, and binding checks that the
 * state has not changed since the model was added to a controller. equals and hashCode compare
 * groupName and both flags by value but compare the listeners only by whether they are set.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.GroupNameHolder;
import com.alvorix.lanvilin.R;

public class GroupNameModel_ extends GroupNameModel
    implements GeneratedModel<GroupNameHolder>, GroupNameModelBuilder {
  /**
   * Optional callbacks, null until set; only their presence counts in equals and hashCode.
   */
  private OnModelBoundListener<GroupNameModel_, GroupNameHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GroupNameModel_, GroupNameHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GroupNameModel_, GroupNameHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GroupNameModel_, GroupNameHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model, then lets Epoxy remember its state for the validation done at bind
    // time.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final GroupNameHolder object,
      final int position) {
    // Changing groupName or a split flag after addTo causes this check to report the given message
    // for that position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GroupNameHolder object, final int position) {
    // The bound listener runs first and the validation second, so a listener that changes this
    // model triggers the check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GroupNameModel_ onBind(
      OnModelBoundListener<GroupNameModel_, GroupNameHolder> listener) {
    // onMutation precedes each write so Epoxy can refuse changes to a model already in use.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GroupNameHolder object) {
    // Base unbind completes before the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public GroupNameModel_ onUnbind(
      OnModelUnboundListener<GroupNameModel_, GroupNameHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GroupNameHolder object) {
    // The listener is called before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GroupNameModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GroupNameModel_, GroupNameHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GroupNameHolder object) {
    // The listener sees the same visible fractions and pixel sizes that are then passed to the
    // base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public GroupNameModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GroupNameModel_, GroupNameHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GroupNameModel_ groupName(String groupName) {
    onMutation();
    // The name is kept in the base class and read back through getGroupName.
    super.setGroupName(groupName);
    return this;
  }

  public String groupName() {
    return super.getGroupName();
  }

  @Override
  public GroupNameModel_ showTopSplit(boolean showTopSplit) {
    onMutation();
    // Unlike groupName, the flags are base-class fields written directly, with onMutation called
    // first in the same way.
    this.showTopSplit = showTopSplit;
    return this;
  }

  public boolean showTopSplit() {
    return showTopSplit;
  }

  @Override
  public GroupNameModel_ showBottomSplit(boolean showBottomSplit) {
    onMutation();
    this.showBottomSplit = showBottomSplit;
    return this;
  }

  public boolean showBottomSplit() {
    return showBottomSplit;
  }

  @Override
  public GroupNameModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GroupNameModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GroupNameModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GroupNameModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GroupNameModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GroupNameModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GroupNameModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GroupNameModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public GroupNameModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GroupNameModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GroupNameModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GroupNameHolder createNewHolder(ViewParent parent) {
    // The parent is unused; a new empty GroupNameHolder is made each time.
    return new GroupNameHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used unless layout(int) supplies another.
    return R.layout.task_edit_group;
  }

  @Override
  public GroupNameModel_ reset() {
    // After reset, getGroupName returns an empty string rather than null, and both split flags are
    // false.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setGroupName("");
    showTopSplit = false;
    showBottomSplit = false;
    // The base reset runs last, after this class has cleared its own state.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GroupNameModel_)) return false;
    if (!super.equals(o)) return false;
    GroupNameModel_ that = (GroupNameModel_) o;
    // Listeners count as equal when both are set, even if they are different objects.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // A null-safe name comparison; null equals only null.
    if (getGroupName() != null ? !getGroupName().equals(that.getGroupName()) : that.getGroupName() != null) return false;
    // Two rows that differ only in a split flag are unequal, so toggling a flag produces a change
    // Epoxy can detect.
    if (showTopSplit != that.showTopSplit) return false;
    if (showBottomSplit != that.showBottomSplit) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Follows equals: each listener adds 1 or 0, each flag adds 1 or 0. For example, the same name
    // with showTopSplit true versus false gives results that differ by 31.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getGroupName() != null ? getGroupName().hashCode() : 0);
    _result = 31 * _result + (showTopSplit ? 1 : 0);
    _result = 31 * _result + (showBottomSplit ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists groupName and both flags, then appends the base class's own text.
    return "GroupNameModel_{"
        + "groupName=" + getGroupName()
        + ", showTopSplit=" + showTopSplit
        + ", showBottomSplit=" + showBottomSplit
        + "}"
        + super.toString();
  }
}
