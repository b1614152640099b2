/*
 * Hosts the subscription and points fragments in two containers and decides whether a banner ad
 * appears with them. loadcBannerAd rebuilds the banner from scratch on every call, picking at most
 * one ad network from the stored ad settings. share sends a store link through the system share
 * sheet.
 */
package com.tallatra.radiofm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.fragments.FragmentPoint;
import com.tallatra.radiofm.fragments.FragmentSubscription;
import com.tallatra.radiofm.myDb.BaseActivity;
import com.tallatra.radiofm.utilities.SharePreference;
import com.tallatra.radiofm.utils.AdsPref;
import com.tallatra.radiofm.utils.Constant;
import com.tallatra.radiofm.utils.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

/**
 * The Coin tab: the ad-free subscription above the coins screen.
 */
public class PrimeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is restored, because the fragment manager re-creates both fragments
        // itself. Adding them again would leave two copies in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subscription_content, new FragmentSubscription())
                    .add(R.id.main_content, new FragmentPoint())
                    .commit();
        }
        loadcBannerAd();
    }

    /**
     * The banner follows the subscription: none while it is active, else the banner of the ad
     * settings, collapsed when it gets no ad; with ads off nothing shows.
     */
    public void loadcBannerAd() {
        AdsPref adsPref = new AdsPref(this);
        FrameLayout container = findViewById(R.id.banner_container);
        // Clearing the container first lets this method run again, for example after the
        // subscription changes, without stacking a second banner.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        // Returns with the container hidden when isAds reports true or when the stored status is
        // anything other than the on value.
        if (new SharePreference(this).isAds() || !adsPref.getAdStatus().equals(Constant.AD_STATUS_ON)) {
            return;
        }
        // A unit id of "0" counts as not set. If the chosen network's id is "0", no other branch
        // matches its type, so nothing is added and the container stays hidden.
        if (adsPref.getAdType().equals(Constant.ADMOB) && !adsPref.getAdMobBannerId().equals("0")) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(adsPref.getAdMobBannerId());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Collapses the space the banner would take when no ad arrives. The failed
                    // view stays attached.
                    container.setVisibility(View.GONE);
                }
            });
            container.addView(adView);
            adView.loadAd(Tools.getAdRequest(this));
        } else if (adsPref.getAdType().equals(Constant.FAN) && !adsPref.getFanBannerUnitId().equals("0")) {
            com.facebook.ads.AdView fanAdView = new com.facebook.ads.AdView(this, adsPref.getFanBannerUnitId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            container.addView(fanAdView);
            fanAdView.loadAd(fanAdView.buildLoadAdConfig().withAdListener(new com.facebook.ads.AbstractAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    container.setVisibility(View.GONE);
                }
            }).build());
        } else if (adsPref.getAdType().equals(Constant.STARTAPP) && !adsPref.getStartappAppID().equals("0")) {
            container.addView(new Banner(this, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    container.setVisibility(View.GONE);
                }

                @Override
                public void onClick(View view) {
                }

                @Override
                public void onImpression(View view) {
                }
            }));
        }
        // The container is shown as soon as a banner view is attached, before any ad has loaded.
        // The failure listeners above hide it again later.
        container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shares the app's store address. */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from this app's own package name, so it points at the store page of
        // whichever package is installed.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(intent);
    }
}
