/*
 * Binds the five CoinActivity view fields from their ids and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view, so it must run after
 * setContentView. unbind can succeed only once, because it drops the target reference and a second
 * call throws.
 */
package com.tallatra.radiofm.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallatra.radiofm.R;

public class CoinActivity_ViewBinding implements Unbinder {
  private CoinActivity target;

  @UiThread
  public CoinActivity_ViewBinding(CoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinActivity_ViewBinding(CoinActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field name is used in that message.
    target.rvAds = Utils.findRequiredViewAsType(source, R.id.rvAds, "field 'rvAds'", RecyclerView.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tvTest, "field 'tvTest'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'tvUserId'", TextView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tvCoins, "field 'tvCoins'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinActivity target = this.target;
    // A second unbind finds target already null and fails loudly rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAds = null;
    target.tvTest = null;
    target.tvUserId = null;
    target.tvCoins = null;
    target.tvEndTime = null;
  }
}
