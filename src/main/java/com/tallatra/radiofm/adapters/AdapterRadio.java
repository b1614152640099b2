/*
 * Binds a list of radio stations to a RecyclerView, where every third position from 3 on uses a
 * row layout that also carries a native ad slot. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the station name,
 * category and image. For ad rows it also starts an ad request from the network chosen in AdsPref:
 * AdMob, Facebook Audience Network or StartApp. Taps on a row or its overflow button go to two
 * optional listeners, and NameFilter swaps the displayed list for stations whose names contain a
 * search string.
 */
package com.tallatra.radiofm.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.models.ItemRadio;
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

public class AdapterRadio extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * The list currently displayed; NameFilter replaces it with a result list, and every adapter
     * position indexes straight into it.
     */
    private ArrayList<ItemRadio> arrayList;
    private NameFilter filter;
    /**
     * Despite its name, this holds the full list given to the constructor and is never reassigned,
     * so each search starts from all stations rather than narrowing the previous result.
     */
    private ArrayList<ItemRadio> filteredArrayList;
    /**
     * Must be an Activity when AdMob ads are enabled, because bindAdMobNativeAdView casts it to
     * build the ad request.
     */
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemOverflowClickListener mOnItemOverflowClickListener;
    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_HEAD = 1;
    private Tools tools;
    /**
     * Belongs to the adapter, not to a holder, so all ad rows share it; a StartApp response with
     * no ads leaves the details last stored by any row in place, and those are shown again.
     */
    private NativeAdDetails nativeAdDetails = null;

    /**
     * The same list object becomes both the displayed list and the search source, so changes the
     * caller makes to it appear in both until a filter result replaces the displayed list.
     */
    public AdapterRadio(Context context, ArrayList<ItemRadio> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        filteredArrayList = arrayList;
    }

    /**
     * Optional; while it is null, row taps do nothing because each click handler checks for null
     * first.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemOverflowClickListener(OnItemOverflowClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    /**
     * Any type code other than the two known ones falls back to the plain station layout, so a
     * holder is always returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_radio, parent, false);
            holder = new OriginalViewHolder(v);
        } else if (viewType == VIEW_HEAD) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_native_ad, parent, false);
            holder = new HeadingViewHolder(v1);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_radio, parent, false);
            holder = new OriginalViewHolder(v);
        }
        return holder;
    }

    /**
     * Both holder kinds show the station at their own position, so an ad row adds an ad beside a
     * station instead of taking its index, and adapter positions map one to one onto arrayList.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder holderReguler = (OriginalViewHolder) holder;

            final ItemRadio ci = arrayList.get(position);
            holderReguler.txt_radio.setText(ci.getRadio_name());
            holderReguler.txt_category.setText(ci.getCategory_name());

            Picasso.with(context).load("https://stations.example/files/upload/" + ci.getRadio_image())
                        .placeholder(R.drawable.ic_thumbnail)
                        .into(holderReguler.img_radio);

            // The position captured here is the one at bind time; it is passed unchanged to the
            // listener together with the station.
            holderReguler.img_overflow.setOnClickListener(view -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(view, ci, position);
                }
            });
            holderReguler.rippleLayout.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, ci, position);
                }
            });

        } else if (holder instanceof HeadingViewHolder) {
            final HeadingViewHolder headingViewHolder = (HeadingViewHolder) holder;

            final ItemRadio ci = arrayList.get(position);

            // Ad settings are read again on every bind, so an ad row that scrolls back into view
            // starts a fresh ad request each time.
            AdsPref adsPref = new AdsPref(context);
            if (adsPref.getAdStatus().equals("on")) {
                // Loading happens only when the status is exactly "on" and the unit id for the
                // chosen network is not "0"; an unknown network type loads nothing and leaves the
                // ad views as they are.
                switch (adsPref.getAdType()) {
                    case "admob":
                        if (!adsPref.getAdMobNativeId().equals("0")) {
                            headingViewHolder.bindAdMobNativeAdView();
                        }
                        break;
                    case "fan":
                        if (!adsPref.getFanNativeUnitId().equals("0")) {
                            headingViewHolder.bindFanNativeAdView();
                        }
                        break;
                    case "startapp":
                        if (!adsPref.getStartappAppID().equals("0")) {
                            headingViewHolder.bindStartAppNativeAdView();
                        }
                        break;
                    default:
                        break;
                }
            }

            headingViewHolder.txt_radio.setText(ci.getRadio_name());
            headingViewHolder.txt_category.setText(ci.getCategory_name());

            Picasso.with(context).load("https://stations.example/files/upload/" + ci.getRadio_image())
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(headingViewHolder.img_radio);

            headingViewHolder.img_overflow.setOnClickListener(view -> {
                if (mOnItemOverflowClickListener != null) {
                    mOnItemOverflowClickListener.onItemOverflowClick(view, ci, position);
                }
            });
            headingViewHolder.rippleLayout.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, ci, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count covers the displayed stations only; ad rows are not extra entries.
        return arrayList.size();
    }

    /**
     * Example: positions 0, 1 and 2 give VIEW_ITEM, and 3, 6 and 9 give VIEW_HEAD. The position >
     * 1 test only matters for 0, which is otherwise divisible by 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > 1 && position % 3 == 0) {
            return VIEW_HEAD;
        } else {
            return VIEW_ITEM;
        }
    }

    /**
     * The id is just the position, so a station gets a different id whenever filtering moves it to
     * another index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Receives the tapped view, the station bound to the row and its bind-time position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ItemRadio obj, int position);

    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(View view, ItemRadio obj, int position);
    }


    /**
     * Holder for a plain station row; the view lookups run once per inflated layout and are reused
     * on every rebind.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_radio;
        private ImageButton img_overflow;
        private TextView txt_radio, txt_category;
        private MaterialRippleLayout rippleLayout;

        private OriginalViewHolder(View view) {
            super(view);
            rippleLayout = view.findViewById(R.id.ripple);
            txt_radio = view.findViewById(R.id.txt_radio);
            txt_category = view.findViewById(R.id.txt_category);
            img_radio = view.findViewById(R.id.img_radio);
            img_overflow = view.findViewById(R.id.img_overflow);
        }
    }

    /**
     * Row that also hosts a native ad
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_radio;
        private ImageButton img_overflow;
        private TextView txt_radio, txt_category;
        private MaterialRippleLayout rippleLayout;
        /**
         * Outer frame of the ad area, which the AdMob path shows or hides together with the
         * template.
         */
        LinearLayout lyt_native_ad;

        //Admob Native
        TemplateView admob_native_template;
        MediaView admob_media_view;
        TextView primary, secondary;

        //Fan Native
        RelativeLayout lyt_fan_native;
        private LinearLayout nativeAdView;
        private NativeAdLayout nativeAdLayout;
        /**
         * The Facebook ad object from the latest request; each bind replaces it with a new one.
         */
        private NativeAd nativeAd;

        //StartApp Native
        RelativeLayout lyt_startapp_native;
        ImageView startapp_native_image;
        TextView startapp_native_title, startapp_native_description;
        Button startapp_native_button;

        private HeadingViewHolder(View view) {
            super(view);
            rippleLayout = view.findViewById(R.id.ripple);
            txt_radio = view.findViewById(R.id.txt_radio);
            txt_category = view.findViewById(R.id.txt_category);
            img_radio = view.findViewById(R.id.img_radio);
            img_overflow = view.findViewById(R.id.img_overflow);

            lyt_native_ad = view.findViewById(R.id.lyt_native_ad);

            admob_native_template = view.findViewById(R.id.native_template);
            admob_media_view = view.findViewById(R.id.media_view);
            primary = view.findViewById(R.id.primary);
            secondary = view.findViewById(R.id.secondary);

            lyt_fan_native = view.findViewById(R.id.lyt_fan_native);
            nativeAdLayout = view.findViewById(R.id.native_ad_container);

            lyt_startapp_native = view.findViewById(R.id.lyt_startapp_native);
            startapp_native_image = view.findViewById(R.id.startapp_native_image);
            startapp_native_title = view.findViewById(R.id.startapp_native_title);
            startapp_native_description = view.findViewById(R.id.startapp_native_description);
            startapp_native_button = view.findViewById(R.id.startapp_native_button);

            // A tap on the StartApp call-to-action button is forwarded as a tap on the whole row,
            // which is the view later registered with the StartApp ad.
            startapp_native_button.setOnClickListener(view1 -> itemView.performClick());
        }

        /**
         * Builds an AdMob loader for the stored unit id. On success it shows the ad frame, styles
         * the template for the current theme and hands over the ad; on failure it hides both
         * frames. These callbacks run after this method returns, against the same holder views,
         * which may by then be bound to another station.
         */
        private void bindAdMobNativeAdView() {
            ThemePref themePref = new ThemePref(context);
            AdsPref adsPref = new AdsPref(context);

            AdLoader.Builder builder = new AdLoader.Builder(context, adsPref.getAdMobNativeId())
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        // a row whose earlier load failed shows its ad frame again
                        lyt_native_ad.setVisibility(View.VISIBLE);
                        admob_native_template.setVisibility(View.VISIBLE);

                        // Light and primary themes share the light background and the dark theme
                        // uses the dark one; any other theme value keeps the template's existing
                        // style and text backgrounds.
                        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT || themePref.getCurrentTheme() == Constant.THEME_PRIMARY) {
                            ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(context, R.color.colorLight));
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().withMainBackgroundColor(cd).build();
                            admob_native_template.setStyles(styles);
                            primary.setBackgroundResource(R.color.colorLight);
                            secondary.setBackgroundResource(R.color.colorLight);
                        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
                            ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(context, R.color.colorBackgroundDark));
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().withMainBackgroundColor(cd).build();
                            admob_native_template.setStyles(styles);
                            primary.setBackgroundResource(R.color.colorBackgroundDark);
                            secondary.setBackgroundResource(R.color.colorBackgroundDark);
                        }


                        // Center crop scales the ad image to fill the media view, cutting off any
                        // overflow instead of leaving bars.
                        admob_media_view.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                        admob_native_template.setNativeAd(unifiedNativeAd);

                    });

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Hiding both frames collapses the ad area, so only the station part of the
                    // row stays visible.
                    admob_native_template.setVisibility(View.GONE);
                    lyt_native_ad.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                }
            }).build();

            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            adLoader.loadAd(Tools.getAdRequest((Activity) context));
        }


        /**
         * Creates a new Facebook NativeAd for the stored unit id on each bind and keeps it in the
         * holder, replacing the previous one. None of its listener callbacks touch the row's
         * views.
         */
        private void bindFanNativeAdView() {

            AdsPref adsPref = new AdsPref(context);
            ThemePref themePref = new ThemePref(context);
            nativeAd = new NativeAd(context, adsPref.getFanNativeUnitId());
            NativeAdListener nativeAdListener = new NativeAdListener() {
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

            // Request an ad
            NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build();

            // Load the Native Ad
            nativeAd.loadAd(loadAdConfig);
        }

        private void bindStartAppNativeAdView() {
            // each row keeps its own loader, which its listener reads when the ads arrive
            StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);

            AdsPref adsPref = new AdsPref(context);
            final ThemePref themePref = new ThemePref(context);

            // Requests three ads with their images fetched during the load, so getImageBitmap can
            // be read directly in onReceiveAd; only the first of them is shown.
            NativeAdPreferences nativePrefs = new NativeAdPreferences()
                    .setAdsNumber(3)
                    .setAutoBitmapDownload(true)    // Retrieve images during the loadAd operation
                    .setPrimaryImageSize(Constant.STARTAPP_IMAGE_MEDIUM);

            AdEventListener adListener = new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    // The ad shows only when the row's position at delivery time matches the
                    // configured interval and index. Example: interval 3 and index 0 show ads at
                    // positions 3 and 6, while index 1 hides every one, since ad rows sit at
                    // multiples of 3. A detached holder reports -1, and -1 % 3 is -1, so its ad is
                    // hidden; an interval of 0 throws ArithmeticException.
                    if (getAdapterPosition() % adsPref.getNativeAdInterval() == adsPref.getNativeAdIndex()) {
                        ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();    // get NativeAdDetails list
                        if (ads.size() > 0) {
                            nativeAdDetails = ads.get(0);
                        }
                        if (nativeAdDetails != null){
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
                            // App ads get an install label on the button and all others an open
                            // label.
                            if (nativeAdDetails.isApp()) {
                                startapp_native_button.setText("Install");
                            } else {
                                startapp_native_button.setText("Open");
                            }
                            // The whole row view is registered with the ad, not only the button.
                            nativeAdDetails.registerViewForInteraction(itemView);
                        }
                        lyt_startapp_native.setVisibility(View.VISIBLE);
                    } else {
                        lyt_startapp_native.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    // A failed request collapses the StartApp frame, so the row shows only its
                    // station.
                    lyt_startapp_native.setVisibility(View.GONE);
                }
            };

            // The request completes later, so onReceiveAd reads the row's position at that moment,
            // not at bind time.
            startAppNativeAd.loadAd(nativePrefs, adListener);
        }

    }

    /**
     * Filters the radio list by station name
     */
    private class NameFilter extends Filter {
        /**
         * Filter runs this off the main thread. The constraint must be non-null because toString()
         * is called on it first, and matching is a lowercase substring test; for example "fm"
         * matches "Radio FM One" but not "Classic".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty constraint returns the source list itself rather than a copy, restoring the
            // full list on screen.
            if (constraint.toString().length() > 0) {
                ArrayList<ItemRadio> filteredItems = new ArrayList<>();
                final int count = filteredArrayList.size();
                for (int i = 0; i < count; i++) {
                    if (filteredArrayList.get(i).getRadio_name().toLowerCase().contains(constraint)) {
                        filteredItems.add(filteredArrayList.get(i));
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the result replaces the displayed list and the full redraw
            // also recomputes which positions become ad rows.
            arrayList = (ArrayList<ItemRadio>) results.values;
            notifyDataSetChanged();
        }
    }
}
