/*
 * A layout holding one centred image that spins with a rotate animation resource. The constructor
 * only adds the image; image and animation are first applied when the view attaches to a window.
 * setImage and setAnim reapply both and restart the animation.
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

public class LoadingCircle extends LinearLayout {

	
	/**
	 * Animation resource ids for setAnim: a clockwise and an anticlockwise rotation.
	 */
	public static final int CLOCKWISE = R.anim.rotate_clockwise; 
	public static final int ANTICLOCKWISE = R.anim.rotate_anticlockwise;
	
	private ImageView imageView;
	private Animation animation;
	private int imageResId = R.drawable.loading;
	private int animResId = ANTICLOCKWISE;
	
	public LoadingCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		imageView = new ImageView(context);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(layoutParams);
		addView(imageView);
	}
	
	public void setImage(int id) {

		imageResId = id;
		createAnim();
	}
	
	// CLOCKWISE or ANTICLOCKWISE
	public void setAnim(int id) {

		animResId = id;
		createAnim();
	}
	
	@Override
	protected void onAttachedToWindow() {
		
		// The constructor never builds the animation, so the first attach creates it and later
		// attaches reuse it.
		if (animation == null || imageView == null) {
			createAnim();
		}
		
		super.onAttachedToWindow();
	}
	
	private void createAnim() {
		
		// Reloads the animation on each call, so a changed image or direction takes effect at
		// once.
		animation = AnimationUtils.loadAnimation(getContext(), animResId);
		imageView.setImageResource(imageResId);
		imageView.startAnimation(animation);
	}
}
