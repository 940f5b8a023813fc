/*
 * A two-layer image view used as a lazy-load target: it looks up a foreground and a background
 * ImageView in its layout and hands itself to the image loader through getView. Every setter here
 * hides the background layer and draws into the foreground, so temporary and final bitmaps replace
 * the same image.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.BaseActivity;

public class LayeredImage extends CompoundControl implements BaseActivity.LazyLoadImage
{
	ImageView foregroundImageView;
	ImageView backgroundImageView;
	Helpers.Cancelable cancelable;

	public LayeredImage(Context context)
	{
		super(context);
	}

	public LayeredImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void init(Context context, AttributeSet attrs)
	{
		// Both children come from the layout named by getViewId and must exist there, as later
		// calls use them without null checks.
		foregroundImageView = (ImageView) findViewById(R.id.foreground);
		backgroundImageView = (ImageView) findViewById(R.id.background);
	}

	@Override
	protected int getViewId()
	{
		return R.layout.view_layeredimage;
	}

	public ImageView getForegroundImageView()
	{
		return foregroundImageView;
	}
	
	public ImageView getBackgroundImageView()
	{
		return backgroundImageView;
	}
	
	public void setImageResource(int resId)
	{
		backgroundImageView.setVisibility(View.GONE);
		foregroundImageView.setVisibility(View.VISIBLE);
		foregroundImageView.setImageResource(resId);
	}
	
	@Override
	public void setTemporaryImage(Bitmap bitmap)
	{
		backgroundImageView.setVisibility(View.GONE);
		foregroundImageView.setVisibility(View.VISIBLE);
		foregroundImageView.setImageBitmap(bitmap);
	}
	
	private void cancel() {
		if (cancelable != null) {
			cancelable.cancel();
			cancelable = null;
		}
	}
	
	@Override
	public void setFinalImage(Bitmap bitmap, boolean isPlaceHolder)
	{
		backgroundImageView.setVisibility(View.GONE);
		foregroundImageView.setVisibility(View.VISIBLE);
		foregroundImageView.setImageBitmap(bitmap);
	}

	@Override
	public View getView() {
		return this;
	}
	
	/**
	 * Applied to both layers so either one scales the same way when it is visible.
	 */
	public void setScaleType(ImageView.ScaleType scaleType)
	{
		foregroundImageView.setScaleType(scaleType);
		backgroundImageView.setScaleType(scaleType);
	}
}
