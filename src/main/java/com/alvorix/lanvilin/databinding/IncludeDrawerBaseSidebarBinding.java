/*
 * Binds the include_drawer_base_sidebar layout, a LinearLayout root holding an avatar image and a
 * no-avatar frame, user name, short name and mail texts, several menu containers, a premium entry,
 * a runtime tests entry and a divider. Callers obtain it by inflating through the inflate
 * overloads or by passing an existing view to bind. bind looks up all thirteen children one after
 * another and builds the binding only when every one was found, so each public field refers to a
 * view from the bound layout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class IncludeDrawerBaseSidebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flNoAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivUserParamsArrow;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llExtraMenu;

  @NonNull
  public final LinearLayout llMainSubMenu;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView tvGetPremium;

  @NonNull
  public final TextView tvRuntimeTests;

  @NonNull
  public final TextView tvUserMail;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserNameShort;

  /**
   * vDivider is typed as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View vDivider;

  /**
   * Every argument must be non-null, and bind, the only caller in this class, guarantees that.
   */
  private IncludeDrawerBaseSidebarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flNoAvatar, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivUserParamsArrow, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout llExtraMenu, @NonNull LinearLayout llMainSubMenu,
      @NonNull LinearLayout llUserInfo, @NonNull TextView tvGetPremium,
      @NonNull TextView tvRuntimeTests, @NonNull TextView tvUserMail, @NonNull TextView tvUserName,
      @NonNull TextView tvUserNameShort, @NonNull View vDivider) {
    this.rootView = rootView;
    this.flNoAvatar = flNoAvatar;
    this.ivAvatar = ivAvatar;
    this.ivUserParamsArrow = ivUserParamsArrow;
    this.linearLayout2 = linearLayout2;
    this.llExtraMenu = llExtraMenu;
    this.llMainSubMenu = llMainSubMenu;
    this.llUserInfo = llUserInfo;
    this.tvGetPremium = tvGetPremium;
    this.tvRuntimeTests = tvRuntimeTests;
    this.tvUserMail = tvUserMail;
    this.tvUserName = tvUserName;
    this.tvUserNameShort = tvUserNameShort;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDrawerBaseSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDrawerBaseSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root matching layout params without attaching it.
    // addView below attaches on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.include_drawer_base_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDrawerBaseSidebarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The thirteen lookups run in the same order as the fields, with id set before each search, so
    // the first missing child stops the chain and the rest are never searched. For example, if
    // ll_user_info is absent, the seven lookups up to it run and the exception names ll_user_info,
    // while the five text views and the divider after it are never checked.
    missingId: {
      id = R.id.fl_no_avatar;
      FrameLayout flNoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flNoAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_params_arrow;
      ImageView ivUserParamsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUserParamsArrow == null) {
        break missingId;
      }

      // Resource ids are used as named: camel case here and for vDivider, snake case for the rest.
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_extra_menu;
      LinearLayout llExtraMenu = ViewBindings.findChildViewById(rootView, id);
      if (llExtraMenu == null) {
        break missingId;
      }

      id = R.id.ll_main_sub_menu;
      LinearLayout llMainSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMainSubMenu == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_get_premium;
      TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPremium == null) {
        break missingId;
      }

      id = R.id.tv_runtime_tests;
      TextView tvRuntimeTests = ViewBindings.findChildViewById(rootView, id);
      if (tvRuntimeTests == null) {
        break missingId;
      }

      id = R.id.tv_user_mail;
      TextView tvUserMail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserMail == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name_short;
      TextView tvUserNameShort = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameShort == null) {
        break missingId;
      }

      // This is the last lookup, and finding it means every required child exists.
      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Only a LinearLayout root survives this cast, and the thirteen found views are passed in
      // declaration order.
      return new IncludeDrawerBaseSidebarBinding((LinearLayout) rootView, flNoAvatar, ivAvatar,
          ivUserParamsArrow, linearLayout2, llExtraMenu, llMainSubMenu, llUserInfo, tvGetPremium,
          tvRuntimeTests, tvUserMail, tvUserName, tvUserNameShort, vDivider);
    }
    // id holds the first missing child's id, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
