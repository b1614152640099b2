/*
 * Reloads the social screen's AdMob interstitial each time one is closed, reusing the fragment's
 * ad object so the next tap finds a loaded ad.
 */
package com.tallatra.radiofm.fragments;

import com.tallatra.radiofm.utils.Tools;
import com.google.android.gms.ads.AdListener;

class FragmentSocialAdMobListener extends AdListener {
    final FragmentSocial fragment;

    FragmentSocialAdMobListener(FragmentSocial fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        fragment.adMobInterstitialAd.loadAd(Tools.getAdRequest(fragment.getActivity()));
    }
}
