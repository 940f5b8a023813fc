/*
 * An image view with one-finger drag, two-finger pinch zoom, taps, and horizontal swipes that call
 * the Sweep callbacks when the image edge already meets the view edge. Every transform lives in
 * matrix. savedMatrix is a snapshot taken when a gesture starts, and each move rebuilds matrix
 * from that snapshot plus the current offset or scale. After every touch event, adjustPlacement
 * centres an image smaller than the view and pulls a larger one flush to its edges. centre
 * discards the user's transform and fits the image again whenever the drawable, size, layout or
 * fit mode changes.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cybebex.property24.Settings;

public class TouchImageView extends ImageView {
		  
    private enum TouchState {
    	NONE, DRAG, ZOOM
    }
    TouchState touchState = TouchState.NONE;
    Matrix matrix;
	Matrix savedMatrix;
	/**
	 * The image rectangle in view coordinates, captured after ACTION_DOWN. ACTION_UP uses it to
	 * decide whether a swipe should call a Sweep.
	 */
	RectF actionDownPlacement;
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger distance when the second pointer went down; during the pinch, scale = newDist /
	 * oldDist.
	 */
	float oldDist = 1f;
	Sweep forward;
	Sweep back;
	Context context;	
    /**
     * EXPAND uses the smaller fit ratio so the whole image shows; COLLAPSE uses the larger one so
     * the view is filled and the overflow is cropped.
     */
    Settings.ImageExpandCollapse imageExpandCollapse = Settings.ImageExpandCollapse.EXPAND;
    
    public interface Sweep {
    	void sweep();
    }
    
	public TouchImageView(Context context) {
		super(context);
		init(context);
	  }
	  
	  public TouchImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	  }	  

	  public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs);
	    init(context);
	  }
	  
	private void initMatrices()
	{
		matrix = new Matrix();
		savedMatrix = new Matrix();
		matrix.setTranslate(1f, 1f);
		setImageMatrix(matrix);
		// MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
	}
	
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		super.setClickable(true);

		this.context = context;
		
		initMatrices();

		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				WrapMotionEvent event = WrapMotionEvent.wrap(motionEvent);

				// Masking strips the pointer-index bits so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				int action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					touchState = TouchState.DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// Zoom starts only when the fingers are more than 10 px apart, which keeps
					// oldDist from being a near-zero divisor.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						touchState = TouchState.ZOOM;
					}
					break;
				  case MotionEvent.ACTION_UP:

					float dx = event.getX() - start.x;
					float dy = event.getY() - start.y;			
					
					int xDiff = (int) Math.abs(dx);
					int yDiff = (int) Math.abs(dy);						

					float xPer = Math.abs(dx / getWidth());
					float yPer = Math.abs(dy / getHeight());
					
					// Movement under 8 px on both axes counts as a tap and triggers performClick.
					if ((xDiff < 8 && yDiff < 8)) {

						  performClick();
						  touchState = TouchState.NONE;
						  
					/* Allowable scroll ratio? */  
					} else if (xPer > 0.1 && yPer < 0.2) {

						// A swipe needs horizontal travel above 10% of the width and vertical
						// travel below 20% of the height, during a drag rather than a zoom. For
						// example, dx = -60 on a 480 px view gives 0.125. Moving right with the
						// image's left edge at or inside the view calls back. Moving left with its
						// right edge at or inside the view calls forward.
						if(touchState == TouchState.DRAG){

							/* Left matrix? */  
							if(actionDownPlacement.left >= 0 && dx>0) {
								if(back != null) {
									back.sweep();
								}
								touchState = TouchState.NONE;
								
							/* Right matrix? */  
							}else if(actionDownPlacement.right <= getWidth() && dx<0) {
								if(forward != null) {
									forward.sweep();
								}
							}
							
						}
					} 
							
					touchState = TouchState.NONE;
					break;							    
				case MotionEvent.ACTION_POINTER_UP:
					touchState = TouchState.NONE;
					break;
				// Rebuilding from savedMatrix means the offsets, measured from the gesture start,
				// never accumulate.
				case MotionEvent.ACTION_MOVE:
					if (touchState == TouchState.DRAG) {
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					} else if (touchState == TouchState.ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// For example, oldDist 100 and newDist 150 scale the image by 1.5
							// about the finger midpoint.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
					break;
				}
									
				// Runs after every action, including ACTION_DOWN, so the placement recorded below
				// is already adjusted.
				adjustPlacement(matrix, getWidth(), getHeight());
				setImageMatrix(matrix);
				
				switch (action) {
				  case MotionEvent.ACTION_DOWN:
					actionDownPlacement = getPlacement(); 
				}

				return true;
			}
		});
	}

	/**
	 * Maps the drawable bounds through the matrix field; a null drawable yields an empty
	 * rectangle.
	 */
	private RectF getPlacement() {
		Drawable d = getDrawable();			
		RectF dst = new RectF(d == null ? new Rect() : d.copyBounds());			
		matrix.mapRect(dst);
		return dst;
	}
	
	private void adjustPlacement(Matrix matrix, int w, int h) {
		
		RectF dst = getPlacement();

		// horizontal
		float Wprim = w - dst.width(); 
		// An image narrower than the view is centred. Otherwise any gap at the left or right edge
		// is closed. For example, on a 480 px view an image 400 px wide at left 10 gives Wprim =
		// 80 and moves it to left 40.
		if (Wprim > 0)
			matrix.postTranslate(Wprim / 2 - dst.left, 0);
		else if (dst.left > 0)
			matrix.postTranslate(-dst.left, 0);
		else if (dst.right < w)
			matrix.postTranslate(w - dst.right, 0);

		// vertical
		float Hprim = h - dst.height();
		if (Hprim > 0)
			matrix.postTranslate(0, Hprim / 2 - dst.top);
		else if (dst.top > 0)
			matrix.postTranslate(0, -dst.top);
		else if (dst.bottom < h)
			matrix.postTranslate(0, h - dst.bottom);
		
		// enlarge if smaller than the view in both directions
		float scaleFactor = Math.min(Wprim/dst.width(),Hprim/dst.height());
		// The ratios are positive only when the image is smaller than the view on both axes. It is
		// then enlarged about the view centre by 1 plus the smaller ratio. For a 240x200 image in
		// a 480x800 view, the ratios are 1 and 3, so the scale is 2.
		if(scaleFactor > 0)
			matrix.postScale(1+scaleFactor, 1+scaleFactor, w/2, h/2);
	}



	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		centre(getWidth(), getHeight());
   	}
	
	/**
	 * Refitting on every layout pass also discards any pan or zoom the user has applied.
	 */
	protected void onLayout (boolean changed, int left, int top, int right, int bottom)
   	{
		super.onLayout(changed, left, top, right, bottom);
		centre(right - left, bottom - top);
	}

	public void setImageResource (int resId)
   	{
		super.setImageResource(resId);
		centre(getWidth(), getHeight());
	}
	
	public void setImageBitmap (Bitmap bm)
   	{
		super.setImageBitmap(bm);
		centre(getWidth(), getHeight());
	}
	
	public void setImageURI (Uri uri)
   	{
		super.setImageURI(uri);
		centre(getWidth(), getHeight());
	}
	
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
   	{
		super.onSizeChanged(w, h, oldw, oldh);
		centre(w, h);
	}
	
	/**
	 * Resets both matrices, scales by the fit ratio, then centres the leftover space. For a
	 * 1000x500 image in a 480x800 view, EXPAND gives a scale of 0.48 (480x240, offset 280
	 * vertically). COLLAPSE gives a scale of 1.6 (1600x800, offset -560 horizontally), which
	 * adjustPlacement leaves as it is.
	 */
	private void centre(int w, int h) {
				
		initMatrices();
		
		Rect dst = getDrawable() == null ? new Rect() : getDrawable().copyBounds();
				
		// No drawable, or empty bounds, means no size, so no fit is attempted.
		if (!dst.equals(new Rect())) {
			
			float scale;
			if(imageExpandCollapse == Settings.ImageExpandCollapse.COLLAPSE){
				scale = Math.max(h/ (float)dst.height(), w/ (float)dst.width());
			}else{
				scale = Math.min(h/ (float)dst.height(), w/ (float)dst.width());
			}
			
			matrix.postScale(scale, scale);

	
            float redundantYSpace = (h - scale * dst.height());
            float redundantXSpace = (w - scale * dst.width());
            redundantYSpace /= 2;
            redundantXSpace /= 2;

            savedMatrix.set(matrix);
            
            matrix.set(savedMatrix);
        
            matrix.postTranslate(redundantXSpace, redundantYSpace);
            
            adjustPlacement(matrix, w, h);
            
            setImageMatrix(matrix);	
		
            invalidate();
		}
	}
	

	/**
	 * Distance between the first two pointers. The single-pointer wrapper throws
	 * IllegalArgumentException for index 1.
	 */
	private float spacing(WrapMotionEvent event) {
	      float x = event.getX(0) - event.getX(1);
	      float y = event.getY(0) - event.getY(1);
	      return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, WrapMotionEvent event) {
	      float x = event.getX(0) + event.getX(1);
	      float y = event.getY(0) + event.getY(1);
	      point.set(x / 2, y / 2);
	}

	/**
	 * Single-pointer accessor: index 0 returns the primary coordinates, and any higher index
	 * throws.
	 */
	public static class WrapMotionEvent {
		protected MotionEvent event;

		protected WrapMotionEvent(MotionEvent event) {
			this.event = event;
		}

		/**
		 * If creating the multi-pointer subclass fails with VerifyError, the single-pointer base
		 * is used instead.
		 */
		public static WrapMotionEvent wrap(MotionEvent event) {
			WrapMotionEvent wrapped;
			try {
				wrapped = new EclairMotionEvent(event);
			} catch (VerifyError e) {
				wrapped = new WrapMotionEvent(event);
			}
			return wrapped;
		}

		public int getAction() {
			return event.getAction();
		}

		public float getX() {
			return event.getX();
		}

		public float getX(int pointerIndex) {
			verifyPointerIndex(pointerIndex);
			return getX();
		}

		public float getY() {
			return event.getY();
		}

		public float getY(int pointerIndex) {
			verifyPointerIndex(pointerIndex);
			return getY();
		}

		public int getPointerCount() {
			return 1;
		}

		public int getPointerId(int pointerIndex) {
			verifyPointerIndex(pointerIndex);
			return 0;
		}

		private void verifyPointerIndex(int pointerIndex) {
			if (pointerIndex > 0) {
				throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
			}
		}

	}

	/**
	 * Passes pointer-indexed calls straight through to MotionEvent.
	 */
	static class EclairMotionEvent extends WrapMotionEvent {

		protected EclairMotionEvent(MotionEvent event) {
			super(event);
		}

		public float getX(int pointerIndex) {
			return event.getX(pointerIndex);
		}

		public float getY(int pointerIndex) {
			return event.getY(pointerIndex);
		}

		public int getPointerCount() {
			return event.getPointerCount();
		}

		public int getPointerId(int pointerIndex) {
			return event.getPointerId(pointerIndex);
		}

	}
	
	public void setSweepForward(Sweep sweepForward) {
		this.forward = sweepForward;
	}

	public void setSweepBack(Sweep sweepBack) {
		this.back = sweepBack;
	}
	
	/**
	 * Changing the mode refits the image at once.
	 */
	public void setImageExpandCollapse(Settings.ImageExpandCollapse imageExpandCollapse){
		this.imageExpandCollapse = imageExpandCollapse;
		centre(getWidth(), getHeight());
	}
}
