package com.alvorix.lanvilin.utils.action.ui;

import com.alvorix.lanvilin.utils.action.Action;

/**
 * An action shown with an icon, a name and a text color (menus, quick actions).
 */
public abstract class IconTextColorAction<T extends Action>
{

	private final int iconRes;
	private final T   action;

	public IconTextColorAction(int iconRes, T action)
	{
		this.iconRes = iconRes;
		this.action = action;
	}

	public int getIconRes()
	{
		return iconRes;
	}

	public T getAction()
	{
		return action;
	}

	public abstract String getActionName();

	public abstract int getColor();
}
