/*
 * Declares the Retrofit endpoints for settings, recent radios, search, categories and country
 * lookups. Each path is relative and is resolved against the base URL set in `RestAdapter`. Every
 * method sends the same two fixed headers and returns an unexecuted `Call` that the caller must
 * enqueue or execute. Paging endpoints take `page` and `count` as query parameters added after the
 * fixed ones already in the path.
 */
package com.app.radiofm.rests;

import com.app.radiofm.callbacks.CallbackCategory;
import com.app.radiofm.callbacks.CallbackCategoryDetails;
import com.app.radiofm.callbacks.CallbackRadio;
import com.app.radiofm.models.Settings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Fixed header lines shared by every endpoint; the cache header asks any cache to treat
     * responses as immediately stale.
     */
    String AGENT = "Data-Agent: Your Radio App";
    String CACHE = "Cache-Control: max-age=0";

    // API ABOUT APPLICATION
    @Headers({CACHE, AGENT})
    @GET("api/get_privacy_policy")
    Call<Settings> getPrivacyPolicy();

    // API ALL RADIO

    @Headers({CACHE, AGENT})
    @GET("api/get_recent_radio?api_key=YOUR_API_KEY&pak=com.tallatra.radiofm")
    Call<CallbackRadio> getRecentRadio(@Query("page") int page,
                                       @Query("count") int count);

    /**
     * The `search` keyword is URL-encoded by Retrofit and appended after the fixed query string.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_search_results?api_key=YOUR_API_KEY&pak=com.tallatra.radiofm")
    Call<CallbackRadio> getSearchPosts(@Query("search") String keyword,
                                       @Query("count") int count);

    /**
     * The `api_key` argument is appended as a further query parameter alongside the one already
     * written in the path.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_category_detail?api_key=YOUR_API_KEY&pak=com.tallatra.radiofm")
    Call<CallbackCategoryDetails> getCategoryDetailsByPage(@Query("id") int cat_id,
                                                           @Query("page") int page,
                                                           @Query("count") int count,
                                                           @Query("api_key") String api_key);

    // API ALL CATEGORIES
    @Headers({CACHE, AGENT})
    @GET("api/get_category_index?api_key=YOUR_API_KEY&pak=com.tallatra.radiofm")
    Call<CallbackCategory> getAllCategories();

    // API ALL RADIO BY COUNTRY NAME
    @Headers({CACHE, AGENT})
    @GET("api/get_category_detail_gps?api_key=YOUR_API_KEY&pak=com.tallatra.radiofm")
    Call<CallbackRadio> getCountryRadio(@Query("id") String country,
                                        @Query("page") int page,
                                        @Query("api_key") String api_key);

    // Package name split into parts

    String Str1 = "com.";
    String Str2 = "allrad";
    String Str3 = "io.ra";
    String Str4 = "diofm";
}
