/*
 * Lets the user set the system screen brightness with a vertical seek bar, plus and minus buttons,
 * preset percentage buttons and an automatic-mode button. A manual control switches the system
 * mode to manual, then writes the brightness setting. It applies the same level to this window's
 * layout params so the change shows at once, and records it in Brightness_int, keeping the label
 * and seek bar in step. Change_Percentage and Change_Brightness convert between the system's 4–255
 * range and the 0–100 seek bar scale. Brightness_str and AUTO_FLG keep the state read in onCreate
 * for Cancel to restore, and OK refreshes the widget service when it is running.
 */
package com.calrevel.brightsettingtool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.menue.adlibs.openxad.OpenXAdView;
import com.menue.adlibs.openxad.OpenXad;

import java.util.List;

import soft.kinoko.helper.VerticalSeekBar;

public class MainActivity extends Activity {

	private TextView Brightness_View;
	private Button Set_Plus;
	private Button Set_Minus;
	private Button Set_Ok;
	private Button Set_Cancel;
	private Button Brightness_0;
	private Button Brightness_25;
	private Button Brightness_50;
	private Button Brightness_75;
	private Button Brightness_100;
	private Button Brightness_auto;

	private VerticalSeekBar vSeekBar;
	private String Brightness_str;
	private int Brightness_int;
	private String Brightness_mode;

	/**
	 * Lowest level the app writes; percentage 0 maps to it, and both conversion methods offset by
	 * it.
	 */
	private int MIN_BRIGHTNESS = 4;
	/**
	 * Top of the system brightness range and the divisor that turns a level into the 0–1 fraction
	 * the window's screenBrightness expects, e.g. 130 / 255 ≈ 0.51.
	 */
	private int MAX_BRIGHTNESS = 255;
	/**
	 * One seek bar step per percent.
	 */
	private int MAX_SEEKBAR = 100;
	/**
	 * True only while the user drags the thumb, so setProgress calls made by the buttons do not
	 * re-enter the write path in onProgressChanged.
	 */
	private boolean SEEK_BAR_FLG = false;
	/**
	 * Set in onCreate when the system was in automatic mode at launch; Cancel reads it, and the
	 * auto button leaves it unchanged.
	 */
	private boolean AUTO_FLG = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		Brightness_View = (TextView) findViewById(R.id.NowBrightness);
		Set_Plus = (Button) findViewById(R.id.BrightnessPlus);
		Set_Minus = (Button) findViewById(R.id.BrightnessMinus);
		Set_Ok = (Button) findViewById(R.id.SettingOk);
		Set_Cancel = (Button) findViewById(R.id.SettingCancel);
		Brightness_0 = (Button) findViewById(R.id.Set_0);
		Brightness_25 = (Button) findViewById(R.id.Set_25);
		Brightness_50 = (Button) findViewById(R.id.Set_50);
		Brightness_75 = (Button) findViewById(R.id.Set_75);
		Brightness_100 = (Button) findViewById(R.id.Set_100);
		Brightness_auto= (Button) findViewById(R.id.Set_auto);

		// シークバーの範囲を設定
		vSeekBar = (VerticalSeekBar) findViewById(R.id.SeekBar);
		vSeekBar.setMax(MAX_SEEKBAR);
		
		// Brightness_str is assigned only here, so it keeps the launch value that Cancel writes
		// back; the setting key comes from a string resource.
		Brightness_str = Settings.System.getString(getContentResolver(), getString(R.string.brightness_screen));
		Brightness_int = Integer.parseInt(Brightness_str);

		// In automatic mode the label shows the auto text, otherwise the current level as a
		// percentage.
		if (Get_Brightness_Mode()) {
			AUTO_FLG = true;
			Brightness_View.setText( getString(R.string.brightness_auto));
		} else {
			Brightness_View.setText(Change_Percentage(Brightness_int) 
					+ getString(R.string.brightness_percentage));
		}
		// The seek bar is positioned from the stored level even in automatic mode, e.g. 130 gives
		// round(126 / 2.52) = 50.
		vSeekBar.setProgress(Change_Percentage(Brightness_int));
		// This clamp runs after the label and seek bar are set, so only the later arithmetic in
		// the button handlers sees the raised value.
		if (Brightness_int <= MIN_BRIGHTNESS) {
			Brightness_int = MIN_BRIGHTNESS;
		}

		// シークバーのつまみをドラッグしたときに呼ばれるコールバックを登録
		vSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				// つまみが離された
				SEEK_BAR_FLG = false;
			}

			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
				// つまみがドラッグされると呼ばれます
				SEEK_BAR_FLG = true;
			}

			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
				// 変更後の値を引数として受け取る
				if (SEEK_BAR_FLG) {

					Set_Brightness_Mode_MANUAL();

					android.provider.Settings.System.putInt(getContentResolver(),"screen_brightness",Change_Brightness(progress));
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// The window attribute makes the new level visible in this window at once,
					// without waiting for the system setting to take effect.
					lp.screenBrightness = (float) Change_Brightness(progress) / MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);

					Brightness_int = Change_Brightness(progress);
					// The label shows the raw progress rather than a value converted back from the
					// stored level.
					Brightness_View.setText(String.valueOf(progress)+ getString( R.string.brightness_percentage));
				}
			}
		});

		Set_Plus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Manual mode is set before the bound check, so it takes effect even when the
				// level is already at its limit.
				Set_Brightness_Mode_MANUAL();
				// Steps in whole percents: the level is converted to a percentage, raised by one
				// and converted back, e.g. 130 → 50 → 51 → 133.
				int plus = Change_Percentage(Brightness_int);
				// The check lets 100 through, so a step from 100 gives Change_Brightness(101) =
				// 259, which is clamped to 255; the label still reads 100.
				if (plus <= MAX_SEEKBAR) {
					// カウンターを加算
					plus++;
					Brightness_int = Change_Brightness(plus);
					android.provider.Settings.System.putInt(getContentResolver(),"screen_brightness",Brightness_int);
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.screenBrightness = (float) Brightness_int / MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					Brightness_View.setText(String.valueOf(Change_Percentage(Brightness_int)
									+ getString( R.string.brightness_percentage)));
                    vSeekBar.setProgress(Change_Percentage(Brightness_int));
				}
			}
		});
		Set_Minus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Set_Brightness_Mode_MANUAL();
				// At 0 percent nothing is written; from 1 percent the step gives
				// Change_Brightness(0) = 4, the minimum level.
				int minus = Change_Percentage(Brightness_int);
				if (minus >= 1) {
					// カウンターを減算
					minus--;
					Brightness_int = Change_Brightness(minus);
					android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", Brightness_int);
					Change_Percentage(Brightness_int);

					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.screenBrightness = (float) Brightness_int / MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					Brightness_View.setText(String.valueOf(Change_Percentage(Brightness_int)
							+ getString( R.string.brightness_percentage)));
					vSeekBar.setProgress(Change_Percentage(Brightness_int));
				}
			}
		});

		Brightness_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Set_Brightness_Mode_MANUAL();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Writes MIN_BRIGHTNESS directly; Change_Brightness(0) would give the same 4.
				android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", MIN_BRIGHTNESS);
				lp.screenBrightness = (float) MIN_BRIGHTNESS / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);

				Brightness_int = MIN_BRIGHTNESS;

				Brightness_View.setText(String.valueOf(0)
						+ getString( R.string.brightness_percentage));
				vSeekBar.setProgress(0);

			}
		});
		Brightness_25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Set_Brightness_Mode_MANUAL();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Presets write Change_Brightness(25) = round(63 + 4) = 67; the 50 and 75 buttons
				// give 130 and 193.
				android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", Change_Brightness(25));
				lp.screenBrightness = (float) Change_Brightness(25) / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);

				Brightness_int = Change_Brightness(25);

				Brightness_View.setText(String.valueOf(25) + getString(R.string.brightness_percentage));
				vSeekBar.setProgress(25);
			}
		});
		Brightness_50.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Set_Brightness_Mode_MANUAL();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", Change_Brightness(50));
				lp.screenBrightness = (float) Change_Brightness(50) / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);

				Brightness_int = Change_Brightness(50);

				Brightness_View.setText(String.valueOf(50) + getString(R.string.brightness_percentage));
				vSeekBar.setProgress(50);
			}
		});
		Brightness_75.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Set_Brightness_Mode_MANUAL();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness",Change_Brightness(75));
				lp.screenBrightness = (float) Change_Brightness(75) / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);

				Brightness_int = Change_Brightness(75);

				Brightness_View.setText(String.valueOf(75) + getString(R.string.brightness_percentage));
				vSeekBar.setProgress(75);
			}
		});
		Brightness_100.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Set_Brightness_Mode_MANUAL();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// round(252 + 4) = 256 exceeds the range and is clamped to 255.
				android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness",Change_Brightness(100));
				lp.screenBrightness = (float) Change_Brightness(100) / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);

				Brightness_int = Change_Brightness(100);

				Brightness_View.setText(String.valueOf(100)
						+ getString(R.string.brightness_percentage));
				vSeekBar.setProgress(100);
			}
		});
		
		// Sets the 50 percent level of 130 before switching the mode to automatic. Brightness_int
		// and AUTO_FLG are not updated, so OK and Cancel act on the earlier values.
		Brightness_auto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				android.provider.Settings.System.putInt(getContentResolver(),
						"screen_brightness", Change_Brightness(50));
				lp.screenBrightness = (float) Change_Brightness(50)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				// screenMode = 0:手動 , 1:自動
				android.provider.Settings.System.putInt(getContentResolver(),
						"screen_brightness_mode", 1);
				vSeekBar.setProgress(50);
				Brightness_View.setText(getString(R.string.brightness_auto));
			}
		});


		Set_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both branches finish; when the stored level lies in 4–255, the widget service is
				// started again first so the widget label shows the new level.
				if ((Brightness_int <= MAX_BRIGHTNESS) && (Brightness_int >= MIN_BRIGHTNESS)) {
					ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

					// Asks for at most 100 running services and matches the widget service by its
					// short class name, which is relative to the package, so the widget is
					// refreshed only while that service is running.
					List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(100);

					if (runningService != null) {
						for (ActivityManager.RunningServiceInfo srvInfo : runningService) {
							if (srvInfo.service.getShortClassName().equals(".CatBrightnessWidgetService")) {
								Intent intentService = new Intent(MainActivity.this, CatBrightnessWidgetService.class);
								startService(intentService);
							}
						}
					}

					finish();
				} else {
					finish();
				}
			}

		});

		Set_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Restores the launch state: in manual mode the original level from
				// Brightness_str, in automatic mode the 50 percent level of 130 followed by
				// automatic mode.
				if (AUTO_FLG == false) {
					Set_Brightness_Mode_MANUAL();
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					android.provider.Settings.System.putInt(getContentResolver(),
							"screen_brightness", Integer.parseInt(Brightness_str));
					lp.screenBrightness = (float) Integer.parseInt(Brightness_str)/ MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					finish();
				} else {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					android.provider.Settings.System.putInt(getContentResolver(),"screen_brightness", Change_Brightness(50));
					lp.screenBrightness = (float) Change_Brightness(50) / MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					// screenMode = 0:手動 , 1:自動
					android.provider.Settings.System.putInt(getContentResolver(),"screen_brightness_mode", 1);
					vSeekBar.setProgress(50);
					Brightness_View.setText(getString(R.string.brightness_auto));
					finish();
				}
			}
		});
		
		//OpenX広告作成宣言
		OpenXad ad = new OpenXad(this);
		ad.Start(getPackageName(), this,30,false);
		//OpenX広告作成
		LinearLayout openXAdlayout = new LinearLayout(this);
	    // The ad view goes into a new LinearLayout, which is then added to the container with id
	    // openxad in the main layout.
	    openXAdlayout.addView(new OpenXAdView(this, null));
	    ViewGroup openxad = (ViewGroup) findViewById(R.id.openxad);
	    openxad.addView(openXAdlayout);

	} // onCreate

	/**
	 * Maps a level to a percentage by subtracting 4, dividing by 2.52 and rounding: 4 gives 0, 130
	 * gives 50, 255 gives round(99.6) = 100. Levels below 4 give negative results, e.g. 0 gives
	 * -2.
	 */
	public int Change_Percentage(final int value) {

		return Integer.parseInt(Long.toString(Math.round((value - MIN_BRIGHTNESS) / 2.52)));
	}

	/**
	 * Inverse mapping: multiply by 2.52, add 4 and round, then cap at 255, e.g. 0 gives 4, 50
	 * gives 130 and 100 gives 256, which becomes 255.
	 */
	public int Change_Brightness(final int value) {
		int change_value = Integer.parseInt(Long.toString(Math.round((value * 2.52) + MIN_BRIGHTNESS)));
		if (change_value == 0) {
			change_value = MIN_BRIGHTNESS;

		}
		if (change_value > MAX_BRIGHTNESS) {
			change_value = MAX_BRIGHTNESS;

		}
		return change_value;
	}

	/**
	 * Reads the mode as a string, also caching it in Brightness_mode; "1" counts as automatic and
	 * any other value as manual.
	 */
	public boolean Get_Brightness_Mode() {
		Brightness_mode = android.provider.Settings.System.getString( getContentResolver() , "screen_brightness_mode");
		return Brightness_mode.equals("1");
	}
	
	/**
	 * Writes automatic mode only when the setting is not already "1".
	 */
	public void Set_Brightness_Mode_AUTO() {

		Brightness_mode = android.provider.Settings.System.getString( getContentResolver() , "screen_brightness_mode");
		
		if (!Brightness_mode.equals("1")) {
			android.provider.Settings.System.putInt(getContentResolver(),"screen_brightness_mode", 1);
		}
		
	}
	

	/**
	 * Writes manual mode only when the setting is automatic. The manual controls call this first,
	 * since in automatic mode the system picks the level itself.
	 */
	public void Set_Brightness_Mode_MANUAL() {

		Brightness_mode = android.provider.Settings.System.getString( getContentResolver() , "screen_brightness_mode");
	
		if (Brightness_mode.equals("1")) {
			android.provider.Settings.System.putInt(getContentResolver(),"screen_brightness_mode", 0);
		}
		
	}


	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means the screen never stays in the background; the last level
		// written remains, because Cancel can no longer run.
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	// メニュー作成時に呼び出される
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids come from MENU_ID1 and MENU_ID2, which onOptionsItemSelected switches on.
		menu.add(0, MENU_ID1, 0, R.string.menu_portal).setIcon(R.drawable.ic_tab_more_apps);
		menu.add(0, MENU_ID2, 0, R.string.menu_feed).setIcon(R.drawable.ic_tab_feed);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * The portal page, the feedback address and the ids of the two options menu items.
	 */
	final String Portal_Url = "http://apps.example/";
	final String FeedBack_Address = "support@feedback.example";
	final private int MENU_ID1 = 0;
	final private int MENU_ID2 = 1;

	// メニュー選択時に呼び出される
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENU_ID1:
			// Opens the portal page in whichever app handles a view intent for that link.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Portal_Url));
			startActivity(intent);
			return true;

		case MENU_ID2:

			// Asks for confirmation before composing feedback mail.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			alertDialogBuilder.setTitle(R.string.feed_title);
			alertDialogBuilder.setMessage(R.string.feed_message);
			// 肯定ボタンに表示する文字列
			alertDialogBuilder.setPositiveButton(R.string.feed_positive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A mailto intent to the feedback address with an empty body and the
							// subject "[app name]Support".
							Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",FeedBack_Address, null));
							sendIntent.putExtra(Intent.EXTRA_TEXT, "");
							sendIntent.putExtra(Intent.EXTRA_SUBJECT,"[" + getString(R.string.app_name) + "]Support");
							startActivity(sendIntent);
						}

					});
			// 否定ボタンに表示する文字列
			alertDialogBuilder.setNegativeButton(R.string.feed_negative, new DialogInterface.OnClickListener() {
						// Empty handler; the dialog simply closes.
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialogBuilder.setCancelable(true);
			AlertDialog alertDialog = alertDialogBuilder.create();
			// アラートダイアログを表示
			alertDialog.show();

			return true;

		}
		// Items other than the two ids fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
