/*
 * Wraps a ProgressDialog that shows a message. The cancelable flag and cancel listener are only
 * stored, and show() applies them when it builds the dialog, so set them before calling show().
 * Each show() builds a new dialog and replaces the reference to the previous one.
 */
package com.alvorix.lanvilin.viewcomp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonProgressBarDialog
{

	private String title;
	private ProgressDialog dialog;
	private Context context;
	private boolean cancelable;
	private DialogInterface.OnCancelListener cancelListener;

	public CommonProgressBarDialog(Context context, String title)
	{
		this.context = context;
		this.title = title;
	}

	public void show()
	{
		dialog = new ProgressDialog(context);
		dialog.setMessage(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	public void dismiss()
	{
		try
		{
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		catch (Exception err)
		{
		}
	}

	public boolean isShowing()
	{
		// False before the first show().
		return dialog == null ? false : dialog.isShowing();
	}

	public void setCancelable(boolean isCancelable)
	{
		cancelable = isCancelable;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
	{
		cancelListener = onCancelListener;
	}
}
