/*
 * Starts loading the fragment's next Facebook interstitial whenever the current one is dismissed,
 * so one is ready again when the click counter next reaches its interval.
 */
package com.tallatra.radiofm.fragments;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FanInterstitialAdListener implements InterstitialAdListener {

    final FragmentCategoryDetail fragmentCategoryDetail;

    FanInterstitialAdListener(FragmentCategoryDetail f) {
        fragmentCategoryDetail = f;
    }

    /**
     * The displayed, error, loaded, clicked and impression callbacks do nothing; only dismissal
     * triggers a new load.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        fragmentCategoryDetail.fanInterstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
