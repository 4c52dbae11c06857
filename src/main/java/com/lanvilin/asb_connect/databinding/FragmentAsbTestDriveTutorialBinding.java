/*
 * Wraps the test-drive tutorial screen's inflated layout and exposes its two buttons, toolbar,
 * YouTube player view and root container as typed fields. Callers can use either inflate overload,
 * which inflates the layout and passes the root to bind, or they can call bind directly on a view
 * that is already inflated. bind resolves every field once and then builds the immutable holder,
 * so each later access is a plain field read. If any required view is absent, bind throws instead
 * of returning a partly filled object.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * to a non-null view.
 */
public final class FragmentAsbTestDriveTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final YouTubePlayerView videoView;

  private FragmentAsbTestDriveTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @NonNull ConstraintLayout clMainContainer, @NonNull MaterialToolbar toolbar,
      @NonNull YouTubePlayerView videoView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.clMainContainer = clMainContainer;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTestDriveTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTestDriveTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it. Passing false keeps the
    // view detached, so the inflated view comes back instead of the parent, and attaching is done
    // by hand below. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_asb_test_drive_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTestDriveTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // The root itself serves as the main container, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than a missing-view error.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_view;
      YouTubePlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentAsbTestDriveTutorialBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, clMainContainer, toolbar, videoView);
    }
    // id still holds the lookup that broke out. For a missing btn_get_help, getResourceName
    // returns a package-qualified name such as "<package>:id/btn_get_help", which becomes the end
    // of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
