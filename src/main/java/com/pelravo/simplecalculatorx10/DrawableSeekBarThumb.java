/*
 * Draws a seek bar thumb as a filled circle that grows toward a 16dp radius while pressed and
 * shrinks back to 6dp when released. Each draw moves the radius one step and invalidates itself
 * again until the limit is reached, so the animation runs frame by frame after setPressed. Bounds
 * are always HEIGHT tall and shifted left by RADIUS_MAX, with the circle centered at the left
 * coordinate passed in plus RADIUS_MAX.
 */
package com.pelravo.simplecalculatorx10;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DrawableSeekBarThumb extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private boolean isPressed;

    private final float RADIUS_MAX, RADIUS_MIN;
    private final float HEIGHT;
    private final float move;
    
    private float radius;
    private float centerX;
    

    public DrawableSeekBarThumb(Resources resources, int colorRes) {
        mPaint.setColor(resources.getColor(colorRes));
        mPaint.setStyle(Paint.Style.FILL);
        
        DisplayMetrics metrics = resources.getDisplayMetrics();
        
        RADIUS_MAX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        RADIUS_MIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        HEIGHT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);  
        
        centerX = RADIUS_MAX;
        radius = RADIUS_MIN;
        
        // RADIUS_MIN is 18 pixels when 6dp meets a density of 3, where the step is 2 pixels, so 18
        // to 48 takes 15 frames; at density 1 the radius goes 6 to 16 in 10 frames of 1. At other
        // densities the radius can pass a limit by less than one step.
        move = (RADIUS_MIN == 18) ? 2 : 1;
        
        // Goes through the override below: at density 1 this is setBounds(0, 0, 32, 48), leaving
        // centerX 16 and bounds from -16 to 16.
        setBounds(0, 0, (int) RADIUS_MAX * 2, (int) HEIGHT);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at the current radius first, then changes it for the next frame.
        canvas.drawCircle(centerX, HEIGHT / 2, radius, mPaint);

        if (isPressed && radius < RADIUS_MAX) {
            radius += move;
            invalidateSelf();
        } else if (!isPressed && radius > RADIUS_MIN) {
            radius -= move;
            invalidateSelf();
        }
    }

    public void setPressed(boolean isPressed) {
        this.isPressed = isPressed;
        invalidateSelf();
    }

    @Override
	public void setBounds(int left, int top, int right, int bottom) {
    	centerX = left + RADIUS_MAX;
		// Top and bottom are ignored; setBounds(100, 0, 132, 48) at density 1 gives centerX 116
		// and bounds from 84 to 116.
		super.setBounds(left - (int) RADIUS_MAX, 0, right - (int) RADIUS_MAX, (int) HEIGHT);
	}
    
    @Override
    public int getIntrinsicHeight() {
        // Intrinsic size follows the last bounds, so after construction it is twice the truncated
        // RADIUS_MAX wide and HEIGHT tall.
        return getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the circle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

}
