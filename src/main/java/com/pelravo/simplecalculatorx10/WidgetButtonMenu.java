/*
 * An image button that draws three filled dots in a vertical column, centred across its width. Dot
 * radius, spacing and colour come from the WidgetButtonMenu attributes. setColor changes the
 * colour afterwards, and setPositionY moves the middle dot off the vertical centre.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.pelravo.moderncalculatorfree.R;

public class WidgetButtonMenu extends ImageButton{
	/**
	 * Both are in pixels; dotPadding is the distance between neighbouring dot centres, not the gap
	 * between their edges.
	 */
	private final float dotRadius;
	private final float dotPadding;
	private final Paint mPaint;
	private float positionY;

	
	public WidgetButtonMenu(Context context) {
		this(context, null);
	}

	public WidgetButtonMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public WidgetButtonMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WidgetButtonMenu, defStyle, 0);
		dotRadius = array.getDimension(R.styleable.WidgetButtonMenu_dotRadius, 0);
		dotPadding = array.getDimension(R.styleable.WidgetButtonMenu_dotPadding, 0);
		// Dots are white unless dotColor is set.
		int fill = array.getColor(R.styleable.WidgetButtonMenu_dotColor, Color.WHITE);
		array.recycle();
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(fill);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		final float x = canvas.getWidth() / 2;
		// A positionY of 0 means unset, so the middle dot is centred vertically. For example, a 48
		// px tall canvas with dotPadding 10 places dots at y 14, 24 and 34.
		final float y = positionY == 0 ? canvas.getHeight() / 2 : positionY;
		
		canvas.drawCircle(x, y - dotPadding, dotRadius, mPaint);
		canvas.drawCircle(x, y, dotRadius, mPaint);
		canvas.drawCircle(x, y + dotPadding, dotRadius, mPaint);
	}
	
	/**
	 * Only the paint changes and nothing calls invalidate, so the new colour shows at the next
	 * redraw.
	 */
	public void setColor(int fill) {
		mPaint.setColor(fill);
	}
	
	/**
	 * Takes dp and stores pixels; for example, 20 dp at density 2 becomes 40 px. Passing 0
	 * restores vertical centring.
	 */
	public void setPositionY(float mPositionY) {
		positionY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mPositionY, getResources().getDisplayMetrics());
	}
}
