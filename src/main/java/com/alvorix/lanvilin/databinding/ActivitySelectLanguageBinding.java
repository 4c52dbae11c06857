/*
 * Binds the activity_select_language layout: a ConstraintLayout root with two plain View lines, a
 * RecyclerView and three TextViews, including btnContinue. inflate produces the tree, and bind
 * resolves the six children in a fixed order before the private constructor stores them as final
 * fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivitySelectLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no subclass methods; bottomLine and topLine are resolved
   * like any other child.
   */
  @NonNull
  public final View bottomLine;

  /**
   * Declared as a TextView despite its name, so the view under btn_continue must be a TextView or
   * a subclass; any other type fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvSelectLanguage;

  @NonNull
  public final TextView tvWelcome;

  private ActivitySelectLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLine, @NonNull TextView btnContinue, @NonNull RecyclerView rvLanguages,
      @NonNull View topLine, @NonNull TextView tvSelectLanguage, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnContinue = btnContinue;
    this.rvLanguages = rvLanguages;
    this.topLine = topLine;
    this.tvSelectLanguage = tvSelectLanguage;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root, which bind needs; parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    // parent must not be null when this is true, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before every lookup, so on a break it names the first missing view. If
    // rv_languages is absent, the message names it and top_line onward are skipped.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.rv_languages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_select_language;
      TextView tvSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLanguage == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivitySelectLanguageBinding((ConstraintLayout) rootView, bottomLine, btnContinue,
          rvLanguages, topLine, tvSelectLanguage, tvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
