/*
 * Base activity that adds an options menu with a feedback entry and a more-apps entry. onCreate
 * caches the app's display label. The feedback dialog later uses that label for the mail subject.
 * Subclasses supply the feedback address through either setter before the menu is used; otherwise
 * the empty default goes into both the dialog text and the mailto address. Confirming the dialog
 * hands a prefilled message to a mail app through ACTION_SENDTO.
 */
package com.oblelio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.oblelio.R;

public class CommonActivity extends Activity {

    public static final String MORE_APPS_URI = "http://apps.example/";

    /**
     * getClass() is resolved at runtime, so log lines carry the subclass name rather than
     * CommonActivity.
     */
    private final String TAG = this.getClass().getSimpleName();

    private String mAppName = "";
    private String mFeedbackMailAddress = "";

    /**
     * Resolves the string resource when called and keeps only the text.
     */
    protected void setFeedbackMailAddress(int mailAddress)
    {
        mFeedbackMailAddress = getString(mailAddress);
    }

    protected void setFeedbackMailAddress(String mailAddress)
    {
        mFeedbackMailAddress = mailAddress;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Android shows the menu only if true is returned, so the superclass result decides
        // visibility even though the items are inflated regardless.
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.common, menu);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // If the package lookup fails, mAppName stays empty and the feedback subject is
            // formatted with an empty name.
            mAppName = info.applicationInfo.loadLabel(pm).toString();

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "AppName can't retrieve from PackageManager");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Ids other than the two menu entries still return true, reporting them as handled instead
        // of passing them on to the superclass.
        return (R.id.menu_select_feed == item.getItemId()) ? showFeedbackDialog() :
                ((R.id.menu_select_portal == item.getItemId()) ? openMoreAppsPage() : true);
    }

    public boolean showFeedbackDialog()
    {
        String dialogBody = getString(R.string.common_option_dialog_body);
        // The body resource is a format pattern whose placeholder receives the feedback address.
        dialogBody = String.format(dialogBody, mFeedbackMailAddress);

        new AlertDialog.Builder(this)
        .setTitle(R.string.common_option_dialog_title)
        .setMessage(dialogBody)
        .setIcon(R.drawable.common_option_ic_tab_feed)

        .setPositiveButton(getString(R.string.common_option_dialog_bt_ok),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String feedTitle = getString(R.string.common_option_feed_title);
                feedTitle = String.format(feedTitle, mAppName);

                // Uri.fromParts escapes the address as the mailto scheme-specific part, so only
                // mail apps match the SENDTO intent.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mFeedbackMailAddress,
                        null));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_SUBJECT, feedTitle);
                startActivity(intent);
            }
        }).setNegativeButton(getString(R.string.common_option_dialog_bt_cancel), null).show();

        // Returns true so onOptionsItemSelected reports the menu item as handled.
        return true;
    }

    public boolean openMoreAppsPage()
    {
        Uri uri = Uri.parse(MORE_APPS_URI);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app can view the web address, startActivity throws
        // ActivityNotFoundException to the caller.
        startActivity(intent);

        return true;
    }

    public String getAppName()
    {
        return mAppName;
    }

    public String getFeedbackMailAddress()
    {
        return mFeedbackMailAddress;
    }
}
