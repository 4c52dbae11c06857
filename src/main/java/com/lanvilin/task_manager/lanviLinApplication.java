package com.lanvilin.task_manager;

import android.app.Application;

import com.alvorix.lanvilin.R;
import com.lanvilin.gps_guidance.di.KoinApplicationModulesKt;
import com.lanvilin.gps_guidance.ui.AppPresentationModule;

import org.koin.java.KoinJavaComponent;

public class lanviLinApplication extends com.alvorix.lanvilin.lanviLinApplication {
	
	public static final String APP_NAME = "eFarm manager";
	
	public static String PHONE = "phone";
	/**
	 * False until onCreate runs; true only when the screen_type resource equals "phone".
	 */
	public static boolean isPhone;

	@Override
	public void onCreate() {
		// Koin before anything resolves a view model, use case or repository; the modules hand the
		// Application the device-connection handler as ActivityLifecycleCallbacks (job 2).
		KoinApplicationModulesKt.startApplicationKoin(this);
		registerActivityLifecycleCallbacks(KoinJavaComponent.<Application.ActivityLifecycleCallbacks>get(
				Application.ActivityLifecycleCallbacks.class,
				AppPresentationModule.INSTANCE.getActivityLifecycleCallbacksQualifier()));
		super.onCreate();
		LOG_TAG = "efarmtask";
		isPhone = getResources().getString(R.string.screen_type).equals(PHONE);
		
	}

}
