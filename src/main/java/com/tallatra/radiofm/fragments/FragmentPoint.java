/*
 * Shows the coin balance and ad-free end time of the user stored under R.string.user_id, lets that
 * user earn coins (AdMob rewarded video, an IronSource offerwall, a share action, a dialog) or buy
 * them with Play Billing, and lets them spend coins on entries of an ad list to push their endTime
 * forward. Every earning path follows one pattern: load the user row from DBHelper, change coins,
 * write it back with updateUserSession, then call fetchDb to redraw the three text views.
 * onCreateView has to run first, since it binds the views, creates the ad and billing objects and
 * makes sure a user row exists before fetchDb reads it. Billing results come in through
 * onPurchasesUpdated, which credits each SKU once by setting a flag in SharePreference, and
 * through onPurchasesFinished, which shows a thank-you only for the SKU most recently requested.
 */
package com.tallatra.radiofm.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.tallatra.radiofm.Customdialog;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.CoinActivity;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.activities.PrimeActivity;
import com.tallatra.radiofm.billing.BillingManager;
import com.tallatra.radiofm.myDb.BaseActivity;
import com.tallatra.radiofm.myDb.entity.UserModel;
import com.tallatra.radiofm.myDb.helper.DBHelper;
import com.tallatra.radiofm.myDb.view.adapter.AdListAdapter;
import com.tallatra.radiofm.myDb.view.adapter.AdsModel;
import com.tallatra.radiofm.myDb.view.diaalogue.ConfirmDialog;
import com.tallatra.radiofm.utilities.SharePreference;
import com.tallatra.radiofm.utilities.Utildialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements the rewarded-video, offerwall and billing listener interfaces, so the fragment itself
 * receives all three SDKs' callbacks and updates the same user row from each.
 */
public class FragmentPoint extends Fragment implements RewardedVideoAdListener, OfferwallListener, BillingManager.BillingUpdatesListener {


    /**
     * Passed to IronSource.init through initIronSource once the advertiser id lookup finishes.
     */
    private final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    /**
     * Becomes a random UUID when no advertiser id is available, and is then used as the IronSource
     * user id.
     */
    public String FALLBACK_USER_ID = "userId";
    @BindView(R.id.rvAds)
    RecyclerView rvAds;
    /**
     * Backing list handed to AdListAdapter in setCourierRateMsg.
     */
    ArrayList<AdsModel> alAds = new ArrayList<>();
    AdListAdapter adListAdapter;
    @BindView(R.id.tvUserId)
    TextView tvUserId;
    @BindView(R.id.tvCoins)
    TextView tvCoins;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    View parent_view, root_view;
    private RewardedVideoAd mRewardedVideoAd;
    Context context;
    /**
     * Six purchase tiles; each click listener starts the billing flow for one fixed SKU.
     */
    LinearLayout mLinearLayout120, mLinearLayout1200, mLinearLayout3300, mLinearLayout8000,
            mLinearLayout28800, mLinearLayout60000;
    private BillingManager mBillingManager;
    SharePreference msharedPreferencepurchase;
    /**
     * Set by inAppPurchase and compared in onPurchasesFinished, so the thank-you dialog is tied to
     * the SKU the user last tapped.
     */
    private String SKU_ITEM_PURCHASED = "";

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_point_new, null);
        parent_view = getActivity().findViewById(R.id.main_content);
        // Binding has to happen before setCourierRateMsg and fetchDb, which use rvAds and the text
        // views filled in here.
        ButterKnife.bind(this, root_view);
        context = getActivity();
        mLinearLayout120 = (LinearLayout) root_view.findViewById(R.id.top_120);
        mLinearLayout1200 = (LinearLayout) root_view.findViewById(R.id.top_1200);
        mLinearLayout3300 = (LinearLayout) root_view.findViewById(R.id.top_3300);
        mLinearLayout8000 = (LinearLayout) root_view.findViewById(R.id.top_8800);
        mLinearLayout28800 = (LinearLayout) root_view.findViewById(R.id.top_28800);
        mLinearLayout60000 = (LinearLayout) root_view.findViewById(R.id.top_60000);
        IntegrationHelper.validateIntegration(getActivity());

        // Looks up the advertiser id off the main thread; IronSource is only initialised after
        // that lookup returns, in onPostExecute.
        startIronSourceInitTask();
        IronSource.shouldTrackNetworkState(getActivity(), true);

        // Use an activity context to get the rewarded video instance.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        // The fragment registers itself as listener and starts loading right away, so an ad can be
        // ready by the time llRewardVdo is tapped.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        setCourierRateMsg();
        msharedPreferencepurchase = new SharePreference(getContext());
        // Created with this fragment as its listener; the purchase tiles below depend on it
        // through inAppPurchase.
        mBillingManager = new BillingManager(getActivity(), this);

        // If no row exists for the configured user id, the host BaseActivity inserts a guest with
        // 10 coins before fetchDb reads that row.
        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
        if (data == null) {
            ((BaseActivity) getActivity()).insertAsGuestWithCoins(10);
        }
        fetchDb();
        mLinearLayout120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile passes its SKU together with the stored purchased flag for that item.
                inAppPurchase(String.valueOf("users_120"), msharedPreferencepurchase.isPuchaseItem120());

            }
        });
        mLinearLayout1200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inAppPurchase(String.valueOf("users_1200"), msharedPreferencepurchase.isPuchaseItem1200());
            }
        });
        mLinearLayout3300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inAppPurchase(String.valueOf("users_3300"), msharedPreferencepurchase.isPuchaseItem3000());
            }
        });
        mLinearLayout8000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inAppPurchase(String.valueOf("users_8000"), msharedPreferencepurchase.isPuchaseItem8000());
            }
        });
        mLinearLayout28800.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inAppPurchase(String.valueOf("users_28800"), msharedPreferencepurchase.isPuchaseItem28800());

            }
        });
        mLinearLayout60000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inAppPurchase(String.valueOf("users_60000"), msharedPreferencepurchase.isPuchaseItem60000());
            }
        });
        return root_view;
    }

    /**
     * doInBackground runs the blocking advertiser id call on a worker thread; onPostExecute runs
     * back on the main thread, where IronSource is set up.
     */
    private void startIronSourceInitTask() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(getActivity());
            }

            @Override
            protected void onPostExecute(String advertiserId) {
                // TextUtils.isEmpty covers both null and "", so IronSource is always given a
                // non-empty user id: either the advertiser id or a fresh UUID that is also kept in
                // FALLBACK_USER_ID.
                if (TextUtils.isEmpty(advertiserId)) {
                    FALLBACK_USER_ID = UUID.randomUUID().toString();
                    advertiserId = FALLBACK_USER_ID;
                }
                initIronSource(APP_KEY, advertiserId);
            }
        }.execute();
    }

    /**
     * The listener and client-side callbacks are set before init, so offerwall credits are
     * reported to onOfferwallAdCredited in this fragment.
     */
    private void initIronSource(final String appKey, final String userId) {
        IronSource.setOfferwallListener(this);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.setUserId(userId);
        IronSource.init(getActivity(), appKey);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called at creation and again after each ad closes, so that a new ad is loading for the next
     * tap.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.admob_video_rewards_unit_id),
                new AdRequest.Builder().build());
    }

    private void showRewardedVideo() {
        // A tap before an ad has loaded does nothing.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * Casts the host to PrimeActivity, so this fragment must be hosted there for the share tile;
     * 10 coins are added as soon as share() returns, for example 40 becomes 50.
     */
    private void share() {
        ((PrimeActivity) getActivity()).share();
        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
        if (data != null) {
            data.coins += 10;
            DBHelper.getI(context).updateUserSession(data);
            fetchDb();
        }
    }

    private void popup() {
        // The dialog's callback re-runs fetchDb, so any coin change made inside the dialog shows
        // up in the balance.
        Customdialog customdialog = new Customdialog(getActivity(), new Customdialog.tvcoines() {
            @Override
            public void tvCoines() {
                fetchDb();
            }
        });
        customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customdialog.show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown rewarded ad is used up, so a new one is requested when it closes.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Each reward adds 50 coins; a balance of 10 becomes 60 and is saved and redrawn at once.
        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
        if (data != null) {
            data.coins += 50;
            DBHelper.getI(context).updateUserSession(data);
            fetchDb();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onResume() {
        // Both ad SDKs get the lifecycle events; fetchDb here refreshes the balance after
        // returning from CoinActivity, the offerwall or billing screens.
        mRewardedVideoAd.resume(getActivity());
        super.onResume();
        IronSource.onResume(getActivity());
        fetchDb();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getActivity());
        super.onPause();
        IronSource.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getActivity());
        super.onDestroy();
    }


    @Override
    public void onBillingClientSetupFinished() {

    }

    public void inAppPurchase(String item_user_id, boolean isPurchased) {
        // Remembers the requested SKU for onPurchasesFinished before the billing flow opens.
        SKU_ITEM_PURCHASED = item_user_id;
        mBillingManager.initiatePurchaseFlow(item_user_id, BillingClient.SkuType.INAPP);

    }

    /**
     * Builds the vertical ad list; clickitem decides whether the user can afford an entry and, if
     * so, spends coins to extend the ad-free time.
     */
    public void setCourierRateMsg() {
        rvAds.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adListAdapter = new AdListAdapter(alAds, context, new AdListAdapter.Callbacklisten() {
            @Override
            public void onAddDel(AdsModel adsModel) {


            }

            @Override
            public void clickitem(int pos, AdsModel adsModel) {
                UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                if (data != null) {
                    // When the balance is below the price, only a tips dialog appears and nothing
                    // changes; for example 30 coins against a 50-coin entry.
                    if (data.coins < adsModel.getCoins()) {
                        new ConfirmDialog((AppCompatActivity) context, new ConfirmDialog.OnDialogClickListener() {

                            @Override
                            public void onDialogImageRunClick(int positon) {

                            }
                        }, "TIPS", "The coin is insufficient.\nPlease Buy!")
                                .show();

                    } else {
                        // The deduction and time extension happen only inside the dialog's confirm
                        // callback, not when the item is clicked.
                        new ConfirmDialog((AppCompatActivity) context, new ConfirmDialog.OnDialogClickListener() {

                            @Override
                            public void onDialogImageRunClick(int positon) {
                                Date cDate = new Date();
                                int currentAd = data.u_Id;
                                data.u_Id = currentAd;
                                data.coins -= adsModel.getCoins();

                                // Extend a running ad-free period, otherwise start a new one from now
                                if (data.endTime.after(cDate)) {
                                    // getTimeStaamp is added to millisecond timestamps; for
                                    // example, with endTime two hours ahead and an entry worth one
                                    // hour, the new end is three hours ahead, while an already
                                    // passed endTime becomes one hour from now.
                                    long endCurrent = data.endTime.getTime();
                                    endCurrent = endCurrent + adsModel.getTimeStaamp();
                                    data.endTime.setTime(endCurrent);
                                } else {
                                    data.endTime.setTime(cDate.getTime() + adsModel.getTimeStaamp());
                                }
                                // The change is saved before the host activity finishes, then
                                // MainActivity is started with fromPt set to true.
                                DBHelper.getI(context).updateUserSession(data);
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), MainActivity.class).putExtra("fromPt", true));
                            }
                        }, "Buy Coins", "You will spend " + adsModel.getCoins() + " coins to hide ads.")
                                .show();
                    }
                }
            }


        });
        rvAds.setAdapter(adListAdapter);
        rvAds.setNestedScrollingEnabled(true);
    }


    @OnClick(R.id.llRewardVdo)
    public void llRewardVdo(View view) {
        showRewardedVideo();
    }


    @OnClick(R.id.llshare)
    public void llshare(View view) {
        share();
    }

    @OnClick(R.id.llpopup)
    public void llpopup(View view) {
        popup();
    }

    /**
     * Taps are ignored until IronSource reports the offerwall as available.
     */
    @OnClick(R.id.llOfferwall)
    public void llOfferwall(View view) {
        if (IronSource.isOfferwallAvailable()) {
            IronSource.showOfferwall();
        }
    }

    @OnClick(R.id.llSignin)
    public void llSignin(View view) {
        // The balance is not refreshed here; onResume calls fetchDb when the user comes back.
        startActivity(new Intent(getActivity(), CoinActivity.class));
    }

    /**
     * Reads the user row again on every call and writes the id, the coin count and a 12-hour "dd
     * MMM yyyy hh:mm aa" end time to the three views.
     */
    public void fetchDb() {
        UserModel currentModel = DBHelper.getI(context).getUserById(getString(R.string.user_id));
        tvUserId.setText("Hi! " + currentModel.id);
        tvCoins.setText(currentModel.coins + "");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
        String endText = sdf.format(currentModel.endTime);
        tvEndTime.setText(endText);
        // The formatted end time is kept only when isExpired returns true for this user; otherwise
        // the view is cleared.
        if (DBHelper.getI(context).isExpired(getString(R.string.user_id))) {
            tvEndTime.setText(endText);
        } else {
            tvEndTime.setText("");
        }
    }

    // offer wall call back
    @Override
    public void onOfferwallOpened() {
        Log.d("Point", "onOfferwallOpened");
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        Log.d("Point", "onOfferwallShowFailed " + ironSourceError);
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        Log.d("Point", "onOfferwallAdCredited credits:" + credits + " totalCredits:" + totalCredits + " totalCreditsFlag:" + totalCreditsFlag);
        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
        if (data != null) {
            data.coins += credits;
            DBHelper.getI(context).updateUserSession(data);
            fetchDb();
        }
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
        Log.d("Point", "onGetOfferwallCreditsFailed " + ironSourceError);
    }

    @Override
    public void onOfferwallClosed() {
        Log.d("Point", "onOfferwallClosed");
    }

    @Override
    public void onOfferwallAvailable(boolean b) {

    }

    /**
     * Each known SKU credits its coins only while its SharePreference flag is unset, and the flag
     * is set before crediting, so a purchase delivered again in a later update is skipped; unknown
     * SKUs match no case and are ignored.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            switch (purchase.getSku()) {
                case "users_120":
                    Log.e("USER_120 ", "USER_120 purchased");
                    if (!msharedPreferencepurchase.isPuchaseItem120()) {
                        msharedPreferencepurchase.setPuchaseItem120(true);
                        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                        if (data != null) {
                            // First users_120 purchase: 120 coins added, so a balance of 10
                            // becomes 130.
                            data.coins += 120;
                            DBHelper.getI(context).updateUserSession(data);
                            fetchDb();
                        }
                    }
                    break;
                case "users_1200":
                    Log.e("USER_1200 ", "USER_1200 purchased");
                    if (!msharedPreferencepurchase.isPuchaseItem1200()) {
                        msharedPreferencepurchase.setPuchaseItem1200(true);
                        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                        if (data != null) {
                            data.coins += 1200;
                            DBHelper.getI(context).updateUserSession(data);
                            fetchDb();
                        }

                    }
                    break;
                case "users_3300":
                    Log.e("USER_3300 ", "USER_3300 purchased");
                    if (!msharedPreferencepurchase.isPuchaseItem3000()) {
                        msharedPreferencepurchase.setPuchaseItem3000(true);
                        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                        if (data != null) {
                            data.coins += 3000;
                            DBHelper.getI(context).updateUserSession(data);
                            fetchDb();
                        }
                    }
                    break;
                case "users_8000":
                    Log.e("USER_8000 ", "USER_8000 purchased");
                    if (!msharedPreferencepurchase.isPuchaseItem8000()) {
                        msharedPreferencepurchase.setPuchaseItem8000(true);
                        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                        if (data != null) {
                            data.coins += 8000;
                            DBHelper.getI(context).updateUserSession(data);
                            fetchDb();
                        }

                    }

                    break;
                case "users_28800":
                    Log.e("USER_28800 ", "USER_28800 purchased ");
                    if (!msharedPreferencepurchase.isPuchaseItem28800()) {
                        msharedPreferencepurchase.setPuchaseItem28800(true);
                        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                        if (data != null) {
                            data.coins += 28800;
                            DBHelper.getI(context).updateUserSession(data);
                            fetchDb();
                        }
                    }
                    break;
                case "users_60000":
                    Log.e("USER_60000 ", "USER_60000 purchased ");
                    if (!msharedPreferencepurchase.isPuchaseItem60000()) {
                        msharedPreferencepurchase.setPuchaseItem60000(true);
                        UserModel data = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                        if (data != null) {
                            data.coins += 60000;
                            DBHelper.getI(context).updateUserSession(data);
                            fetchDb();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The first purchase whose SKU matches the remembered one (ignoring case) triggers the
     * thank-you dialog, and the break that follows stops the loop so the dialog appears at most
     * once per call.
     */
    @Override
    public void onPurchasesFinished(List<Purchase> purchases) {

        for (Purchase purchase : purchases) {
            if (purchase.getSku().equalsIgnoreCase(SKU_ITEM_PURCHASED)) {
                switch (SKU_ITEM_PURCHASED) {
                    case "users_120":
                        Log.e("Purchase finished", "USER_120 purchased");
                        purchasetthankyoumsg();
                        break;
                    case "users_1200":
                        Log.e("Purchase finished", "USER_1200 purchased");
                        purchasetthankyoumsg();
                        break;
                    case "users_3300":
                        Log.e("Purchase finished", "USER_3300 purchased");
                        purchasetthankyoumsg();
                        break;
                    case "users_8000":
                        Log.e("Purchase finished", "USER_8000 purchased");
                        purchasetthankyoumsg();
                        break;
                    case "users_28800":
                        Log.e("Purchase finished", "USER_28800 purchased");
                        purchasetthankyoumsg();
                        break;
                    case "users_60000":
                        Log.e("Purchase finished", "USER_60000 purchased");
                        purchasetthankyoumsg();
                        break;
                }
                break;
            }
        }

    }

    @Override
    public void onConsumeFinished(String token, int result) {

    }

    /**
     * Shows the thankyou_message string in a Utildialog over the host activity.
     */
    private void purchasetthankyoumsg() {
        Utildialog.SetDiolog(getActivity(), getResources().getString(R.string.thankyou_message));
    }


}
