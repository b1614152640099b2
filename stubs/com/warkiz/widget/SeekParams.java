// Stand-in for IndicatorSeekBar (not served here): what a move reports.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;
}
