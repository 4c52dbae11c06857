/*
 * Popup menu, set not cancelable, offering GPS measuring (id 0) or manual measuring (id 1). A
 * click closes it and tells the listener whether the automatic option was chosen.
 */
package com.alvorix.lanvilin.menu;

import android.view.View;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.popupviews.ActionBarMenu;
import com.alvorix.lanvilin.popupviews.QuickActionContener;
import com.alvorix.lanvilin.popupviews.QuickActionItem;

public class MeasuringTypeMenu extends ActionBarMenu {

	private OnMeasuringTypeMenuListener menuListeners;

	/**
	 * The listener may be null and can be replaced later through setMenuListeners.
	 */
	public MeasuringTypeMenu(View anchor, OnMeasuringTypeMenuListener menuListeners) {
		super(anchor, 2);
		setCancelable(false);
		isShowArrow = false;
		this.menuListeners = menuListeners;

		QuickActionContener contener;

		QuickActionItem item;
		contener = new QuickActionContener(2);

		item = new QuickActionItem(0, context.getString(R.string.measuredtype_gps));
		item.setType(2);
		item.setIcon(context.getResources().getDrawable(R.drawable.buttonmap_automeasured));
		addActionItem(contener, item);

		item = new QuickActionItem(1, context.getString(R.string.manual_measuring));
		item.setType(2);
		item.setIcon(context.getResources().getDrawable(R.drawable.buttonmap_handmeasured));
		addActionItem(contener, item);
	}

	@Override
	protected void doClickItem(QuickActionItem item) {
		// Dismissed first, so the menu is already closed when the listener runs, even if the
		// callback throws.
		dismiss();

		if (menuListeners != null) {
			// Only id 0, the GPS item, counts as automatic, and any other id reports manual.
			menuListeners.onMeasuring(item.getId() == 0);
		}
	}

	/**
	 * @param menuListeners
	 *            the menuListeners to set
	 */
	public void setMenuListeners(OnMeasuringTypeMenuListener menuListeners) {
		// Replaces the listener given to the constructor; null makes clicks only close the menu.
		this.menuListeners = menuListeners;
	}

	public interface OnMeasuringTypeMenuListener {
		void onMeasuring(boolean isAuto);
	}
}
