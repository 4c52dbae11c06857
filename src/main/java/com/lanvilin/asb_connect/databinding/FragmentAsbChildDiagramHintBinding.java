/*
 * Binds the fragment_asb_child_diagram_hint layout, whose root is a ScrollView, to five TextView
 * references so callers can reach them without looking each one up by id. Either inflate overload
 * builds the view tree from the layout resource and passes it to bind. bind finds every required
 * TextView below the root and builds the instance, or throws a NullPointerException naming the
 * first id it could not find. All fields are final and set once in the private constructor, so an
 * instance always refers to the views of the tree it was bound from.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbChildDiagramHintBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvConnections;

  @NonNull
  public final TextView tvController;

  @NonNull
  public final TextView tvNtrip;

  @NonNull
  public final TextView tvPowerWheel;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbChildDiagramHintBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvConnections, @NonNull TextView tvController, @NonNull TextView tvNtrip,
      @NonNull TextView tvPowerWheel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvConnections = tvConnections;
    this.tvController = tvController;
    this.tvNtrip = tvNtrip;
    this.tvPowerWheel = tvPowerWheel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildDiagramHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildDiagramHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // that parent without adding the view yet; the add happens just below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_child_diagram_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChildDiagramHintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in a fixed order, and the first null breaks out with id still holding that
    // lookup's id; for example, if both tv_controller and tv_title are absent, the failure names
    // tv_controller, because it is checked first.
    missingId: {
      id = R.id.tv_connections;
      TextView tvConnections = ViewBindings.findChildViewById(rootView, id);
      if (tvConnections == null) {
        break missingId;
      }

      id = R.id.tv_controller;
      TextView tvController = ViewBindings.findChildViewById(rootView, id);
      if (tvController == null) {
        break missingId;
      }

      id = R.id.tv_ntrip;
      TextView tvNtrip = ViewBindings.findChildViewById(rootView, id);
      if (tvNtrip == null) {
        break missingId;
      }

      id = R.id.tv_power_wheel;
      TextView tvPowerWheel = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerWheel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ScrollView; a tree with any other root type fails
      // here with a ClassCastException instead of producing a binding.
      return new FragmentAsbChildDiagramHintBinding((ScrollView) rootView, tvConnections,
          tvController, tvNtrip, tvPowerWheel, tvTitle);
    }
    // The message looks like "Missing required view with ID: com.lanvilin.asb_connect:id/tv_ntrip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
