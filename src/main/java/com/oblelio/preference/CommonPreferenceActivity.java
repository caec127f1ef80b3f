/*
 * Serves as a preference screen base class that adds a shared options menu with a feedback entry
 * and a portal entry. onCreate stores the app's label in mAppName. Subclasses supply the feedback
 * address through setFeedbackMailAddress. onOptionsItemSelected combines both: a dialog shows the
 * address, and its OK button starts a mailto intent whose subject carries the app name. Both
 * fields start empty, so a failed label lookup or an unset address leaves empty text in the
 * formatted strings.
 */
package com.oblelio.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.oblelio.R;

public class CommonPreferenceActivity extends PreferenceActivity {

	/**
	 * The resource is resolved at call time, so the stored address does not follow later resource
	 * changes.
	 */
	protected void setFeedbackMailAddress(int resId) {
		mFeedbackMailAddress = getString(resId);
	}

	protected void setFeedbackMailAddress(String address) {
		mFeedbackMailAddress = address;
	}

	/**
	 * getClass() yields the runtime class, so each subclass logs under its own simple name.
	 */
	private final String TAG = getClass().getSimpleName();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated regardless of the superclass result, which is passed back
		// unchanged.
		boolean isCreate = super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.common, menu);
		return isCreate;
	}
	
	private String mAppName = "";
	private String mFeedbackMailAddress = "";
	private static final String PORTAL_URI = "http://portal.example/";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			final PackageManager pm = getPackageManager();
			final PackageInfo info  = pm.getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES);
			mAppName = info.applicationInfo.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e){
			Log.e(TAG,"AppName can't retrieve from PackageManager");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (R.id.menu_select_feed == item.getItemId()) {
			String bodyStr = getString(R.string.common_option_dialog_body);
			// The body string is used as a format pattern with the address as its argument.
			bodyStr = String.format(bodyStr,mFeedbackMailAddress);
			new AlertDialog.Builder(this)
					.setTitle(R.string.common_option_dialog_title)
					.setMessage(bodyStr)
					.setIcon(R.drawable.common_option_ic_tab_feed)
					.setPositiveButton(getString(R.string.common_option_dialog_bt_ok),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String feedTitle = getString(R.string.common_option_feed_title);
									feedTitle = String.format(feedTitle,mAppName);
									// SENDTO with a mailto Uri addresses the mail to
									// mFeedbackMailAddress and leaves the body empty.
									Intent i = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto",mFeedbackMailAddress,null));
									i.putExtra(Intent.EXTRA_TEXT, "");
									i.putExtra(Intent.EXTRA_SUBJECT,feedTitle);
									startActivity(i);
								}
							})
					.setNegativeButton(getString(R.string.common_option_dialog_bt_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {}
							}).show();
		} else if (R.id.menu_select_portal == item.getItemId()) {
			Uri uri = Uri.parse(PORTAL_URI);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}

		// True is returned for every item, matched or not, so each selection counts as handled
		// here.
		return true;
	}
}
