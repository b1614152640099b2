// Stand-in for play-services-ads' rewarded video (not served here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
