// Stand-in for IndicatorSeekBar (not served here): a slider from min to max that reports its
// progress while it moves.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

/**
 * Extends SeekBar here, while the real widget is a custom View.
 */
public class IndicatorSeekBar extends SeekBar {
    IndicatorSeekBar(Builder builder) {
        super(builder.context);
        setMin(builder.min);
        setMax(builder.max);
        setProgress(builder.progress);
        setThumbTintList(ColorStateList.valueOf(builder.thumbColor));
        setProgressTintList(ColorStateList.valueOf(builder.trackProgressColor));
        // The indicator colour only tints the secondary progress here; the real widget uses it for
        // its value bubble.
        setSecondaryProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams();
                params.seekBar = IndicatorSeekBar.this;
                params.progress = progress;
                params.fromUser = fromUser;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public static class Builder {
        final Context context;
        int min = 0, max = 100, progress = 0, thumbColor, indicatorColor, trackProgressColor;

        Builder(Context context) {
            this.context = context;
        }

        public Builder min(float min) {
            // Fractions are truncated here; the real widget keeps float values.
            this.min = (int) min;
            return this;
        }

        public Builder max(float max) {
            this.max = (int) max;
            return this;
        }

        public Builder progress(float progress) {
            this.progress = (int) progress;
            return this;
        }

        public Builder thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        public Builder indicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder trackProgressColor(int color) {
            trackProgressColor = color;
            return this;
        }

        public IndicatorSeekBar build() {
            return new IndicatorSeekBar(this);
        }
    }
}
