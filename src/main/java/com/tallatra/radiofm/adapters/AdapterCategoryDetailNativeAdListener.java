package com.tallatra.radiofm.adapters;

import com.tallatra.radiofm.utils.ThemePref;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Native-ad-loaded listener holding one AdapterCategoryDetail heading row and the ThemePref passed
 * in with it.
 */
public final class AdapterCategoryDetailNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdapterCategoryDetail.HeadingViewHolder headingViewHolder;
    public final ThemePref themePref;

    public AdapterCategoryDetailNativeAdListener(AdapterCategoryDetail.HeadingViewHolder headingViewHolder, ThemePref themePref) {
        this.headingViewHolder = headingViewHolder;
        this.themePref = themePref;
    }

    /**
     * Called with the loaded ad. The body is empty, so neither headingViewHolder nor themePref is
     * read.
     */
    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
    }
}
