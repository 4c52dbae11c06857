/*
 * Deprecated fragment base with a fixed setup order: onCreate takes LOGTAG from the host
 * activity's class name and checks the arguments with readExtras. onActivityCreated then runs
 * initControls and initData, but only when that check passed.
 */
package com.alvorix.lanvilin.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

@Deprecated
public abstract class BaseFragment extends Fragment {
	protected String LOGTAG;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOGTAG = getActivity().getClass().getSimpleName();
        Bundle extras = getArguments();
        isExtrasOk = readExtras(extras);
	}

	private boolean isExtrasOk;


    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any exception from the subclass hooks is logged and swallowed, leaving the fragment on
		// screen without its controls or data.
		try {
			if (isExtrasOk) {
				initControls(getView());
				initData(savedInstanceState);
			} else {
				LOG.w(LOGTAG, "extras is not correct");
			}
		} catch (Exception ex) {
			LOG.e(LOGTAG, "error create activity", ex);
		}
	}

	/**
	 * Method read and save values, if values incorrect
	 * return false
	 */
	@Deprecated
	protected boolean readExtras(Bundle extras) {
		return true;
	}

	@Deprecated
	protected void initControls(View view) {
	}

	@Deprecated
	protected void initData(Bundle savedInstanceState) {
	}
	
	protected String translate(int resId) {
		return getString(resId);
	}

	// A member named translate hides a static import of LocalizationUtilKt.translate in subclasses.
	protected String translate(String text) {
		return com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate(text);
	}
}
