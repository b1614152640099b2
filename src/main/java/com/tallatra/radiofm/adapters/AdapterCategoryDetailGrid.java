/*
 * Shows ItemRadio entries in a RecyclerView, either as list rows or as grid tiles, and narrows
 * them by station name through a Filter. productList keeps the full set. productListFiltered is
 * what gets counted, bound and handed to playback, and the filter replaces it. setVIEW_TYPE sets a
 * static layout mode that getItemViewType and onBindViewHolder read, then forces a full rebind.
 * Tapping a row copies the visible list into Constant.item_radio, starts playback in MainActivity
 * at that row, and then notifies the optional listener.
 */
package com.tallatra.radiofm.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.utils.Constant;
import com.balysv.materialripple.MaterialRippleLayout;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategoryDetailGrid extends RecyclerView.Adapter<AdapterCategoryDetailGrid.MyViewHolder> implements Filterable {

    /**
     * The full, unfiltered data. The filter always searches this list, so deleting query
     * characters brings rows back.
     */
    private List<ItemRadio> productList;
    /**
     * Starts as the same list object as productList and is replaced by each filter result. Every
     * position used in binding and clicks indexes into this list.
     */
    private List<ItemRadio> productListFiltered;
    private OnItemClickListener itemclickListener;
    private boolean listtype;
    private Context context;


    /**
     * Registers the one listener used for both row taps and the overflow button. It may stay null,
     * and each call site checks for that.
     */
    public void setOnItemOverflowClickListener(OnItemClickListener mOnItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mOnItemOverflowClickListener;
    }

    private OnItemClickListener mOnItemOverflowClickListener;


    /**
     * Static, so the mode is shared by every instance of this adapter rather than kept per
     * adapter. It starts at 1, which is GRID_ITEM.
     */
    public static int VIEW_TYPE = 1;

    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    /**
     * true picks the list layout and false the grid layout. notifyDataSetChanged makes visible
     * rows ask getItemViewType again, so they are rebuilt with the new layout.
     */
    public void setVIEW_TYPE(boolean listtype) {
        if (listtype) {
            VIEW_TYPE = LIST_ITEM;
        } else {
            VIEW_TYPE = GRID_ITEM;
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_radio, textView_freq;
        private ImageView imageView;
        private ImageButton imageView_fav;
        private RelativeLayout rl_home;
        MaterialRippleLayout ripple;

        public MyViewHolder(View view) {
            super(view);
            rl_home = view.findViewById(R.id.relativeLayout);
            textView_radio = view.findViewById(R.id.row_label);
            textView_freq = view.findViewById(R.id.row_category);
            imageView = view.findViewById(R.id.row_logo);
            imageView_fav = view.findViewById(R.id.overflow);
            ripple = view.findViewById(R.id.ripple);
        }
    }


    /**
     * The same list is stored in both fields, so until a filter runs, changes to the caller's list
     * show through both.
     */
    public AdapterCategoryDetailGrid(Context context, List<ItemRadio> productList) {
        this.context = context;
        this.productList = productList;
        this.productListFiltered = productList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        // getItemViewType hands on VIEW_TYPE, so holders of the other layout are not reused after
        // setVIEW_TYPE.
        switch (viewType) {
            case LIST_ITEM:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_radio_list, parent, false);
                break;
            case GRID_ITEM:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category_grid, parent, false);
                break;
            default:
                break;

        }
        return new AdapterCategoryDetailGrid.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads from the filtered list, so after a search, position 0 is the first match rather
        // than the first station overall.
        final ItemRadio product = productListFiltered.get(position);
        Log.e("adapter", "onBindViewHolder: adapter" + VIEW_TYPE);
        // Switches on the static mode rather than the holder's view type. The two agree because
        // getItemViewType returns this same value.
        switch (VIEW_TYPE) {
            case GRID_ITEM:
                holder.textView_radio.setText(product.getRadio_name());
                final Transformation transformation1 = new RoundedTransformationBuilder()
                        .cornerRadiusDp(8)
                        .oval(false)
                        .build();
                // The image name is appended to a fixed base URL, and the placeholder shows until
                // the load completes. Grid tiles load the image with no resize or rounding.
                Picasso.with(context).load("https://media.example/upload/" + product.getRadio_image()).placeholder(R.drawable.ic_thumbnail).into(holder.imageView);
                holder.ripple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared playback list is refilled with the rows currently shown
                        // before clickPlay runs, so the passed position points at the tapped
                        // station. For example, tapping the second of three search matches plays
                        // index 1 of those three.
                        Constant.item_radio.clear();
                        Constant.item_radio.addAll(productListFiltered);
                        ((MainActivity)context).clickPlay(position,true);
                        if (mOnItemOverflowClickListener != null) {
                            mOnItemOverflowClickListener.click_main_item(product);
                        }
                    }
                });
                break;
            case LIST_ITEM:


                holder.textView_radio.setText(product.getRadio_name());
                // Only list rows show the category name; grid tiles show just the station name.
                holder.textView_freq.setText(product.getCategory_name());
                final Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(8)
                        .oval(false)
                        .build();
                // List rows get the image resized to img_row_radio on both sides, center-cropped
                // and given 8dp rounded corners.
                Picasso.with(context).load("https://media.example/upload/" + product.getRadio_image())
                        .placeholder(R.drawable.ic_thumbnail)
                        .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                        .centerCrop()
                        .transform(transformation)
                        .into(holder.imageView);
                holder.ripple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constant.item_radio.clear();
                        Constant.item_radio.addAll(productListFiltered);
                        ((MainActivity)context).clickPlay(position,true);
                        Log.e("adapter", "changeText:image adapterhttps://media.example/upload/" + product.getRadio_image());
                        if (mOnItemOverflowClickListener != null) {
                            mOnItemOverflowClickListener.click_main_item(product);
                        }
                    }
                });
                // Only list rows wire the overflow button. It passes the view, item and position
                // to onItemClick and does not touch playback.
                holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemOverflowClickListener != null) {
                            mOnItemOverflowClickListener.onItemClick(view, product, position);
                        }
                    }
                });
                break;
            default:

                break;


        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so all rows use one layout at a time.
        return VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so an empty search result shows no rows.
        return productListFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the result is built apart and publishResults
                // swaps it in on the main thread.
                List<ItemRadio> filtered;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = productList;
                } else {
                    List<ItemRadio> filteredList = new ArrayList<>();
                    for (ItemRadio row : productList) {
                        // Case-insensitive substring match on the station name. For example, the
                        // query "Ro" matches "Radio Rock" because "radio rock" contains "ro".
                        if (row.getRadio_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Replaces the shown list and rebinds everything, since any row's position may
                // have shifted.
                productListFiltered = (ArrayList<ItemRadio>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Implemented by the host to react to taps. onItemClick serves the overflow button in list
     * rows, and click_main_item serves a tap on a row in either layout.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ItemRadio productList, int pos);

        void click_main_item(ItemRadio productList);

    }
}
