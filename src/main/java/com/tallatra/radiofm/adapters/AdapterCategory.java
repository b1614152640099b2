/*
 * Lists categories in a RecyclerView. Each row shows the name, a formatted station count and an
 * image that Picasso fetches from the upload folder. Row taps go to one optional listener. The
 * list is kept by reference, so changes made to it elsewhere appear only after a notify call on
 * this adapter.
 */
package com.tallatra.radiofm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.models.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> {

    private final Context context;
    private final List<Category> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int position);
    }

    public AdapterCategory(Context context, List<Category> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category item = items.get(position);
        holder.txt_category.setText(item.category_name);
        // radio_count fills the format placeholder of the radio_count string resource.
        holder.txt_radio_count.setText(context.getString(R.string.radio_count, item.radio_count));
        // category_image is appended to the fixed upload address. The placeholder drawable shows
        // while the image loads.
        Picasso.with(context).load("https://server.example/app/upload/" + item.category_image)
                .placeholder(R.drawable.ic_thumbnail)
                .into(holder.img_category);
        // The item and position are captured when the row is bound. A row that moves without being
        // rebound reports its old position.
        holder.itemView.setOnClickListener(view -> {
            // Taps made before a listener is set are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding a recycled row does not
     * search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_category;
        TextView txt_category;
        TextView txt_radio_count;

        ViewHolder(View view) {
            super(view);
            img_category = view.findViewById(R.id.img_category);
            txt_category = view.findViewById(R.id.txt_category);
            txt_radio_count = view.findViewById(R.id.txt_radio_count);
        }
    }
}
