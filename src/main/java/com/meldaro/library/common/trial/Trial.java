package com.meldaro.library.common.trial;

import android.content.Context;

import com.meldaro.kids.forms.utils.Config;
import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.utils.Log;

/**
 * Trial builds: the app is full for Config.TRIAL_MINUTES from its first install.
 */
public class Trial {

    /**
     * True once the trial period since packageName's first install has passed, or when the install
     * time can't be read.
     */
    public static boolean isOver(Context context, String packageName, Market market, String fullPackageName) {
        try {
            long installed = context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
            return System.currentTimeMillis() - installed > Config.TRIAL_MINUTES * 60 * 1000L;
        } catch (Exception e) {
            Log.e(e);
            return true;
        }
    }
}
