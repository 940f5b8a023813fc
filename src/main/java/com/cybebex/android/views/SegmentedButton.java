/*
 * Draws its own segments and handles its own taps instead of using child views. addButtons
 * supplies the labels, and onMeasure sizes every segment to fit the widest label. onDraw splits
 * the width evenly between the segments, and onTouchEvent maps a tap back to a segment with the
 * same split. The field selected is shared by drawing and touch, and onTouchEvent is the only
 * place that changes it.
 */
package com.cybebex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cybebex.android.App;

/**
 * A row of equal segments, one selected (the first to begin with). Tapping another segment selects
 * it and tells the listener its index.
 */
public class SegmentedButton extends View {

	private static final int COLOR = 0xFF1C6F97;
	private static final int BACKGROUND = 0xFFFFFFFF;

	/**
	 * Starts empty, so measuring and touching work before addButtons is called; with no labels the
	 * touch handler ignores taps and the draw loop does nothing.
	 */
	private String[] buttons = new String[0];
	private int selected;
	private OnClickListenerSegmentedButton onClickListener;
	/**
	 * One Paint serves fill, border and text, so onDraw sets style and colour again before every
	 * draw call.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SegmentedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(App.dpToPx(14));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(App.dpToPx(1));
	}

	public void addButtons(String... names) {
		buttons = names;
		// Both calls are needed because the measured size depends on the labels as well as the
		// drawing.
		requestLayout();
		invalidate();
	}

	public void setOnClickListener(OnClickListenerSegmentedButton onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnClickListenerSegmentedButton {
		void onClick(int index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padding = App.dpToPx(12);
		float width = 0;
		for (String button : buttons)
			width = Math.max(width, paint.measureText(button));
		// Each segment is the widest label plus padding on both sides; with labels 60px wide at
		// most, 24px padding and three labels, the width is (60 + 48) * 3 = 324. resolveSize then
		// fits that size to the parent's constraints.
		setMeasuredDimension(resolveSize((int) ((width + 2 * padding) * buttons.length), widthMeasureSpec),
				resolveSize((int) (paint.getFontSpacing() + padding), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float segment = (float) getWidth() / buttons.length;
		// Half the stroke width keeps the border lines inside the view, because a stroke is
		// centred on the edge of the rectangle.
		float inset = paint.getStrokeWidth() / 2;
		// ascent is negative, so this centres the text vertically: a height of 60, ascent -14 and
		// descent 4 give a baseline of (60 + 14 - 4) / 2 = 35.
		float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < buttons.length; i++) {
			RectF bounds = new RectF(i * segment + inset, inset, (i + 1) * segment - inset, getHeight() - inset);
			// Fill first, border over it, then text, with the text colour the reverse of the fill
			// so the selected segment shows light text on the dark colour.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == selected ? COLOR : BACKGROUND);
			canvas.drawRect(bounds, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(COLOR);
			canvas.drawRect(bounds, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == selected ? BACKGROUND : COLOR);
			canvas.drawText(buttons[i], bounds.centerX(), baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && buttons.length > 0) {
			// The same even split as onDraw, clamped for a finger that is lifted outside the view:
			// width 300, three labels and x = 250 give 250 * 3 / 300 = 2.
			int index = Math.min(buttons.length - 1, Math.max(0, (int) (event.getX() * buttons.length / getWidth())));
			// Tapping the segment that is already selected does nothing and does not call the
			// listener.
			if (index != selected) {
				selected = index;
				invalidate();
				if (onClickListener != null)
					onClickListener.onClick(index);
			}
		}
		// Consuming every event, ACTION_DOWN included, is what makes the view receive the later
		// ACTION_UP.
		return true;
	}
}
