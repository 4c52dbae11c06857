/*
 * Builds the concrete views for the quick-action popup: a root panel with an optional title, one
 * container view per container type, and one radio, checkbox or button view per item. Every item
 * view is tagged with its QuickActionItem, so click and check callbacks, and the selection search
 * in QuickMenuAction, can map a view back to its item. QuickMenuAction calls getRootLayout,
 * getActionContener and getActionItem while building the menu, and doSelect when selection is
 * changed from code. A check change writes the new state into the item before doCheckItem runs; a
 * click only reaches doClickItem, and subclasses override these two empty hooks.
 */
package com.alvorix.lanvilin.popupviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public abstract class ActionBarMenu extends QuickMenuAction implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private boolean cancel;
    /**
     * Null means the title row is hidden in getRootLayout.
     */
    private String menuTitle = null;

    public ActionBarMenu(View anchor, int orientation) {
        super(anchor, orientation);
    }

    public ActionBarMenu(View anchor, int orientation, int title) {
        super(anchor, orientation);
        // The resource id is resolved to text once here; getRootLayout only reads the stored
        // string.
        menuTitle = context.getString(title);
    }

    public ActionBarMenu(View anchor, int orientation, String title) {
        super(anchor, orientation);
        menuTitle = title;
    }

    /**
     * Only takes effect when getRootLayout runs, and QuickMenuAction builds the menu once, so a
     * title set after the first show or setSelectItem is not displayed.
     */
    public void setMenuTitle(String title) {
        menuTitle = title;
    }

    /**
     * Any orientation other than HORIZONTAL_QUICKACTION gets the vertical layout and its visible
     * divider.
     */
    protected ViewGroup getRootLayout(int orientation) {
        ViewGroup root = null;
        if (orientation == HORIZONTAL_QUICKACTION) {
            root = (ViewGroup) inflater.inflate(R.layout.popup_actionbar_h, null);
        } else {
            root = (ViewGroup) inflater.inflate(R.layout.popup_actionbar_v, null);
        }
        root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abc_menu_dropdown_panel_holo_light));
        if (orientation != HORIZONTAL_QUICKACTION)
            root.findViewById(R.id.ll_gps_menu_divider).setVisibility(View.VISIBLE);
        if (menuTitle != null) {
            ((TextView) root.findViewById(R.id.title)).setText(menuTitle);
        } else {
            root.findViewById(R.id.title_content).setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    protected View getActionItem(QuickActionItem item, int orientation) {
        // Type codes: 0 gives a radio button, 1 a checkbox, 2 a clickable button row; any other
        // type returns null.
        switch (item.getType()) {
            case 0:
                LinearLayout layoutChose = (LinearLayout) inflater.inflate(R.layout.popup_actionbar_choise_item, null);
                RadioButton choiseContainer = (RadioButton) layoutChose.findViewById(R.id.radio);
                // The tag is how onCheckedChanged and the selection search in QuickMenuAction find
                // the item again.
                choiseContainer.setTag(item);
                choiseContainer.setButtonDrawable(item.getIcon());
                // Initial state is set before the listener is attached, so building the view does
                // not fire onCheckedChanged or doCheckItem.
                choiseContainer.setChecked(item.getSelect());
                choiseContainer.setOnCheckedChangeListener(this);
                if (item.getTitle() != null) {
                    choiseContainer.setText(item.getTitle());
                }
                return layoutChose;
            case 1:
                LinearLayout layoutCheck = (LinearLayout) inflater.inflate(R.layout.popup_actionbar_check_item, null);
                CheckBox checkContainer = (CheckBox) layoutCheck.findViewById(R.id.check);
                checkContainer.setTag(item);
                checkContainer.setChecked(item.getSelect());
                checkContainer.setButtonDrawable(item.getIcon());
                checkContainer.setOnCheckedChangeListener(this);
                if (item.getTitle() != null) {
                    checkContainer.setText(item.getTitle());
                }
                return layoutCheck;
            case 2:
                LinearLayout buttonContainer = (LinearLayout) inflater.inflate(R.layout.popup_actionbar_button_item, null);
                LinearLayout button = (LinearLayout) buttonContainer.findViewById(R.id.button);
                // The tag and listener go on the inner button, not on the returned container, so
                // the selection search must recurse into the container to reach it.
                button.setTag(item);
                button.setOnClickListener(this);
                if (item.getIcon() != null) {
                    ((ImageView) button.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
                }
                if (item.getTitle() != null) {
                    ((TextView) button.findViewById(R.id.title)).setText(item.getTitle());
                }
                return buttonContainer;
            default:
                break;
        }
        return null;
    }

    @Override
    protected ViewGroup getActionContener(QuickActionContener contener, int orientation) {
        ViewGroup vg = null;
        // Type 0 is a RadioGroup, 1 and 2 are LinearLayouts, all laid out along the menu
        // orientation; type 3 is the delimiter and keeps its layout's own orientation. Other types
        // return null, which createActionList skips together with their items.
        switch (contener.getType()) {
            case 0:
                vg = (ViewGroup) inflater.inflate(R.layout.choise_action_contener, null);
                ((RadioGroup) vg).setOrientation((orientation == HORIZONTAL_QUICKACTION) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                break;
            case 1:
                vg = (ViewGroup) inflater.inflate(R.layout.check_action_contener, null);
                ((LinearLayout) vg).setOrientation((orientation == HORIZONTAL_QUICKACTION) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                break;
            case 2:
                vg = (ViewGroup) inflater.inflate(R.layout.button_action_contener, null);
                ((LinearLayout) vg).setOrientation((orientation == HORIZONTAL_QUICKACTION) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                break;
            case 3:
                vg = (ViewGroup) inflater.inflate(R.layout.delimiter_action_contener, null);
                break;
            default:
                break;
        }
        return vg;
    }

    @Override
    protected void doSelect(View view, boolean isSelect) {
        // Button views are not compound buttons and are left unchanged. Calling setChecked with a
        // new state fires onCheckedChanged, so the item's select flag and doCheckItem follow as
        // well.
        if (view != null) {
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(isSelect);
            } else if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(isSelect);
            }
        }
    }

    protected void doClickItem(QuickActionItem item) {
    }

    protected void doCheckItem(QuickActionItem item) {
    }

    @Override
    public void onClick(View v) {
        // Views without a QuickActionItem tag are ignored.
        if (v.getTag() != null && v.getTag() instanceof QuickActionItem) {
            QuickActionItem item = (QuickActionItem) v.getTag();
            doClickItem(item);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (v.getTag() != null && v.getTag() instanceof QuickActionItem) {
            QuickActionItem item = (QuickActionItem) v.getTag();
            // The item is updated before the hook, so doCheckItem sees the new state.
            item.setSelect(isChecked);
            doCheckItem(item);
        }
    }
}
