/*
 * Draws each overlay item's title as centred text at its map position, with a drawBackground hook
 * that subclasses can use to paint behind the label or to skip the item. When text drawing is off,
 * drawing falls back to the SimpleOverlay base. The text size, colour, padding and offset fields
 * are read on every draw pass, so setting them affects the next redraw. The remaining helpers
 * load, resize and place bitmaps, nine-patches and circles in screen pixels for those subclasses.
 */
package com.cybebex.property24.activities.mapsearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.cybebex.android.App;
import com.cybebex.property24.R;

public class TextOverlay<TOverlayItem extends OverlayItem> extends SimpleOverlay<TOverlayItem> {

    /**
     * Text size in pixels passed to Paint.setTextSize.
     */
    private float mTextSize = 25;
    private boolean drawText = true;
    /**
     * Stays 0 until setTextColor is called; it is applied after drawBackground returns.
     */
    private int text_color;
    /**
     * Added to every side of the measured text bounds, and subtracted again when the baseline is
     * placed.
     */
    private int padding = 10;
    /**
     * Extra shift in pixels added to the computed text position.
     */
    private Point textOffset = new Point(0,0);

    public TextOverlay(Context context, MapView mapView) {
        super(context, mapView, context.getResources().getDrawable(R.drawable.map_marker));

    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!drawText) {
            super.draw(canvas, mapView, shadow);
            return;
        }

        // In text mode the shadow pass draws nothing, so each label is drawn only once per frame.
        if (shadow) {
            return;
        }

        for (int i = 0; i < size(); i++) {

            TOverlayItem item = getItem(i);

            GeoPoint point = item.getPoint();
            Point pixel = new Point();
            // Converts the item's geographic point to screen pixels for the current map
            // projection.
            mapView.getProjection().toPixels(point, pixel);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(mTextSize);


            String text = item.getTitle();
            Rect bounds = new Rect();
            // getTextBounds measures relative to the baseline, so top is negative and bottom is
            // positive.
            paint.getTextBounds(text, 0, text.length(), bounds);
            bounds.set(bounds.left - getPadding(), bounds.top - getPadding(), bounds.right + getPadding(), bounds.bottom + getPadding());
            // A subclass can return false to skip drawing this item's label.
            if (!drawBackground(canvas, item, pixel, bounds)) {
                continue;
            }
            paint.setColor(text_color);
            // Example: bounds top -18 and bottom 5 with padding 10 become top -28 and bottom 15,
            // so the height is 43. The baseline is then pixel.y + 21 - 10, which is pixel.y + 11
            // before the offset is added.
            canvas.drawText(item.getTitle(), pixel.x + textOffset.x, pixel.y + bounds.height() / 2 - getPadding() + textOffset.y, paint);
        }
    }

    protected boolean drawBackground(Canvas canvas, TOverlayItem item, Point pixel, Rect bounds) {
        return true;
    }

    public void setTextColor(int value) {
        this.text_color = value;
    }

    public int getTextColor() {
        return this.text_color;
    }

    public void setPadding(int value) {
        this.padding = value;
    }

    public int getPadding() {
        return this.padding;
    }

    protected void draw9Square(NinePatchDrawable ninePatches, Canvas canvas, OverlayItem item, Point pixel, Rect bounds) {
        // Moves the padded bounds so that their centre sits on the item's pixel. The same Rect is
        // changed in place.
        bounds.offsetTo(pixel.x - bounds.width() / 2, pixel.y - bounds.height() / 2);
        ninePatches.setBounds(bounds);
        // Alpha is 200 out of 255, so the background stays slightly see-through.
        ninePatches.setAlpha(200);
        ninePatches.draw(canvas);
    }

    public Point centerOffset(Bitmap bmp) {
        // Example: a 40x60 bitmap gives (-20, -60), so drawBmp places the bitmap's bottom centre
        // on the point.
        return new Point((bmp.getWidth() / 2) * -1, (bmp.getHeight()) * -1);
    }

    public Bitmap loadBitmap(int id) {
    	// Throws ClassCastException if the resource is not a BitmapDrawable.
    	BitmapDrawable drawable = (BitmapDrawable) App.res().getDrawable(id);
        return drawable.getBitmap();
    }

    public NinePatchDrawable loadNinePatch(int id) {
        return (NinePatchDrawable) App.res().getDrawable(id);
    }

    /**
     * Height comes before width in the parameters. Example: a 100x50 bitmap with newHeight 25 and
     * newWidth 50 scales by 0.5 on each axis.
     */
    public Bitmap resizeBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    public void drawBmp(Canvas canvas, Point pixel, Bitmap bmp, Point offset, int opacity) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(opacity);

        // Offset is added to the pixel to give the bitmap's top-left corner. Opacity is a 0 to 255
        // alpha.
        canvas.drawBitmap(bmp, pixel.x + offset.x, pixel.y + offset.y, paint);
    }

    public void drawCircle(Canvas canvas, Point pixel, int color, int r) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);


        canvas.drawCircle(pixel.x, pixel.y, r, paint);


    }

    public void setTextSize(float value) {
        mTextSize = value;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextOffset(Point value) {
        this.textOffset = value;
    }

    public Point getTextOffset() {
        return this.textOffset;
    }


}
