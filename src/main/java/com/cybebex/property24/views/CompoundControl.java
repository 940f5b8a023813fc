/*
 * Base for controls that inflate their own layout into a LinearLayout. The constructors set a
 * transparent background and keep the context if it is a BaseActivity. They then inflate the
 * layout from getViewId into this view, and only after that call the subclass's init.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cybebex.android.App;
import com.cybebex.property24.activities.BaseActivity;

public abstract class CompoundControl extends LinearLayout {
    
    protected View view;
    
    BaseActivity baseActivity;

    public App getCustomApplication() {
        return getBaseActivity().getCustomApplication();
    }

    public BaseActivity getBaseActivity() {
        // Throws when the control was built with a context that is not a BaseActivity.
        if (baseActivity == null) {
            throw new RuntimeException("BaseActivity is not available in this context.");
        }
        return baseActivity;
    }

    public CompoundControl(Context context) {
        super(context);
        doInit(context, null);
    }
    
    public CompoundControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context, attrs);
    }
    
    private void doInit(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.TRANSPARENT);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        
        // init runs inside this superclass constructor, before the subclass's field initialisers,
        // so a subclass field set in init would be overwritten if it also had an initialiser.
        view = View.inflate(context, getViewId(), this);
        
        init(context, attrs);
    }
    
    protected abstract int getViewId();
    
    protected abstract void init(Context context, AttributeSet attrs);
}
