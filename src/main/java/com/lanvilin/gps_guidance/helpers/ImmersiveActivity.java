/*
 * Lets the dismiss callbacks of popup menus and dialogs call restoreImmersive on their context
 * when that context implements this interface; any other context is ignored.
 */
package com.lanvilin.gps_guidance.helpers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.widget.PopupMenu;

public interface ImmersiveActivity {

	void restoreImmersive();

	/**
	 * Holds the context captured at construction, and restoration runs later, at dismiss time,
	 * against that same object.
	 */
	static class RestoreImmersive {
		protected Context context;

		public RestoreImmersive(Context context) {
			this.context = context;
		}

		public static void tryRestore(Context context) {
			if (context instanceof ImmersiveActivity) {
				((ImmersiveActivity) context).restoreImmersive();
			}
		}
	}

	static class RestoreImmersiveAfterPopupMenu extends RestoreImmersive
			implements PopupMenu.OnDismissListener {

		public RestoreImmersiveAfterPopupMenu(Context context) {
			super(context);
		}

		@Override
		public void onDismiss(PopupMenu menu) {
			tryRestore(context);
		}
	}

	static class RestoreImmersiveAfrerDialog extends RestoreImmersive
			implements DialogInterface.OnDismissListener {

		public RestoreImmersiveAfrerDialog(Context context) {
			super(context);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// A dialog dismissal triggers the same restore as a popup menu dismissal.
			tryRestore(context);
		}
	}
}
