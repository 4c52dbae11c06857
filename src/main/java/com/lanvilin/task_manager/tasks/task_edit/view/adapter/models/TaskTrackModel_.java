/*
 * Epoxy list model for one task track row, adding change checks, lifecycle listeners and chained
 * setters on top of TaskTrackModel. Each setter calls onMutation before writing, so a change made
 * after the model has been handed to a controller is caught. addTo, handlePreBind and
 * handlePostBind work in sequence: addTo records the model's hashCode, and the two bind hooks
 * compare the current state against that value. equals and hashCode compare text and flags by
 * value but callbacks and the line geometry only by whether they are null, and Epoxy's diffing
 * decides rebinds from these two methods.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskTrackHolder;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.LineString;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Read-write values mostly live in the parent TaskTrackModel and are reached through its getters
 * and setters, while showSplit, skipMemoryCache and trackLine are written directly as inherited
 * fields.
 */
public class TaskTrackModel_ extends TaskTrackModel
    implements GeneratedModel<TaskTrackHolder>, TaskTrackModelBuilder {
  /**
   * Optional lifecycle callbacks; each is null until its matching on... setter is called, and
   * reset clears all four.
   */
  private OnModelBoundListener<TaskTrackModel_, TaskTrackHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TaskTrackModel_, TaskTrackHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TaskTrackModel_, TaskTrackHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TaskTrackModel_, TaskTrackHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public TaskTrackModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add so the hash recorded for later checks reflects the fully configured
    // model.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, TaskTrackHolder object, final int position) {
    // Fails with this message if any property changed between addTo and binding, because the
    // stored hash no longer matches hashCode.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TaskTrackHolder object, int position) {
    // The bound listener runs before the second check, so a listener that modifies this model is
    // reported as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskTrackModel_ onBind(OnModelBoundListener<TaskTrackModel_, TaskTrackHolder> listener) {
    // Registering a listener is itself a mutation, so it is only allowed before the model is
    // added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TaskTrackHolder object) {
    // Base unbind runs first, and the optional listener is notified afterwards with the same
    // holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskTrackModel_ onUnbind(OnModelUnboundListener<TaskTrackModel_, TaskTrackHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TaskTrackHolder object) {
    // The listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskTrackModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskTrackModel_, TaskTrackHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TaskTrackHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskTrackModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskTrackModel_, TaskTrackHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TaskTrackModel_ trackName(String trackName) {
    onMutation();
    super.setTrackName(trackName);
    return this;
  }

  /**
   * Getter counterpart of the chained setter, reading through the parent's accessor instead of a
   * field.
   */
  public String trackName() {
    return super.getTrackName();
  }

  @Override
  public TaskTrackModel_ trackInfo(String trackInfo) {
    onMutation();
    super.setTrackInfo(trackInfo);
    return this;
  }

  public String trackInfo() {
    return super.getTrackInfo();
  }

  @Override
  public TaskTrackModel_ trackPreviewURL(String trackPreviewURL) {
    onMutation();
    super.setTrackPreviewURL(trackPreviewURL);
    return this;
  }

  public String trackPreviewURL() {
    return super.getTrackPreviewURL();
  }

  @Override
  public TaskTrackModel_ showSplit(boolean showSplit) {
    onMutation();
    // Written directly to the inherited field rather than through a parent setter.
    this.showSplit = showSplit;
    return this;
  }

  public boolean showSplit() {
    return showSplit;
  }

  @Override
  public TaskTrackModel_ skipMemoryCache(boolean skipMemoryCache) {
    onMutation();
    this.skipMemoryCache = skipMemoryCache;
    return this;
  }

  public boolean skipMemoryCache() {
    return skipMemoryCache;
  }

  @Override
  public TaskTrackModel_ onTrackClick(OnModelClickListener<TaskTrackModel_, TaskTrackHolder> onTrackClick) {
    onMutation();
    // A null listener clears the click handler instead of being wrapped.
    if (onTrackClick == null) {
      super.setOnTrackClick(null);
    } else {
      // The wrapper adapts a model-aware listener to a plain View.OnClickListener, so the callback
      // receives this model and its holder along with the clicked view.
      super.setOnTrackClick(new WrappedEpoxyModelClickListener<>(onTrackClick));
    }
    return this;
  }

  @Override
  public TaskTrackModel_ onTrackClick(View.OnClickListener onTrackClick) {
    onMutation();
    // Stored as given, with no wrapper, replacing any handler set through the other overload.
    super.setOnTrackClick(onTrackClick);
    return this;
  }

  public View.OnClickListener onTrackClick() {
    return super.getOnTrackClick();
  }

  @Override
  public TaskTrackModel_ trackLine(LineString trackLine) {
    onMutation();
    // Only the nullness of this geometry takes part in equals and hashCode, so replacing one line
    // with another does not count as a change.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public TaskTrackModel_ onRenameClicked(Function0<Unit> onRenameClicked) {
    onMutation();
    // Kotlin no-argument callback; like the click handlers it is compared only by nullness.
    super.setOnRenameClicked(onRenameClicked);
    return this;
  }

  public Function0<Unit> onRenameClicked() {
    return super.getOnRenameClicked();
  }

  @Override
  public TaskTrackModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
    onMutation();
    super.setOnDeleteClicked(onDeleteClicked);
    return this;
  }

  public Function0<Unit> onDeleteClicked() {
    return super.getOnDeleteClicked();
  }

  @Override
  public TaskTrackModel_ id(long id) {
    // The id overloads delegate to the base class and return this only to keep the builder chain
    // typed as this class.
    super.id(id);
    return this;
  }

  @Override
  public TaskTrackModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskTrackModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskTrackModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskTrackModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskTrackModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskTrackModel_ layout(int layoutRes) {
    // Overrides the layout returned by getDefaultLayout for this model.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskTrackModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TaskTrackModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskTrackModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskTrackModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TaskTrackHolder createNewHolder(ViewParent parent) {
    // A fresh holder is made for each new view; the parent argument is not used.
    return new TaskTrackHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout(int) has not been called.
    return R.layout.task_track_row_n;
  }

  @Override
  public TaskTrackModel_ reset() {
    // Clears every listener and property so the instance can be configured again from a clean
    // state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Track name and preview URL go back to empty strings, while trackInfo goes back to null.
    super.setTrackName("");
    super.setTrackInfo(null);
    super.setTrackPreviewURL("");
    showSplit = false;
    skipMemoryCache = false;
    super.setOnTrackClick(null);
    trackLine = null;
    super.setOnRenameClicked(null);
    super.setOnDeleteClicked(null);
    // Base-class state is reset last, after this model's own fields.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskTrackModel_)) return false;
    // Base equality, covering the parent class's own state, must pass before these fields are
    // compared.
    if (!super.equals(o)) return false;
    TaskTrackModel_ that = (TaskTrackModel_) o;
    // Listeners count as equal whenever both are set or both are null, whatever their actual
    // instances.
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
    // Strings are compared null-safely by value, so for example two models both holding trackName
    // "A" are equal on this field.
    if (getTrackName() != null ? !getTrackName().equals(that.getTrackName()) : that.getTrackName() != null) {
      return false;
    }
    if (getTrackInfo() != null ? !getTrackInfo().equals(that.getTrackInfo()) : that.getTrackInfo() != null) {
      return false;
    }
    if (getTrackPreviewURL() != null ? !getTrackPreviewURL().equals(that.getTrackPreviewURL()) : that.getTrackPreviewURL() != null) {
      return false;
    }
    if (showSplit != that.showSplit) {
      return false;
    }
    if (skipMemoryCache != that.skipMemoryCache) {
      return false;
    }
    if ((getOnTrackClick() == null) != (that.getOnTrackClick() == null)) {
      return false;
    }
    // A geometry is compared only by presence, matching the nullness-only term in hashCode.
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if ((getOnRenameClicked() == null) != (that.getOnRenameClicked() == null)) {
      return false;
    }
    if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each field adds its term after multiplying the running total by 31, with int overflow
    // wrapping silently. Non-value fields add 1 when set and 0 when null.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getTrackName() != null ? getTrackName().hashCode() : 0);
    _result = 31 * _result + (getTrackInfo() != null ? getTrackInfo().hashCode() : 0);
    _result = 31 * _result + (getTrackPreviewURL() != null ? getTrackPreviewURL().hashCode() : 0);
    // Flipping only showSplit changes the result by 31^5 = 28,629,151 (before wrapping), because
    // five more terms follow this one.
    _result = 31 * _result + (showSplit ? 1 : 0);
    _result = 31 * _result + (skipMemoryCache ? 1 : 0);
    _result = 31 * _result + (getOnTrackClick() != null ? 1 : 0);
    _result = 31 * _result + (trackLine != null ? 1 : 0);
    _result = 31 * _result + (getOnRenameClicked() != null ? 1 : 0);
    _result = 31 * _result + (getOnDeleteClicked() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the text, flags, track click handler and line, but not the rename or delete callbacks
    // or the lifecycle listeners, and then appends the base class's string.
    return "TaskTrackModel_{"
        + "trackName=" + getTrackName()
        + ", trackInfo=" + getTrackInfo()
        + ", trackPreviewURL=" + getTrackPreviewURL()
        + ", showSplit=" + showSplit
        + ", skipMemoryCache=" + skipMemoryCache
        + ", onTrackClick=" + getOnTrackClick()
        + ", trackLine=" + trackLine
        + "}"
        + super.toString();
  }
}
