package com.tallatra.radiofm.adapters;

import com.tallatra.radiofm.utils.ThemePref;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Native-ad-loaded listener holding one AdapterLatest heading row and the ThemePref passed in with
 * it.
 */
public final class _$$Lambda$AdapterLatest$HeadingViewHolder$N1c_EA_i7XwhaaDbejuogP67uZU implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdapterLatest.HeadingViewHolder f$0;
    public final ThemePref f$1;

    public _$$Lambda$AdapterLatest$HeadingViewHolder$N1c_EA_i7XwhaaDbejuogP67uZU(AdapterLatest.HeadingViewHolder headingViewHolder, ThemePref themePref) {
        this.f$0 = headingViewHolder;
        this.f$1 = themePref;
    }

    /**
     * Called with the loaded ad. The body is empty, so neither f$0 nor f$1 is read.
     */
    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
    }
}
