package com.meldaro.library.common.markets;

/**
 * The stores the app is built for. linkPrefix opens the store app (null where the store has none),
 * webLinkPrefix the store's web page; both are followed by the package name or store id. usesKey:
 * the full version is a separate key package.
 */
public enum Market {
    GOOGLE_PLAY("market://details?id=", "https://play.google.com/store/apps/details?id=", true),
    BLACKBERRY("appworld://content/", "https://appworld.blackberry.com/webstore/content/", false),
    AMAZON("amzn://apps/android?p=", "https://www.amazon.com/gp/mas/dl/android?p=", true),
    SAMSUNG_STORE("samsungapps://ProductDetail/", "https://apps.samsung.com/appquery/appDetail.as?appId=", false),
    CHINA(null, "https://app.mi.com/details?id=", false);

    public final String linkPrefix;
    public final String webLinkPrefix;
    public final boolean usesKey;

    Market(String linkPrefix, String webLinkPrefix, boolean usesKey) {
        this.linkPrefix = linkPrefix;
        this.webLinkPrefix = webLinkPrefix;
        this.usesKey = usesKey;
    }
}
