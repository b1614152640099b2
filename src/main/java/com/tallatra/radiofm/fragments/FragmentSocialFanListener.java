/*
 * Listens to the social screen's FAN interstitial and reloads it after each dismissal so another
 * one is ready. Every other event, errors included, is ignored, so a failed load is not retried
 * here.
 */
package com.tallatra.radiofm.fragments;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FragmentSocialFanListener implements InterstitialAdListener {
    final FragmentSocial fragment;

    FragmentSocialFanListener(FragmentSocial fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        fragment.fanInterstitialAd.loadAd();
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
