package com.menue.adlibs.openxad;

import android.app.Activity;

/**
 * Stand-in for the OpenX ad service, which can't be had here: starting it fetches and shows no ad.
 */
public class OpenXad {

	public OpenXad(Activity activity) {
	}

	public void Start(String packageName, Activity activity, int interval, boolean test) {
	}
}
