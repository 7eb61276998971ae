/*
 * Builds the upsell dialog from dialog_buy_full. Cancel dismisses it, the open button goes to the
 * full version's market page, and a trial button appears only while no trial start date is stored.
 * Callers may set the text, then take the prebuilt AlertDialog from create().
 */
package com.meldaro.kids.forms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.meldaro.kids.forms.FormsApplication;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.utils.AppUtils;
import com.meldaro.kids.forms.utils.DateTimeUtils;

public class BuyFullVersionDialog {

    private final View view;
    private final AlertDialog dialog;

    public BuyFullVersionDialog(final Activity activity, final Runnable onStartTrialAction) {
        view = activity.getLayoutInflater().inflate(R.layout.dialog_buy_full, null);
        dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The trial key holds the trial's start date string; null means no trial has ever started,
        // so the trial can be started only once.
        String startDate = sharedPreferences.getString(activity.getString(R.string.key_is_trial_active), null);
        if (startDate == null) {
            View trialButton = view.findViewById(R.id.dialog_buy_full_start_trial);
            trialButton.setVisibility(View.VISIBLE);
            trialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The date is written with commit, which writes synchronously, so it is on
                    // disk before the optional action runs.
                    sharedPreferences.edit().putString(activity.getString(R.string.key_is_trial_active),
                            DateTimeUtils.getCurrentDateString()).commit();
                    if(onStartTrialAction != null) {
                        onStartTrialAction.run();
                    }
                }
            });
        }

        view.findViewById(R.id.dialog_buy_full_cancel).setOnClickListener(new RateOurAppDialog.DismissDialog(dialog));

        // Each market link is the market's app-link or web-link prefix followed by the
        // full-version link, with the web one passed as the alternative.
        String fullVersionLink = AppUtils.getFullVersionLink();
        view.findViewById(R.id.dialog_buy_full_open).setOnClickListener(
                new RateOurAppDialog.OpenMarket(activity, dialog,
                        FormsApplication.MARKET.linkPrefix + fullVersionLink,
                        FormsApplication.MARKET.webLinkPrefix + fullVersionLink));
    }

    /**
     * Returns the dialog built in the constructor, so repeated calls give the same instance.
     */
    public AlertDialog create() {
        return dialog;
    }

    public BuyFullVersionDialog setText(String text) {
        ((TextView) view.findViewById(R.id.dialog_buy_full_text)).setText(text);
        return this;
    }
}
