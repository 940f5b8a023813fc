/*
 * Footer strip drawn entirely in onDraw: a dark vertical gradient fills the view, then two
 * one-pixel lines run along the top edge, black above a lighter grey.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class FooterControl extends View {
    
	public FooterControl(Context context) {
		this(context, null);
	}

	public FooterControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect drawingRect = new Rect();
		getDrawingRect(drawingRect);
    	
    	// Built on every draw from the current height, so the gradient always spans the view from
    	// the top colour to the bottom colour; CLAMP repeats the end colours outside that range.
    	Shader shader = new LinearGradient(0, 0, 0, drawingRect.height(), 0xFF303B48, 0xFF0C0F13, Shader.TileMode.CLAMP);
    	
    	Paint paint = new Paint();
    	paint.setShader(shader);
    	
    	canvas.drawRect(drawingRect, paint);
    	
    	Paint linePaint = new Paint();
    	linePaint.setColor(Color.BLACK);
    	canvas.drawLine(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.top, linePaint);
    	
    	linePaint.setColor(0xFF4F5863);
    	// Drawn one pixel below the black line, so the two form a double edge.
    	canvas.drawLine(drawingRect.left, drawingRect.top + 1, drawingRect.right, drawingRect.top + 1, linePaint);
    	
    	int gap = 100;
    	
    	drawVerticalLine(canvas, gap, drawingRect.top, drawingRect.bottom);
	}

	private void drawVerticalLine(Canvas canvas, int offset, int top, int bottom) {
	}
    
}
