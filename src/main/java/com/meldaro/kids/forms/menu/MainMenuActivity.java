/*
 * Runs the app's entry menu. onCreate first reconciles the stored full-version flag and counts
 * launches to trigger a one-time rating prompt, then builds the menu. An "our apps" button gets
 * its image from a background download and is hidden when none arrives. Back must be pressed twice
 * within Config.Delays.EXIT_DELAY to leave. onStart restarts the app when a language change left
 * RESTART_REQUIRED set; otherwise it shows or hides the buy row from the current flag.
 */
package com.meldaro.kids.forms.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldaro.kids.forms.FormsApplication;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.components.FormsTrackableActivity;
import com.meldaro.kids.forms.components.StartActivityOnClickListener;
import com.meldaro.kids.forms.dialogs.BuyFullVersionDialog;
import com.meldaro.kids.forms.dialogs.RateOurAppDialog;
import com.meldaro.kids.forms.learn.LearnFormsActivity;
import com.meldaro.kids.forms.settings.LanguagePreferenceChangeListener;
import com.meldaro.kids.forms.settings.SettingsActivity;
import com.meldaro.kids.forms.sound.SoundManager;
import com.meldaro.kids.forms.utils.AppUtils;
import com.meldaro.kids.forms.utils.Config;
import com.meldaro.library.common.trial.Trial;
import com.meldaro.library.common.utils.WebUtils;
import com.meldaro.ourapps.OurAppsActivity;

public class MainMenuActivity extends FormsTrackableActivity {

	/**
	 * Only touched on the UI thread, including from onPostExecute.
	 */
	private ImageView ourAppsButton;

	private Toast exitToast;

	/**
	 * Armed by the first back press and cleared by a delayed runnable.
	 */
	private boolean canExit = false;

	private SharedPreferences sharedPreferences;

	private static final String VERSION_NAME = FormsApplication.MARKET.toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		checkFullVersion();

		// The rating prompt is only tracked for markets that define a linkPrefix.
		if (FormsApplication.MARKET.linkPrefix != null) {
			checkLaunchesNum();
		}

		setContentView(R.layout.main_menu);
		initViews();
	}

	private void updateOurAppsButton() {
		if (WebUtils.isOnline(this)) {
			new GetWebIconTask().execute();
		}
	}

	/**
	 * Example with a threshold of 5: stored counts 0 to 4 just increment; at 5 the dialog shows
	 * and 6 is stored, after which the outer test fails, so the counter stops and the prompt never
	 * returns.
	 */
	private void checkLaunchesNum() {
		int count = sharedPreferences.getInt(getString(R.string.key_launch_count), 0);
		if (count <= Config.Counters.NUMBER_OF_LAUNCHES_BEFORE_RATE_DIALOG) {
			if (count == Config.Counters.NUMBER_OF_LAUNCHES_BEFORE_RATE_DIALOG) {
				showDialog(Config.Dialogs.RATE_OUR_APP);
			}
			count++;
			sharedPreferences.edit().putInt(getString(R.string.key_launch_count), count).commit();
		}
	}

	/**
	 * Trial builds derive IS_LITE from Trial.isOver. Builds that are neither trial nor lite count
	 * as full when the key app is installed or the market uses no key. They write the flag only
	 * when it differs from the stored one. Lite builds leave it untouched.
	 */
	private void checkFullVersion() {
		if (FormsApplication.IS_TRIAL) {
			FormsApplication.IS_LITE = Trial.isOver(this, getPackageName(), FormsApplication.MARKET, "com.meldaro.kids.forms");
		} else if (!AppUtils.isTrial(this) && !FormsApplication.IS_LITE) {
			boolean isFullActual = AppUtils.isKeyInstalledVersion(this) || !FormsApplication.MARKET.usesKey;
			boolean isFullShown = AppUtils.isFullVersion(this);
			if (isFullActual != isFullShown) {
				sharedPreferences.edit().putBoolean(getString(R.string.key_full_version), isFullActual).commit();
			}
		}
	}

	private void initViews() {
		exitToast = Toast.makeText(this, R.string.exit_text, Toast.LENGTH_LONG);

		initImageView(R.id.main_menu_learn_icon, R.raw.main_menu_learn);
		initImageView(R.id.main_menu_games_icon, R.raw.main_menu_games);
		initImageView(R.id.main_menu_settings_icon, R.raw.sm_icon_settings);
		initImageView(R.id.main_menu_buy_icon, R.raw.sm_icon_buy);

		findViewById(R.id.main_menu_learn).setOnClickListener(
				new StartActivityOnClickListener(this, LearnFormsActivity.class)
		);
		findViewById(R.id.main_menu_games).setOnClickListener(
				new StartActivityOnClickListener(this, GameSelectionActivity.class)
		);
		findViewById(R.id.main_menu_settings).setOnClickListener(
				new StartActivityOnClickListener(this, SettingsActivity.class)
		);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(Config.Dialogs.BUY_FULL_VERSION);
			}
		};

		findViewById(R.id.main_menu_buy).setOnClickListener(listener);

		ourAppsButton = findViewById(R.id.our_apps_button);
		// Acts only on ACTION_UP and returns true for every event, so the view consumes the whole
		// touch sequence.
		ourAppsButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (WebUtils.isOnline(MainMenuActivity.this)) {
						Intent intent = new Intent(MainMenuActivity.this, OurAppsActivity.class);
						intent.putExtra("key_market", FormsApplication.MARKET);
						startActivity(intent);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
						builder.setTitle(R.string.no_connection).setMessage(R.string.check_connection)
								.setCancelable(true).setPositiveButton(android.R.string.ok, null);
						builder.create().show();
					}
				}
				return true;
			}
		});

		updateOurAppsButton();
	}

	private void initImageView(int viewId, int imageId) {
		ImageView imageView = findViewById(viewId);
		imageView.setImageDrawable(getImageDrawableFromSVG(imageId));
		setSoftwareLayerType(imageView);
	}

	/**
	 * Checks that the URL exists, then downloads off the UI thread; a null result hides the
	 * button, including when the check fails.
	 */
	class GetWebIconTask extends AsyncTask<Void, Void, Drawable> {

		@Override
		protected Drawable doInBackground(Void... params) {
			if (WebUtils.checkURLexistence(getString(R.string.web_icon_url))) {
				return WebUtils.loadImageFromWeb(getString(R.string.web_icon_url));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result == null) {
				ourAppsButton.setVisibility(View.GONE);
			} else {
				ourAppsButton.setImageDrawable(result);
				ourAppsButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			checkAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * First press shows the toast and arms canExit; a second press before the delayed reset plays
	 * the goodbye sound, cancels the toast and finishes.
	 */
	private void checkAndExit() {
		if (canExit) {
			SoundManager.getInstance(MainMenuActivity.this).playGoodBye();
			exitToast.cancel();
			finish();
		} else {
			exitToast.show();
			canExit = true;
			// Any attached view serves to post the delayed reset onto the UI thread.
			findViewById(R.id.main_menu_learn).postDelayed(new Runnable() {
				@Override
				public void run() {
					canExit = false;
				}
			}, Config.Delays.EXIT_DELAY);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared before restarting so the restarted menu does not restart again.
		if (sharedPreferences.getBoolean(LanguagePreferenceChangeListener.RESTART_REQUIRED, false)) {
			sharedPreferences.edit().putBoolean(LanguagePreferenceChangeListener.RESTART_REQUIRED, false).commit();
			AppUtils.restart(this);
			return;
		}
		// Runs on every start, so the buy row follows full-version changes made on other screens.
		findViewById(R.id.main_menu_buy_root).setVisibility(AppUtils.isFullVersion(this) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case Config.Dialogs.BUY_FULL_VERSION:
			return new BuyFullVersionDialog(this, new Runnable() {
				@Override
				public void run() {
					// Hides the buy row once the dialog's callback runs, without waiting for the
					// next onStart.
					findViewById(R.id.main_menu_buy_root).setVisibility(View.GONE);
				}
			}).create();
		case Config.Dialogs.RATE_OUR_APP:
			return new RateOurAppDialog(this).create();
		}

		return super.onCreateDialog(id);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any pending restart request so a later launch does not act on it.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(LanguagePreferenceChangeListener.RESTART_REQUIRED, false).commit();
    }
}
