/*
 * Backs a RecyclerView list of radio stations in which every third row from position 3 onward uses
 * a second layout that can show a native ad from AdMob, Facebook Audience Network or StartApp
 * alongside the station, depending on the stored ad preferences. The constructor attaches a scroll
 * listener that asks an OnLoadMoreListener for the next page when the last row becomes visible;
 * the loading flag it sets stays true until setLoaded or insertData clears it. While a page loads,
 * setLoading appends a null marker that binds as an invisible row, and insertData removes it
 * before appending the new stations. Tapping a row's ripple copies the list into
 * Constant.item_radio and asks the hosting MainActivity to play that position.
 */
package com.tallatra.radiofm.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterLatest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; VIEW_HEAD
     * selects the layout that also carries the native ad containers.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_HEAD = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Guards the scroll listener so only one load-more request is sent per page; it is set by the
     * listener and by setLoading, and cleared only in setLoaded, which insertData also calls.
     */
    private boolean loading;
    /**
     * Backing list that every position is read from; it may hold one null entry, the loading
     * marker added by setLoading.
     */
    private List<ItemRadio> items = new ArrayList<>();
    private CharSequence charSequence = null;
    private Context context;

    private ItemRadio pos;

    /**
     * Static, so the overflow and main-item listener is shared by every AdapterLatest instance,
     * and the last call to setOnItemOverflowClickListener wins for all of them.
     */
    private static OnItemClickListener mOnItemOverflowClickListener;
    AdLoader.Builder builder;
    AdRequest adRequest;
    private boolean loadAd = false;
    private OnItemClickListener mOnItemClickListener;

    // Start App
    private NativeAdDetails nativeAdDetails = null;

    /**
     * The RecyclerView must already have its layout manager when this runs, since
     * lastItemViewDetector checks it once here and attaches no scroll listener otherwise. The list
     * is kept by reference, so later changes to it made by the caller show in the adapter, and
     * insertData and setLoading change the caller's list too.
     */
    public AdapterLatest(Context context, RecyclerView recyclerRadio, List<ItemRadio> items) {
        this.items = items;
        this.context = context;
        lastItemViewDetector(recyclerRadio);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public static void setOnItemOverflowClickListener(final OnItemClickListener onItemOverflowClickListener) {
        AdapterLatest.mOnItemOverflowClickListener = onItemOverflowClickListener;
    }

    /**
     * Any view type other than VIEW_HEAD falls back to the plain station row, so only VIEW_HEAD
     * produces a HeadingViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
            return new OriginalViewHolder(v);
        } else if (viewType == VIEW_HEAD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_native_ad, parent, false);
            return new HeadingViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        return new OriginalViewHolder(v);

    }

    /**
     * Both branches bind the same station data and click handlers; the head branch first starts an
     * ad load chosen by the ad preferences. The lambdas capture the position passed here, so a row
     * that moves without being rebound reports its old position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // the loading marker that setLoading appends has no station to show
        holder.itemView.setVisibility(items.get(position) == null ? View.INVISIBLE : View.VISIBLE);
        // Returning here also skips the ad load, so a loading marker that lands on a VIEW_HEAD
        // position never requests an ad.
        if (items.get(position) == null) {
            return;
        }

        if (holder instanceof OriginalViewHolder) {
            final ItemRadio item = items.get(position);
            OriginalViewHolder viewHolder = (OriginalViewHolder) holder;

            viewHolder.radio_name.setText(item.radio_name);
            viewHolder.category_name.setText(item.category_name);

            Log.e("hahha", "onBindViewHolder:latesrt https://radio-cdn.example/uploads/"+item.radio_image);

            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(8)
                    .oval(false)
                    .build();

            // The image URL is a fixed upload prefix plus the item's radio_image file name; the
            // placeholder stays if loading fails, and the image is resized to the row dimension,
            // cropped to fill it, and given corners of 8 dp.
            Picasso.with(context)
                    .load("https://radio-cdn.example/uploads/" + item.radio_image)
                    .placeholder(R.drawable.ic_thumbnail)
                    .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                    .centerCrop()
                    .transform(transformation)
                    .into(viewHolder.radio_image);

            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "clicc", Toast.LENGTH_SHORT).show();

                    // Clicks on the inner layout are ignored by the adapter when no item click
                    // listener has been set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, item, position);
                    }
                }
            });

            viewHolder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.onItemClick(view, item, position);
                    }
                }
            });

            // milih singgle element and play
            viewHolder.ripple.setOnClickListener(new View.OnClickListener() {
                // The playback list is rebuilt from the whole adapter list on every tap so that
                // the position handed to clickPlay indexes the same entries the user sees. The
                // cast requires the adapter's context to be a MainActivity, otherwise it throws
                // ClassCastException.
                @Override
                public void onClick(View view) {
                    // Constant.item_radio is a shared static list, so clearing it replaces
                    // whatever another screen put there.
                    Constant.item_radio.clear();
                    Constant.item_radio.addAll(items);
                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.onMainItemClick();
                    }
                    ((MainActivity) context).clickPlay(position, true);
                }
            });

        } else {
            HeadingViewHolder viewHolderNative = (HeadingViewHolder) holder;
            final ItemRadio item = items.get(position);
            AdsPref adsPref = new AdsPref(context);

            int nativeadInterval = adsPref.getNativeAdInterval();
            int nativeAdIndex = adsPref.getNativeAdIndex();

            // Ads load only when the status is exactly "on"; an id of "0" for the chosen network,
            // or a type other than the three cases, leaves the row without an ad request.
            if (adsPref.getAdStatus().equals("on")) {
                switch (adsPref.getAdType()) {
                    case "admob":
                        if (!adsPref.getAdMobNativeId().equals("0")) {
                            viewHolderNative.bindAdMobNativeAdView();
                        }
                        break;
                    case "fan":
                        if (!adsPref.getFanNativeUnitId().equals("0")) {
                            viewHolderNative.bindFanNativeAdView();
                        }
                        break;
                    case "startapp":
                        if (!adsPref.getStartappAppID().equals("0")) {
                            viewHolderNative.bindStartAppNativeAdView();
                        }
                        break;
                }
            }
            // displaying text view data
            viewHolderNative.radio_name.setText(item.radio_name);
            viewHolderNative.category_name.setText(item.category_name);

            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(8)
                    .oval(false)
                    .build();

            Picasso.with(context)
                    .load("https://radio-cdn.example/uploads/" + item.radio_image)
                    .placeholder(R.drawable.ic_thumbnail)
                    .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                    .centerCrop()
                    .transform(transformation)
                    .into(viewHolderNative.radio_image);

            // Same handlers as the plain row, so a head row behaves exactly like a station row
            // apart from its ad area.
            viewHolderNative.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "clicc", Toast.LENGTH_SHORT).show();

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, item, position);
                    }
                }
            });

            viewHolderNative.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.onItemClick(view, item, position);
                    }
                }
            });

            // milih singgle element and play
            viewHolderNative.ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in the plain row, the shared playback list is replaced before
                    // MainActivity is told which position to play.
                    Constant.item_radio.clear();
                    Constant.item_radio.addAll(items);

                    if (mOnItemOverflowClickListener != null) {
                        mOnItemOverflowClickListener.onMainItemClick();
                    }
                    ((MainActivity) context).clickPlay(position, true);
                }
            });


        }
    }


    /**
     * Counts the loading marker too, which the scroll listener and insertData rely on when they
     * compute positions.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rows 3, 6, 9 and so on are head rows; rows 0, 1 and 2 are always plain, because 0 passes the
     * modulo test but fails the position > 1 test. For example, position 4 gives 4 % 3 = 1 and
     * binds as a plain row.
     */
    @Override
    public int getItemViewType(int position) {
        return position > 1 && position % 3 == 0 ? VIEW_HEAD : VIEW_ITEM;
    }

    /**
     * setLoaded runs first so the null marker is gone before positionStart is taken. For example,
     * with 20 stations and a marker, removal leaves 20, and 20 new stations are reported as
     * inserted at positions 20 to 39.
     */
    public void insertData(List<ItemRadio> items) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Clears the loading flag so the scroll listener can request another page, and removes any
     * null marker while notifying the RecyclerView of each removed position.
     */
    public void setLoaded() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }

    }

    /**
     * Does nothing on an empty list, so the first page never shows a marker; otherwise the null
     * entry goes at the end and is bound as an invisible row.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            this.items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Swaps in a new empty list rather than clearing the old one, so the list passed to the
     * constructor is left untouched; the loading flag is not reset here.
     */
    public void resetListData() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Only LinearLayoutManager, including its subclasses such as GridLayoutManager, exposes
     * findLastVisibleItemPosition, so other layout managers get no load-more behaviour.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        try {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Fires on every scroll event; the conditions below allow at most one
                        // request until the flag is cleared again.
                        int lastPos = layoutManager.findLastVisibleItemPosition();
                        if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                            if (onLoadMoreListener != null) {
                                // The page number assumes pages of 20 and counts the marker if
                                // present. For example, 40 stations give page 2, and 41 entries
                                // also give 2 through integer division.
                                int current_page = getItemCount() / 20;
                                onLoadMoreListener.onLoadMore(current_page);
                            }
                            // Set even though the listener call above has already run, so a
                            // synchronous listener that calls setLoaded immediately is overwritten
                            // and the next request waits for another setLoaded.
                            loading = true;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the backing list with the caller's list by reference and rebinds every row.
     */
    public void setItem(List<ItemRadio> list) {
        this.items = new ArrayList<>();
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Receives the page number computed from the current item count; the implementer is expected
     * to call insertData or setLoaded to allow the next request.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    /**
     * onItemClick serves both the row-body and overflow clicks, passing the bound station and its
     * position; onMainItemClick is sent only through the static overflow listener, just before
     * playback starts.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ItemRadio obj, int pos);

        void onMainItemClick();
    }

    /**
     * Holds the views of a plain station row; frameLayout is looked up but never bound by this
     * adapter.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView radio_image;
        public TextView radio_name;
        public TextView category_name;
        public ImageView overflow;
        RelativeLayout relativeLayout;
        MaterialRippleLayout ripple;
        FrameLayout frameLayout;

        public OriginalViewHolder(View view) {
            super(view);
            radio_image = view.findViewById(R.id.row_logo);
            radio_name = view.findViewById(R.id.row_label);
            category_name = view.findViewById(R.id.row_category);
            overflow = view.findViewById(R.id.overflow);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            ripple = view.findViewById(R.id.ripple);
            frameLayout = view.findViewById(R.id.fl_adplaceholder);

        }
    }

    /**
     * Holds the same station views as the plain row plus the containers for each ad network, all
     * taken from the native-ad layout.
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {
        public ImageView radio_image;
        public TextView radio_name;
        public TextView category_name;
        public ImageView overflow;
        RelativeLayout relativeLayout;
        MaterialRippleLayout ripple;
        FrameLayout frameLayout;

        // AdMob AD
        LinearLayout lyt_native_ad;
        TemplateView admob_native_template;
        MediaView admob_media_view;
        TextView primary, secondary;

        // FAN AD
        RelativeLayout lyt_fan_native;

        private NativeAd nativeAd;
        private NativeAdLayout nativeAdLayout;
        private LinearLayout nativeAdView;

        // Start App
        RelativeLayout lyt_startapp_native;
        ImageView startapp_native_image;
        TextView startapp_native_title, startapp_native_description;
        Button startapp_native_button;

        private HeadingViewHolder(View view) {
            super(view);
             radio_image = view.findViewById(R.id.row_logo);
            radio_name = view.findViewById(R.id.row_label);
            category_name = view.findViewById(R.id.row_category);
            overflow = view.findViewById(R.id.overflow);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            ripple = view.findViewById(R.id.ripple);
            frameLayout = view.findViewById(R.id.fl_adplaceholder);

            lyt_native_ad = itemView.findViewById(R.id.lyt_native_ad);
            admob_native_template = itemView.findViewById(R.id.native_template);
            admob_media_view = itemView.findViewById(R.id.media_view);
            primary = itemView.findViewById(R.id.primary);
            secondary = itemView.findViewById(R.id.secondary);

            lyt_fan_native = itemView.findViewById(R.id.lyt_fan_native);
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container);

            lyt_startapp_native = itemView.findViewById(R.id.lyt_startapp_native);
            startapp_native_image = itemView.findViewById(R.id.startapp_native_image);
            startapp_native_title = itemView.findViewById(R.id.startapp_native_title);
            startapp_native_description = itemView.findViewById(R.id.startapp_native_description);
            startapp_native_button = itemView.findViewById(R.id.startapp_native_button);
            // Forwarding the call-to-action click to the row lets the view registered with
            // StartApp in registerViewForInteraction handle the click.
            startapp_native_button.setOnClickListener(view1 -> HeadingViewHolder.this.itemView.performClick());

        }

        // Method to Bind AdMob Native AD
        private void bindAdMobNativeAdView() {
            // A new loader and request are made on every bind, so a recycled head row asks for a
            // fresh ad each time it is shown.
            ThemePref themePref = new ThemePref(context);
            AdsPref adsPref = new AdsPref(context);

            AdLoader.Builder builder = new AdLoader.Builder(context, adsPref.getAdMobNativeId())
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        // a row whose earlier load failed shows its ad frame again
                        lyt_native_ad.setVisibility(View.VISIBLE);
                        admob_native_template.setVisibility(View.VISIBLE);
                        // Only the three listed themes restyle the template; any other theme value
                        // keeps whatever style the template already has.
                        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT || themePref.getCurrentTheme() == Constant.THEME_PRIMARY) {
                            ColorDrawable from_bg = new ColorDrawable(ContextCompat.getColor(context, R.color.colorLight));
                            NativeTemplateStyle native_style = new NativeTemplateStyle.Builder().withMainBackgroundColor(from_bg).build();
                            admob_native_template.setStyles(native_style);
                            primary.setBackgroundResource(R.color.colorLight);
                            secondary.setBackgroundResource(R.color.colorLight);
                        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK){
                            ColorDrawable from_bg = new ColorDrawable(ContextCompat.getColor(context, R.color.colorBackgroundDark));
                            NativeTemplateStyle native_style = new NativeTemplateStyle.Builder().withMainBackgroundColor(from_bg).build();
                            admob_native_template.setStyles(native_style);
                            primary.setBackgroundResource(R.color.colorBackgroundDark);
                            secondary.setBackgroundResource(R.color.colorBackgroundDark);
                        }
                        admob_media_view.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                        admob_native_template.setNativeAd(unifiedNativeAd);
                    });

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    admob_native_template.setVisibility(View.GONE);
                    lyt_native_ad.setVisibility(View.GONE);
                }
            }).build().loadAd(Tools.getAdRequest((Activity) context));
        }

        // Method to Bind FAN Native AD
        private void bindFanNativeAdView() {
            AdsPref adsPref = new AdsPref(context);
            ThemePref themePref = new ThemePref(context);
            // A new NativeAd is created per bind and stored in the holder, replacing any earlier
            // one for this row.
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
            // The listener is attached through the load config, and the ad is requested as soon as
            // that config is built.
            NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
            nativeAd.loadAd(loadAdConfig);
        }

        // Method to Bind StartApp Native AD
        private void bindStartAppNativeAdView() {

            // each row keeps its own loader, which its listener reads when the ads arrive
            StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
            AdsPref adsPref = new AdsPref(context);
            ThemePref themePref = new ThemePref(context);

            // Asks for three ads with bitmaps downloaded automatically, though only the first one
            // returned is displayed.
            NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                    .setAdsNumber(3)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(Constant.STARTAPP_IMAGE_MEDIUM);
            AdEventListener adEventListener = new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    // The row is shown only when its current adapter position modulo the stored
                    // interval equals the stored index. For example, with interval 3 and index 0,
                    // position 6 shows the ad and position 4 hides the container.
                    if (getAdapterPosition() % (adsPref.getNativeAdInterval()) == (adsPref.getNativeAdIndex())) {
                        ArrayList<NativeAdDetails> adsDetails = startAppNativeAd.getNativeAds();
                        if (adsDetails.size() > 0) {
                            // nativeAdDetails is a field of the adapter, shared by every head row,
                            // so when no ads come back the row shows the details last stored by
                            // any row.
                            nativeAdDetails = adsDetails.get(0);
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
                            // Registering the whole row makes any tap on it, including the
                            // forwarded button tap, count as an ad click.
                            nativeAdDetails.registerViewForInteraction(HeadingViewHolder.this.itemView);
                        }
                        lyt_startapp_native.setVisibility(View.VISIBLE);
                    } else {
                        lyt_startapp_native.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    // A failed load hides only the StartApp container; the station content of the
                    // row stays visible.
                    lyt_startapp_native.setVisibility(View.GONE);
                }
            };
            startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);
        }
    }

}
