/*
 * Base for anchored quick-action popups. Callers register items under containers, and the first
 * show or setSelectItem call builds the view tree once through the subclass factories
 * getRootLayout, getActionContener and getActionItem. Each show variant measures the root, centres
 * the popup horizontally on a point clamped to the screen edges, and opens it on whichever side
 * has more room. When it will not fit, the scroller is shrunk; an animation is then chosen and the
 * window shown. SELECT_ITEM is cleared on every show and handed to the dismiss listener.
 */
package com.alvorix.lanvilin.popupviews;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvorix.lanvilin.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class QuickMenuAction extends CustomPopupWindow {

    public static final int HORIZONTAL_QUICKACTION = 1;
    public static final int VERTICAL_QUICKACTION = 2;

    protected static final int ANIM_GROW_FROM_LEFT = 1;
    protected static final int ANIM_GROW_FROM_RIGHT = 2;
    protected static final int ANIM_GROW_FROM_CENTER = 3;
    protected static final int ANIM_REFLECT = 4;
    protected static final int ANIM_AUTO = 5;

    /**
     * Cleared after every show and reported by doDismiss, so it is null unless something sets it
     * while the menu is open.
     */
    protected QuickActionItem SELECT_ITEM;

    protected ViewGroup contener;
    /**
     * Insertion order here is the order containers appear in the menu; delimiters map to null
     * lists.
     */
    protected Map<QuickActionContener, ArrayList<QuickActionItem>> actionList;
    private int orientation;
    private View scroller;
    private OnDismissMenuListener dismissListener;

    private int animStyle;
    protected boolean isShowArrow;
    protected LayoutInflater inflater;
    /**
     * Set true by the first build and never reset here, so items added or cleared after that are
     * not reflected in the views.
     */
    private boolean isBuildMenu;

    /**
     * addActionItem needs actionList and building needs inflater, both of which onCreate creates.
     */
    public QuickMenuAction(View anchor, int orientation) {
        super(anchor);
        this.orientation = orientation;
        isBuildMenu = false;
    }

    protected void onCreate() {
        super.onCreate();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionList = new LinkedHashMap<QuickActionContener, ArrayList<QuickActionItem>>();
        // ANIM_AUTO is the default until setAnimStyle is called.
        animStyle = ANIM_AUTO;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }


    protected abstract ViewGroup getRootLayout(int orientation);

    protected abstract View getActionItem(QuickActionItem action, int orientation);

    protected abstract ViewGroup getActionContener(QuickActionContener contener, int orientation);

    protected abstract void doSelect(View view, boolean isSelect);

    /**
     * Only empties the map; views already built stay in place.
     */
    public void cleanMenuItems() {
        actionList.clear();
    }

    public void addActionItem(QuickActionContener contener, QuickActionItem action) {
        ArrayList<QuickActionItem> items;
        if (actionList.containsKey(contener)) {
            items = actionList.get(contener);
        } else {
            items = new ArrayList<QuickActionItem>();
            actionList.put(contener, items);
        }
        items.add(action);
    }

    public QuickActionContener addActionDelimiter() {
        QuickActionContener contener = new QuickActionContener(3);
        actionList.put(contener, null);
        return contener;
    }

    /**
     * The root layout must contain views with the ids contener and scroller. Returns true so
     * callers can store the result in isBuildMenu.
     */
    private boolean build() {
        root = getRootLayout(orientation);
        contener = (ViewGroup) root.findViewById(R.id.contener);
        scroller = root.findViewById(R.id.scroller);
        contener.removeAllViews();
        createActionList();
        return true;
    }

    /**
     * x and y are a screen point. Example with screenWidth 1080 and rootWidth 400: x = 1000 gives
     * 200 + 1000 > 1080, so xPos = 680, flush with the right edge; x = 100 is below 200, so xPos =
     * 0; x = 500 gives xPos = 300, centred on x.
     */
    public void show(int x, int y) {
        if (!isBuildMenu)
            isBuildMenu = build();
        preShow();

        final int xPos;
        final int yPos;

        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int rootHeight = root.getMeasuredHeight();
        final int rootWidth = root.getMeasuredWidth();
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();
        /*
        * распределение по горизонтали
        * */
        if (((rootWidth / 2) + x) > screenWidth) {
            xPos = screenWidth - rootWidth;
            int arrowX = x - xPos;
        } else {
            if (x < (rootWidth / 2)) {
                xPos = 0;
            } else {
                xPos = x - (rootWidth / 2);
                int arrowX = rootWidth / 2;
            }
        }
        /*
        * распределение по вертикали
        * */
        final int dyTop = y;
        final int dyBottom = screenHeight - y;

        // Equal room above and below places the menu below.
        boolean onTop = (dyTop > dyBottom) ? true : false;
        if (onTop) {
            // Too tall for the space above: the menu is pinned near the top and the scroller is
            // limited to that space minus the anchor height. The scroller's layout params are
            // changed in place, so the limit persists into later shows.
            if (rootHeight > dyTop) {
                yPos = 5;
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                // отображаем выше
                yPos = y - rootHeight;
            }
        } else {
            // отображаем ниже
            // set activity maximum height
            yPos = y;
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > dyBottom) {
                // Keeps 15 pixels clear below the menu when it is taller than the space under y.
                l.height = dyBottom - 15;
            }
        }
        setAnimationStyle(screenWidth, x, onTop);
        // The anchor only supplies the window token here; the position is absolute.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        SELECT_ITEM = null;
    }

    /**
     * Example with screenHeight 1920 and rootHeight 600: y = 960 - 300 = 660, giving dyTop = 660
     * and dyBottom = 1260. The menu therefore opens below with yPos = 660 and spans 660 to 1260,
     * centred. The horizontal math with x at half the screen width centres it horizontally too.
     */
    public void showInCenter() {
        if (!isBuildMenu)
            isBuildMenu = build();
        preShow();

        final int xPos;
        final int yPos;

        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int rootHeight = root.getMeasuredHeight();
        final int rootWidth = root.getMeasuredWidth();
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();
        /*
        * показываем меню по центру
        * */
        int x = screenWidth / 2;
        int y = (screenHeight / 2) - (rootHeight / 2);

        /*
        * распределение по горизонтали
        * */
        if (((rootWidth / 2) + x) > screenWidth) {
            xPos = screenWidth - rootWidth;
            int arrowX = x - xPos;
        } else {
            if (x < (rootWidth / 2)) {
                xPos = 0;
            } else {
                xPos = x - (rootWidth / 2);
                int arrowX = rootWidth / 2;
            }
        }
        /*
        * распределение по вертикали
        * */
        final int dyTop = y;
        final int dyBottom = screenHeight - y;

        boolean onTop = (dyTop > dyBottom) ? true : false;
        if (onTop) {
            if (rootHeight > dyTop) {
                // Pins to 0 here, whereas show(int, int) uses 5.
                yPos = 0;
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                // отображаем выше
                yPos = y - rootHeight;
            }
        } else {
            // отображаем ниже
            // set activity maximum height
            yPos = y;
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > dyBottom) {
                l.height = dyBottom - 15;
            }
        }
        setAnimationStyle(screenWidth, x, onTop);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        SELECT_ITEM = null;
    }

    /**
     * Positions relative to the anchor's on-screen rectangle: centred on its centre x, and either
     * ending at its top or starting at its bottom, depending on which side has more room.
     */
    public void show() {
        int[] location = new int[2];
        if (!isBuildMenu)
            isBuildMenu = build();
        preShow();

        int yPos;
        int xPos;

        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int rootHeight = root.getMeasuredHeight();
        final int rootWidth = root.getMeasuredWidth();
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();
        /*
        * распределение по горизонтали
        * */
        if (((rootWidth / 2) + anchorRect.centerX()) > screenWidth) {
            xPos = screenWidth - rootWidth;
            int x = anchorRect.centerX() - xPos;
        } else {
            if (anchorRect.centerX() < (rootWidth / 2)) {
                xPos = 0;
                int x = anchorRect.centerX();
            } else {
                xPos = anchorRect.centerX() - (rootWidth / 2);
                int x = rootWidth / 2;
            }
        }
        /*
        * распределение по вертикали
        * */
        final int dyTop = anchorRect.top;
        // Room below is measured from the anchor's bottom edge, so the anchor's own height is not
        // counted on either side.
        final int dyBottom = screenHeight - anchorRect.bottom;

        boolean onTop = (dyTop > dyBottom) ? true : false;
        if (onTop) {
            if (rootHeight > dyTop) {
                yPos = 0;
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                // отображаем выше
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // отображаем ниже
            // set activity maximum height
            yPos = anchorRect.bottom;
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > dyBottom) {
                l.height = dyBottom - 15;
            }
        }
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        SELECT_ITEM = null;
    }

    /**
     * The height argument is used as the absolute screen y of the rectangle's bottom, not as a
     * height. Example: anchor top 300 and height 450 give dyBottom = screenHeight - 450, and
     * opening below places the menu at yPos = 450.
     */
    public void show(int height) {
        int[] location = new int[2];

        if (!isBuildMenu)
            isBuildMenu = build();
        preShow();

        int yPos;
        int xPos;

        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), height);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int rootHeight = root.getMeasuredHeight();
        final int rootWidth = root.getMeasuredWidth();
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();
        /*
        * распределение по горизонтали
        * */
        if (((rootWidth / 2) + anchorRect.centerX()) > screenWidth) {
            xPos = screenWidth - rootWidth;
            int x = anchorRect.centerX() - xPos;
        } else {
            if (anchorRect.centerX() < (rootWidth / 2)) {
                xPos = 0;
                int x = anchorRect.centerX();
            } else {
                xPos = anchorRect.centerX() - (rootWidth / 2);
                int x = rootWidth / 2;
            }
        }
        /*
        * распределение по вертикали
        * */
        final int dyTop = anchorRect.top;
        final int dyBottom = screenHeight - anchorRect.bottom;

        boolean onTop = (dyTop > dyBottom) ? true : false;
        if (onTop) {
            if (rootHeight > dyTop) {
                yPos = 0;
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                // отображаем выше
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // отображаем ниже
            // set activity maximum height
            yPos = anchorRect.bottom;
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > dyBottom) {
                l.height = dyBottom - 15;
            }
        }
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        SELECT_ITEM = null;
    }

    /**
     * Fixed styles choose the PopUp variant when opening above and the PopDown variant otherwise.
     * An unrecognised animStyle leaves the window's current style unchanged.
     */
    private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        int arrowPos = requestedX;
        switch (animStyle) {
            case ANIM_GROW_FROM_LEFT:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;

            case ANIM_GROW_FROM_RIGHT:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;

            case ANIM_GROW_FROM_CENTER:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;

            case ANIM_REFLECT:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
                break;

            case ANIM_AUTO:
                // Quarters of the screen: with width 1080, x up to 270 grows from the left, 271 to
                // 809 from the centre, and 810 or more from the right.
                if (arrowPos <= screenWidth / 4) {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (arrowPos > screenWidth / 4 && arrowPos < 3 * (screenWidth / 4)) {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }
                break;
        }
    }

    /**
     * Walks containers in insertion order, skipping invisible ones and those for which
     * getActionContener returns null. Delimiters have null item lists, so only their empty
     * container view is added.
     */
    private void createActionList() {
        View itemView;
        ViewGroup contenerView;
        ArrayList<QuickActionItem> items;
        for (QuickActionContener ac : actionList.keySet()) {
            if (!ac.isVisible()) {
                continue;
            }
            contenerView = getActionContener(ac, orientation);
            items = actionList.get(ac);
            if (contenerView != null) {
                if (items != null) {
                    QuickActionItem ai;
                    for (int i = 0; i < items.size(); i++) {
                        ai = items.get(i);

                        // Hidden items are skipped, but the divider rule below uses the list
                        // index, so a divider still follows an item whenever any later item
                        // exists, hidden or not.
                        if (!ai.isVisible()) {
                            continue;
                        }

                        itemView = getActionItem(ai, orientation);
                        itemView.setFocusable(true);
                        itemView.setClickable(true);
                        // The id is the child count before adding, and a divider follows each
                        // item, so items in a container get ids 0, 2, 4 and so on.
                        itemView.setId(contenerView.getChildCount());

                        contenerView.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        if (i != items.size() - 1 && items.size() > 1) { // для всех элементов, кроме последнего
                            LinearLayout dev = new LinearLayout(context);
                            dev.setBackgroundColor(context.getResources().getColor(R.color.track_params_divider));
                            // A 1-pixel-high divider stretched to the container width.
                            contenerView.addView(dev, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        }
                    }
                }
                contener.addView(contenerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        }
    }

    private void showArrow(int whichArrow, int requestedX, int rootWidth) {
    }

    /**
     * Depth-first search for views whose tag equals the item. A match returns only from the
     * current level, so after a match inside a nested group the outer loop keeps searching later
     * siblings.
     */
    private void searchChild(ViewGroup contener, QuickActionItem tagItem, boolean isSelect) {
        if (contener == null || tagItem == null)
            return;
        for (int i = 0; i < contener.getChildCount(); i++) {
            View v = contener.getChildAt(i);
            if (v.getTag() != null && v.getTag().equals(tagItem)) {
                doSelect(v, isSelect);
                return;
            } else {
                if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
                    searchChild((ViewGroup) v, tagItem, isSelect);
                }
            }
        }
    }

    private void searchChildById(ViewGroup contener, int tagItemId, boolean isSelect) {
        if (contener == null)
            return;
        for (int i = 0; i < contener.getChildCount(); i++) {
            View v = contener.getChildAt(i);
            // Every tagged view under contener must carry a QuickActionItem; any other tag type
            // makes this cast throw.
            if (v.getTag() != null && ((QuickActionItem) v.getTag()).getId() == tagItemId) {
                doSelect(v, isSelect);
                return;
            } else {
                if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
                    searchChildById((ViewGroup) v, tagItemId, isSelect);
                }
            }
        }
    }

    /**
     * Builds the menu first if needed, so selection can be set before the first show.
     */
    public void setSelectItem(QuickActionItem item, boolean isSelect) {

        if (!isBuildMenu)
            isBuildMenu = build();
        searchChild(contener, item, isSelect);
    }

    public void setSelectItem(int itemId, boolean isSelect) {

        if (!isBuildMenu)
            isBuildMenu = build();
        searchChildById(contener, itemId, isSelect);
    }

    /**
     * Reports SELECT_ITEM, which may be null, to the registered listener if there is one.
     */
    @Override
    protected void doDismiss() {
        if (dismissListener != null) {
            dismissListener.OnDismissMenu(SELECT_ITEM);
        }
    }

    public void setDismissListener(OnDismissMenuListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static interface OnDismissMenuListener {
        void OnDismissMenu(QuickActionItem selectItem);
    }


}
