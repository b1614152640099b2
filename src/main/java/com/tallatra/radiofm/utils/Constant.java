/*
 * Holds the app-wide values other classes read by name: timing values, theme codes, ad network
 * names and an ad status marker, preference keys for the recent radio, native ad sizes and limits,
 * and the server endpoints. Besides constants it keeps mutable process-wide state in public static
 * fields: the playing flag, app-open flag, metadata text, the station list, a position and the
 * shared player. Any class can read or replace these without synchronization.
 */
package com.tallatra.radiofm.utils;

import com.tallatra.radiofm.models.ItemRadio;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.Serializable;
import java.util.ArrayList;

public class Constant implements Serializable {

    /**
     * Static fields are left out of Java serialization, so an instance carries no state; the fixed
     * UID only keeps the serialized class identity stable.
     */
    private static final long serialVersionUID = 1L;
  public static final int DELAY_PROGRESS = 1000;
    public static final int DELAY_REFRESH_MEDIUM = 2000;
    public static final int DELAY_REFRESH_SHORT = 1000;


    public static final String SECURITY_KEY = "&api_key=YOUR_API_KEY";
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
    public static final int THEME_PRIMARY = 2;
    public static final String JSON_ARRAY_NAME = "YourRadioApp";
    public static final String AD_STATUS_ON = "on";
    public static final String ADMOB = "admob";
    public static final String STARTAPP = "startapp";
    public static final String FAN = "fan";

    public static final String URL_ADS = "https://radio-api.example/radioworld2021/services/api.php?get_ads";

    public static Boolean is_playing = false;
    public static final String RECENT_RADIO_ID = "radio_id";
    public static final String RECENT_RADIO_NAME = "radio_name";
    public static final String RECENT_RADIO_IMAGE = "radio_image";
    public static final String RECENT_RADIO_URL = "radio_url";
    public static final String RECENT_CATEGORY_NAME = "category_name";
    public static Boolean radio_type = true;
    public static Boolean is_app_open=false;
    public static String metadata;

    public static final int STARTAPP_IMAGE_XSMALL = 1;
    public static final int STARTAPP_IMAGE_SMALL = 2;
    public static final int STARTAPP_IMAGE_MEDIUM = 3;
    public static final int STARTAPP_IMAGE_LARGE = 4;

    public static final int MAX_NUMBER_OF_NATIVE_AD_DISPLAYED = 5;
    /**
     * Created once with the class and shared by every reader, so replacing or mutating it changes
     * the list for all of them.
     */
    public static ArrayList<ItemRadio> item_radio = new ArrayList<>();

    public static int position = 0;
    // declare simple exoplayer
    public static SimpleExoPlayer simpleExoPlayer;

    // radio api
    public static final String URL_CATEGORY_RADIO = "https://radio-api.example/radioworld2021/services/api.php?get_category_index";
    /**
     * Ends in "category_id=", so callers append the category id to form the request; the search
     * URL below works the same way with the query text.
     */
    public static final String URL_RADIO_BY_CATEGORY = "https://radio-api.example/radioworld2021/services/api.php?category_id=";
    public static final String URL_RECENT_RADIO = "https://radio-api.example/radioworld2021/services/api.php?get_recent_radio";
    public static final String URL_RADIO_SEARCH = "https://radio-api.example/radioworld2021/services/api.php?search=";
    public static final String URL_PACKAGE_NAME = "https://radio-api.example/radioworld2021/services/api.php?get_package_name";
    public static final String URL_PRIVACY_POLICY = "https://radio-api.example/radioworld2021/services/api.php?get_privacy_policy";
    public static final String URL_SOCIAL = "https://radio-api.example/radioworld2021/services/api.php?get_social";
}
