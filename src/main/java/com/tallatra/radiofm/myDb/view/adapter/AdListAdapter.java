/*
 * Shows a list of `AdsModel` options in a RecyclerView, one `view_ads` row each, with the duration
 * and coin price as text. Tapping a row's get button reports the row's position and model to the
 * `Callbacklisten` supplied by the owner. `setitem` replaces the whole list and redraws every row.
 */
package com.tallatra.radiofm.myDb.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallatra.radiofm.R;

import java.util.ArrayList;

public class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.MyViewHolder> {

    Callbacklisten callbacklisten;
    private ArrayList<AdsModel> array_cat;
    private Context context;


    public AdListAdapter(ArrayList<AdsModel> array_cat, Context context, Callbacklisten callbacklisten) {
        this.array_cat = array_cat;
        this.context = context;
        this.callbacklisten = callbacklisten;
    }

    /**
     * Implemented by the screen that owns the list; only `clickitem` is triggered from this
     * adapter.
     */
    public interface Callbacklisten {
        void clickitem(int pos, AdsModel adsModel);

        void onAddDel(AdsModel adsModel);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ads, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final AdsModel modelhistory = array_cat.get(position);
        String title = (int) modelhistory.getUnitValue() + " " + modelhistory.getUnit();
        holder.tvTime.setText(title);
        title = modelhistory.getCoins() + " ";
        holder.tvCoins.setText("" + title);
        holder.tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, which matches the row as long as the
                // list is not changed without a full refresh.
                callbacklisten.clickitem(position, array_cat.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_cat.size();
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not affect the adapter
     * until `setitem` is called again.
     */
    public void setitem(ArrayList<AdsModel> arrayList) {

        array_cat = new ArrayList<>();
        array_cat.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Scales the view from nothing to full size around its centre over 300 ms, overshooting
     * slightly before settling.
     */
    public void viewAnim(CheckBox ll_menu) {
        try {
            ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            anim.setInterpolator(new OvershootInterpolator());
            ll_menu.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;

        TextView tvCoins;

        TextView tvGet;

        /**
         * Fills the three text views through the generated ButterKnife binding.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
