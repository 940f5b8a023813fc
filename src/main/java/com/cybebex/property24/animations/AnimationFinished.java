package com.cybebex.property24.animations;

/**
 * Called back when an animation has finished playing.
 */
public interface AnimationFinished {
	void finished();
}
