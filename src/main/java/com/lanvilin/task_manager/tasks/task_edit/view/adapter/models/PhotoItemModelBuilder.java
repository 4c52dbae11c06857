/*
 * Describes an attachment tile in an Epoxy list: an image address, a name, a GeoJSON flag and a
 * click handler, plus the shared listener, id, layout and span setters.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import android.graphics.BitmapFactory;
import android.view.View;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.PhotoHolder;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.R;

/**
 * Unlike the GeoJSON row builder, this click setter takes only a plain View.OnClickListener. A
 * caller that needs the tile's model or position must capture them when it creates the listener.
 */
public interface PhotoItemModelBuilder {
  PhotoItemModelBuilder onBind(OnModelBoundListener<PhotoItemModel_, PhotoHolder> listener);
  PhotoItemModelBuilder onUnbind(OnModelUnboundListener<PhotoItemModel_, PhotoHolder> listener);
  PhotoItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PhotoItemModel_, PhotoHolder> listener);
  PhotoItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PhotoItemModel_, PhotoHolder> listener);
  PhotoItemModelBuilder imageUrl(String imageUrl);
  PhotoItemModelBuilder imageName(String imageName);
  PhotoItemModelBuilder isGeoJson(boolean isGeoJson);
  PhotoItemModelBuilder onPhotoClick(View.OnClickListener onPhotoClick);
  /**
   * id(long) suits an attachment that already has a numeric key. The CharSequence forms hash their
   * key into a long first, so two different strings can, in rare cases, give the same id.
   */
  PhotoItemModelBuilder id(long id);
  PhotoItemModelBuilder id(Number... ids);
  PhotoItemModelBuilder id(long id1, long id2);
  PhotoItemModelBuilder id(CharSequence key);
  PhotoItemModelBuilder id(CharSequence key, CharSequence... otherKeys);
  PhotoItemModelBuilder id(CharSequence key, long id);
  PhotoItemModelBuilder layout(int layoutRes);
  PhotoItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
