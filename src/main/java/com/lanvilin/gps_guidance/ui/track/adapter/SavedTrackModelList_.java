/*
 * Describes and binds one row of a saved-track list shown through an Epoxy-driven RecyclerView. A
 * controller fills the row's fields (track id, name, date, height text, map URL, preview bitmap,
 * favorite flag and click handlers) with chained setters, then calls addTo to register the model.
 * Each of those setters calls onMutation first, so Epoxy can catch a change made after the model
 * was added. While binding, handlePreBind and handlePostBind check that the state stayed the same,
 * and the optional bound, unbound and visibility listeners run around the parent's own work.
 * equals and hashCode drive Epoxy's diffing, which decides whether a row must be rebound.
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

public class SavedTrackModelList_
    extends SavedTrackModelList
    implements GeneratedModel<Holder>, SavedTrackModelListBuilder {
  /**
   * Optional per-model callbacks, set through onBind, onUnbind and the two onVisibility setters.
   * Each stays null until set and is cleared again by reset. equals and hashCode look only at
   * whether each one is set.
   */
  private OnModelBoundListener<SavedTrackModelList_, Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SavedTrackModelList_, Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SavedTrackModelList_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SavedTrackModelList_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent's addTo runs first to attach the model to the controller. addWithDebugValidation
    // then records the state that the later bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object,
      final int position) {
    // Fails with this message if any setter changed the model after addTo and before this row is
    // bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The bound listener runs after the parent's bind, so it gets a filled holder. The check that
    // follows catches a listener that changed the model while it was bound.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SavedTrackModelList_ onBind(
      OnModelBoundListener<SavedTrackModelList_, Holder> listener) {
    // onMutation comes before the store, so a listener swapped on a model that was already added
    // is reported rather than silently applied.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The parent's unbind runs before the unbound listener, which is the reverse of the visibility
    // callbacks below, where the listener runs ahead of the parent.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SavedTrackModelList_ onUnbind(
      OnModelUnboundListener<SavedTrackModelList_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // The listener hears about the new visibility state before the parent's own handling of it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SavedTrackModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedTrackModelList_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    // Passes both the percentage and the pixel sizes of the visible area on, unchanged, then lets
    // the parent handle the same values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SavedTrackModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedTrackModelList_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Each field setter follows the same pattern: flag the mutation, store the value on the parent,
   * return this for chaining. For example, trackId(5).trackName("Ridge") changes the state twice,
   * and both changes are checked against the state recorded at addTo.
   */
  @Override
  public SavedTrackModelList_ trackId(int trackId) {
    onMutation();
    super.setTrackId(trackId);
    return this;
  }

  public int trackId() {
    return super.getTrackId();
  }

  @Override
  public SavedTrackModelList_ isFavorite(boolean isFavorite) {
    onMutation();
    // isFavorite is assigned straight to the parent's field rather than through a setter, and
    // reset and equals also read the field directly.
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public SavedTrackModelList_ trackName(String trackName) {
    onMutation();
    super.setTrackName(trackName);
    return this;
  }

  public String trackName() {
    return super.getTrackName();
  }

  @Override
  public SavedTrackModelList_ trackInfoDate(String trackInfoDate) {
    onMutation();
    super.setTrackInfoDate(trackInfoDate);
    return this;
  }

  public String trackInfoDate() {
    return super.getTrackInfoDate();
  }

  @Override
  public SavedTrackModelList_ trackInfoHeight(String trackInfoHeight) {
    onMutation();
    super.setTrackInfoHeight(trackInfoHeight);
    return this;
  }

  public String trackInfoHeight() {
    return super.getTrackInfoHeight();
  }

  @Override
  public SavedTrackModelList_ mapUrl(String mapUrl) {
    onMutation();
    super.setMapUrl(mapUrl);
    return this;
  }

  public String mapUrl() {
    return super.getMapUrl();
  }

  @Override
  public SavedTrackModelList_ onItemClicked(
      OnModelClickListener<SavedTrackModelList_, Holder> onItemClicked) {
    onMutation();
    // A model-aware listener is wrapped into a View.OnClickListener before it is stored. A null
    // listener clears the handler instead of being wrapped.
    if (onItemClicked == null) {
      super.setOnItemClicked(null);
    } else {
      super.setOnItemClicked(new WrappedEpoxyModelClickListener<>(onItemClicked));
    }
    return this;
  }

  @Override
  public SavedTrackModelList_ onItemClicked(View.OnClickListener onItemClicked) {
    onMutation();
    super.setOnItemClicked(onItemClicked);
    return this;
  }

  public View.OnClickListener onItemClicked() {
    return super.getOnItemClicked();
  }

  @Override
  public SavedTrackModelList_ onTrackMenuClick(
      SavedTrackController.OnTrackMenuClick onTrackMenuClick) {
    onMutation();
    super.setOnTrackMenuClick(onTrackMenuClick);
    return this;
  }

  public SavedTrackController.OnTrackMenuClick onTrackMenuClick() {
    return super.getOnTrackMenuClick();
  }

  @Override
  public SavedTrackModelList_ previewBitmap(Bitmap previewBitmap) {
    onMutation();
    super.setPreviewBitmap(previewBitmap);
    return this;
  }

  public Bitmap previewBitmap() {
    return super.getPreviewBitmap();
  }

  /**
   * The id and layout overloads hand their work to the parent and only narrow the return type, so
   * a chain keeps this class and its track setters.
   */
  @Override
  public SavedTrackModelList_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SavedTrackModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedTrackModelList_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SavedTrackModelList_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedTrackModelList_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SavedTrackModelList_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SavedTrackModelList_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedTrackModelList_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SavedTrackModelList_ show() {
    super.show();
    return this;
  }

  @Override
  public SavedTrackModelList_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedTrackModelList_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // The holder starts empty; its views are attached later when Epoxy binds it to the inflated
    // row.
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This row layout is used unless layout() picked a different resource.
    return R.layout.adapter_saved_track_list;
  }

  @Override
  public SavedTrackModelList_ reset() {
    // reset sets every field back to its default so the model can be reused: the four listeners
    // become null, the track id becomes 0 and favorite becomes false. The name becomes "" while
    // the other strings, the handlers and the bitmap become null. super.reset then clears the
    // parent's state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTrackId(0);
    this.isFavorite = false;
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
    if (!(o instanceof SavedTrackModelList_)) return false;
    if (!super.equals(o)) return false;
    SavedTrackModelList_ that = (SavedTrackModelList_) o;
    // Listeners count only by whether they are set. A fresh listener instance on each rebuild
    // therefore does not make two otherwise equal models differ.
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
    if (getTrackId() != that.getTrackId()) return false;
    if (isFavorite != that.isFavorite) return false;
    // Strings are compared by value, and a null value equals only another null.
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
    // The item-click and menu-click handlers, like the listeners, compare only by whether they are
    // set.
    if ((getOnItemClicked() == null) != (that.getOnItemClicked() == null)) return false;
    if ((getOnTrackMenuClick() == null) != (that.getOnTrackMenuClick() == null)) return false;
    // The preview bitmap is compared with its own equals, after the same null handling used for
    // the strings.
    if (getPreviewBitmap() != null ? !getPreviewBitmap().equals(that.getPreviewBitmap()) : that.getPreviewBitmap() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash follows the same fields and rules as equals. Each step multiplies by 31 and adds
    // the field's share. For example, with trackId 5 and favorite true, the running value r
    // becomes 31*r+5 and then 31*(31*r+5)+1. Listeners and handlers add only 1 or 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getTrackId();
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (getTrackName() != null ? getTrackName().hashCode() : 0);
    result = 31 * result + (getTrackInfoDate() != null ? getTrackInfoDate().hashCode() : 0);
    result = 31 * result + (getTrackInfoHeight() != null ? getTrackInfoHeight().hashCode() : 0);
    result = 31 * result + (getMapUrl() != null ? getMapUrl().hashCode() : 0);
    result = 31 * result + (getOnItemClicked() != null ? 1 : 0);
    result = 31 * result + (getOnTrackMenuClick() != null ? 1 : 0);
    result = 31 * result + (getPreviewBitmap() != null ? getPreviewBitmap().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the track fields and both handlers, but not the four model listeners, then appends the
    // parent's own string.
    return "SavedTrackModelList_{"
        + "trackId=" + getTrackId()
        + ", isFavorite=" + isFavorite
        + ", trackName=" + getTrackName()
        + ", trackInfoDate=" + getTrackInfoDate()
        + ", trackInfoHeight=" + getTrackInfoHeight()
        + ", mapUrl=" + getMapUrl()
        + ", onItemClicked=" + getOnItemClicked()
        + ", onTrackMenuClick=" + getOnTrackMenuClick()
        + ", previewBitmap=" + getPreviewBitmap()
        + "}"
        + super.toString();
  }
}
