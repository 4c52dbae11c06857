/*
 * Extends the worker list row model with chainable setters and getters, plus hooks that pass bind,
 * unbind and visibility events on to optional listeners. Every field setter calls onMutation
 * before writing, so Epoxy can detect a change made after the model was handed to a controller.
 * handlePreBind and handlePostBind then check that the state did not change around binding. In
 * equals and hashCode, listeners count only by whether they are set, while text fields and flags
 * count by value, which decides when a row is treated as changed; reset returns everything to
 * defaults.
 */
package com.lanvilin.task_manager.workers.adapter;

import android.view.ViewParent;
import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

public class WorkerModelN_ extends com.lanvilin.task_manager.workers.adapter.WorkerModelN
    implements GeneratedModel<WorkerHolderN>, WorkerModelNBuilder {
  /**
   * Optional callbacks stored by onBind, onUnbind and the two visibility setters; each stays null
   * until set, is cleared by reset, and null means the matching event is not forwarded.
   */
  private OnModelBoundListener<WorkerModelN_, WorkerHolderN> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WorkerModelN_, WorkerHolderN> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<WorkerModelN_, WorkerHolderN> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<WorkerModelN_, WorkerHolderN> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public WorkerModelN_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The parent's addTo runs first, and only then is the model registered for the debug checks,
    // so the state those checks compare against already includes the add.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, WorkerHolderN object, int position) {
    // Throws if any setter ran between addTo and this bind; position only labels the report.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(WorkerHolderN object, int position) {
    // The listener runs after the parent bind has filled the holder, and the check that follows
    // catches a listener or bind step that changed the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorkerModelN_ onBind(
      OnModelBoundListener<WorkerModelN_, WorkerHolderN> listener) {
    // Marks a change before the field is written, so replacing a listener on a model already added
    // is reported like any other field change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(WorkerHolderN object) {
    // The parent unbind runs before the listener, so the listener sees the holder after the parent
    // has finished with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public WorkerModelN_ onUnbind(
      OnModelUnboundListener<WorkerModelN_, WorkerHolderN> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorkerHolderN object) {
    // Unlike unbind, the listener fires before the parent handler here, and the listener receives
    // the arguments in model, holder, state order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorkerModelN_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorkerModelN_, WorkerHolderN> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, WorkerHolderN object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // Forwards the same four visibility measurements to the parent after any listener has seen
    // them.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorkerModelN_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorkerModelN_, WorkerHolderN> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WorkerModelN_ avatarURL(String avatarURL) {
    // Each text setter follows the same pattern: record the change, store the value through the
    // parent setter, and return this for chaining. The value is passed on as given, so null is
    // allowed here even though reset uses an empty string for some fields.
    onMutation();
    super.setAvatarURL(avatarURL);
    return this;
  }

  public String avatarURL() {
    return super.getAvatarURL();
  }

  @Override
  public WorkerModelN_ avatarFileName(String avatarFileName) {
    onMutation();
    super.setAvatarFileName(avatarFileName);
    return this;
  }

  public String avatarFileName() {
    return super.getAvatarFileName();
  }

  @Override
  public WorkerModelN_ shortName(String shortName) {
    onMutation();
    super.setShortName(shortName);
    return this;
  }

  public String shortName() {
    return super.getShortName();
  }

  @Override
  public WorkerModelN_ name(String name) {
    onMutation();
    super.setName(name);
    return this;
  }

  public String name() {
    return super.getName();
  }

  @Override
  public WorkerModelN_ position(String position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  public String position() {
    return super.getPosition();
  }

  @Override
  public WorkerModelN_ avatarColor(String avatarColor) {
    onMutation();
    super.setAvatarColor(avatarColor);
    return this;
  }

  public String avatarColor() {
    return super.getAvatarColor();
  }

  @Override
  public WorkerModelN_ isChecked(boolean isChecked) {
    onMutation();
    // The three flags are written straight to the parent's fields rather than through setters, yet
    // they still call onMutation first.
    this.isChecked = isChecked;
    return this;
  }

  public boolean isChecked() {
    return this.isChecked;
  }

  @Override
  public WorkerModelN_ isInSelectionMode(boolean isInSelectionMode) {
    onMutation();
    this.isInSelectionMode = isInSelectionMode;
    return this;
  }

  public boolean isInSelectionMode() {
    return this.isInSelectionMode;
  }

  @Override
  public WorkerModelN_ skipMemoryCache(boolean skipMemoryCache) {
    onMutation();
    this.skipMemoryCache = skipMemoryCache;
    return this;
  }

  public boolean skipMemoryCache() {
    return this.skipMemoryCache;
  }

  @Override
  public WorkerModelN_ onWorkerClick(
      OnModelClickListener<WorkerModelN_, WorkerHolderN> onWorkerClick) {
    onMutation();
    // Null clears the click handler; otherwise the model-aware listener is wrapped so it can be
    // stored where a plain View.OnClickListener is expected.
    if (onWorkerClick == null) {
      super.setOnWorkerClick(null);
    } else {
      super.setOnWorkerClick(new WrappedEpoxyModelClickListener<>(onWorkerClick));
    }
    return this;
  }

  @Override
  public WorkerModelN_ onWorkerClick(View.OnClickListener onWorkerClick) {
    onMutation();
    // A plain listener is stored unchanged and replaces any wrapped one set earlier, since both
    // overloads write the same field.
    super.setOnWorkerClick(onWorkerClick);
    return this;
  }

  public View.OnClickListener onWorkerClick() {
    return super.getOnWorkerClick();
  }

  @Override
  public WorkerModelN_ onCheckedChangeListener(
      OnModelCheckedChangeListener<WorkerModelN_, WorkerHolderN> onCheckedChangeListener) {
    onMutation();
    // Same pattern as the click handler: null clears it, and a model-aware listener is wrapped to
    // fit the CompoundButton.OnCheckedChangeListener slot.
    if (onCheckedChangeListener == null) {
      super.setOnCheckedChangeListener(null);
    } else {
      super.setOnCheckedChangeListener(new WrappedEpoxyModelCheckedChangeListener<>(onCheckedChangeListener));
    }
    return this;
  }

  @Override
  public WorkerModelN_ onCheckedChangeListener(
      CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
    onMutation();
    super.setOnCheckedChangeListener(onCheckedChangeListener);
    return this;
  }

  public CompoundButton.OnCheckedChangeListener onCheckedChangeListener() {
    return super.getOnCheckedChangeListener();
  }

  @Override
  public WorkerModelN_ id(long id) {
    // The id, layout, span and visibility overrides only delegate to the parent and narrow the
    // return type so chained calls keep this class; none of them call onMutation here.
    super.id(id);
    return this;
  }

  @Override
  public WorkerModelN_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorkerModelN_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WorkerModelN_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorkerModelN_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public WorkerModelN_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorkerModelN_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public WorkerModelN_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public WorkerModelN_ show() {
    super.show();
    return this;
  }

  @Override
  public WorkerModelN_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorkerModelN_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected WorkerHolderN createNewHolder(ViewParent parent) {
    // Returns an empty holder; its views are filled in later when Epoxy binds it to an inflated
    // row.
    return new WorkerHolderN();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the row layout whenever layout() was not called with another resource.
    return R.layout.workers_glossary_item;
  }

  @Override
  public WorkerModelN_ reset() {
    // Listeners and the avatar fields return to null, but shortName, name and position become
    // empty strings. An equals check therefore sees a reset model and one whose name was set to
    // null as different. The parent reset runs last, after this class's own fields are cleared.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setAvatarURL(null);
    super.setAvatarFileName(null);
    super.setShortName("");
    super.setName("");
    super.setPosition("");
    super.setAvatarColor(null);
    this.isChecked = false;
    this.isInSelectionMode = false;
    this.skipMemoryCache = false;
    super.setOnWorkerClick(null);
    super.setOnCheckedChangeListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // The first two checks handle identity and type, and the parent equality check must also pass
    // before any field here is compared.
    if (o == this) {
      return true;
    }
    if (!(o instanceof WorkerModelN_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WorkerModelN_ that = (WorkerModelN_) o;
    // Listeners compare only by whether they are set. Replacing one lambda with a new lambda does
    // not make two models unequal, but going from unset to set does.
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
    // The six text fields use null-aware comparison: both null counts as equal, and exactly one
    // null counts as different.
    if (getAvatarURL() != null ? !getAvatarURL().equals(that.getAvatarURL()) : that.getAvatarURL() != null) {
      return false;
    }
    if (getAvatarFileName() != null ? !getAvatarFileName().equals(that.getAvatarFileName()) : that.getAvatarFileName() != null) {
      return false;
    }
    if (getShortName() != null ? !getShortName().equals(that.getShortName()) : that.getShortName() != null) {
      return false;
    }
    if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
      return false;
    }
    if (getPosition() != null ? !getPosition().equals(that.getPosition()) : that.getPosition() != null) {
      return false;
    }
    if (getAvatarColor() != null ? !getAvatarColor().equals(that.getAvatarColor()) : that.getAvatarColor() != null) {
      return false;
    }
    if (isChecked != that.isChecked) {
      return false;
    }
    if (isInSelectionMode != that.isInSelectionMode) {
      return false;
    }
    if (skipMemoryCache != that.skipMemoryCache) {
      return false;
    }
    // As with the event listeners, the click and checked-change handlers count only by whether
    // they are set.
    if ((getOnWorkerClick() == null) != (that.getOnWorkerClick() == null)) {
      return false;
    }
    if ((getOnCheckedChangeListener() == null) != (that.getOnCheckedChangeListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, so models that are equal get the same hash. Each listener
    // adds 1 if set and 0 if not, then is multiplied by 31 at every later step. For example, a
    // bound listener set on an otherwise identical model adds 1 at the second step, and that 1 is
    // multiplied by 31 fourteen more times, wrapping silently in int arithmetic.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getAvatarURL() != null ? getAvatarURL().hashCode() : 0);
    _result = 31 * _result + (getAvatarFileName() != null ? getAvatarFileName().hashCode() : 0);
    _result = 31 * _result + (getShortName() != null ? getShortName().hashCode() : 0);
    _result = 31 * _result + (getName() != null ? getName().hashCode() : 0);
    _result = 31 * _result + (getPosition() != null ? getPosition().hashCode() : 0);
    _result = 31 * _result + (getAvatarColor() != null ? getAvatarColor().hashCode() : 0);
    _result = 31 * _result + (isChecked ? 1 : 0);
    _result = 31 * _result + (isInSelectionMode ? 1 : 0);
    _result = 31 * _result + (skipMemoryCache ? 1 : 0);
    _result = 31 * _result + (getOnWorkerClick() != null ? 1 : 0);
    _result = 31 * _result + (getOnCheckedChangeListener() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the row's fields, then appends the parent's own string. The two handlers appear
    // through their own toString, while the four event listeners are not printed at all.
    return "WorkerModelN_{"
        + "avatarURL=" + getAvatarURL()
        + ", avatarFileName=" + getAvatarFileName()
        + ", shortName=" + getShortName()
        + ", name=" + getName()
        + ", position=" + getPosition()
        + ", avatarColor=" + getAvatarColor()
        + ", isChecked=" + isChecked
        + ", isInSelectionMode=" + isInSelectionMode
        + ", skipMemoryCache=" + skipMemoryCache
        + ", onWorkerClick=" + getOnWorkerClick()
        + ", onCheckedChangeListener=" + getOnCheckedChangeListener()
        + "}"
        + super.toString();
  }
}
