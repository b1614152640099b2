/*
 * Connects FragmentPoint's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view by id, stores the four display views on the fragment and
 * wraps five click targets in DebouncingOnClickListener, which stops rapid repeated taps from
 * reaching the handlers. unbind reverses all of this and can be called only once.
 */
package com.tallatra.radiofm.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallatra.radiofm.R;

public class FragmentPoint_ViewBinding implements Unbinder {
  private FragmentPoint target;

  private View view2131296491;

  private View view2131296494;

  private View view2131296493;

  private View view2131296489;

  private View view2131296492;

  @UiThread
  public FragmentPoint_ViewBinding(final FragmentPoint target, View source) {
    this.target = target;

    View view;
    target.rvAds = Utils.findRequiredViewAsType(source, R.id.rvAds, "field 'rvAds'", RecyclerView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'tvUserId'", TextView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tvCoins, "field 'tvCoins'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llRewardVdo, "method 'llRewardVdo'");
    // Kept so unbind can later detach this listener.
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.llRewardVdo(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llshare, "method 'llshare'");
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.llshare(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llpopup, "method 'llpopup'");
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.llpopup(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOfferwall, "method 'llOfferwall'");
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.llOfferwall(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSignin, "method 'llSignin'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.llSignin(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPoint target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAds = null;
    target.tvUserId = null;
    target.tvCoins = null;
    target.tvEndTime = null;

    // Clearing the listeners means the views no longer keep a reference to the fragment after
    // unbinding.
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
  }
}
