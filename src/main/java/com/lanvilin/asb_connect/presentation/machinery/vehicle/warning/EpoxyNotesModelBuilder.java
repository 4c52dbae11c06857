/*
 * Declares the chainable setters for one safety-note row: four lifecycle listeners, the noteModel
 * holding the row's picture and text resources, an id, a layout and a grid span. Each method
 * returns the builder, and EpoxyNotesModel_ implements them all.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface EpoxyNotesModelBuilder {
  EpoxyNotesModelBuilder onBind(OnModelBoundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  EpoxyNotesModelBuilder onUnbind(OnModelUnboundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  EpoxyNotesModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  EpoxyNotesModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  /**
   * The note takes part in the row's equality and hash code, so a NoteModel with a different
   * imageId or textId makes the row differ from its earlier model.
   */
  EpoxyNotesModelBuilder noteModel(NoteModel noteModel);

  EpoxyNotesModelBuilder id(long id);

  EpoxyNotesModelBuilder id(@Nullable Number... ids);

  EpoxyNotesModelBuilder id(long id1, long id2);

  EpoxyNotesModelBuilder id(@Nullable CharSequence key);

  EpoxyNotesModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  EpoxyNotesModelBuilder id(@Nullable CharSequence key, long id);

  EpoxyNotesModelBuilder layout(@LayoutRes int layoutRes);

  EpoxyNotesModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
