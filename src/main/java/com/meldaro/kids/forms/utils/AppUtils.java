/*
 * Static helpers for licence and trial state, view cleanup, toasts, vibration and activity
 * restart. isFullVersion and isTrial share hasFinished, which parses a trial start time stored as
 * a string in the default shared preferences. isFullVersion checks a stored full-version flag
 * first, then an active trial. Otherwise it falls back to the market build settings and shows the
 * buy dialog once after a trial expires.
 */
package com.meldaro.kids.forms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.meldaro.kids.forms.FormsApplication;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.dialogs.BuyFullVersionDialog;
import com.meldaro.library.common.markets.Market;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AppUtils {
    /**
     * BlackBerry gets a fixed numeric identifier; other markets get the package name of the key
     * app or of this app, depending on usesKey.
     */
    public static String getFullVersionLink() {
        if (FormsApplication.MARKET == Market.BLACKBERRY) {
            return "28474894";
        } else {
            return FormsApplication.MARKET.usesKey ? "com.meldaro.kids.forms.key" : "com.meldaro.kids.forms";
        }
    }

    public static int getRandomColor() {
        // Each call makes a new Random and picks any entry of ALL_COLORS with equal chance.
        final Random rnd = new Random();
        return Config.Colors.ALL_COLORS[rnd.nextInt(Config.Colors.ALL_COLORS.length)];
    }

    public static boolean isFullVersion(Activity activity) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity);
        if (p.getBoolean(activity.getString(R.string.key_full_version), false)) {
            return true;
        }

        String trial = p.getString(activity.getString(R.string.key_is_trial_active), null);
        if (trial != null) {
            if (hasFinished(trial)) {
                // The shown flag is committed before the dialog is built, so the dialog appears at
                // most once, even if showing it throws.
                if (!p.getBoolean(activity.getString(R.string.key_trial_dialog_was_shown), false)) {
                    p.edit().putBoolean(activity.getString(R.string.key_trial_dialog_was_shown), true).commit();
                    try {
                        new BuyFullVersionDialog(activity, null)
                                .setText(activity.getString(R.string.dialogs_buy_full_trial_over))
                                .create()
                                .show();
                    } catch (Exception er) {
                        // A dialog failure is printed and ignored, and the method still goes on to
                        // the market check.
                        er.printStackTrace();
                    }
                }
            } else {
                return true;
            }
        }

        // Key-based markets report false here; the others depend on whether this build is the lite
        // one.
        if (FormsApplication.MARKET.usesKey) {
            return false;
        } else {
            return !FormsApplication.IS_LITE;
        }
    }

    public static boolean isTrial(Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);

        String trial = p.getString(context.getString(R.string.key_is_trial_active), null);
        // Unlike isFullVersion, this only reads state and never shows a dialog.
        return trial != null && !hasFinished(trial);
    }

    private static boolean hasFinished(String trial) {
        Date trialDate = DateTimeUtils.toDate(trial);
        // A string that does not parse counts as an expired trial.
        if (trialDate == null) {
            return true;
        }

        // trial lasts 15 minutes from the stored date
        Calendar fifteenMinutesAgo = Calendar.getInstance();
        fifteenMinutesAgo.add(Calendar.MINUTE, -15);
        Date fifteenMinutesAgoDate = fifteenMinutesAgo.getTime();

        // Example: for a trial started at 10:00 and checked at 10:20, the cutoff is 10:05 and
        // 10:00 is before it, so the trial is finished; checked at 10:10, the cutoff is 09:55, so
        // it is still running.
        return trialDate.before(fifteenMinutesAgoDate);
    }

    public static boolean isKeyInstalledVersion(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if ("com.meldaro.kids.forms.key".equals(packageInfo.packageName)) {
                // Returns the key app's isFullVersion meta-data, or false when that entry is
                // absent; the method also returns false when the key app is not installed.
                return packageInfo.metaData.getBoolean("isFullVersion", false);
            }
        }
        return false;
    }

    public static void log(final Exception er, final String logTag) {
    }

    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        // An AdapterView's children come from its adapter, and AdapterView does not support
        // removeAllViews, so the recursion stops here.
        if (view instanceof AdapterView) {
            return;
        }

        if (view instanceof ViewGroup) {
            // Descendants are cleared depth-first before this group detaches its children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (final Exception er) {
                // If removing the children fails, the views simply stay attached.
                return;
            }
        }
    }

    public static void d(final String logTag) {
    }

    public static void e(final String logTag) {
    }

    public static void showToast(final Context context, final String message) {
        showToast(context, message, true);
    }

    public static void showToast(final Context context, final String message, final boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void vibrate(final Context context) {
        final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(Config.System.VIBRATE_DURATION);
    }

    public static void setSoftwareLayerType(final View view) {
        // setLayerType exists from Honeycomb on, so older versions and a null view are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static void restart(Activity activity) {
        Intent intent = activity.getIntent();
        // The activity's own intent is reused so the new instance gets the same extras;
        // NO_ANIMATION suppresses the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();

        activity.startActivity(intent);
    }
}
