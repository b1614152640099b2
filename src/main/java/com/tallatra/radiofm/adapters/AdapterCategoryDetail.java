/*
 * Feeds a RecyclerView with radio stations in a list or grid layout, mixes native ad rows in among
 * them, narrows rows by a name search and starts playback on tap. The static VIEW_TYPE mode steers
 * every step: updateData uses it to decide on ad placeholders, getItemViewType to mark ad
 * positions, onCreateViewHolder to pick a layout and onBindViewHolder to pick what to fill.
 * Positions from the RecyclerView always index productListFiltered, while productList keeps the
 * unfiltered data. A tap copies the visible rows into Constant.item_radio, records
 * Constant.position and hands the station to RadioPlayerService before starting it with the PLAY
 * action.
 */
package com.tallatra.radiofm.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.services.RadioPlayerService;
import com.tallatra.radiofm.utils.AdsPref;
import com.tallatra.radiofm.utils.Constant;
import com.tallatra.radiofm.utils.NativeTemplateStyle;
import com.tallatra.radiofm.utils.TemplateView;
import com.tallatra.radiofm.utils.ThemePref;
import com.tallatra.radiofm.utils.Tools;
import com.balysv.materialripple.MaterialRippleLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategoryDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Static, so one mode is shared by every instance of this adapter and outlives any single
     * instance; it starts at 1, the GRID_ITEM value, until setVIEW_TYPE changes it.
     */
    public static int VIEW_TYPE = 1;
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    private Context context;
    /**
     * Both lists start as the same object and only diverge when the filter publishes a freshly
     * built list; updateData and an empty query point them back at one list.
     */
    private List<ItemRadio> productList;
    private List<ItemRadio> productListFiltered;
    private List<ItemRadio> productListGrid;
    private OnItemClickListener mOnItemOverflowClickListener;
    /**
     * Row kinds returned by getItemViewType, separate from the LIST_ITEM/GRID_ITEM mode values
     * even though VIEW_ITEM and LIST_ITEM are both 0; VIEW_HEAD rows get a HeadingViewHolder that
     * carries an ad.
     */
    public final int VIEW_ITEM = 0;
    public final int VIEW_HEAD = 1;
    /**
     * Written by the StartApp listener in HeadingViewHolder and read back by it straight away;
     * being an adapter field, the last ad received is what every ad row sees.
     */
    private NativeAdDetails nativeAdDetails = null;

    /**
     * onItemClick serves the overflow button and receives the bound position; click_main_item runs
     * during a row tap, before RadioPlayerService is initialized.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ItemRadio obj, int pos);
        void click_main_item(ItemRadio obj);
    }

    /**
     * Both callbacks are optional: every call site checks for null, so taps still start playback
     * when no listener is set.
     */
    public void setOnItemOverflowClickListener(final AdapterCategoryDetail.OnItemClickListener mItemClickListener) {
        this.mOnItemOverflowClickListener = mItemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the clear() in updateData empties the
     * list given here.
     */
    public AdapterCategoryDetail(Context context, List<ItemRadio> productList) {
        this.context = context;
        this.productList = productList;
        this.productListFiltered = productList;
    }

    /**
     * true stores LIST_ITEM and false stores GRID_ITEM. The full rebind is needed because existing
     * holders were inflated from the other mode's layouts.
     */
    public void setVIEW_TYPE(boolean listtype) {
        if (listtype) {
            VIEW_TYPE = LIST_ITEM;
        } else {
            VIEW_TYPE = GRID_ITEM;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows and drops any active filter. The list passed in is kept by reference, and
     * in grid mode the ad placeholders are inserted into it directly, so the caller's list grows
     * too.
     */
    public void updateData(List<ItemRadio> productList) {
        this.productList.clear();
        if (VIEW_TYPE == LIST_ITEM) {
            this.productList = productList;
        } else {
            this.productList = productList;
            // insert an ad placeholder at position 15 and then every 16 items
            int tmp_ad_pos = 0;
            // The loop bound is re-read each pass, so it also walks the entries that the inserts
            // push along. Trace with 40 stations: at i = 15 a placeholder goes in, station 15
            // moves to 16 and tmp_ad_pos becomes 31; at i = 31 a second one goes in and tmp_ad_pos
            // becomes 47, past the 42 entries now present. Ads end up at 15 and 31 with 15
            // stations before and between them; a list of 15 or fewer stations gets none.
            for (int i = 0; i < productList.size(); i++) {
                if (i == 15) {
                    ItemRadio obj = new ItemRadio();
                    obj.setAdFlag(true);
                    productList.add(i, obj);
                    tmp_ad_pos = i + 16;
                } else if (tmp_ad_pos == i && i > 1) {
                    ItemRadio obj = new ItemRadio();
                    obj.setAdFlag(true);
                    productList.add(i, obj);
                    tmp_ad_pos = i + 16;
                }
            }
        }
        // Resetting the visible list here discards any filter result, so a search has to run again
        // after new data arrives.
        productListFiltered = productList;
        notifyDataSetChanged();
    }

    /**
     * viewType is the value from getItemViewType; within it, VIEW_TYPE picks the list or grid
     * layout, so a holder keeps the layout of the mode it was created in.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        Log.e("TAG", "onCreateViewHolder: view_item0");
        RecyclerView.ViewHolder vh = null;
        View view;
        if (viewType == VIEW_ITEM) {
            if (VIEW_TYPE == LIST_ITEM) {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_radio, parent, false);
                vh = new OriginalViewHolder(view);
            } else if (VIEW_TYPE == GRID_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category_grid, parent, false);
                vh = new OriginalViewHolder(view);
            }
        } else if (viewType == VIEW_HEAD) {
            if (VIEW_TYPE == LIST_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_native_ad, parent, false);
                vh = new HeadingViewHolder(view);
            }
            else if (VIEW_TYPE == GRID_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category_grid_native_ad, parent, false);
                vh = new HeadingViewHolder(view);
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_radio, parent, false);
            vh = new OriginalViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            // position indexes the filtered list, so with a search active it refers to the
            // matching rows, not the full data.
            final ItemRadio p = productListFiltered.get(position);
            if (VIEW_TYPE == LIST_ITEM) {
                Log.e("TAG", "onBindViewHolder:itemRadio.getRadio_name()1==" + position + " => " + p.getRadio_name());
                view.txt_radio.setText(p.getRadio_name());
                view.txt_category.setText(p.getCategory_name());

                // The station's image file name is appended to the upload base URL; Picasso shows
                // ic_thumbnail until the download finishes.
                Picasso.with(context)
                        .load("https://radio-media.example/upload/" + p.getRadio_image())
                        .placeholder(R.drawable.ic_thumbnail)
                        .into(view.img_radio);

                // position is captured at bind time, so a tap uses the index this row had when it
                // was last bound.
                view.rippleLayout.setOnClickListener(v -> {

                    // The visible rows are copied into the shared Constant.item_radio first,
                    // because the initialize call below reads the tapped station from that copy by
                    // position, which lines up only with the visible list.
                    Constant.item_radio.clear();
                    Constant.item_radio.addAll(productListFiltered);
                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.click_main_item(p);
                    }
                    Constant.position = position;
                    Intent intent = new Intent(context, RadioPlayerService.class);
                    // The station is handed to the RadioPlayerService instance first, then the
                    // PLAY action is sent through startService.
                    RadioPlayerService.createInstance().initialize(context, Constant.item_radio.get(position));
                    intent.setAction("com.tallatra.radiofm.action.PLAY");
                    context.startService(intent);
                });

                // Only list rows bind the overflow button; it forwards the clicked view, the
                // station and the bound position to the listener.
                view.img_overflow.setOnClickListener(v -> {
                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.onItemClick(v, p, position);
                    }
                });
            } else if (VIEW_TYPE == GRID_ITEM) {
                Log.e("TAG", "onBindViewHolder:itemRadio.getRadio_name() " + position + " => " + p.getRadio_name());
                // Grid names are cut for the narrow tile: a name longer than 13 characters keeps
                // only its first 12, so a 20-character name shows 12 and a 13-character name shows
                // in full. Null or empty names get fixed placeholder text.
                if (p.getRadio_name() != null && !p.getRadio_name().equals("")) {
                    if (p.getRadio_name().length() > 13) {
                        String txt_name = p.getRadio_name().substring(0, 12);
                        view.txt_radio.setText(txt_name);
                    } else {
                        String txt_name = p.getRadio_name();
                        view.txt_radio.setText(txt_name);
                    }
                } else {
                    view.txt_radio.setText("blankkk");
                }


                Picasso.with(context)
                        .load("https://radio-media.example/upload/" + p.getRadio_image())
                        .placeholder(R.drawable.ic_thumbnail)
                        .into(view.img_radio);

                // Same playback sequence as the list branch; grid rows bind no overflow button and
                // no category text.
                view.rippleLayout.setOnClickListener(v -> {
                    Constant.item_radio.clear();
                    Constant.item_radio.addAll(productListFiltered);
                    Constant.position = position;

                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.click_main_item(p);
                    }
                    Intent intent = new Intent(context, RadioPlayerService.class);
                    RadioPlayerService.createInstance().initialize(context, Constant.item_radio.get(position));
                    intent.setAction("com.tallatra.radiofm.action.PLAY");
                    context.startService(intent);
                });
            }

        } else {

            // Any holder that is not an OriginalViewHolder is taken to be a HeadingViewHolder,
            // which onCreateViewHolder creates for VIEW_HEAD rows.
            HeadingViewHolder view2 = (HeadingViewHolder) holder;
            // In list mode this is a real station shown alongside the ad; in grid mode it is one
            // of updateData's placeholders and its fields are not read.
            final ItemRadio p = productListFiltered.get(position);
            final AdsPref adsPref = new AdsPref(context);

            int ad_interval = adsPref.getNativeAdInterval();
            int ad_index = adsPref.getNativeAdIndex();
            if (VIEW_TYPE == LIST_ITEM) {
                // Ads load only when the stored status is "on"; getAdType picks the network, an id
                // of "0" skips it, and a type matching no case loads nothing. Every bind starts a
                // fresh load, as the holder keeps no record of an earlier one.
                if (adsPref.getAdStatus().equals("on")) {

                    switch (adsPref.getAdType()) {
                        case "admob":
                            if (!adsPref.getAdMobNativeId().equals("0")) {
                                view2.bindAdMobNativeAdView();
                            }
                            break;
                        case "fan":
                            if (!adsPref.getFanNativeUnitId().equals("0")) {
                                view2.bindFanNativeAdView();
                            }
                            break;

                        case "startapp":
                            if (!adsPref.getStartappAppID().equals("0")) {
                                view2.bindStartAppNativeAdView();
                            }
                            break;
                    }
                }
                // The station fields and tap handlers mirror the OriginalViewHolder list branch,
                // so an ad row in list mode plays just like a normal row.
                view2.txt_radio.setText(p.getRadio_name());
                view2.txt_category.setText(p.getCategory_name());

                Picasso.with(context)
                        .load("https://radio-media.example/upload/" + p.getRadio_image())
                        .placeholder(R.drawable.ic_thumbnail)
                        .into(view2.img_radio);

                view2.rippleLayout.setOnClickListener(v -> {

                    Constant.item_radio.clear();
                    Constant.item_radio.addAll(productListFiltered);
                    Constant.position = position;
                    Intent intent = new Intent(context, RadioPlayerService.class);
                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.click_main_item(p);
                    }
                    RadioPlayerService.createInstance().initialize(context, Constant.item_radio.get(position));
                    intent.setAction("com.tallatra.radiofm.action.PLAY");
                    context.startService(intent);
                });

                view2.img_overflow.setOnClickListener(v -> {
                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.onItemClick(v, p, position);
                    }
                });
            } else if (VIEW_TYPE == GRID_ITEM) {
                // Grid ad rows only load the ad: the placeholder has no station to show and no tap
                // handler is set on the row.
                if (adsPref.getAdStatus().equals("on")) {

                    switch (adsPref.getAdType()) {
                        case "admob":
                            if (!adsPref.getAdMobNativeId().equals("0")) {
                                view2.bindAdMobNativeAdView();
                            }
                            break;
                        case "fan":
                            if (!adsPref.getFanNativeUnitId().equals("0")) {
                                view2.bindFanNativeAdView();
                            }
                            break;

                        case "startapp":
                            if (!adsPref.getStartappAppID().equals("0")) {
                                view2.bindStartAppNativeAdView();
                            }
                            break;
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        Log.e("TAG", "getItemCount: sizee" + productListFiltered.size());
        // A null visible list counts as zero rows.
        return (productListFiltered == null) ? 0 : productListFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // List mode marks ad rows by position: every third row from 3 on (3, 6, 9, ...) is
        // VIEW_HEAD, and the position > 1 test keeps 0 a station even though 0 % 3 is 0. Grid mode
        // reads the placeholder flag instead.
        int type = VIEW_ITEM;
        if (VIEW_TYPE == LIST_ITEM) {
            if (position > 1) {
                if (position % 3 == 0) {
                    type = VIEW_HEAD;
                } else {
                    type = VIEW_ITEM;
                }
            } else {
                type = VIEW_ITEM;
            }
        } else {
            // Placeholders from updateData have adFlag set; a non-empty search leaves them out, so
            // a filtered grid shows stations only.
            if (productListFiltered.get(position).adFlag) {
                type = VIEW_HEAD;
            } else {
                type = VIEW_ITEM;
            }
        }
        return type;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread, so it builds its result apart and
                // publishResults swaps it in on the main thread.
                String charString = charSequence.toString();
                List<ItemRadio> filtered;
                // An empty query hands back the productList object itself, placeholders included.
                if (charString.isEmpty()) {
                    filtered = productList;
                } else {
                    List<ItemRadio> filteredList = new ArrayList<>();
                    for (ItemRadio row : productList) {
                        // Matching is a case-insensitive substring test on the radio name. The
                        // ad placeholders from updateData have no name and are left out.
                        if (!row.adFlag && row.getRadio_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // List-mode ad rows are chosen by position, so after filtering the ads fall on
                // positions 3, 6, 9 of the matching rows rather than on the same stations as
                // before.
                productListFiltered = (ArrayList<ItemRadio>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Used for station rows in both modes. The grid branch of onBindViewHolder touches only
     * txt_radio, img_radio and rippleLayout, while the list branch also uses txt_category and
     * img_overflow.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        MaterialRippleLayout rippleLayout;
        TemplateView templateView;
        private TextView txt_radio;
        private TextView txt_category;
        private ImageView img_radio;
        private ImageButton img_overflow;

        public OriginalViewHolder(View itemView) {
            super(itemView);


            txt_radio = itemView.findViewById(R.id.txt_radio);
            txt_category = itemView.findViewById(R.id.txt_category);
            img_radio = itemView.findViewById(R.id.img_radio);
            img_overflow = itemView.findViewById(R.id.img_overflow);
            rippleLayout = itemView.findViewById(R.id.ripple);
            templateView = itemView.findViewById(R.id.my_template);

        }
    }


    /**
     * Non-static because the bind methods use the adapter's context and its nativeAdDetails
     * field, which is shared by every heading holder.
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {
        MaterialRippleLayout rippleLayout;
        private TextView txt_radio;
        private TextView txt_category;
        private ImageButton img_overflow;
        private ImageView img_radio;
        // AdMob
        LinearLayout lyt_native_ad;
        TemplateView admob_native_template;
        MediaView admob_media_view;
        TextView primary, secondary;
        RelativeLayout lyt_fan_native;
        private NativeAdLayout nativeAdLayout;
        private LinearLayout nativeAdView;
        private NativeAd nativeAd;
        // StartApp
        RelativeLayout lyt_startapp_native;
        ImageView startapp_native_image;
        TextView startapp_native_title, startapp_native_description;
        Button startapp_native_button;


        private HeadingViewHolder(View itemView) {
            super(itemView);

            rippleLayout = itemView.findViewById(R.id.ripple);
            txt_radio = itemView.findViewById(R.id.txt_radio);
            txt_category = itemView.findViewById(R.id.txt_category);
            img_overflow = itemView.findViewById(R.id.img_overflow);
            img_radio = itemView.findViewById(R.id.img_radio);
            //admob native
            lyt_native_ad = itemView.findViewById(R.id.lyt_native_ad);
            admob_native_template = itemView.findViewById(R.id.native_template);
            admob_media_view = itemView.findViewById(R.id.media_view);
            primary = itemView.findViewById(R.id.primary);
            secondary = itemView.findViewById(R.id.secondary);
            //fan native
            lyt_fan_native = itemView.findViewById(R.id.lyt_fan_native);
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container);
            //startapp native
            lyt_startapp_native = itemView.findViewById(R.id.lyt_startapp_native);
            startapp_native_image = itemView.findViewById(R.id.startapp_native_image);
            startapp_native_title = itemView.findViewById(R.id.startapp_native_title);
            startapp_native_description = itemView.findViewById(R.id.startapp_native_description);
            startapp_native_button = itemView.findViewById(R.id.startapp_native_button);
            // The StartApp button passes its click on to the whole row view, which
            // bindStartAppNativeAdView registers with the received ad. It is attached without a
            // null check, so both ad layouts need a startapp_native_button view.
            startapp_native_button.setOnClickListener(view -> {
                itemView.performClick();
            });

        }


        /**
         * Requests one AdMob unified native ad for the stored unit id; the load callback shows and
         * styles the template, and a failure hides both the template and its frame so the row
         * collapses.
         */
        private void bindAdMobNativeAdView() {
            ThemePref themePref = new ThemePref(context);
            AdsPref adsPref = new AdsPref(context);

            AdLoader adLoader = new AdLoader.Builder(context, adsPref.getAdMobNativeId())
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        // a row whose earlier load failed shows its ad frame again
                        lyt_native_ad.setVisibility(View.VISIBLE);
                        admob_native_template.setVisibility(View.VISIBLE);
                        // theme 0 or 2 uses the light background, theme 1 the dark one
                        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT || themePref.getCurrentTheme() == Constant.THEME_PRIMARY) {

                            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.colorLight));
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                            admob_native_template.setStyles(styles);
                            primary.setBackgroundResource(R.color.colorLight);
                            secondary.setBackgroundResource(R.color.colorLight);

                        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {

                            ColorDrawable colorDrawableDark = new ColorDrawable(ContextCompat.getColor(context, R.color.colorBackgroundDark));
                            NativeTemplateStyle stylesDark = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawableDark).build();
                            admob_native_template.setStyles(stylesDark);
                            primary.setBackgroundResource(R.color.colorBackgroundDark);
                            secondary.setBackgroundResource(R.color.colorBackgroundDark);
                        }
                        admob_media_view.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                        admob_native_template.setNativeAd(unifiedNativeAd);

                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            admob_native_template.setVisibility(View.GONE);
                            lyt_native_ad.setVisibility(View.GONE);
                        }
                    })
                    .build();

            // The context is cast to Activity, so the adapter has to be built with an Activity
            // context.
            adLoader.loadAd(Tools.getAdRequest((Activity) context));
        }


        /**
         * Creates a new NativeAd for the stored "fan" unit id each time the row binds, keeps it in
         * the holder's nativeAd field in place of the one from the previous bind, then starts its
         * load with the listener below.
         */
        private void bindFanNativeAdView() {
            AdsPref adsPref = new AdsPref(context);
            ThemePref themePref = new ThemePref(context);

            nativeAd = new NativeAd(context, adsPref.getFanNativeUnitId());
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            };

            final NativeAdBase.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build();
            nativeAd.loadAd(config);
        }

        private void bindStartAppNativeAdView() {
            // each row keeps its own loader, which its listener reads when the ads arrive
            StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
            AdsPref adsPref = new AdsPref(context);
            ThemePref themePref = new ThemePref(context);
            // Asks StartApp for three ads with their bitmaps downloaded in advance at medium size;
            // only the first one received is shown.
            NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                    .setAdsNumber(3)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(Constant.STARTAPP_IMAGE_MEDIUM);

            AdEventListener adEventListener = new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    // Shows the ad only where the adapter position satisfies position % interval
                    // == index. With interval 4 and index 3, list-mode ad rows 3 and 15 show it
                    // while 6, 9 and 12 hide it. The interval is the divisor here, so it must not
                    // be 0.
                    if (getAdapterPosition() % adsPref.getNativeAdInterval() == adsPref.getNativeAdIndex()) {
                        ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
                        // An empty result leaves nativeAdDetails at whatever an earlier row
                        // stored, and at null only if no row has received one yet.
                        if (ads.size() > 0) {
                            nativeAdDetails = ads.get(0);
                        }

                        if (nativeAdDetails != null) {

                            startapp_native_image.setImageBitmap(nativeAdDetails.getImageBitmap());
                            if (themePref.getCurrentTheme() == Constant.THEME_LIGHT || themePref.getCurrentTheme() == Constant.THEME_PRIMARY) {
                                startapp_native_title.setBackgroundResource(R.color.colorLight);
                                startapp_native_description.setBackgroundResource(R.color.colorLight);
                            } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
                                startapp_native_title.setBackgroundResource(R.color.colorBackgroundDark);
                                startapp_native_description.setBackgroundResource(R.color.colorBackgroundDark);
                            }

                            startapp_native_title.setText(nativeAdDetails.getTitle());
                            startapp_native_description.setText(nativeAdDetails.getDescription());
                            startapp_native_button.setText(nativeAdDetails.isApp() ? "Install" : "Open");
                            // The whole row is registered with the ad, so taps on it, including
                            // the forwarded button click, go to the ad's click handling.
                            nativeAdDetails.registerViewForInteraction(itemView);

                        }

                        // The frame is shown whenever the position matches, even if no ad details
                        // were available to fill it.
                        lyt_startapp_native.setVisibility(View.VISIBLE);
                    } else {
                        lyt_startapp_native.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    // A failed request hides the StartApp frame so the row keeps no empty ad
                    // space.
                    lyt_startapp_native.setVisibility(View.GONE);
                }
            };
            startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);
        }
    }
}
