package com.alvorix.lanvilin.actionbar;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Mirrors text and icon changes onto the views that lanviLinBottomBar binds to this action.
 */
public class BottomBarAction extends AbstractAction {

  private TextView textView;
  private AppCompatImageView imageView;

  public BottomBarAction(int id, int drawable, String text, int type) {
    super(id, drawable, text, type);
  }

  public BottomBarAction(int id, int drawable, int type) {
    super(id, drawable, null, type);
  }

  public BottomBarAction(int id, String text, int type) {
    // Drawable 0 means no icon resource.
    super(id, 0, text, type);
  }

  @Override
  public String getClickAction() {
    return clickAction;
  }

  @Override
  public void setText(String text) {
    // Before a view is bound, this only stores the value. lanviLinBottomBar calls it again after
    // binding.
    super.setText(text);
    if (textView != null) {
      textView.setText(text);
    }
  }

  @Override
  public void setDrawable(int drawable) {
    super.setDrawable(drawable);
    if (imageView != null) {
      imageView.setImageResource(drawable);
      // The tint is reapplied on every icon change. setImageColor alone only takes effect on the
      // next setDrawable.
      imageView.setColorFilter(imageColor);      
    }
  }

  public void setTextView(TextView textView) {
    this.textView = textView;
  }

  public void setDrawableView(AppCompatImageView imageView) {
    this.imageView = imageView;
  }

  public void setTextColor(int color) {
    if (textView != null) {
      textView.setTextColor(color);
    }
  }

}
