/*
 * Style object with one option, the main background colour, which stays null unless the builder
 * sets it.
 */
package com.tallatra.radiofm.utils;

import android.graphics.drawable.ColorDrawable;

/**
 * The look of the native-ad template.
 */
public class NativeTemplateStyle {

    private ColorDrawable mainBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {
        /**
         * build returns the object the builder has been filling. A withMainBackgroundColor call
         * after build therefore still changes a style already handed out.
         */
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
