/*
 * Draws a white horizontal bar with a blurred black shadow, with the logo scaled to fit the bar
 * and centred across it. The four size fields are passed through Helpers.getPx once in the
 * constructor, so onMeasure and onDraw both use the converted values. The measured height leaves
 * room for the gap above the bar, the bar itself, and the blur and padding below it.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;

public class TitleBand extends View {
	int top = 20;
	int height = 60;
	int blur = 4;
	int padding = 5;
	Bitmap logo;
	
	public TitleBand(Context context) {
		this(context, null);
	}

	public TitleBand(Context context, AttributeSet attrs) {
		super(context, attrs);
		logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
		
		top = Helpers.getPx(getContext(), top);
		height = Helpers.getPx(getContext(), height);
		blur = Helpers.getPx(getContext(), blur);
		padding = Helpers.getPx(getContext(), padding);
	}
	
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
	    // Width is taken from the spec size whatever its mode. The blur and padding are added to
	    // the height so the blurred edge under the bar is not clipped.
	    setMeasuredDimension(parentWidth, top + height + blur + padding);
	  }

	@Override
	protected void onDraw(Canvas canvas) {
		Paint shadow = new Paint();
		shadow.setColor(Color.BLACK);
		Paint bar = new Paint();
		bar.setColor(Color.WHITE);
		
		shadow.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));

		Rect rectShadow = new Rect(0, top, getWidth(), top + height);
		// The blurred black rectangle is drawn first and the same rectangle in white over it, so
		// only the soft fringe outside the bar shows as shadow.
		canvas.drawRect(rectShadow, shadow);
		canvas.drawRect(rectShadow, bar);
		
		// scale image
		double width = logo.getWidth();
		// This local shadows the height field, which is why the next lines use this.height.
		double height = logo.getHeight();
		int v = 10;
		// v is a raw pixel margin and is not converted by Helpers.getPx. The logo keeps its aspect
		// ratio: with a 90 px bar and a 200x100 logo, h = 70 and w = 140, centred at (viewWidth -
		// 140) / 2.
		int h = this.height - 2 * v;
		int w = (int)(h * (width/height));
		
		// offset from left
		int left = (getWidth() - w) / 2;
		
		// draw image
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setDither(true);
		Rect imageSrc = new Rect(0, 0, (int) width, (int)height);
		Rect imageDst = new Rect(left, top + v, left + w, top + v + h);
		canvas.drawBitmap(logo, imageSrc, imageDst, p);
	}
}
