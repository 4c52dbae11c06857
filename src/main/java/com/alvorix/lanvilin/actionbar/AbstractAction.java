/*
 * Holds the id, icon resource, label, layout type, click-action string and image color of one
 * action; the Action getters expose them, and subclasses may override the setters to act on each
 * change.
 */
package com.alvorix.lanvilin.actionbar;

public abstract class AbstractAction implements Action {

  private int id;
  protected int drawable;
  protected String text;
  private int type;
  protected String clickAction;
  protected int imageColor = -1;

  public AbstractAction(int id, int drawable, String text, int type) {
    this.id = id;
    // Goes through setDrawable, not the field, so an override runs; in BottomBarAction no image
    // view is bound yet at this point, so it only stores the value.
    setDrawable(drawable);
    this.type = type;
    this.text = text;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public int getDrawable() {
    return drawable;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public int getType() {
    return type;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setDrawable(int drawable) {
    this.drawable = drawable;
  }

  public void setClickAction(String clickAction) {
    this.clickAction = clickAction;
  }
  
  public void setImageColor(int imageColor) {
    this.imageColor = imageColor;
  }

}
