/*
 * Stand-in for the Material Design library's LayoutRipple, which no registry serves here: a
 * clickable RelativeLayout for layouts, without the ripple animation.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
