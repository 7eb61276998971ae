/*
 * Rating prompt built from dialog_rate_our_app that only its three buttons can close. Cancel
 * dismisses it, later resets the stored launch count and dismisses, and rate opens the app's
 * market page. OpenMarket and DismissDialog are shared click listeners that BuyFullVersionDialog
 * also uses.
 */
package com.meldaro.kids.forms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.meldaro.kids.forms.FormsApplication;
import com.meldaro.kids.forms.R;
import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.utils.Utils;

public class RateOurAppDialog {

    private final AlertDialog dialog;

    public RateOurAppDialog(final Activity context) {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_rate_our_app, null);
        // Not cancelable, so back presses and outside taps leave the dialog open.
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();

        View rateCancel = view.findViewById(R.id.dialog_rate_app_cancel);
        rateCancel.setOnClickListener(new DismissDialog(dialog));

        View rateLater = view.findViewById(R.id.dialog_rate_app_later);
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 0 under the launch-count key, committed synchronously, before dismissing.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putInt(context.getString(R.string.key_launch_count), 0).commit();
                dialog.dismiss();
            }
        });

        // The id is appended to both the market's app-link and web-link prefixes.
        final String packageName = getPackageName(context);
        View openMarketButton = view.findViewById(R.id.dialog_rate_app_rateit);
        openMarketButton.setOnClickListener(new OpenMarket(context, dialog,
                FormsApplication.MARKET.linkPrefix + packageName,
                FormsApplication.MARKET.webLinkPrefix + packageName));
    }

    private String getPackageName(Activity context) {
        // For Market.BLACKBERRY a fixed id is used, one for the lite variant and one for the full
        // variant; every other market uses the package name.
        if (FormsApplication.MARKET == Market.BLACKBERRY) {
            return FormsApplication.IS_LITE ? "32298891" : "28474894";
        } else {
            return context.getPackageName();
        }
    }

    public Dialog create() {
        return dialog;
    }

    static class OpenMarket implements View.OnClickListener {
        private final Context context;
        private final Dialog dialog;
        private final String marketLink;
        private final String alternativeLink;

        public OpenMarket(Context context, Dialog dialog, String marketLink, String alternativeLink) {
            this.context = context;
            this.dialog = dialog;
            this.marketLink = marketLink;
            this.alternativeLink = alternativeLink;
        }

        @Override
        public void onClick(View view) {
            // Hands both links to Utils.goToMarket, then dismisses the dialog this listener was
            // built for.
            Utils.goToMarket(marketLink, alternativeLink, context);
            dialog.dismiss();
        }
    }

    /**
     * Listener that only dismisses its dialog; the cancel buttons of both dialogs reuse it.
     */
    static class DismissDialog implements View.OnClickListener {
        private final Dialog dialog;

        public DismissDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
}
