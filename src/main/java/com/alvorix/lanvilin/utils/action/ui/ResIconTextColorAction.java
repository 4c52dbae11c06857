/*
 * Pairs an action and its icon with a label and color given as resource ids, and looks both up
 * from the stored Context on each read instead of caching them. The label goes through a
 * StringResourceConverter that can be swapped, while the color comes straight from the app
 * resources.
 */
package com.alvorix.lanvilin.utils.action.ui;

import android.content.Context;
import android.graphics.Color;

import com.alvorix.lanvilin.utils.StringResourceConverter;
import com.alvorix.lanvilin.utils.action.Action;

public class ResIconTextColorAction<T extends Action> extends IconTextColorAction<T>
{

	private final Context                   context;
	private final int                       textRes;
	private final int                       colorRes;
	private final StringResourceConverter   stringResourceConverter;

	/**
	 * The resource ids given here are resolved by {@link #getActionName()}
	 * (text) and {@link #getColor()} (color, black when 0).
	 */
	public ResIconTextColorAction(Context context, int iconRes, int textRes, int colorRes, T action)
	{
		// Uses the LocalizeGetString converter; pass one to the other constructor to change how
		// text ids become strings.
		this(context, iconRes, textRes, colorRes, action, new StringResourceConverter.LocalizeGetString());
	}

	public ResIconTextColorAction(Context context, int iconRes, int textRes, int colorRes, T action, StringResourceConverter stringResourceConverter)
	{
		super(iconRes, action);
		this.context = context;
		this.textRes = textRes;
		this.colorRes = colorRes;
		this.stringResourceConverter = stringResourceConverter;
	}

	@Override
	public String getActionName()
	{
		// Looked up on every call, so the result follows whatever the converter and the current
		// resources return at that moment.
		return stringResourceConverter.convertStringResource(context, textRes);
	}

	@Override
	public int getColor()
	{
		return colorRes == 0 ? Color.BLACK : context.getResources().getColor(colorRes);
	}
}
