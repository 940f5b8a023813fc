/*
 * Loads the animation fresh for every call and starts it on the view. The callback therefore runs
 * when the animation ends, not at the tap.
 */
package com.cybebex.property24.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cybebex.property24.R;

/**
 * Plays the button click animation (R.anim.button_click) on a view, then calls back.
 */
public class ButtonAnimation {

	public static void click(View view, final AnimationFinished animationFinished) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.button_click);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// This is the only callback that does anything; start and repeat are ignored.
				animationFinished.finished();
			}
		});
		view.startAnimation(animation);
	}
}
