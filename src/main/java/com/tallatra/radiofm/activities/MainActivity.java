/*
 * Runs the app's main screen: a bottom tab bar and a navigation drawer that swap fragments in one
 * container, and a sliding-up player panel that reflects and drives RadioPlayerService. Playback
 * state lives in static fields of Constant (station list, position, radio_type, is_playing,
 * metadata and the ExoPlayer). The service and fragments share those fields, so clickPlay and
 * togglePlayPosition write them before sending action intents, and changePlayPause, changeText and
 * setBuffer redraw the panel from them. onCreate builds the first screen, starts consent and the
 * configured ad network, and reads push-notification extras. onResume runs initComponent again, so
 * views and listeners are re-bound and the panel is resynced with the service each time the
 * activity returns. The ad, sleep-timer, rating and exit dialogs hang off the same activity.
 */
package com.tallatra.radiofm.activities;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.fragments.FragmentAbout;
import com.tallatra.radiofm.fragments.FragmentLatest;
import com.tallatra.radiofm.fragments.FragmentRadio;
import com.tallatra.radiofm.fragments.FragmentSearch;
import com.tallatra.radiofm.fragments.FragmentSettings;
import com.tallatra.radiofm.fragments.FragmentSocial;
import com.tallatra.radiofm.fragments.FragmentTabLayout;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.services.RadioPlayerService;
import com.tallatra.radiofm.tab.FragmentTabCategory;
import com.tallatra.radiofm.tab.FragmentTabFavorite;
import com.tallatra.radiofm.utils.AdsPref;
import com.tallatra.radiofm.utils.AppBarLayoutBehavior;
import com.tallatra.radiofm.utils.Constant;
import com.tallatra.radiofm.utils.DatabaseHandler;
import com.tallatra.radiofm.utils.NativeTemplateStyle;
import com.tallatra.radiofm.utils.SharedPref;
import com.tallatra.radiofm.utils.SleepTimeReceiver;
import com.tallatra.radiofm.utils.StatusBarView;
import com.tallatra.radiofm.utils.TemplateView;
import com.tallatra.radiofm.utils.ThemePref;
import com.tallatra.radiofm.utils.Tools;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own drawer-item listener and as the click listener for the five bottom-tab
 * containers registered in onCreate, which route to onClick further down.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores selectedIndex; onCreate reads it back to
     * re-check the matching drawer menu item after recreation.
     */
    private static final String SELECTED_TAG = "selected_index";
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "";
    private static final int COLLAPSING_TOOLBAR = 0;
    /**
     * Static, so it outlives a single activity instance within the process; a fresh onCreate
     * resets it to 0 and nothing else in this class changes it.
     */
    private static int selectedIndex;
    private DrawerLayout drawerLayout;
    NavigationView navigationView;
    FragmentManager fragmentManager;

    AdsPref adsPref;
    DatabaseHandler databaseHandler;
    SharedPref sharedPref;
    Tools tools;
    ThemePref themePref;

    /**
     * Bottom-tab icons; every tab handler sets its own icon to the selected drawable and the other
     * four back to the plain one, so exactly one looks active.
     */
    ImageView ivRadio, ivLike, ivCoin, ivLatest, ivMore;

    // Native Ad
    private StartAppNativeAd startAppNativeAd;
    /**
     * Holds the last StartApp native ad received for the exit dialog; it stays set between
     * dialogs, so a later empty result still leaves the earlier ad here.
     */
    private NativeAdDetails nativeAd = null;

    private AlertDialog.Builder updateDialog;
    private AlertDialog dialogUpdate;
    /**
     * Read by the delayed push-notification check; while false, that check may open the
     * notification's external link.
     */
    Boolean isCancelled = false;

    StatusBarView statusBarView;

    // Sliding Up Panel
    LinearLayout lyt_player_expand, lyt_play_collapse;
    /**
     * lyt_seek_bar is shown only for tracks with a known duration and hidden for live streams;
     * changeText and the offline branch of initComponent toggle it.
     */
    RelativeLayout lyt_seek_bar, lyt_collapse;
    SeekBar seek_bar_song;
    ImageButton img_play, img_next, img_previous, img_volume, img_favorite, img_timer, img_share, img_collapse;
    ImageView img_music_background;
    RoundedImageView img_player;
    ProgressBar progressBar, progressBarCollapse;
    EqualizerView equalizerView;
    TextView txt_name, txt_song, txt_radio_expand, txt_radio_music_song, txt_song_expand, txt_duration, txt_total_duration;
    SlidingUpPanelLayout slidingUpPanelLayout;
    // for radio
    ImageButton img_next_expand, img_previous_expand;
    FloatingActionButton fab_play_expand;
    ImageView img_radio;

    /**
     * Becomes true when the panel reaches fully expanded and false at fully collapsed;
     * onPanelSlide uses it mid-drag to know which of the two layouts must be made visible again.
     */
    Boolean isExpand = false; // is panel expand
    AdView adView;
    View lyt_music_screen;
    /**
     * Container for the AdMob banner; found and filled only when that network is active and its id
     * is not "0".
     */
    FrameLayout adContainerView;

    /**
     * Drives the periodic seek-bar refresh through run; kept apart from handler, so clearing the
     * sleep countdown never stops progress updates.
     */
    private Handler seekHandler = new Handler();

    /**
     * Obtained in deviceId and read in onRequestPermissionsResult to show the device id on
     * versions before Android 10.
     */
    TelephonyManager telephonyManager;
    /**
     * Guards checkPermission so the combined storage and phone-state request is made at most once
     * per activity instance.
     */
    boolean permissionsAsked;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    com.facebook.ads.AdView fanAdView;
    /**
     * Runs the one-second sleep-timer countdown; the countdown dialog's dismiss listener removes
     * all its callbacks and messages.
     */
    Handler handler = new Handler();

    /**
     * Setup order matters here. The StartApp SDK is initialized before setContentView and its
     * consent call is made after it. The consent flow and app-bar behavior come next, then the
     * shared helpers and listeners. The method then either restores state and returns early, or
     * adds the first fragments and continues with the player, ads, notification and theme steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);

        adsPref = new AdsPref(this);

        // Created up front because showRateApp is reachable from both the drawer and the exit
        // dialog.
        reviewManager = ReviewManagerFactory.create(this);

        // StartApp is initialized only when ads are on and StartApp is the chosen network; its
        // consent flag and splash disable follow once the content view exists.
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {
            StartAppSDK.init(this, adsPref.getStartappAppID(), false);
        }
        setContentView(R.layout.activity_main);
        themePref = new ThemePref(this);

        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {
            StartAppSDK.setUserConsent(this,
                    "pas",
                    System.currentTimeMillis(),
                    true);
            StartAppAd.disableSplash();
        }

        // For AdMob the SDK is initialized with an empty completion callback and the consent flow
        // starts right away; updateConsentStatus runs again further down for every ad setting.
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {
            MobileAds.initialize(this, initializationStatus -> {
            });
            updateConsentStatus();
        }

        AppBarLayout appBarLayout = findViewById(R.id.tab_appbar_layout);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Installs the custom scrolling behavior on the app bar through its CoordinatorLayout
        // params; this must happen after setContentView, when the view exists.
        params.setBehavior(new AppBarLayoutBehavior());

        // Marks the UI as alive; seekBarUpdate refreshes only while this is true, and onDestroy
        // clears it.
        Constant.is_app_open = true;

        databaseHandler = new DatabaseHandler(this);
        sharedPref = new SharedPref(this);
        sharedPref.setCheckSleepTime();
        tools = new Tools(this);

        navigationView =  findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        ivRadio = findViewById(R.id.ivRadio);
        ivLike = findViewById(R.id.ivLike);
        ivCoin = findViewById(R.id.ivCoin);
        ivLatest = findViewById(R.id.ivLatest);
        ivMore = findViewById(R.id.ivMore);

        // Each bottom-tab container routes to this activity's onClick, which swaps the icons and
        // loads the matching screen.
        findViewById(R.id.llRadio).setOnClickListener(this);
        findViewById(R.id.llLike).setOnClickListener(this);
        findViewById(R.id.llCoin).setOnClickListener(this);
        findViewById(R.id.llLatest).setOnClickListener(this);
        findViewById(R.id.llMore).setOnClickListener(this);

        // The drawer header is inflated by NavigationView, so its info block is reached through
        // getHeaderView(0) rather than findViewById on the activity.
        LinearLayout lyt_drawer_info = navigationView.getHeaderView(0).findViewById(R.id.lyt_drawer_header_info);
        lyt_drawer_info.setVisibility(View.VISIBLE);
        drawerLayout = findViewById(R.id.drawer_layout);

        // On recreation the fragment manager restores the existing fragments itself, so no
        // transaction is added; the early return also skips initComponent, the banner, the
        // notification handling and themeColor for this onCreate.
        if (savedInstanceState != null) {

            int restoreSelectedIndex = savedInstanceState.getInt(SELECTED_TAG);
            MenuItem item = navigationView.getMenu().getItem(restoreSelectedIndex);
            item.setChecked(true);
            // the player views are set up again in onResume
            return;

        } else {

            // Fresh start: a tab-layout fragment is added, then a second transaction replaces the
            // container's content with the category tab, so the category screen is what ends up
            // shown. Neither transaction goes on the back stack, which keeps onBackPressed at the
            // exit dialog.
            selectedIndex = 0;
            FragmentTransaction tabLayoutTransaction = getSupportFragmentManager().beginTransaction();
            tabLayoutTransaction.add(R.id.fragment_container, new FragmentTabLayout(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();

            FragmentTransaction categoryTransaction = getSupportFragmentManager().beginTransaction();
            categoryTransaction.replace(R.id.fragment_container, new FragmentTabCategory(), "").commit();

            statusBarView = findViewById(R.id.statusBar);
        }

        // create ini element method
        initComponent();
        // Obtains the TelephonyManager and asks for phone-state permission once per onCreate
        // (request code 101).
        deviceId();

        // Runs for every ad setting; with AdMob active this is a second consent request after the
        // one above.
        updateConsentStatus();
        // Delegates to initAdNetwork, which picks the banner for the configured network or none.
        loadBannerAd();
        // Reads the launch intent's notification extras; only the intent that started this
        // activity is seen here.
        pushNotificationHandler();
        themeColor();

    } // on create

    /**
     * Public entry point that simply delegates to initAdNetwork.
     */
    public void loadBannerAd() {
        initAdNetwork();
    }

    /**
     * Copies push-notification extras into id and page_url, then decides after a short delay
     * whether to open the link.
     */
    public void pushNotificationHandler() {
        // The "nid" and "external_link" extras come from a push notification. Without "nid", id
        // stays 0; without "external_link", page_url stays as initialized.
        if (getIntent().hasExtra("nid")) {
            id = getIntent().getLongExtra("nid", 0);
        }
        if (getIntent().hasExtra("external_link")) {
            page_url = getIntent().getStringExtra("external_link");
        }

        // Checked 100 ms later on the main thread. Example: an intent with external_link set to a
        // web address and no nid opens that address in a viewer app; with nid 5 nothing opens, and
        // an empty or no_url link only logs.
        new Handler().postDelayed(() -> {
            if (!isCancelled && id == 0) {
                if (!page_url.equals("") && !page_url.equals("no_url")) {
                    // The link is trimmed before parsing, so leading or trailing whitespace in the
                    // payload does not end up in the Uri.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page_url.trim())));
                } else {
                    Log.d("NOTIF", "do nothing");
                }
            }
        }, 100);
    }

    // PUSH NOTIFICATION
    long id = 0;
    /**
     * Starts empty, and the delayed check opens nothing for an empty link, so without the extra no
     * viewer is launched.
     */
    String page_url = "";
    // PUSH NOTIFICATION

    // THIS FUNCTION WILL INSTANTIATE THE VIEWS AND BUTTONS USED THROUGHOUT THE APP
    public void initComponent() {
        // Runs from onCreate on a fresh start and again from every onResume, so each call finds
        // all views again and sets their click listeners anew, replacing the earlier ones.
        // fragmentManager is also assigned here, which onBackPressed and the drawer rely on.
        fragmentManager = getSupportFragmentManager();

        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        lyt_music_screen = findViewById(R.id.layout_music_player);
        img_music_background = findViewById(R.id.img_music_background);
        equalizerView = findViewById(R.id.equalizer_view);

        progressBar = findViewById(R.id.progress_bar);
        progressBarCollapse = findViewById(R.id.progress_bar_collapse);

        seek_bar_song = findViewById(R.id.seek_bar_song);
        img_share = findViewById(R.id.img_share);
        img_timer = findViewById(R.id.img_timer);
        img_player = findViewById(R.id.img_cover_small);
        img_previous = findViewById(R.id.img_player_previous);
        img_previous_expand = findViewById(R.id.img_previous_expand);
        img_next = findViewById(R.id.img_player_next);
        img_next_expand = findViewById(R.id.img_next_expand);
        img_play = findViewById(R.id.img_player_play);
        img_favorite = findViewById(R.id.img_favorite);
        img_volume = findViewById(R.id.img_volume);
        img_collapse = findViewById(R.id.img_collapse);

        txt_name = findViewById(R.id.txt_radio_name);
        txt_song = findViewById(R.id.txt_metadata);

        // for radio
        fab_play_expand = findViewById(R.id.fab_play);
        img_radio = findViewById(R.id.img_cover_large);
        txt_radio_expand = findViewById(R.id.txt_radio_name_expand);
        txt_radio_music_song = findViewById(R.id.txt_radio_music_expand);
        txt_song_expand = findViewById(R.id.txt_metadata_expand);
        txt_duration = findViewById(R.id.txt_song_duration);
        txt_total_duration = findViewById(R.id.txt_total_duration);

        lyt_player_expand = findViewById(R.id.lyt_player_expand);
        lyt_play_collapse = findViewById(R.id.lyt_play_collapse);
        lyt_seek_bar = findViewById(R.id.lyt_song_seek_bar);
        lyt_collapse = findViewById(R.id.lyt_collapse);
        lyt_collapse_color = findViewById(R.id.lyt_collapse_color);
        lyt_expand = findViewById(R.id.ll_expand);
        // The expanded view is fully transparent while the panel is collapsed and only fades in as
        // the panel is dragged up; a resume with the panel expanded keeps it shown.
        lyt_expand.setAlpha(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ? 1 : 0);

        // Offline placeholders: txt_name is set to the app name, which both play buttons below
        // treat as meaning that no station is chosen.
        if (!tools.isNetworkAvailable()) {
            // for radio
            txt_name.setText(getResources().getString(R.string.app_name));
            txt_radio_expand.setText(getResources().getString(R.string.app_name));
            txt_song.setText(getResources().getString(R.string.internet_not_connected));
            txt_song_expand.setText(getResources().getString(R.string.internet_not_connected));

            // Without a connection nothing can seek, so the track seek bar is hidden.
            lyt_seek_bar.setVisibility(View.GONE);
        }
        // Syncs play state, texts and the seek bar with a running service before any listener is
        // attached, so the panel shows the current station on resume.
        setIfPlaying();

        seek_bar_song.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, not on every progress change. The progress is
                // taken as a percentage of the current item's duration, which Tools.calculateTime
                // reads from its duration text; Tools.getSeekFromPercentage turns it into a player
                // position. Any failure, such as an empty list or no player, is only logged.
                int progress = seekBar.getProgress();
                try {
                    int duration = Tools.calculateTime(Constant.item_radio.get(Constant.position).getDuration());
                    int total_duration = (int) Tools.getSeekFromPercentage(progress, duration);
                    Constant.simpleExoPlayer.seekTo(total_duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the collapsed bar expands the panel; img_collapse below does the reverse.
        lyt_collapse.setOnClickListener(v -> {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        });

        lyt_expand.setOnClickListener(v -> {
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.llRadio:
                        ivRadio.setImageResource(R.drawable.ic_tab_radio_selected);
                        ivLike.setImageResource(R.drawable.ic_tab_like);
                        ivCoin.setImageResource(R.drawable.ic_tab_coin);
                        ivLatest.setImageResource(R.drawable.ic_tab_latest);
                        ivMore.setImageResource(R.drawable.ic_tab_more);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentTabCategory(), "").commit();
                        break;

                    case R.id.llLike:
                        ivLike.setImageResource(R.drawable.ic_tab_like_selected);
                        ivRadio.setImageResource(R.drawable.ic_tab_radio);
                        ivCoin.setImageResource(R.drawable.ic_tab_coin);
                        ivLatest.setImageResource(R.drawable.ic_tab_latest);
                        ivMore.setImageResource(R.drawable.ic_tab_more);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentTabFavorite(), "").commit();
                        break;

                    case R.id.llCoin:
                        ivCoin.setImageResource(R.drawable.ic_tab_coin_selected);
                        ivRadio.setImageResource(R.drawable.ic_tab_radio);
                        ivLike.setImageResource(R.drawable.ic_tab_like);
                        ivLatest.setImageResource(R.drawable.ic_tab_latest);
                        ivMore.setImageResource(R.drawable.ic_tab_more);
                        startActivity(new Intent(MainActivity.this,PrimeActivity.class));
                        break;

                    case R.id.llLatest:
                        ivLatest.setImageResource(R.drawable.ic_tab_latest_selected);
                        ivRadio.setImageResource(R.drawable.ic_tab_radio);
                        ivLike.setImageResource(R.drawable.ic_tab_like);
                        ivCoin.setImageResource(R.drawable.ic_tab_coin);
                        ivMore.setImageResource(R.drawable.ic_tab_more);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentLatest(), "").commit();
                        break;

                    case R.id.llMore:
                        ivMore.setImageResource(R.drawable.ic_tab_more_selected);
                        ivRadio.setImageResource(R.drawable.ic_tab_radio);
                        ivLike.setImageResource(R.drawable.ic_tab_like);
                        ivCoin.setImageResource(R.drawable.ic_tab_coin);
                        ivLatest.setImageResource(R.drawable.ic_tab_latest);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentRadio(), "").commit();
                        break;
                }

            }
        };
        // setOnClickListener replaces the empty listener set on lyt_expand a few lines above.
        lyt_expand.setOnClickListener(onClickListener);

        // Only the collapsed bar starts a drag, so touches inside the expanded player reach its
        // controls instead of moving the panel. Shadow height 0 removes the panel's top shadow.
        slidingUpPanelLayout.setDragView(lyt_collapse);
        slidingUpPanelLayout.setShadowHeight(0);

        // Panel Slide Listener
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                // v is the slide offset from 0 (collapsed) to 1 (expanded). In between, the two
                // layouts cross-fade: at v = 0.25 the expanded view has alpha 0.25 and the
                // collapsed bar 0.75.
                if (v == 0) {
                    isExpand = false;
                    lyt_expand.setVisibility(View.GONE);
                } else if (v > 0 && v < 1) {
                    // Rising from collapsed, only the expanded view needs making visible; sinking
                    // from expanded, the collapsed bar, hidden at the top, must be made visible
                    // again before its alpha can show.
                    if (!isExpand) {
                        // Show panel
                        lyt_expand.setVisibility(View.VISIBLE);
                        lyt_expand.setAlpha(v);
                        lyt_collapse.setAlpha(1 - v);
                    } else {
                        lyt_collapse.setVisibility(View.VISIBLE);
                        lyt_expand.setAlpha(v);
                        lyt_collapse.setAlpha(1 - v);
                    }
                } else {
                    // At full expansion the collapsed bar is removed so it cannot take taps
                    // through the expanded player.
                    isExpand = true;
                    lyt_collapse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState panelState1) {
                if (panelState1 == SlidingUpPanelLayout.PanelState.EXPANDED){
                    Log.d("INFO", "Do nothing");
                }

            }
        });

        // on play button / player clicked
        img_play.setOnClickListener(view -> {
            // Check Connection
            if (!tools.isNetworkAvailable()) {
                // Both play buttons check the network first, then the app-name placeholder, and
                // only then call clickPlay with the shared position and type, which toggles the
                // current station or starts it.
                Toast.makeText(MainActivity.this, getResources().getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            } else {
                // play / stop handler;
                if (txt_name.getText().equals(getString(R.string.app_name))) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_radio_selected), Toast.LENGTH_SHORT).show();
                } else {
                    clickPlay(Constant.position, Constant.radio_type);
                }
            }
        });

        // play or stop radio on expandable player clicked
        fab_play_expand.setOnClickListener(view -> {
            // Same checks and outcome as the collapsed play button, for the large button in the
            // expanded player.
            if (!tools.isNetworkAvailable()) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            } else {
                // play / stop handler;
                if (txt_name.getText().equals(getString(R.string.app_name))) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_radio_selected), Toast.LENGTH_SHORT).show();
                } else {
                    clickPlay(Constant.position, Constant.radio_type);
                }
            }
        });


        // next collapsed
        img_next.setOnClickListener(view -> togglePlayPosition(true));

        // next expand
        img_next_expand.setOnClickListener(view -> togglePlayPosition(true));

        // previous collapsed
        img_previous.setOnClickListener(view -> togglePlayPosition(false));

        // previous expand
        img_previous_expand.setOnClickListener(view -> togglePlayPosition(false));

        // sleep timer
        img_timer.setOnClickListener(view -> {
            // A running timer opens the countdown dialog with its stop button; otherwise the
            // picker for setting a new timer opens.
            if (sharedPref.getIsSleepTimeOn()) {
                openTimeDialog();
            } else {
                openTimeSelectDialog();
            }
        });

        // share radio
        img_share.setOnClickListener(view -> {
            // Nothing is shared until a station list is loaded; the text combines the current
            // station's name with a store link built from this app's package name.
            if (Constant.item_radio.size() > 0) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String ShareSub = getString(R.string.share_radio_text) + " - " + Constant.item_radio.get(Constant.position).getRadio_name() + "\n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                startActivity(sharingIntent);
            }
        });

        // collapse player
        img_collapse.setOnClickListener(v -> slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));

        // Opens the volume popup anchored above this button.
        img_volume.setOnClickListener(v -> changeVolume());

        img_favorite.setOnClickListener(v -> {
            if (tools.isNetworkAvailable() && Constant.item_radio.size() > 0) {
                List<ItemRadio> data = databaseHandler.getFavRow(Constant.item_radio.get(Constant.position).getRadio_id());
                // Favorite toggle: no stored row means add. Otherwise the row is removed only if
                // its id matches the current item. This runs only while the network is available
                // and a station list is loaded.
                if (data.size() == 0) {
                    databaseHandler.AddtoFavorite(new ItemRadio(
                            Constant.item_radio.get(Constant.position).getRadio_id(),
                            Constant.item_radio.get(Constant.position).getRadio_name(),
                            Constant.item_radio.get(Constant.position).getRadio_image(),
                            Constant.item_radio.get(Constant.position).getRadio_url(),
                            Constant.item_radio.get(Constant.position).getCategory_name()));
                    Toast.makeText(getApplicationContext(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    img_favorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_white));
                } else {
                    if (data.get(0).getRadio_id().equals(Constant.item_radio.get(Constant.position).getRadio_id())) {
                        databaseHandler.RemoveFav(new ItemRadio(Constant.item_radio.get(Constant.position).getRadio_id()));
                        Toast.makeText(getApplicationContext(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                        img_favorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_outline));
                    }
                }
            }
        });

        // Called at the end of every initComponent run; checkPermission itself limits the request
        // to once per activity.
        checkPermission();
    } // initComponent


    ActionBarDrawerToggle actionBarDrawerToggle;

    /**
     * Only the static selectedIndex is saved; fragments and the player panel rely on the framework
     * and onResume instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_TAG, selectedIndex);
    }

    /**
     * Handles drawer taps, returning true when an item is handled. Recent resets the bottom tabs
     * to radio and collapses an expanded panel before loading categories, like the radio tab in
     * onClick. Settings and social load only if their item is not already checked, so a repeated
     * tap does not reload them.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.drawer_recent:
                drawerLayout.closeDrawer(GravityCompat.START);
                hideKeyboard();
                ivRadio.setImageResource(R.drawable.ic_tab_radio_selected);
                ivLike.setImageResource(R.drawable.ic_tab_like);
                ivCoin.setImageResource(R.drawable.ic_tab_coin);
                ivLatest.setImageResource(R.drawable.ic_tab_latest);
                ivMore.setImageResource(R.drawable.ic_tab_more);
                if (slidingUpPanelLayout != null && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                loadFrag(new FragmentTabCategory(), getSupportFragmentManager());
                return true;

            case R.id.drawer_settings:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    FragmentSettings fragmentSettings = new FragmentSettings();
                    loadFrag(fragmentSettings, fragmentManager);
                }

                drawerLayout.closeDrawer(GravityCompat.START);
                hideKeyboard();
                return true;

            case R.id.drawer_social:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    FragmentSocial fragmentSocial = new FragmentSocial();
                    loadFrag(fragmentSocial, fragmentManager);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                hideKeyboard();
                return true;

            case R.id.drawer_rate:
                drawerLayout.closeDrawer(GravityCompat.START);
                showRateApp(false);
                hideKeyboard();
                return true;

            // Opens the configured more-apps address in a viewer app; the drawer is left open
            // behind it.
            case R.id.drawer_more:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)));
                startActivity(intent);
                hideKeyboard();
                return true;

            case R.id.drawer_about:
                aboutDialog();
                drawerLayout.closeDrawer(GravityCompat.START);
                hideKeyboard();
                return true;

            default:
                // Unknown ids return false, so the drawer does not show the item as selected.
                return false;
        }
    }

    private ReviewManager reviewManager;

    /**
     * In-app review in two async steps: requestReviewFlow obtains a ReviewInfo, then
     * launchReviewFlow shows it. The second completion fires whether or not a review was left, so
     * isFinish true (from the exit dialog) ends the activity either way. If the request fails,
     * only the fallback dialog appears and the activity stays open.
     */
    public void showRateApp(boolean isFinish) {
        com.google.android.play.core.tasks.Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                com.google.android.play.core.tasks.Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(taskInAppReview -> {
                    // The flow has finished; no matter the result, we continue our app flow.
                    if (isFinish) {
                        finish();
                    }
                });
            } else {
                showRateAppFallbackDialog();
            }
        });
    }

    /**
     * Fallback when no ReviewInfo could be obtained; each of its three buttons and its dismissal
     * simply close the dialog.
     */
    private void showRateAppFallbackDialog() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(MainActivity.this)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, (dialogInterface, i) -> {
                })
                .setNegativeButton(R.string.rate_btn_neg, (dialogInterface, i) -> {
                })
                .setNeutralButton(R.string.rate_btn_nut, (dialogInterface, i) -> {
                })
                .setOnDismissListener(dialogInterface -> {
                });
        dialog.show();
    }

    // Navigation Drawer
    public void setupNavigationDrawer(Toolbar toolbar) {
        // Links the drawer to a given toolbar: the toggle draws the menu/arrow icon, its color
        // follows the current theme (grey for light, colorLight for dark and primary), and
        // syncState matches the icon to the drawer's present open state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }
        };
        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT) {
            actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.grey));
        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
            actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorLight));
        } else if (themePref.getCurrentTheme() == Constant.THEME_PRIMARY) {
            actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorLight));
        }
        // The toggle must be registered as a drawer listener so the icon animates while the drawer
        // slides.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Clears the back stack and replaces the container without adding an entry, so top-level
     * screens never pile up. popBackStack only queues a pop, so the count does not drop during the
     * loop and one pop is queued for each existing entry.
     */
    public void loadFrag(Fragment f, FragmentManager fm) {
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fragment_container, f);
        ft.commit();
    }

    // for radio
    private void togglePlayPosition(Boolean isNext) {
        // Does nothing while the station list is empty. With no service instance yet, one is
        // created and initialized with the current station, so the NEXT or PREVIOUS action has a
        // starting point.
        if (Constant.item_radio.size() > 0) {
            if (RadioPlayerService.getInstance() == null) {
                RadioPlayerService.createInstance().initialize(MainActivity.this, Constant.item_radio.get(Constant.position));
            }

            Intent launchIntent = new Intent(MainActivity.this, RadioPlayerService.class);
            if (isNext) {
                launchIntent.setAction("com.tallatra.radiofm.action.NEXT");
            } else {
                launchIntent.setAction("com.tallatra.radiofm.action.PREVIOUS");
            }
            startService(launchIntent);

        }
    }

    // for radio
    public void clickPlay(int position, Boolean isRadio) {
        // Writes the shared position and type first, since the service and changeText read them.
        // Cases: no service instance, so create, initialize and PLAY; an instance with nothing
        // loaded, so initialize and PLAY; the same station id as the one loaded, so
        // TOGGLE_PLAYPAUSE; a different id, so re-initialize and PLAY. For example, tapping the
        // playing station again pauses it.
        Constant.radio_type = isRadio;
        Constant.position = position;
        ItemRadio item = Constant.item_radio.get(Constant.position);
        Intent launchIntent = new Intent(MainActivity.this, RadioPlayerService.class);
        if (RadioPlayerService.getInstance() != null) {
            if (RadioPlayerService.getInstance().getPlayingRadioStation() != null) {
                // check if want to play same or different song
                if (!item.getRadio_id().equals(RadioPlayerService.getInstance().getPlayingRadioStation().getRadio_id())) {
                    // different
                    RadioPlayerService.getInstance().initialize(MainActivity.this, item);
                    launchIntent.setAction("com.tallatra.radiofm.action.PLAY");
                } else {
                    // continue with toggling play / pause
                    launchIntent.setAction("com.tallatra.radiofm.action.TOGGLE_PLAYPAUSE");
                }
            } else {
                RadioPlayerService.getInstance().initialize(MainActivity.this, item);
                launchIntent.setAction("com.tallatra.radiofm.action.PLAY");
            }
        } else {
            RadioPlayerService.createInstance().initialize(MainActivity.this, item);
            launchIntent.setAction("com.tallatra.radiofm.action.PLAY");
        }

        // Each case ends in the same startService call; only the intent's action differs.
        startService(launchIntent);
    }

    // check if music is playing or not
    public void changePlayPause(Boolean isPlaying) {
        // Mirrors the play state in the shared flag, the two play buttons and the equalizer. The
        // playing branch reads the station from the service, so an instance must exist;
        // setIfPlaying passes true only after checking that.
        Constant.is_playing = isPlaying;
        if (isPlaying) {

            // for radio service
            ItemRadio station = RadioPlayerService.getInstance().getPlayingRadioStation();
            // A playing service without a station leaves the texts, buttons and equalizer as they
            // were.
            if (station != null) {
                changeText(station);
                changeFav(station);

                img_play.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_pause_white));
                fab_play_expand.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_pause_white));
                equalizerView.animateBars();
            }

        } else {

            // When stopped, the list item at the shared position is shown if a list is loaded; the
            // buttons switch to play and the bars stop either way.
            if (Constant.item_radio.size() > 0) {
                changeText(Constant.item_radio.get(Constant.position));
                changeFav(Constant.item_radio.get(Constant.position));
            }
            img_play.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_play_arrow_white));
            fab_play_expand.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_play_arrow_white));
            equalizerView.stopBars();
        }
    }

    /**
     * Thin wrapper so callers holding an ItemRadio can refresh the star icon.
     */
    public void changeFav(ItemRadio item) {
        checkFav(item.getRadio_id());
    }

    /**
     * Star is filled when the database holds a favorite row for this id and outlined otherwise,
     * the same icons the favorite button sets on toggle.
     */
    public void checkFav(String id) {
        boolean isExists = databaseHandler.checkFav(id);
        if (isExists) {
            img_favorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_white));
        } else {
            img_favorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_outline));
        }
    }

    /**
     * radio_type true means a live stream: the stored metadata is shown, the sleep timer is
     * offered and the seek bar hidden, and the radio list is told to redraw. False means a track
     * with a known length: its duration is shown, the seek bar appears, the timer is hidden and
     * the expanded subtitle is kept invisible.
     */
    public void changeText(ItemRadio station) {
        if (Constant.radio_type) {
            changeSongName(Constant.metadata);
            txt_song_expand.setVisibility(View.VISIBLE);
            img_timer.setVisibility(View.VISIBLE);
            lyt_seek_bar.setVisibility(View.GONE);
            // adapterRadio is a static field on FragmentRadio and may be null when that screen has
            // not been created, hence the check.
            if (FragmentRadio.adapterRadio != null) {
                FragmentRadio.adapterRadio.notifyDataSetChanged();
            }
        } else {
            txt_total_duration.setText(station.getDuration());
            txt_radio_music_song.setText("");
            txt_song.setText("");
            txt_song_expand.setText(station.getRadio_name());
            txt_song_expand.setVisibility(View.INVISIBLE);
            img_timer.setVisibility(View.GONE);
            lyt_seek_bar.setVisibility(View.VISIBLE);
        }

        txt_name.setText(station.getRadio_name());
        txt_radio_expand.setText(station.getRadio_name());

        // While stopped, the subtitle shows the category and overwrites any metadata set above;
        // while playing, the metadata text stays.
        if (!Constant.is_playing) {
            txt_song.setText(station.getCategory_name());
            txt_song_expand.setText(station.getCategory_name());
        }

        // Rounded 8 dp corners for the large cover; oval(false) keeps them on a rectangle rather
        // than a circle.
        Transformation transformationLarge = new RoundedTransformationBuilder()
                .cornerRadiusDp(8)
                .oval(false)
                .build();

            // The same image name loads three ways: blurred (radius 25, sampling 1) behind the
            // expanded player, rounded for the large cover, and cropped to the list-row size for
            // the collapsed thumbnail. Each shows the artwork placeholder until its load
            // completes.
            Picasso.with(this)
                    .load(
                            "https://server.example/app/upload/" + station.getRadio_image())
                    .transform(new BlurTransformation(this, 25, 1))
                    .placeholder(R.drawable.ic_artwork)
                    .into(img_music_background);
            Picasso.with(this)
                    .load(
                            "https://server.example/app/upload/" + station.getRadio_image())
                    .placeholder(R.drawable.ic_artwork)
                    .transform(transformationLarge)
                    .into(img_radio);
            Picasso.with(this)
                    .load("https://server.example/app/upload/" + station.getRadio_image())
                    .placeholder(R.drawable.ic_artwork)
                    .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                    .centerCrop()
                    .into(img_player);
    }


    /**
     * Stores the metadata in Constant so changeText can show it again when the panel is rebuilt,
     * then updates both subtitle views.
     */
    public void changeSongName(String metadata) {
        Constant.metadata = metadata;
        txt_song.setText(metadata);
        txt_song_expand.setText(metadata);
    }

    /**
     * With a live service, this activity is handed to it through initNewContext, the panel copies
     * its play state and the seek loop starts; with none, the stopped layout is drawn.
     */
    public void setIfPlaying() {
        if (RadioPlayerService.getInstance() != null) {
            RadioPlayerService.initNewContext(this);
            changePlayPause(RadioPlayerService.getInstance().isPlaying());
            seekBarUpdate();
        } else {
            changePlayPause(false);
        }
    }

    public void checkPermission() {
        // A request is made only when both permissions are missing, once per activity, so a
        // denial is not asked again on each resume. The runtime request exists only from
        // Marshmallow (API 23), which the version check guards.
        if (!permissionsAsked && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsAsked = true;
                requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int p = grantResults[0];
                }
            }
            // Code 101 comes from deviceId and from the re-request below; grantResults[0] belongs
            // to the single permission asked for there.
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Even after a grant, phone state is requested again if it is still missing,
                    // and the method returns to wait for that answer.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
                        return;
                    }
                    // From Android 10 the device id is withheld from apps, which get the Android ID.
                    Toast.makeText(this, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? telephonyManager.getDeviceId()
                            : Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Without permission we check", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }

    }

    // handler to update progress
    public void seekBarUpdate() {
        // Works only for tracks (radio_type false) and while the activity is alive. Progress comes
        // from the player position against the item's duration, the elapsed time is shown, and the
        // buffered percentage becomes the secondary progress. While the service plays, run is
        // reposted after DELAY_PROGRESS; removing it first keeps at most one update pending. Once
        // playback stops, the loop ends until setIfPlaying starts it again.
        try {
            if (!Constant.radio_type) {
                if (Constant.is_app_open) {
                    seek_bar_song.setProgress(Tools.getProgressPercentage(Constant.simpleExoPlayer.getCurrentPosition(),
                            Tools.calculateTime(Constant.item_radio.get(Constant.position).getDuration())));
                    txt_duration.setText(Tools.milliSecondsToTimer(Constant.simpleExoPlayer.getCurrentPosition()));
                    Log.e("duration", Tools.milliSecondsToTimer(Constant.simpleExoPlayer.getCurrentPosition()) + "");

                    seek_bar_song.setSecondaryProgress(Constant.simpleExoPlayer.getBufferedPercentage());

                    if (RadioPlayerService.getInstance().isPlaying()) {
                        seekHandler.removeCallbacks(run);
                        seekHandler.postDelayed(run, Constant.DELAY_PROGRESS);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Posted by seekBarUpdate to call itself again, which forms the refresh loop; errors are
     * logged, not thrown.
     */
    private Runnable run = () -> {
        try {
            seekBarUpdate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    };

    /**
     * true swaps both play-control groups for their spinners and false swaps them back; INVISIBLE
     * rather than GONE keeps the surrounding layout from shifting.
     */
    public void setBuffer(Boolean buffer) {
        if (buffer) {
            progressBar.setVisibility(View.VISIBLE);
            lyt_player_expand.setVisibility(View.INVISIBLE);
            progressBarCollapse.setVisibility(View.VISIBLE);
            lyt_play_collapse.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            lyt_player_expand.setVisibility(View.VISIBLE);
            progressBarCollapse.setVisibility(View.INVISIBLE);
            lyt_play_collapse.setVisibility(View.VISIBLE);
        }
    }

    // for radio
    public void changeVolume() {
        // Builds a popup with a vertical bar bound to the music stream; its thumb and track take
        // the two colors stored in preferences.
        RelativePopupWindow popupWindow = new RelativePopupWindow(this);
        LayoutInflater i = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = i.inflate(R.layout.lyt_volume, null);

        ImageView vol_max, vol_min;
        vol_max = view.findViewById(R.id.img_volume_max);
        vol_min = view.findViewById(R.id.img_volume_min);
        vol_max.setColorFilter(Color.BLACK);
        vol_min.setColorFilter(Color.BLACK);

        VerticalSeekBar seekBar = view.findViewById(R.id.seek_bar_volume);

        seekBar.getThumb().setColorFilter(sharedPref.getFirstColor(), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setColorFilter(sharedPref.getSecondColor(), PorterDuff.Mode.SRC_IN);

        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bar's range equals the device's music-stream maximum (a maximum of 15 gives 0 to 15
        // steps), and it starts at the current level, so a position maps directly to a volume
        // index.
        seekBar.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setProgress(volume_level);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every move sets the volume at once; flags 0 show no system volume UI and play no
                // sound, since the popup is the control.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Focusable so the popup takes touch and key input while it is shown; the transparent
        // background lets the inflated layout draw its own shape.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(view);
        // Anchored centered above the volume button.
        popupWindow.showOnAnchor(img_volume, RelativePopupWindow.VerticalPosition.ABOVE, RelativePopupWindow.HorizontalPosition.CENTER);
    }

    /**
     * Timer picker: the bar runs from 1 to 120 and starts at 1, and its label follows each move as
     * "<n> min".
     */
    public void openTimeSelectDialog() {
        Context context = this;
        TextView tv_min;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.sleep_time));

        View view = getLayoutInflater().inflate(R.layout.lyt_dialog_select_time, null);
        builder.setView(view);

        tv_min = view.findViewById(R.id.txt_minutes);
        tv_min.setText("1 " + getString(R.string.min));

        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);

        IndicatorSeekBar seekBar = IndicatorSeekBar.with(this)
                .min(1)
                .max(120)
                .progress(1)
                .thumbColor(sharedPref.getSecondColor())
                .indicatorColor(sharedPref.getFirstColor())
                .trackProgressColor(sharedPref.getFirstColor())
                .build();

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                tv_min.setText(seekParams.progress + " " + getString(R.string.min));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        // The seek bar is built in code, so it is added to the dialog's frame here.
        frameLayout.addView(seekBar);

        builder.setPositiveButton(getString(R.string.set), (dialog, which) -> {
            // The progress is split by 60 and zero-padded into a two-part string before
            // tools.convertToMilliSeconds: 75 gives "01:15", 5 gives "00:05" and 120 gives
            // "02:00".
            String minutes = String.valueOf(seekBar.getProgress() / 60), seconds = String.valueOf(seekBar.getProgress() % 60);
            minutes = minutes.length() == 1 ? "0" + minutes : minutes;
            seconds = seconds.length() == 1 ? "0" + seconds : seconds;
            String time = minutes + ":" + seconds;
            long milliseconds_selected = tools.convertToMilliSeconds(time);

            // The alarm time is wall-clock now plus the chosen span, which matches RTC_WAKEUP.
            long current_milliseconds = System.currentTimeMillis();
            long sleep_time = milliseconds_selected + current_milliseconds;
            Random rand = new Random();
            // A random request code from 0 to 99 is stored with the time, so the stop button can
            // rebuild an equal PendingIntent and cancel this alarm.
            int sleep_id = rand.nextInt(100);

            sharedPref.setSleepTime(true, sleep_time, sleep_id);

            Intent intent = new Intent(context, SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), sleep_id, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // setExact fires at the chosen time from KitKat on, where plain set may be deferred;
            // older versions use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, sleep_time, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, sleep_time, pendingIntent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            // Do nothing here
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Countdown dialog for an active timer: it shows the time left and offers stop and cancel.
     */
    public void openTimeDialog() {
        Context context = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.sleep_time));

        View view = getLayoutInflater().inflate(R.layout.lyt_dialog_time, null);
        builder.setView(view);

        TextView tv = view.findViewById(R.id.txt_time);
        // the countdown ticks only while this dialog shows
        builder.setOnDismissListener(dialog -> handler.removeCallbacksAndMessages(null));

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

            // Do nothing here
        });
        // Rebuilds the PendingIntent with the stored sleep id and the same receiver; the system
        // matches it to the one set, so both cancel calls act on the pending alarm. Clearing the
        // prefs then also stops the countdown at its next tick.
        builder.setPositiveButton(getString(R.string.stop), (dialog, which) -> {
            Intent intent = new Intent(context, SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);

            sharedPref.setSleepTime(false, 0, 0);
        });
        // The first tick runs before the dialog is shown, so the remaining time is already set
        // when it appears.
        updateTimer(tv, sharedPref.getSleepTime());
        builder.show();
    }

    // function to calculate time in textview, for set time dialog
    private void updateTimer(TextView textView, long sleep_time) {
        // Example: 3,725,000 ms left gives 1 hour, 62 % 60 = 2 minutes and 3,725 % 60 = 5 seconds,
        // shown as 01:02:05. Once the time left is zero or less, nothing is shown or scheduled.
        long currentTime = System.currentTimeMillis();
        long time = sleep_time - currentTime;
        if (time > 0) {
            textView.setText(String.format("%02d:%02d:%02d",
                    MILLISECONDS.toHours(time),
                    MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
                    MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1)));
            // The countdown re-runs once a second. Each tick re-reads the sleep time from prefs,
            // and it stops once the timer is switched off, has run out or its dialog closes.
            handler.postDelayed(() -> {
                if (sharedPref.getIsSleepTimeOn()) {
                    updateTimer(textView, sharedPref.getSleepTime());
                }
            }, 1000);
        }
    }

    /**
     * Asks the server for a package name through Volley on the app's shared queue; a value other
     * than this app's package shows a non-cancelable dialog whose OK finishes the activity. Parse
     * and network errors are only logged, and the app keeps running.
     */
    private void validate() {
        String urlJsonObj = "https://server.example/app/services/api.php?get_package_name";
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.GET,
                urlJsonObj,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String apikey = response.getString("package_name");
                            if ("com.tallatra.radiofm".equals(apikey)) {
                                Log.d("PACKAGE_NAME", "Package Name Validated : " + apikey);
                                // validated, do nothing..
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(getResources().getString(R.string.msg_oops));
                                builder.setMessage(getResources().getString(R.string.msg_validate));
                                builder.setPositiveButton(getResources().getString(R.string.option_ok), (dialogInterface, i) -> {
                                    finish();
                                });
                                builder.setCancelable(false);
                                builder.show();
                                Log.d("PACKAGE_NAME", "Package Name Refused");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("INFO", "Do Nothing");
                        }
                    }
                },
                (Response.ErrorListener) error -> Log.d("INFO", "Do Nothing"));

        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: an open drawer first, then an expanded panel, then either
        // the exit dialog or a normal pop.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            // Tab and drawer switches go through loadFrag, which clears the stack; only an opened
            // category or searchAction adds an entry, so an empty stack means the user is at a
            // top-level screen.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                exitDialog();
            } else {
                if (getSupportActionBar() != null) {
                    // Before popping, the action bar title is taken from the tag of the fragment
                    // at index count − 1 in the manager's fragment list; with no action bar, back
                    // does nothing here.
                    String tag = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag();
                    getSupportActionBar().setTitle(tag);
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * With ads on, the exit dialog carries a native ad from the configured network, and quitting
     * also asks for a rating; with ads off it is a plain dialog. Both versions offer quit,
     * minimize and cancel, and both send STOP to the radio service on quit if it is running.
     */
    public void exitDialog() {
        if (adsPref.getAdStatus().equals("on")) {

            View view = LayoutInflater.from(this).inflate(R.layout.custom_exit_dialog, null);
            TemplateView template = view.findViewById(R.id.my_template);
            MediaView mediaView = view.findViewById(R.id.media_view);
            if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {
                // A native id of "0" skips the ad; the template then stays as inflated.
                if (!adsPref.getAdMobNativeId().equals("0")) {
                    AdLoader.Builder builder = new AdLoader.Builder(this, adsPref.getAdMobNativeId());
                    builder.forUnifiedNativeAd(unifiedNativeAd -> {
                        // Dark theme gets the dark dialog background and light or primary get
                        // colorLight; any other theme keeps the template's own style.
                        if (themePref.getCurrentTheme() != Constant.THEME_LIGHT && themePref.getCurrentTheme() != Constant.THEME_PRIMARY) {
                            if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(ContextCompat.getColor(MainActivity.this, R.color.dark_dialog))).build();
                                template.setStyles(styles);
                            }
                        } else {
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(ContextCompat.getColor(MainActivity.this, R.color.colorLight))).build();
                            template.setStyles(styles);
                        }
                        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                        template.setNativeAd(unifiedNativeAd);
                        template.setVisibility(View.VISIBLE);
                    });
                    AdLoader adLoader = builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load hides the template, so the dialog shows only its
                            // buttons.
                            template.setVisibility(View.GONE);
                        }
                    }).build();
                    adLoader.loadAd(Tools.getAdRequest(this));
                }

            } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("fan")) {
                // As with the other networks, a unit id of "0" skips loading the native ad.
                if (!adsPref.getFanNativeUnitId().equals("0")) {
                    RelativeLayout lyt_fan_native;
                    lyt_fan_native = view.findViewById(R.id.lyt_fan_native);

                    NativeAdLayout adContainer;
                    adContainer = view.findViewById(R.id.native_ad_container);
                    NativeAd nativeAd = new NativeAd(this, adsPref.getFanNativeUnitId());
                    NativeAdListener listener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };
                    nativeAd.loadAd(
                            nativeAd.buildLoadAdConfig()
                                    .withAdListener(listener)
                                    .build());
                }
            } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {
                if (!adsPref.getStartappAppID().equals("0")) {
                    View nativeAdLayout = view.findViewById(R.id.startapp_native_template);
                    ImageView imageView = view.findViewById(R.id.startapp_native_image);
                    ImageView imageSecondaryView = view.findViewById(R.id.startapp_native_secondary_image);
                    TextView titleView = view.findViewById(R.id.startapp_native_title);
                    TextView descriptionView = view.findViewById(R.id.startapp_native_description);
                    Button button = view.findViewById(R.id.startapp_native_button);

                    // The install/open button forwards its click to the layout registered with the
                    // ad, so a tap on either counts as an ad click.
                    button.setOnClickListener(view1 -> nativeAdLayout.performClick());

                    startAppNativeAd = new StartAppNativeAd(this);

                    // Asks for one ad and has the SDK download its images, so the bitmaps are
                    // ready inside onReceiveAd; the large and extra-small sizes come from
                    // Constant.
                    NativeAdPreferences nativePrefs = new NativeAdPreferences()
                            .setAdsNumber(1)
                            .setAutoBitmapDownload(true)
                            .setPrimaryImageSize(Constant.STARTAPP_IMAGE_LARGE)
                            .setSecondaryImageSize(Constant.STARTAPP_IMAGE_XSMALL);

                    AdEventListener adListener = new AdEventListener() {
                        @Override
                        public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
                            // Only the first ad of the list is used; it replaces whatever the
                            // nativeAd field held before.
                            if (nativeAdsList.size() > 0) {
                                nativeAd = nativeAdsList.get(0);
                            }
                            if (nativeAd != null) {
                                imageView.setImageBitmap(nativeAd.getImageBitmap());
                                imageSecondaryView.setImageBitmap(nativeAd.getSecondaryImageBitmap());

                                titleView.setText(nativeAd.getTitle());
                                descriptionView.setText(nativeAd.getDescription());
                                button.setText(nativeAd.isApp() ? "Install" : "Open");

                                // Registering the layout lets the SDK track impressions and clicks
                                // on it.
                                nativeAd.registerViewForInteraction(nativeAdLayout);
                            }
                            nativeAdLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                            nativeAdLayout.setVisibility(View.GONE);
                        }
                    };
                    startAppNativeAd.loadAd(nativePrefs, adListener);
                }
            }

            // Not cancelable, so the dialog closes only through one of its three buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.dialog_option_quit),
                    (dialog, which) -> {
                        // showRateApp(true) finishes the activity once the review flow ends; the
                        // STOP action goes to the service right away when it is running.
                        showRateApp(true);
                        if (isServiceRunning()) {
                            Intent launchIntent = new Intent(this, RadioPlayerService.class);
                            launchIntent.setAction("com.tallatra.radiofm.action.STOP");
                            startService(launchIntent);
                            Log.d("RADIO_SERVICE", "Service Running");
                        } else {
                            Log.d("RADIO_SERVICE", "Service Not Running");
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.dialog_option_minimize),
                    (dialog, which) -> minimizeApp());
            builder.setNeutralButton(getResources().getString(R.string.cancel),
                    (dialog, which) -> {
                    });
            builder.show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getResources().getString(R.string.message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_option_quit),
                    (dialog, which) -> {
                        // In the ad-free version the activity finishes at once, with no rating
                        // step.
                        finish();
                        if (isServiceRunning()) {
                            Intent launchIntent = new Intent(this, RadioPlayerService.class);
                            launchIntent.setAction("com.tallatra.radiofm.action.STOP");
                            startService(launchIntent);
                            Log.d("RADIO_SERVICE", "Service Running");
                        } else {
                            Log.d("RADIO_SERVICE", "Service Not Running");
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.dialog_option_minimize),
                    (dialog, which) -> minimizeApp());
            builder.setNeutralButton(getResources().getString(R.string.cancel),
                    (dialog, which) -> {
                    });
            builder.show();
        }
    }

    // Minimize Application
    public void minimizeApp() {
        // Brings up the home screen without finishing anything, so the activity and the radio
        // service keep running in the background.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void onClick(View v) {
        // Bottom tabs: each tab highlights its icon, collapses an expanded panel and loads its
        // screen through loadFrag. The coin tab opens PrimeActivity instead, so the container
        // keeps its fragment while the coin icon stays highlighted.
        switch (v.getId()) {

            case R.id.llRadio:
                ivRadio.setImageResource(R.drawable.ic_tab_radio_selected);
                ivLike.setImageResource(R.drawable.ic_tab_like);
                ivCoin.setImageResource(R.drawable.ic_tab_coin);
                ivLatest.setImageResource(R.drawable.ic_tab_latest);
                ivMore.setImageResource(R.drawable.ic_tab_more);
                if (slidingUpPanelLayout != null && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                loadFrag(new FragmentTabCategory(), getSupportFragmentManager());
                break;

            case R.id.llLike:
                ivLike.setImageResource(R.drawable.ic_tab_like_selected);
                ivRadio.setImageResource(R.drawable.ic_tab_radio);
                ivCoin.setImageResource(R.drawable.ic_tab_coin);
                ivLatest.setImageResource(R.drawable.ic_tab_latest);
                ivMore.setImageResource(R.drawable.ic_tab_more);
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                loadFrag(new FragmentTabFavorite(), getSupportFragmentManager());
                break;

            case R.id.llCoin:
                ivCoin.setImageResource(R.drawable.ic_tab_coin_selected);
                ivRadio.setImageResource(R.drawable.ic_tab_radio);
                ivLike.setImageResource(R.drawable.ic_tab_like);
                ivLatest.setImageResource(R.drawable.ic_tab_latest);
                ivMore.setImageResource(R.drawable.ic_tab_more);
                startActivity(new Intent(this,PrimeActivity.class));
                break;

            case R.id.llLatest:
                ivLatest.setImageResource(R.drawable.ic_tab_latest_selected);
                ivRadio.setImageResource(R.drawable.ic_tab_radio);
                ivLike.setImageResource(R.drawable.ic_tab_like);
                ivCoin.setImageResource(R.drawable.ic_tab_coin);
                ivMore.setImageResource(R.drawable.ic_tab_more);
                if (slidingUpPanelLayout != null && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                loadFrag(new FragmentLatest(), getSupportFragmentManager());
                break;

            case R.id.llMore:
                ivMore.setImageResource(R.drawable.ic_tab_more_selected);
                ivRadio.setImageResource(R.drawable.ic_tab_radio);
                ivLike.setImageResource(R.drawable.ic_tab_like);
                ivCoin.setImageResource(R.drawable.ic_tab_coin);
                ivLatest.setImageResource(R.drawable.ic_tab_latest);
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                loadFrag(new FragmentAbout(), getSupportFragmentManager());
                break;
        }
    }

    /**
     * Exactly one network's banner loads, chosen by the ad-type pref; ads off or an unknown type
     * load none.
     */
    public void initAdNetwork() {
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {
            loadAdMobBannerAd();
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("fan")) {
            loadFanBannerAd();
        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("startapp")) {
            loadStartAppBannerAd();
        }
    }

    public void loadAdMobBannerAd() {
        // As for the other networks, an id of "0" means no banner, and a load error collapses the
        // container.
        if (!adsPref.getAdMobBannerId().equals("0")) {
            // The AdView is built in code with the standard banner size and added to its container
            // before loading; the container is shown at once and hidden again on a load failure.
            adContainerView = findViewById(R.id.admob_banner_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(adsPref.getAdMobBannerId());
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    adContainerView.setVisibility(View.GONE);
                }
            });
            adContainerView.addView(adView);
            adContainerView.setVisibility(View.VISIBLE);
            adView.loadAd(Tools.getAdRequest(this));
        }
    }

    private void loadFanBannerAd() {
        // A 50 dp banner is added to its container before loading, and a load error hides that
        // container; the id "0" skips it.
        if (!adsPref.getFanBannerUnitId().equals("0")) {
            // Instantiate an AdView view
            fanAdView = new com.facebook.ads.AdView(this, adsPref.getFanBannerUnitId(), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = findViewById(R.id.fan_banner_view_container);
            adContainer.addView(fanAdView);
            com.facebook.ads.AdListener adListener;
            adListener = new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Banner ad failed to load
                    adContainer.setVisibility(View.GONE);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Banner ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Banner ad is clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Banner ad impression is logged
                }
            };

            // Request an ad
            com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = fanAdView.buildLoadAdConfig().withAdListener(adListener).build();
            fanAdView.loadAd(loadAdConfig);

        }
    }

    private void loadStartAppBannerAd() {
        // No load call is made here; the container's visibility follows the listener, shown when
        // an ad arrives and hidden on failure.
        if (!adsPref.getStartappAppID().equals("0")) {
            Banner startAppBanner;
            RelativeLayout bannerLayout = findViewById(R.id.startapp_banner_view_container);
            // StartApp Banner
            startAppBanner = new Banner(this, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    bannerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onClick(View view) {

                }

                @Override
                public void onImpression(View view) {

                }
            });
            bannerLayout.addView(startAppBanner);
        }
    }

    /**
     * Scans the running services for RadioPlayerService by class name; the exit dialog uses it to
     * decide whether to send STOP.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RadioPlayerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the window's soft-input mode to always hidden, then hides the keyboard from the focused
     * view's window if there is one; any error is only logged.
     */
    public void hideKeyboard() {
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* GDPR */
    private com.google.android.ump.ConsentInformation consentInformation;
    /**
     * Kept from the last successful load; loadForm replaces it each time a form loads.
     */
    private com.google.android.ump.ConsentForm consentForm;

    /**
     * Asks the consent platform for an update with default parameters; on success a form is loaded
     * only when one is available, and update errors are ignored.
     */
    public void updateConsentStatus() {
        com.google.android.ump.ConsentRequestParameters params = new com.google.android.ump.ConsentRequestParameters
                .Builder()
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm();
                    }
                },
                formError -> {
                });
    }

    /**
     * The form is shown only while consent is REQUIRED. When the user dismisses it, loadForm runs
     * again, so the status is checked anew and the form comes back if consent is still required.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm1 -> {
                    this.consentForm = consentForm1;
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm1.show(
                                this,
                                formError -> {
                                    loadForm();
                                });
                    }
                },
                formError -> {
                }
        );
    }
    /* GDPR */

    public void aboutDialog() {
        // Non-cancelable about dialog with the app version line; OK dismisses it.
        LayoutInflater li = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View view = li.inflate(R.layout.custom_dialog_about, null);
        TextView txt_version = view.findViewById(R.id.txt_app_version);
        txt_version.setText(getString(R.string.sub_about_app_version) + " 11.0.0");

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.option_ok, (dialogInterface, i) -> dialogInterface.dismiss());
        alert.show();
    }

    /**
     * Unlike loadFrag, hides the current fragment and adds search over it with a back-stack entry,
     * so back returns to the hidden screen with its state kept. The tag and back-stack name are
     * both the menu_search string.
     */
    public void searchAction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentSearch fragmentSearch = new FragmentSearch();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(fragmentManager.findFragmentById(R.id.fragment_container));
        fragmentTransaction.add(R.id.fragment_container, fragmentSearch, getString(R.string.menu_search));
        fragmentTransaction.addToBackStack(getString(R.string.menu_search));
        fragmentTransaction.commit();
    }

    RelativeLayout lyt_expand;
    LinearLayout lyt_collapse_color;

    /**
     * Light and dark themes recolor the collapsed bar and its three buttons; any other theme, such
     * as primary, keeps the layout's own colors.
     */
    public void themeColor() {
        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT) {
            lyt_collapse.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            img_previous.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            img_next.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            img_play.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
            lyt_collapse.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            img_previous.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            img_next.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            img_play.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused with the activity; the same three conditions guard resume and
        // destroy, and adView may still be null.
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob") && !adsPref.getAdMobBannerId().equals("0")) {
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // initComponent runs before super.onResume, so views are rebound and synced with the
        // service each time the activity returns; themeColor reapplies the collapsed bar colors.
        initComponent();
        themeColor();
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob") && !adsPref.getAdMobBannerId().equals("0")) {
            if (adView != null) {
                adView.resume();
            }
        }
        super.onResume();
    }

    private void deviceId() {
        // Keeps the TelephonyManager for onRequestPermissionsResult, which shows the device id
        // after a grant.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // This runs once from onCreate and asks for READ_PHONE_STATE with request code 101 when
        // the permission is not granted, so a denial is not asked again on each resume.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag stops seekBarUpdate from touching views once the activity is gone.
        Constant.is_app_open = false;
        if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("admob")) {
            if (!adsPref.getAdMobBannerId().equals("0")) {
                if (adView != null) {
                    adView.destroy();
                }
            }

        } else if (adsPref.getAdStatus().equals("on") && adsPref.getAdType().equals("fan")) {
            if (!adsPref.getFanBannerUnitId().equals("0")) {
                if (fanAdView != null) {
                    fanAdView.destroy();
                }
            }

        }
        super.onDestroy();
        // The radio service is stopped along with the activity, so destroying it ends playback;
        // minimizeApp leaves the activity alive to avoid this.
        stopService(new Intent(MainActivity.this, RadioPlayerService.class));
    }

    /**
     * Returns the assets of the activity's Resources object.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
