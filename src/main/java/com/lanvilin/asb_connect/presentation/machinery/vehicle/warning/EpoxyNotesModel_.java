/*
 * Completes the safety-note row model. It keeps four optional lifecycle listeners plus the
 * NoteModel the row shows, and calls each listener at the matching Epoxy callback. It also checks,
 * under debug validation, that the model is not altered after a controller holds it. noteModel
 * comes as a setter that calls onMutation first and a getter that reads the base property.
 * Equality, hashing and toString include the NoteModel by value, while listeners count only by
 * presence, so the note content is what separates two otherwise alike rows.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

import android.view.ViewParent;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated file. Do not modify!
 */
public class EpoxyNotesModel_ extends EpoxyNotesModel implements GeneratedModel<EpoxyNotesModel.NotesItemHolder>, EpoxyNotesModelBuilder {
  /**
   * This callback fires after each bind; equals and hashCode look only at whether it is null.
   */
  private OnModelBoundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * This callback fires after the base unbind has finished with the holder.
   */
  private OnModelUnboundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * The two visibility callbacks receive the event before the base class handles it.
   */
  private OnModelVisibilityStateChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public EpoxyNotesModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after the base addTo and records the hash code that both bind checks later compare
    // with.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, EpoxyNotesModel.NotesItemHolder object,
      final int position) {
    // Under debug validation this throws if the hash no longer matches the one recorded at add
    // time, for example after noteModel was replaced between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(EpoxyNotesModel.NotesItemHolder object, int position) {
    // The bind listener runs before the post-bind check, so a listener that swaps the note is
    // reported as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyNotesModel_ onBind(
      OnModelBoundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    // onMutation runs before the field changes, as in every setter here, so a rejected change
    // leaves the old listener in place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyNotesModel.NotesItemHolder object) {
    // The listener is told only after the base unbind completes.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyNotesModel_ onUnbind(
      OnModelUnboundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyNotesModel.NotesItemHolder object) {
    // Here the listener runs first and the base handler second, the reverse of unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyNotesModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyNotesModel.NotesItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyNotesModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyNotesModel_ noteModel(NoteModel noteModel) {
    // onMutation comes first, so if the library refuses the change for an already added model, the
    // previous NoteModel is still in place.
    onMutation();
    super.setNoteModel(noteModel);
    return this;
  }

  /**
   * Reads through the base getter with no mutation check, so it can be called at any time.
   */
  public NoteModel noteModel() {
    return super.getNoteModel();
  }

  @Override
  public EpoxyNotesModel_ id(long id) {
    // The id overloads only forward to the base and narrow the return type for chaining.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyNotesModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyNotesModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show, show(boolean) and hide exist on this class but not on EpoxyNotesModelBuilder.
   */
  @Override
  public EpoxyNotesModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyNotesModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyNotesModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyNotesModel.NotesItemHolder createNewHolder(@NonNull ViewParent parent) {
    // The parent argument goes unused, and every call builds a fresh holder.
    return new EpoxyNotesModel.NotesItemHolder();
  }

  @NonNull
  @Override
  public EpoxyNotesModel_ reset() {
    // The listeners are cleared, then null is passed to the note setter, and only then does the
    // base reset its own fields.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setNoteModel(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpoxyNotesModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxyNotesModel_ that = (EpoxyNotesModel_) o;
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    // This comparison is null-safe: both null counts as equal and one null as unequal. Otherwise
    // NoteModel's data-class equals compares imageId and textId.
    if ((getNoteModel() != null ? !getNoteModel().equals(that.getNoteModel()) : that.getNoteModel() != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Example: with base hash h, no listeners and a note whose hashCode is n, the result is h*31^5
    // + n, that is h*28629151 + n with int wrap-around. A null note adds 0.
    _result = 31 * _result + (getNoteModel() != null ? getNoteModel().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The note prints through NoteModel's data-class toString, followed by the base description.
    return "EpoxyNotesModel_{" +
        "noteModel=" + getNoteModel() +
        "}" + super.toString();
  }
}
