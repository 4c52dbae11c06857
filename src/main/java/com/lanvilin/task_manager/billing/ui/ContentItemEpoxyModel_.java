/*
 * Epoxy model for a content item row that adds to ContentItemEpoxyModel a fluent builder for the
 * contentItem property, the id, layout, span and visibility settings, and four optional lifecycle
 * listeners. Each setter that changes state calls onMutation first and returns this so calls can
 * chain. When the model is added to an EpoxyController, debug validation lets Epoxy record its
 * state, and the pre- and post-bind hooks check that this state, as captured by hashCode, has not
 * changed since then. The stored listeners run from the matching bind, unbind and visibility
 * callbacks. equals and hashCode, which Epoxy uses when diffing models to decide whether a row
 * must be rebound, cover contentItem and whether each listener is set.
 */
package com.lanvilin.task_manager.billing.ui;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class ContentItemEpoxyModel_ extends ContentItemEpoxyModel
    implements GeneratedModel<ContentItemEpoxyModel.ContentItemHolder>,
    ContentItemEpoxyModelBuilder {
  /**
   * Each listener field is null until set through its builder method and is cleared again by
   * reset.
   */
  private OnModelBoundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo registers the model with the controller first, so the state recorded by
    // addWithDebugValidation is taken after registration.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ContentItemEpoxyModel.ContentItemHolder object, final int position) {
    // Runs before Epoxy binds the view; if the model's hashCode no longer matches the one recorded
    // in addTo, Epoxy reports this message together with the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ContentItemEpoxyModel.ContentItemHolder object,
      int position) {
    // The bound listener runs after the holder has been bound, and the check that follows also
    // catches any change the bind or the listener made to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ContentItemEpoxyModel_ onBind(
      OnModelBoundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    // onMutation runs before the field is written, so a change to a model that is already added to
    // a controller can be detected.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ContentItemEpoxyModel.ContentItemHolder object) {
    // The unbound listener sees the holder only after the parent class has finished unbinding it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ContentItemEpoxyModel_ onUnbind(
      OnModelUnboundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ContentItemEpoxyModel.ContentItemHolder object) {
    // Unlike unbind, here the listener is told first and the parent class afterwards.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ContentItemEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ContentItemEpoxyModel.ContentItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ContentItemEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ contentItem(ContentItem contentItem) {
    // contentItem is part of equals and hashCode, so setting a different item makes Epoxy treat
    // the model as changed and rebind the row.
    onMutation();
    this.contentItem = contentItem;
    return this;
  }

  /**
   * Plain getter; returns null before the setter is called or after reset.
   */
  public ContentItem contentItem() {
    return contentItem;
  }

  @Override
  public ContentItemEpoxyModel_ id(long id) {
    // These id, layout, span and visibility overloads only narrow the return type to this class,
    // so chained calls keep the builder type.
    super.id(id);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ layout(
      int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ContentItemEpoxyModel.ContentItemHolder createNewHolder(ViewParent parent) {
    // Each new view gets its own empty holder instance.
    return new ContentItemEpoxyModel.ContentItemHolder();
  }

  @Override
  public ContentItemEpoxyModel_ reset() {
    // Clears every listener and contentItem before super.reset, so the reused model starts from a
    // blank state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    contentItem = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ContentItemEpoxyModel_)) {
      return false;
    }
    // Inherited state is compared first, before the fields held here.
    if (!super.equals(o)) {
      return false;
    }
    ContentItemEpoxyModel_ that = (ContentItemEpoxyModel_) o;
    // Listeners are compared only by whether they are set, not by instance, so swapping one
    // listener for another does not make two models unequal and does not by itself cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null)
        != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null)
        != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // contentItem is compared with its own equals; two null items count as equal.
    if (contentItem != null ? !contentItem.equals(that.contentItem) : that.contentItem != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, with each listener adding 1 if set or 0 if not. Example: with parent hash h,
    // only the bound listener set and a null contentItem, the result is 31^5*h + 31^4, wrapping on
    // int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (contentItem != null ? contentItem.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only contentItem is listed here; the inherited fields come from super.toString.
    return "ContentItemEpoxyModel_{"
        + "contentItem=" + contentItem
        + "}"
        + super.toString();
  }
}
