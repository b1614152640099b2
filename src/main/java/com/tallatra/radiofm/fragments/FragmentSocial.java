/*
 * Shows a list of social links fetched as a JSON array from the server, parsed with Gson into
 * ItemSocial objects and bound through AdapterSocial. A shimmer placeholder, an empty view and a
 * no-network view take turns with the list: showRefresh switches between loading and content,
 * while the fetch callbacks pick the empty or failed view. Pull-to-refresh and both retry buttons
 * run the same path: clear the list, show loading, wait 1.5 seconds, then fetch if the network is
 * up. Tapping an item opens its URL and may show an interstitial from the ad network chosen in
 * AdsPref, spaced by a shared tap counter.
 */
package com.tallatra.radiofm.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.activities.MyApplication;
import com.tallatra.radiofm.adapters.AdapterSocial;
import com.tallatra.radiofm.models.ItemSocial;
import com.tallatra.radiofm.utils.AdsPref;
import com.tallatra.radiofm.utils.AppBarLayoutBehavior;
import com.tallatra.radiofm.utils.Constant;
import com.tallatra.radiofm.utils.ThemePref;
import com.tallatra.radiofm.utils.Tools;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class FragmentSocial extends Fragment {

    RelativeLayout lyt_content, lyt_parent;
    Tools tools;

    private StartAppAd startAppAd;

    ThemePref themePref;
    private AdsPref adsPref;

    // Swipe Refresh
    SwipeRefreshLayout swipeRefreshLayout = null;
    ShimmerFrameLayout lyt_shimmer;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing it.
     */
    private List<ItemSocial> socialList;
    private AdapterSocial mAdapter;

    RecyclerView recyclerView;
    View lyt_empty, lyt_failed;
    Button btn_empty_retry;
    Button btn_failed_retry;
    /**
     * Package-private so the listener classes in this package can reload the same ad object after
     * it closes.
     */
    com.facebook.ads.InterstitialAd fanInterstitialAd;
    InterstitialAd adMobInterstitialAd;
    /**
     * Counts item taps toward the interstitial interval; it starts at 1 and goes back to 1 after
     * each shown ad.
     */
    int counter = 1;
    private MainActivity mainActivity;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes MainActivity a precondition for hosting this fragment.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social, container, false);

        lyt_parent = view.findViewById(R.id.lyt_parent);

        themePref = new ThemePref(getActivity());

        appBarLayout = view.findViewById(R.id.tab_appbar_layout);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(new AppBarLayoutBehavior());

        // Lets onCreateOptionsMenu run, so the shared menu is inflated into this toolbar.
        setHasOptionsMenu(true);
        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();

        tools = new Tools(getActivity());

        lyt_shimmer = view.findViewById(R.id.shimmer_view_container);
        lyt_content = view.findViewById(R.id.lyt_content);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Must exist before loadAdNetwork, which reads the ad settings from it.
        adsPref = new AdsPref(getActivity());

        loadAdNetwork();

        lyt_empty = view.findViewById(R.id.lyt_empty);
        lyt_failed = view.findViewById(R.id.lyt_no_network);

        btn_empty_retry = view.findViewById(R.id.btn_empty_retry);
        btn_failed_retry = view.findViewById(R.id.btn_failed_retry);

        recyclerView = view.findViewById(R.id.recyclerView);

        // The list and adapter are created before fetchData, whose callback fills this list.
        socialList = new ArrayList<>();
        mAdapter = new AdapterSocial(getActivity(), socialList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        // The first load goes straight to the server, without the shimmer or the delay that
        // refreshData adds.
        fetchData();

        onRetry();
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        themeColor();
        return view;
    }

    private void onRetry() {
        btn_empty_retry.setOnClickListener(view -> refreshData());
        btn_failed_retry.setOnClickListener(view -> refreshData());
    }

    private void refreshData() {
        // Clearing first empties the screen so old rows are not shown while the new data loads.
        socialList.clear();
        mAdapter.notifyDataSetChanged();
        showRefresh(true);

        // The no-argument Handler binds to the current thread's looper, the main thread here, so
        // the delayed block may touch views.
        Handler handlingDelay = new Handler();
        handlingDelay.postDelayed(() -> {
            // Without a connection no request is made: loading ends and the no-network view is
            // shown. For example, tapping retry offline shows the shimmer for 1500 ms, then the
            // failed view.
            if (tools.isNetworkAvailable()) {
                fetchData();
            } else {
                showRefresh(false);
                lyt_failed.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    private void fetchData() {
        String URL = "https://radio-api.example/radioworld2021/services/api.php?get_social";

        // The URL-only constructor makes a GET request; Volley runs both callbacks on the main
        // thread.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, response -> {
            if (null == response) {
                lyt_failed.setVisibility(View.VISIBLE);
                return;
            }

            Gson gson = new Gson();
            // The TypeToken keeps the generic List<ItemSocial> type, so Gson builds ItemSocial
            // objects rather than plain maps.
            List<ItemSocial> items = gson.fromJson(response.toString(), new TypeToken<List<ItemSocial>>() {
            }.getType());

            // An empty array leaves the list untouched and shows the empty view instead of rows.
            if (items.size() == 0) {
                lyt_empty.setVisibility(View.VISIBLE);
            } else {
                socialList.clear();
                socialList.addAll(items);
                mAdapter.notifyDataSetChanged();
                lyt_empty.setVisibility(View.GONE);
                // The item click handler is registered again on each non-empty load.
                onClick();
            }

            // Any response that gets here, empty or not, hides the failed view and ends the
            // loading state.
            lyt_failed.setVisibility(View.GONE);

            showRefresh(false);

        }, error -> {
            // A network or parse error shows the no-network view, whose retry button runs
            // refreshData.
            lyt_failed.setVisibility(View.VISIBLE);
            showRefresh(false);
        });

        //Request
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    public void onClick() {
        mAdapter.setOnItemClickListener((view, obj, pos) -> {
            // Opens the item's URL in whatever app handles it, then counts the tap toward an
            // interstitial.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getUrl())));

            showInterstitialAdNetwork();
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadAdNetwork() {
        // Only the chosen network's interstitial is made, and an id of "0" skips it.
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {
            if (!adsPref.getAdMobInterstitialId().equals("0")) {
                // Loaded up front so an ad is ready when a tap reaches the interval; the listener
                // reloads it after each close.
                adMobInterstitialAd = new InterstitialAd(getActivity());
                adMobInterstitialAd.setAdUnitId(adsPref.getAdMobInterstitialId());
                adMobInterstitialAd.setAdListener(new FragmentSocialAdMobListener(this));
                adMobInterstitialAd.loadAd(Tools.getAdRequest(getActivity()));
            }
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("fan")) {
            if (!adsPref.getFanInterstitialUnitId().equals("0")) {
                fanInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), adsPref.getFanInterstitialUnitId());
                // The listener reloads this ad after each dismissal, so the next interval finds
                // one ready.
                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig().withAdListener(new FragmentSocialFanListener(this)).build());
            }
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {
            if (!adsPref.getStartappAppID().equals("0")) {
                // Loaded once here; showInterstitialAdNetwork later shows this same object.
                startAppAd = new StartAppAd(getActivity());
                startAppAd.loadAd();
            }
        }
    }

    /**
     * Takes the same branch as loadAdNetwork, so only the network that was loaded can show.
     * Example with an interval of 3: taps move the counter 1→2→3, and the third tap shows the ad
     * and resets the counter to 1.
     */
    private void showInterstitialAdNetwork() {

        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {

            if (!adsPref.getAdMobInterstitialId().equals("0")) {
                // Taps while no ad is loaded leave the counter unchanged, so they do not count
                // toward the interval.
                if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded()) {
                    if (counter == adsPref.getInterstitialAdInterval()) {
                        adMobInterstitialAd.show();
                        counter = 1;
                    } else {
                        counter++;
                    }
                }
            }
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("fan")) {

            if (!adsPref.getFanInterstitialUnitId().equals("0")) {
                if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                    if (counter == adsPref.getInterstitialAdInterval()) {
                        fanInterstitialAd.show();
                        counter = 1;
                    } else {
                        counter++;
                    }
                }
            }
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {

            if (!adsPref.getStartappAppID().equals("0")) {
                // StartApp only needs the object to exist, so here every tap advances the counter.
                if (startAppAd != null) {
                    if (counter == adsPref.getInterstitialAdInterval()) {
                        startAppAd.showAd();
                        counter = 1;
                    } else {
                        counter++;
                    }
                }
            }
        }

    }


    private void showRefresh(boolean param) {
        // Loading hides the content, empty and failed views behind the running shimmer.
        if (param == true) {
            swipeRefreshLayout.setRefreshing(true);
            lyt_content.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.GONE);
            lyt_empty.setVisibility(View.GONE);
            lyt_shimmer.setVisibility(View.VISIBLE);
            lyt_shimmer.startShimmer();
        } else {
            // Ending leaves the empty and failed views as the caller set them.
            swipeRefreshLayout.setRefreshing(false);
            lyt_content.setVisibility(View.VISIBLE);
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the refresh spinner and stops the shimmer animation before the fragment is
        // destroyed.
        showRefresh(false);
        lyt_shimmer.stopShimmer();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the toolbar is set before the drawer uses it.
        mainActivity.setupNavigationDrawer(toolbar);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.toolbar_title_social);
        mainActivity.setSupportActionBar(toolbar);

    }

    /**
     * Only the light and dark themes recolor the bars; the primary theme keeps the layout's own
     * colors.
     */
    private void themeColor() {
        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLight));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorToolbarDark));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }


}
