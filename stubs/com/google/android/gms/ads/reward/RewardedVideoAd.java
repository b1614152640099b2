// Stand-in for play-services-ads' rewarded video (not served here): no video is ever loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;

public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
