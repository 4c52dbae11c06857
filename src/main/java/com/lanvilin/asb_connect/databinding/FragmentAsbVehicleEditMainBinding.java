/*
 * Binds the fragment_asb_vehicle_edit_main layout to typed fields under a LinearLayout root: a
 * save button, a toolbar, a tab layout, a ViewPager2 and two progress views. inflate builds the
 * tree and passes it to bind. bind looks up the six ids in order and throws a NullPointerException
 * naming the first one missing, or else returns a binding holding all six.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleEditMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Declared as a plain View, not a ProgressBar, so only View methods such as setVisibility are
   * available on it. Its id is progressBar in camel case, unlike progress_bar_load.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final ProgressBar progressBarLoad;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Called only from bind. Because ProgressBar is a View, passing progressBarLoad in the
   * progressBar slot would still compile.
   */
  private FragmentAsbVehicleEditMainBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSave, @NonNull View progressBar, @NonNull ProgressBar progressBarLoad, @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.progressBar = progressBar;
    this.progressBarLoad = progressBarLoad;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleEditMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation; parent only supplies layout params. attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Looked up as View, so any widget type under this id binds without a ClassCastException.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_load;
      ProgressBar progressBarLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoad == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reaching here means all six views exist. A root other than LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentAsbVehicleEditMainBinding((LinearLayout) rootView, btnSave, progressBar, progressBarLoad, tabLayout, toolbar, viewPager);
    }
    // For a layout without view_pager, the first five checks pass and the message ends with the
    // full resource name of view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
