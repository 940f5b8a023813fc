/*
 * A FrameLayout with no behavior of its own. Its three constructors pass their arguments to the
 * matching FrameLayout constructors, so it can be created in code or inflated from XML.
 */
package com.cybebex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadMaskPanel extends FrameLayout {

    public LoadMaskPanel(Context context) {
        super(context);
    }

    public LoadMaskPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LoadMaskPanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
