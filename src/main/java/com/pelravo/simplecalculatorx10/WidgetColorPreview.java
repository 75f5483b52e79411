/*
 * A view that draws a filled circle with an outlined ring over it, previewing the colour given to
 * setColor. Stroke width, stroke colour and outer radius come from the WidgetColorPreview
 * attributes.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelravo.moderncalculatorfree.R;

public class WidgetColorPreview extends View {
	private final Paint mFill;
	private final Paint mStroke;
	/**
	 * Shared radius of the fill and the ring: the strokeRadius attribute minus the stroke width,
	 * so 20 px with a 4 px stroke gives 16.
	 */
	private float RADIUS;

	
	public WidgetColorPreview(Context context) {
		this(context, null);
	}

	public WidgetColorPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public WidgetColorPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WidgetColorPreview, defStyle, 0);
		final float strokeSize = array.getDimension(R.styleable.WidgetColorPreview_strokeWidth, 0);
		// A colour of 0 is fully transparent, so the ring is invisible unless strokeColor is set.
		final int strokeColor = array.getColor(R.styleable.WidgetColorPreview_strokeColor, 0);
		RADIUS = array.getDimension(R.styleable.WidgetColorPreview_strokeRadius, 0) - strokeSize;
		array.recycle();
		
		mFill = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		mFill.setStyle(Paint.Style.FILL);
		
		mStroke = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		mStroke.setStyle(Paint.Style.STROKE);
		mStroke.setStrokeWidth(strokeSize);
		mStroke.setColor(strokeColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Half the height serves as both x and y, so the centre lies at (h/2, h/2) from the
		// top-left corner.
		float center = canvas.getHeight() / 2;
		// The fill is drawn first, so the stroke lies over its edge.
		canvas.drawCircle(center, center, RADIUS, mFill);
		canvas.drawCircle(center, center, RADIUS, mStroke);
	}
	
	/**
	 * Expects a colour resource id, not a colour value, and redraws immediately.
	 */
	public void setColor(int resId) {
		mFill.setColor(getResources().getColor(resId));
		invalidate();
	}
}
