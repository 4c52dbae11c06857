/*
 * Pairs an action and its icon with a label and color given as plain values, which are returned
 * unchanged and never looked up in resources.
 */
package com.alvorix.lanvilin.utils.action.ui;

import com.alvorix.lanvilin.utils.action.Action;

public class ValueIconTextColorAction<T extends Action> extends IconTextColorAction<T>
{

	private final String actionName;
	/**
	 * An actual color value, not a resource id as in the resource-based variant.
	 */
	private final int    color;

	public ValueIconTextColorAction(int iconRes, String actionName, int color, T action)
	{
		super(iconRes, action);
		this.actionName = actionName;
		this.color = color;
	}

	@Override
	public String getActionName()
	{
		return actionName;
	}

	@Override
	public int getColor()
	{
		return color;
	}
}
