/*
 * Builds a bar of actions. The constructor inflates the bar layout and finds the container.
 * addAction inflates one view per action, picks the layout by the action's type, binds the view's
 * image and text back into the action, tags the view with the action and routes its clicks to the
 * listener. Removal and lookup walk the container's children and match on that tag. An action must
 * be a BottomBarAction whenever its layout has an image or text view, since inflateAction casts it
 * there.
 */
package com.alvorix.lanvilin.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;

public class lanviLinBottomBar extends LinearLayout implements View.OnClickListener {

  /**
   * Type values read by inflateAction; ACTION_IMAGE and any unknown value both get the image-only
   * layout.
   */
  public static final int ACTION_IMAGE = 1;
  public static final int ACTION_TEXT = 2;
  public static final int ACTION_IMAGE_TEXT = 3;
  public static final int ACTION_TEXT_IMAGE_RIGHT = 4;

  private LayoutInflater inflater;
  private LinearLayout bottomBarView;
  private LinearLayout bottomBarActions;
  private OnBottomBarClickListener listener;

  public lanviLinBottomBar(Activity context, OnBottomBarClickListener clickListener) {
    super(context);
    listener = clickListener;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent, so the width and height come from the layout params passed to
    // addView below.
    bottomBarView = (LinearLayout) inflater.inflate(R.layout.bottombar, null);
    addView(bottomBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    bottomBarActions = (LinearLayout) bottomBarView.findViewById(R.id.bottombar);
  }

  private View inflateAction(Action action) {
    View actionView;
    switch (action.getType()) {
      case ACTION_TEXT:
        actionView = inflater.inflate(R.layout.bottombar_text, bottomBarActions, false);
        break;
      case ACTION_IMAGE_TEXT:
        actionView = inflater.inflate(R.layout.bottombar_item, bottomBarActions, false);
        break;
      case ACTION_TEXT_IMAGE_RIGHT:
        actionView = inflater.inflate(R.layout.bottombar_item_image_right, bottomBarActions, false);
        break;
      default:
        actionView = inflater.inflate(R.layout.bottombar_image, bottomBarActions, false);
    }
    // The view is attached before the value is set again, so the drawable and text stored at
    // construction are pushed into the new views; the reverse order would only store them.
    final AppCompatImageView image = (AppCompatImageView) actionView.findViewById(R.id.image);
    if (image != null) {
      ((BottomBarAction) action).setDrawableView(image);
      ((BottomBarAction) action).setDrawable(action.getDrawable());
    }
    final TextView text = (TextView) actionView.findViewById(R.id.text);
    if (text != null) {
      ((BottomBarAction) action).setTextView(text);
      ((BottomBarAction) action).setText(action.getText());
    }
    // The tag is how onClick, removeAction and getActionViewById get from a view back to its
    // action.
    actionView.setTag(action);
    actionView.setOnClickListener(this);
    return actionView;
  }

  @Override
  public void onClick(View view) {
    final Object tag = view.getTag();
    if (tag instanceof Action) {
      final Action action = (Action) tag;
      if (listener != null) {
        listener.onBottomBarActionClick(view, action);
      }
    }
  }

  public View addAction(Action action) {
    // Passing the current count as the index appends at the end.
    return addAction(action, getActionCount());
  }

  public View addAction(Action action, int index) {
    View v = inflateAction(action);
    // Unlike removeActionAt, no range check is done on index here.
    bottomBarActions.addView(v, index);
    return v;
  }

  public void removeAllActions() {
    bottomBarActions.removeAllViews();
  }

  public void removeActionAt(int index) {
    // Out-of-range indexes, negative ones included, are ignored without error.
    if (index < 0 || index >= getActionCount()) {
      return;
    }
    bottomBarActions.removeViewAt(index);
  }

  public void removeAction(Action action) {
    // The count is read once before any removal; once a view is removed, getChildAt past the new
    // end returns null, which the null check skips.
    final int childCount = getActionCount();
    for (int i = 0; i < childCount; i++) {
      final View view = bottomBarActions.getChildAt(i);
      if (null != view) {
        final Object tag = view.getTag();
        if (tag instanceof Action && tag.equals(action)) {
          bottomBarActions.removeView(view);
        }
      }
    }
  }

  public int getActionCount() {
    return bottomBarActions.getChildCount();
  }

  /**
   * Returns the first child whose action has this id, or null when none matches or the bar is
   * empty.
   */
  public View getActionViewById(int id) {
    final int childCount = getActionCount();
    for (int i = 0; i < childCount; i++) {
      final View view = bottomBarActions.getChildAt(i);
      if (null != view) {
        final Object tag = view.getTag();
        if (tag instanceof Action && ((Action) tag).getId() == id) {
          return view;
        }
      }
    }
    return null;
  }

  public void setBottomBarBackground(int color) {
    // Colors the outer inflated layout, not only the container that holds the actions.
    bottomBarView.setBackgroundColor(color);
  }

  public interface OnBottomBarClickListener {
    void onBottomBarActionClick(View action, Action item);
  }

}
