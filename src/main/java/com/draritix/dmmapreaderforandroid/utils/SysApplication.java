package com.draritix.dmmapreaderforandroid.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's open activities so that exit() can finish them all at once.
 */
public class SysApplication {
	private static SysApplication instance;
	/**
	 * Only exit() empties this list, so every added activity is held until then.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	/**
	 * Synchronized so that two threads never create two instances.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 结束所有加入的activity
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
