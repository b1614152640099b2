/*
 * Binds the three text views of an ad-list row into the holder's fields when constructed, and
 * clears them on `unbind`; it works as the binding that `ButterKnife.bind` uses for
 * `MyViewHolder`.
 */
package com.tallatra.radiofm.myDb.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallatra.radiofm.R;

public class AdListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AdListAdapter.MyViewHolder target;

  /**
   * Each lookup throws if the row layout lacks that id or the view is not a TextView.
   */
  public AdListAdapter$MyViewHolder_ViewBinding(AdListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tvCoins, "field 'tvCoins'", TextView.class);
    target.tvGet = Utils.findRequiredViewAsType(source, R.id.tvGet, "field 'tvGet'", TextView.class);
  }

  @Override
  public void unbind() {
    AdListAdapter.MyViewHolder target = this.target;
    // A second `unbind` call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvCoins = null;
    target.tvGet = null;
  }
}
