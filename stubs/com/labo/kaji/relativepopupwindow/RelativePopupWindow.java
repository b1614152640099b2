// Stand-in for RelativePopupWindow (not served here): a PopupWindow shown relative to its anchor.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public static class VerticalPosition {
        public static final int ABOVE = 1;
    }

    public static class HorizontalPosition {
        public static final int CENTER = 0;
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /** Shows the content above the anchor (else below it), centred on it (else at its left edge). */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = horizPos == HorizontalPosition.CENTER ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        int y = vertPos == VerticalPosition.ABOVE ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        showAsDropDown(anchor, x, y);
    }
}
