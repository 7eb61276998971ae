/*
 * Static network helpers: a connectivity check, loading an image into a Drawable, probing a URL
 * with a HEAD request, and building a promo link from the store and the device language. None
 * keeps state, and on failure they print the stack trace and return null or false instead of
 * throwing.
 */
package com.meldaro.library.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldaro.kids.forms.utils.LocaleUtils;
import com.meldaro.library.common.markets.Market;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which is treated as
        // offline; a connection still being set up counts as online.
        return activeNetworkInfo == null ? false : activeNetworkInfo.isConnectedOrConnecting();
    }

    public static Drawable loadImageFromWeb(String url) {
        InputStream is = null;
        try {
            is = (InputStream) new URL(url).getContent();
            return Drawable.createFromStream(is, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and failure paths; is is still null when new URL or
            // getContent failed.
            Utils.close(is);
        }
    }

    public static boolean checkURLexistence(String urlStr) {
        try {
            // This setting is static and affects every HttpURLConnection created afterwards in the
            // process; with it off, a redirect comes back as a 3xx code and so counts as not
            // existing.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(urlStr).openConnection();
            con.setRequestMethod("HEAD");
            // Only 200 gives true; 204, 404 or any other code gives false.
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getOurAppsLink(Context context, Market market, String packageName) {
        return "http://promo.apps-vendor.example/" + getLinkPath(context, market) + packageName;
    }

    private static String getLinkPath(Context context, Market market) {
        String part1 = market == Market.AMAZON ? "amazon"
                : market == Market.SAMSUNG_STORE ? "samsung"
                : market == Market.CHINA ? "china" : "android";
        // Any language other than "ru", including null, maps to "en"; e.g. Market.AMAZON with "ru"
        // gives "amazon/ru/", so the link ends in amazon/ru/ followed by the package name.
        String part2 = "ru".equals(LocaleUtils.getLang(context)) ? "ru" : "en";
        return part1 + '/' + part2 + '/';
    }
}
