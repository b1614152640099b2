/*
 * Reloads the fragment's AdMob interstitial each time one is closed, so a fresh ad is ready for
 * the next click-counted show in FragmentCategoryDetail.
 */
package com.tallatra.radiofm.fragments;

import com.tallatra.radiofm.utils.Tools;
import com.google.android.gms.ads.AdListener;

class AdMobAdListener extends AdListener {

    final FragmentCategoryDetail fragmentCategoryDetail;

    AdMobAdListener(FragmentCategoryDetail fragmentCategoryDetail) {
        this.fragmentCategoryDetail = fragmentCategoryDetail;
    }

    @Override
    public void onAdClosed() {
        fragmentCategoryDetail.adMobInterstitialAd.loadAd(Tools.getAdRequest(fragmentCategoryDetail.getActivity()));
    }

}
