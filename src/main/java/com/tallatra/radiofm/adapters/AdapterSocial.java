/*
 * Lists social links in a RecyclerView. Each row shows a name and an image that Picasso loads from
 * the upload folder. Row taps go to one optional listener. The list is kept by reference, so
 * outside changes to it appear only after a notify call on this adapter.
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
import com.tallatra.radiofm.models.ItemSocial;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterSocial extends RecyclerView.Adapter<AdapterSocial.ViewHolder> {

    private final Context context;
    private final List<ItemSocial> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ItemSocial obj, int position);
    }

    public AdapterSocial(Context context, List<ItemSocial> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_social, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemSocial item = items.get(position);
        holder.txt_social.setText(item.getName());
        // The image name is appended to the fixed upload address. The placeholder shows until the
        // download arrives.
        Picasso.with(context).load("https://server.example/app/upload/" + item.getImage())
                .placeholder(R.drawable.ic_thumbnail)
                .into(holder.img_social);
        // The item and position are captured at bind time. A row moved without a rebind reports
        // its old position.
        holder.itemView.setOnClickListener(view -> {
            // A tap before setOnItemClickListener has been called does nothing.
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
     * Finds the icon and label once per inflated row, so recycling reuses the lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_social;
        TextView txt_social;

        ViewHolder(View view) {
            super(view);
            img_social = view.findViewById(R.id.img_social);
            txt_social = view.findViewById(R.id.txt_social);
        }
    }
}
