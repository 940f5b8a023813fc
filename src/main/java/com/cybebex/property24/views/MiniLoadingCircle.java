/*
 * A full-width layout holding one centred grey loading image that spins anticlockwise, all set up
 * in the constructor.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybebex.property24.R;

public class MiniLoadingCircle extends LinearLayout {

	public MiniLoadingCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.loading_grey);
		// The animation is skipped in edit mode, so the layout editor draws a still image.
		if (!isInEditMode()) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anticlockwise);
			imageView.startAnimation(animation);
		}
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(layoutParams);
						
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		addView(imageView);
	}	
}
