/*
 * A FrameLayout with only the inflation constructor; the app controller places notification pages
 * in it.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SGPushOverlayContainer extends FrameLayout {

    public SGPushOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
