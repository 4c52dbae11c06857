package com.lanvilin.task_manager;

import com.alvorix.lanvilin.R;

public class lanviLinApplication extends com.alvorix.lanvilin.lanviLinApplication {
	
	public static final String APP_NAME = "eFarm manager";
	
	public static String PHONE = "phone";
	/**
	 * False until onCreate runs; true only when the screen_type resource equals "phone".
	 */
	public static boolean isPhone;

	@Override
	public void onCreate() {
		super.onCreate();
		LOG_TAG = "efarmtask";
		isPhone = getResources().getString(R.string.screen_type).equals(PHONE);
		
	}

}
