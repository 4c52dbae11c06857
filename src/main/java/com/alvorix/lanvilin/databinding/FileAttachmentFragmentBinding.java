/*
 * Exposes the file_attachment_fragment layout: containers for adding a photo, attaching a file and
 * listing files, an image panel, a recycler view of attachments, and an included group row wrapped
 * in a GroupRowBinding. inflate builds the tree and bind resolves each child in order, throwing
 * with the resource name of the first one absent. The nested binding is built as soon as its view
 * is found, before the remaining lookups.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FileAttachmentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included row whose view has the id attachment, made by GroupRowBinding.bind.
   */
  @NonNull
  public final GroupRowBinding attachment;

  @NonNull
  public final LinearLayout llAddPhoto;

  @NonNull
  public final LinearLayout llAttachFile;

  @NonNull
  public final LinearLayout llFileList;

  @NonNull
  public final LinearLayout llImageAttachePanel;

  @NonNull
  public final RecyclerView rvAttaches;

  private FileAttachmentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull GroupRowBinding attachment, @NonNull LinearLayout llAddPhoto,
      @NonNull LinearLayout llAttachFile, @NonNull LinearLayout llFileList,
      @NonNull LinearLayout llImageAttachePanel, @NonNull RecyclerView rvAttaches) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.llAddPhoto = llAddPhoto;
    this.llAttachFile = llAttachFile;
    this.llFileList = llFileList;
    this.llImageAttachePanel = llImageAttachePanel;
    this.rvAttaches = rvAttaches;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_attachment_fragment, parent, false);
    // A null parent together with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileAttachmentFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The first lookup that returns null leaves the block with id naming that view; reaching the
    // return means all six were found.
    missingId: {
      id = R.id.attachment;
      View attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }
      // Wrapping happens before the later lookups, so this nested binding is built even when a
      // later id is missing and the method then throws.
      GroupRowBinding binding_attachment = GroupRowBinding.bind(attachment);

      id = R.id.ll_add_photo;
      LinearLayout llAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llAddPhoto == null) {
        break missingId;
      }

      id = R.id.ll_attach_file;
      LinearLayout llAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (llAttachFile == null) {
        break missingId;
      }

      id = R.id.ll_file_list;
      LinearLayout llFileList = ViewBindings.findChildViewById(rootView, id);
      if (llFileList == null) {
        break missingId;
      }

      id = R.id.ll_image_attache_panel;
      LinearLayout llImageAttachePanel = ViewBindings.findChildViewById(rootView, id);
      if (llImageAttachePanel == null) {
        break missingId;
      }

      id = R.id.rv_attaches;
      RecyclerView rvAttaches = ViewBindings.findChildViewById(rootView, id);
      if (rvAttaches == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FileAttachmentFragmentBinding((LinearLayout) rootView, binding_attachment,
          llAddPhoto, llAttachFile, llFileList, llImageAttachePanel, rvAttaches);
    }
    // id still holds the failing lookup's id, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
