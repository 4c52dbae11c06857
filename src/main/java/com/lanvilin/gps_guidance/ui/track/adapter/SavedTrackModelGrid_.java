/*
 * Builds one grid cell of a saved-track list for an Epoxy controller. Chained setters store the
 * track data, click handlers and preview bitmap, and each returns the same instance. Every
 * track-field and listener setter calls onMutation before storing, so changes made after the model
 * was added can be caught by the pre-bind and post-bind validation. Bind, unbind and visibility
 * events go to optional listeners. equals and hashCode compare field values, but listeners only by
 * whether they are set, so the controller can tell whether a cell needs rebinding.
 */
package com.lanvilin.gps_guidance.ui.track.adapter;

import android.view.ViewParent;
import android.graphics.Bitmap;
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
import com.alvorix.lanvilin.R;

public class SavedTrackModelGrid_ extends SavedTrackModelGrid
    implements GeneratedModel<Holder>, SavedTrackModelGridBuilder {
  /**
   * These four listeners live only in this subclass. reset clears them, and equals and hashCode
   * look only at whether each one is null.
   */
  private OnModelBoundListener<SavedTrackModelGrid_, Holder> onModelBoundListener;
  private OnModelUnboundListener<SavedTrackModelGrid_, Holder> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<SavedTrackModelGrid_, Holder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<SavedTrackModelGrid_, Holder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo runs first so the model belongs to the controller. addWithDebugValidation
    // then registers it, so later changes are reported against the state at add time.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Holder object, int position) {
    // Runs before binding and fails if any field changed after addTo. The message names that phase
    // so it can be told apart from a change made during bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Holder object, int position) {
    // The bound listener runs before the post-bind check, so a listener that changes the model
    // during bind is reported with the "during the bind call" message.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SavedTrackModelGrid_ onBind(
      OnModelBoundListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The base unbind runs before the listener is notified, so the listener sees the holder after
    // the base class has finished with it.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public SavedTrackModelGrid_ onUnbind(OnModelUnboundListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // The listener is called before the base handler here, which is the reverse of the order used
    // in unbind.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SavedTrackModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SavedTrackModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public SavedTrackModelGrid_ trackId(int trackId) {
    onMutation();
    // The id is stored through the base class setter, and the getter below reads it back through
    // getTrackId, not through a field of this class.
    super.setTrackId(trackId);
    return this;
  }

  public int trackId() {
    return super.getTrackId();
  }

  @Override
  public SavedTrackModelGrid_ isFavorite(boolean isFavorite) {
    onMutation();
    // isFavorite is written straight to the inherited field. The other track values go through
    // base setters.
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public SavedTrackModelGrid_ trackName(String trackName) {
    onMutation();
    super.setTrackName(trackName);
    return this;
  }

  public String trackName() {
    return super.getTrackName();
  }

  @Override
  public SavedTrackModelGrid_ trackInfoDate(String trackInfoDate) {
    onMutation();
    super.setTrackInfoDate(trackInfoDate);
    return this;
  }

  public String trackInfoDate() {
    return super.getTrackInfoDate();
  }

  @Override
  public SavedTrackModelGrid_ trackInfoHeight(String trackInfoHeight) {
    onMutation();
    super.setTrackInfoHeight(trackInfoHeight);
    return this;
  }

  public String trackInfoHeight() {
    return super.getTrackInfoHeight();
  }

  @Override
  public SavedTrackModelGrid_ mapUrl(String mapUrl) {
    onMutation();
    super.setMapUrl(mapUrl);
    return this;
  }

  public String mapUrl() {
    return super.getMapUrl();
  }

  @Override
  public SavedTrackModelGrid_ onItemClicked(OnModelClickListener<SavedTrackModelGrid_, Holder> onItemClicked) {
    onMutation();
    // A typed listener is wrapped in WrappedEpoxyModelClickListener so it receives this model and
    // its holder on click. Passing null clears the click handler.
    if (onItemClicked == null) {
      super.setOnItemClicked(null);
    } else {
      super.setOnItemClicked(new WrappedEpoxyModelClickListener<>(onItemClicked));
    }
    return this;
  }

  @Override
  public SavedTrackModelGrid_ onItemClicked(View.OnClickListener onItemClicked) {
    onMutation();
    // A plain View listener is stored as is and replaces any wrapped listener set by the other
    // overload. Both overloads share one stored slot.
    super.setOnItemClicked(onItemClicked);
    return this;
  }

  public View.OnClickListener onItemClicked() {
    return super.getOnItemClicked();
  }

  @Override
  public SavedTrackModelGrid_ onTrackMenuClick(
      SavedTrackController.OnTrackMenuClick onTrackMenuClick) {
    onMutation();
    super.setOnTrackMenuClick(onTrackMenuClick);
    return this;
  }

  public SavedTrackController.OnTrackMenuClick onTrackMenuClick() {
    return super.getOnTrackMenuClick();
  }

  @Override
  public SavedTrackModelGrid_ previewBitmap(Bitmap previewBitmap) {
    onMutation();
    super.setPreviewBitmap(previewBitmap);
    return this;
  }

  public Bitmap previewBitmap() {
    return super.getPreviewBitmap();
  }

  @Override
  public SavedTrackModelGrid_ id(long id) {
    // These id, layout, span and show overloads only delegate to the base class and return this
    // with the subclass type, so the chain keeps access to the track setters.
    super.id(id);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(CharSequence key,
      CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ show() {
    super.show();
    return this;
  }

  @Override
  public SavedTrackModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // The holder starts empty. Its views are attached by Epoxy after the layout is inflated.
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout() was called with another resource.
    return R.layout.adapter_saved_track_grid;
  }

  @Override
  public SavedTrackModelGrid_ reset() {
    // Clears the listeners first and then every track field before the base reset, leaving the
    // model like a new instance that can be used again.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    super.setTrackId(0);
    isFavorite = false;
    // trackName resets to the empty string while the other text fields reset to null. equals
    // treats "" and null as different, so a reset model is not equal to one whose name was set to
    // null.
    super.setTrackName("");
    super.setTrackInfoDate(null);
    super.setTrackInfoHeight(null);
    super.setMapUrl(null);
    super.setOnItemClicked(null);
    super.setOnTrackMenuClick(null);
    super.setPreviewBitmap(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SavedTrackModelGrid_)) {
      return false;
    }
    // The base equality check runs first and returns early, so the field checks below only run
    // when the base state already matches.
    if (!super.equals(o)) {
      return false;
    }
    SavedTrackModelGrid_ that = (SavedTrackModelGrid_) o;
    // Listeners are compared only by presence. Swapping one non-null listener for another keeps
    // the models equal, so that change alone does not trigger a rebind.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (getTrackId() != that.getTrackId()) {
      return false;
    }
    if (isFavorite != that.isFavorite) {
      return false;
    }
    // Each string is compared null-safely: two nulls match, and null against a value does not.
    if (getTrackName() != null ? !getTrackName().equals(that.getTrackName()) : that.getTrackName() != null) {
      return false;
    }
    if (getTrackInfoDate() != null ? !getTrackInfoDate().equals(that.getTrackInfoDate()) : that.getTrackInfoDate() != null) {
      return false;
    }
    if (getTrackInfoHeight() != null ? !getTrackInfoHeight().equals(that.getTrackInfoHeight()) : that.getTrackInfoHeight() != null) {
      return false;
    }
    if (getMapUrl() != null ? !getMapUrl().equals(that.getMapUrl()) : that.getMapUrl() != null) {
      return false;
    }
    // Click and menu handlers, like the listeners above, count only as set or unset.
    if ((getOnItemClicked() == null) != (that.getOnItemClicked() == null)) {
      return false;
    }
    if ((getOnTrackMenuClick() == null) != (that.getOnTrackMenuClick() == null)) {
      return false;
    }
    if (getPreviewBitmap() != null ? !getPreviewBitmap().equals(that.getPreviewBitmap()) : that.getPreviewBitmap() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields in the same order as equals, so equal models always hash alike.
    // Example: with all four listeners null and base hash h, the first four steps give 31^4 × h.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    // The int id is added directly. Overflow in the multiply-and-add wraps under Java int
    // arithmetic, which is harmless for a hash.
    result = 31 * result + getTrackId();
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (getTrackName() != null ? getTrackName().hashCode() : 0);
    result = 31 * result + (getTrackInfoDate() != null ? getTrackInfoDate().hashCode() : 0);
    result = 31 * result + (getTrackInfoHeight() != null ? getTrackInfoHeight().hashCode() : 0);
    result = 31 * result + (getMapUrl() != null ? getMapUrl().hashCode() : 0);
    result = 31 * result + (getOnItemClicked() != null ? 1 : 0);
    result = 31 * result + (getOnTrackMenuClick() != null ? 1 : 0);
    // A null bitmap adds 0. Otherwise the bitmap's own hashCode is added, which matches the equals
    // check on the bitmap above.
    result = 31 * result + (getPreviewBitmap() != null ? getPreviewBitmap().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the track fields and handlers but leaves out the four bind and visibility listeners,
    // then adds the base class's text at the end.
    return "SavedTrackModelGrid_{" +
        "trackId=" + getTrackId() +
        ", isFavorite=" + isFavorite +
        ", trackName=" + getTrackName() +
        ", trackInfoDate=" + getTrackInfoDate() +
        ", trackInfoHeight=" + getTrackInfoHeight() +
        ", mapUrl=" + getMapUrl() +
        ", onItemClicked=" + getOnItemClicked() +
        ", onTrackMenuClick=" + getOnTrackMenuClick() +
        ", previewBitmap=" + getPreviewBitmap() +
        "}" + super.toString();
  }
}
