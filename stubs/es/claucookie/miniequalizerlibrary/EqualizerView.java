// Stand-in for the mini EqualizerView (not served here): three bars that animate and stop.
package es.claucookie.miniequalizerlibrary;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class EqualizerView extends LinearLayout {
    private final ObjectAnimator[] animators = new ObjectAnimator[3];
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM);
        for (int i = 0; i < animators.length; i++) {
            View bar = new View(context);
            // Colour and timing are fixed here; the real view takes them from its XML attributes.
            bar.setBackgroundColor(Color.parseColor("#FF6F00"));
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 0, 1, 0);
            addView(bar, params);
            animators[i] = ObjectAnimator.ofFloat(bar, "scaleY", 0.2f, 1f, 0.4f, 0.9f, 0.2f);
            animators[i].setDuration(700 + 200 * i);
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
        }
    }

    public void animateBars() {
        animating = true;
        for (ObjectAnimator animator : animators) {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stopBars() {
        animating = false;
        for (ObjectAnimator animator : animators) {
            animator.cancel();
            ((View) animator.getTarget()).setScaleY(0.2f);
        }
    }

    public boolean isAnimating() {
        return animating;
    }
}
