/*
 * Shows the radio stations of one category, fetched as a JSON array from the server by category
 * id, in a RecyclerView that a toolbar item toggles between a five-span grid and a plain list.
 * onCreateView wires the views, loads the chosen ad network's interstitial and starts fetchData;
 * the swipe gesture and both retry buttons go through refreshData, which adds a short delay and a
 * network check before fetching again. Each successful non-empty fetch replaces radioList, hands
 * the rows to the adapter and re-registers the item listeners in addFavorite. Those listeners
 * store favorites and latest-played stations in the local database, and count main-item clicks so
 * an interstitial appears once per configured interval.
 */
package com.tallatra.radiofm.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.activities.MyApplication;
import com.tallatra.radiofm.adapters.AdapterCategoryDetail;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.utils.AdsPref;
import com.tallatra.radiofm.utils.AppBarLayoutBehavior;
import com.tallatra.radiofm.utils.Constant;
import com.tallatra.radiofm.utils.DatabaseHandler;
import com.tallatra.radiofm.utils.ThemePref;
import com.tallatra.radiofm.utils.Tools;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.adsbase.StartAppAd;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryDetail extends Fragment {
    /**
     * Read from the fragment arguments in onCreateView; cid is appended to the category URL and
     * category_name becomes the toolbar title.
     */
    String category_name;
    String cid;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Both managers are built once in onCreateView and swapped by the grid/list toggle; the grid
     * uses 5 spans.
     */
    GridLayoutManager gridLayoutManager;

    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView.ItemDecoration itemDecoration;
    private AppBarLayout appBarLayout;
    ShimmerFrameLayout lyt_shimmer;
    RelativeLayout lyt_content;
    /**
     * Title given to the favorite menu item when its popup opened; compared at click time to
     * choose between adding and removing the favorite.
     */
    private CharSequence charSequence = null;
    private AdapterCategoryDetail adapterCategoryDetail;
    /**
     * Backing list shared with the adapter; cleared on refresh and refilled on each successful
     * non-empty fetch.
     */
    private List<ItemRadio> radioList;
    View lyt_empty, lyt_failed;
    Button btn_empty_retry, btn_failed_retry;
    SearchView searchView;

    private MainActivity mainActivity;
    private Toolbar toolbar;

    Tools tools;

    /**
     * false means grid layout and true means list layout; passed to the adapter through
     * setVIEW_TYPE.
     */
    boolean listtype=false;

    private DatabaseHandler databaseHandler;
    ThemePref themePref;

    private AdsPref adsPref;
    private StartAppAd startAppAd;
    com.facebook.ads.InterstitialAd fanInterstitialAd;
    /**
     * Package-visible so the two listener classes can reload these ads after one is closed.
     */
    InterstitialAd adMobInterstitialAd;

    boolean flag = true;
    /**
     * Counts main-item clicks toward the interstitial interval for whichever network is active;
     * starts at 1 and goes back to 1 after an ad is shown.
     */
    int counter = 1;

    public FragmentCategoryDetail() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity: the cast throws otherwise, and setupToolbar and
        // onActivityCreated call into it.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_detail, container, false);
        appBarLayout = view.findViewById(R.id.tab_appbar_layout);
        // The app bar sits in a CoordinatorLayout, so its layout params can carry the custom
        // AppBarLayoutBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());

        themePref = new ThemePref(getActivity());
        // Arguments are read before setupToolbar because it uses category_name as the title.
        if (getArguments() != null) {
            cid = getArguments().getString("category_id");
            category_name = getArguments().getString("category_name");
        }

        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();

        tools = new Tools(getActivity());
        setHasOptionsMenu(true);


        lyt_shimmer = view.findViewById(R.id.shimmer_view_container);
        lyt_content = view.findViewById(R.id.lyt_content);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Depends on lyt_content and lyt_shimmer being found just above; the shimmer stays visible
        // until the first fetch finishes.
        showRefresh(true);
        lyt_empty = view.findViewById(R.id.lyt_empty);
        lyt_failed = view.findViewById(R.id.lyt_no_network);
        btn_empty_retry = view.findViewById(R.id.btn_empty_retry);
        btn_failed_retry = view.findViewById(R.id.btn_failed_retry);


        recyclerView = view.findViewById(R.id.recyclerView);
        radioList = new ArrayList<>();
        adapterCategoryDetail = new AdapterCategoryDetail(getActivity(), radioList);

        adsPref = new AdsPref(getActivity());
        // adsPref must exist first, since every branch in loadAdNetwork reads it.
        loadAdNetwork();
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        adapterCategoryDetail = new AdapterCategoryDetail(getActivity(), radioList);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Starts in grid mode, matching the gridLayoutManager set just above.
        adapterCategoryDetail.setVIEW_TYPE(listtype);
        Log.e("ha", "onCreateView: fragmeny"+listtype);
        recyclerView.setAdapter(adapterCategoryDetail);

        // With 5 spans, a heading row fills the whole row and every other item takes 1
        // span, so five ordinary items share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // a heading row takes the whole row
                if (adapterCategoryDetail.getItemViewType(position) == adapterCategoryDetail.VIEW_HEAD) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // The first load runs without the delay or network check used by refreshData; a failure
        // shows the no-network layout through the error callback.
        fetchData();
        onRetry();
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
        themeColor();
        return view;
    }

    /**
     * Runs once per view creation; for AdMob and Facebook the attached listener reloads the ad
     * after each close, while the StartApp ad is loaded only here.
     */
    private void loadAdNetwork() {
        // Only the chosen network's interstitial is made, and an id of "0" skips it.
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {
            if (!adsPref.getAdMobInterstitialId().equals("0")) {
                adMobInterstitialAd = new InterstitialAd(getActivity());
                adMobInterstitialAd.setAdUnitId(adsPref.getAdMobInterstitialId());
                adMobInterstitialAd.setAdListener(new AdMobAdListener(this));
                // Loaded now so it is ready by the time the click counter reaches the interval.
                adMobInterstitialAd.loadAd(Tools.getAdRequest(getActivity()));
            }
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("fan")) {
            if (!adsPref.getFanInterstitialUnitId().equals("0")) {
                fanInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), adsPref.getFanInterstitialUnitId());
                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig().withAdListener(new FanInterstitialAdListener(this)).build());
            }
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {
            if (!adsPref.getStartappAppID().equals("0")) {
                startAppAd = new StartAppAd(getActivity());
                startAppAd.loadAd();
            }
        }
    }

    /*------------- Retry Load on Click --------------*/

    private void onRetry() {
        // The empty and no-network layouts both retry through refreshData, so they get the same
        // delay and network check.
        btn_empty_retry.setOnClickListener(v -> refreshData());
        btn_failed_retry.setOnClickListener(v -> refreshData());
    }

    /**
     * Clears the list and shows the shimmer at once, then after Constant.DELAY_REFRESH_SHORT
     * fetches again only if a network is available; otherwise it stops the shimmer and shows the
     * no-network layout.
     */
    private void refreshData() {
        radioList.clear();
        showRefresh(true);

        new Handler().postDelayed(() -> {
            if (tools.isNetworkAvailable()) {
                fetchData();
            } else {
                showRefresh(false);
                lyt_failed.setVisibility(View.VISIBLE);
            }
        }, Constant.DELAY_REFRESH_SHORT);
    }

    /*-------------------------- Load Data From Server --------------------------*/

    private void fetchData() {

        // The category id is appended directly to the base URL; the request goes on the
        // application's shared Volley queue, which delivers both callbacks on the main thread.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Constant.URL_RADIO_BY_CATEGORY + cid, jsonArray -> {
            if (jsonArray == null) {
                lyt_failed.setVisibility(View.VISIBLE);
                return;
            }
            Gson gson = new Gson();
            Type listType = new TypeToken<List<ItemRadio>>() {
            }.getType();

            // The TypeToken keeps the generic element type, so Gson builds ItemRadio objects
            // rather than plain maps.
            List<ItemRadio> itemRadios = gson.fromJson(jsonArray.toString(), listType);
            // An empty array only shows the empty layout and leaves radioList and the adapter as
            // they were.
            if (itemRadios.size() == 0) {
                lyt_empty.setVisibility(View.VISIBLE);
            } else {
                radioList.clear();
                radioList.addAll(itemRadios);
                // addFavorite runs after each update so the adapter has its overflow and click
                // listeners once rows are shown.
                adapterCategoryDetail.updateData(itemRadios);
                addFavorite();
                lyt_empty.setVisibility(View.GONE);
            }
            // Reached for both empty and non-empty results, so an earlier failure message is
            // cleared and the shimmer stops.
            lyt_failed.setVisibility(View.GONE);
            showRefresh(false);
        }, volleyError -> {
            // Any network or HTTP error shows the no-network layout and stops the shimmer.
            lyt_failed.setVisibility(View.VISIBLE);
            showRefresh(false);
        });
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /*----------------------- Item Overflow And Click Handling -----------------------*/

    public void addFavorite() {
        // Replaces the adapter's listener for both the overflow button and the main item click;
        // called after each successful fetch and when switching to list mode.
        adapterCategoryDetail.setOnItemOverflowClickListener(new AdapterCategoryDetail.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final ItemRadio obj, int position) {
                // The popup offers favorite toggling and sharing for the station whose overflow
                // button was tapped.
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.menu_context_favorite:
                            // charSequence is set just after popup.show below, on the same
                            // main-thread call, so it already holds this popup's favorite title
                            // before any menu click can arrive.
                            if (charSequence.equals(getString(R.string.option_set_favorite))) {
                                // Copies the id, name, image, URL and category name into a new
                                // ItemRadio for the database instead of storing obj itself.
                                ItemRadio itemRadio = new ItemRadio(obj.getRadio_id(), obj.getRadio_name(), obj.getRadio_image(), obj.getRadio_url(), obj.getCategory_name());
                                databaseHandler.AddtoFavorite(itemRadio);
                                Toast.makeText(getActivity(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                            } else if (charSequence.equals(getString(R.string.option_unset_favorite))) {
                                // Removal needs only the radio id.
                                ItemRadio itemRadio = new ItemRadio(obj.getRadio_id());
                                databaseHandler.RemoveFav(itemRadio);
                                Toast.makeText(getActivity(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                            }
                            return true;

                        case R.id.menu_context_share:
                            // Html.fromHtml strips markup from the station name and the share
                            // message so the shared text is plain.
                            String share_name = Html.fromHtml(obj.getRadio_name()).toString();
                            String share_content = Html.fromHtml(getResources().getString(R.string.share_content)).toString();

                            Intent share_intent = new Intent();
                            share_intent.setAction(Intent.ACTION_SEND);
                            // The shared text is the name, the share message and the app's store
                            // page, separated by blank lines.
                            share_intent.putExtra(Intent.EXTRA_TEXT, share_name + "\n\n" + share_content + "\n\n" + "https://play.google.com/store/apps/details?id=com.tallatra.radiofm");
                            share_intent.setType("text/plain");
                            // ACTION_SEND with type text/plain lets the user pick any app that
                            // accepts shared text.
                            startActivity(share_intent);
                            return true;
                        default:
                            return false;
                    }
                });
                popup.show();
                // The database handler is created here, before any menu click, because the
                // favorite branch above uses it.
                databaseHandler = new DatabaseHandler(getActivity());

                List<ItemRadio> favList = databaseHandler.getFavRow(obj.getRadio_id());
                // No favorite row for this id means the item offers to add; a row with the same id
                // means it offers to remove.
                if (favList.size() == 0) {
                    popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_set_favorite);
                    charSequence = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();
                } else {
                    if (favList.get(0).getRadio_id().equals(obj.getRadio_id())) {
                        popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_unset_favorite);
                        charSequence = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();
                    }
                }
            }

            @Override
            public void click_main_item(ItemRadio obj) {

                databaseHandler = new DatabaseHandler(getActivity());

                // The station is added to the latest list only when no row with its id exists,
                // which avoids duplicate entries.
                List<ItemRadio> latestList = databaseHandler.getLatestRow(obj.radio_id);
                if(latestList.size() == 0){
                    ItemRadio itemRadio = new ItemRadio(obj.radio_id, obj.radio_name, obj.radio_image, obj.radio_url, obj.category_name);
                    databaseHandler.AddtoLatest(itemRadio);
                }
                // Every main-item click goes through the interval counter, whether or not it ends
                // up showing an ad.
                showInterstitialAdNetwork();
            }
        });
    }

    /**
     * Shows the configured network's interstitial once every getInterstitialAdInterval counted
     * clicks. With interval 3 and counter 1: the first click makes it 2, the second makes it 3,
     * and the third shows the ad and resets it to 1. For AdMob and Facebook, clicks made while no
     * ad is loaded are not counted; StartApp counts whenever its ad object exists.
     */
    private void showInterstitialAdNetwork() {

        //------------- AdMob Interstitial Ad -----------//

        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {
            if (!adsPref.getAdMobInterstitialId().equals("0")) {
                if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded()) {
                    if (counter == adsPref.getInterstitialAdInterval()) {
                        adMobInterstitialAd.show();
                        // Reset to 1 rather than 0 because the comparison happens before
                        // incrementing, which keeps exactly interval clicks between ads.
                        counter = 1;
                    } else {
                        counter++;
                    }
                }
            }

            //---------- Facebook Interstitial Ad --------------//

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

            //---------- StartApp Ad --------------//

        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {
            if(!adsPref.getStartappAppID().equals("0")){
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Picks the light or dark menu resource from the stored theme; any theme other than light
        // gets the dark menu.
        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT) {
            inflater.inflate(R.menu.menu_search_light_category_listing, menu);
        } else {
            inflater.inflate(R.menu.menu_search_dark_categorylisting, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Search is delegated to MainActivity; the item is reported as handled even if the host is
        // another activity.
        if (item.getItemId() == R.id.search) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof MainActivity) {
                ((MainActivity) fragmentActivity).searchAction();
            }
            return true;
        }
        // The icon shows the mode a tap will switch to: ic_list while in grid mode, ic_grid while
        // in list mode.
        if (item.getItemId() == R.id.grid_lout) {
            if (listtype) {
                item.setIcon(getResources().getDrawable(R.drawable.ic_list));
                listtype = false;
                adapterCategoryDetail.setVIEW_TYPE(listtype);
                recyclerView.setLayoutManager(gridLayoutManager);
                // The span lookup is set again so heading rows still fill all 5 spans after the
                // switch.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // a heading row takes the whole row
                        if (adapterCategoryDetail.getItemViewType(position) == adapterCategoryDetail.VIEW_HEAD) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
                // Setting the adapter again makes the RecyclerView rebind its rows with the new
                // view type, and fetchData then reloads them from the server.
                recyclerView.setAdapter(adapterCategoryDetail);
                fetchData();

            } else {
                item.setIcon(getResources().getDrawable(R.drawable.ic_grid));

                // Always reads index 0 because each removal shifts the rest down; the loop ends
                // once no decoration is left.
                while (recyclerView.getItemDecorationCount() > 0
                        && (itemDecoration = recyclerView.getItemDecorationAt(0)) != null) {
                    Log.e("ha", "onOptionsItemSelected: ha");
                    recyclerView.removeItemDecoration(itemDecoration);
                }
                listtype = true;
                adapterCategoryDetail.setVIEW_TYPE(listtype);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapterCategoryDetail);
                fetchData();
                // Registers the listeners right away; fetchData registers them again when it
                // succeeds.
                addFavorite();
            }

            return true;
        }
        // Unhandled items return false so the activity or other fragments can handle them.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, so the navigation drawer can attach to the toolbar that
        // setupToolbar installed as the support action bar.
        mainActivity.setupNavigationDrawer(toolbar);
    }

    private void setupToolbar() {
        toolbar.setTitle(category_name);
        mainActivity.setSupportActionBar(toolbar);
    }

    /**
     * true hides the content and runs the shimmer along with the swipe spinner, and false reverses
     * all three; it needs the views found in onCreateView.
     */
    private void showRefresh(boolean isShow) {
        if (isShow) {
            swipeRefreshLayout.setRefreshing(true);
            lyt_content.setVisibility(View.GONE);
            lyt_shimmer.setVisibility(View.VISIBLE);
            lyt_shimmer.startShimmer();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            lyt_content.setVisibility(View.VISIBLE);
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the spinner and the shimmer animation before the fragment is destroyed.
        showRefresh(false);
        lyt_shimmer.stopShimmer();
        super.onDestroy();
    }

    private void themeColor() {
        // Only the light and dark themes set colours; any other theme value keeps the colours from
        // the layout.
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
