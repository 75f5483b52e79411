/*
 * A horizontal scroller that shows the result in its first child TextView. setResult sets the text
 * and scrolls back to the start. onSizeChanged fits the text size to the height, up to 54 sp.
 * clear slides the view out to the right and empties it, and getResult cancels that animation
 * before reading.
 */
package com.pelravo.simplecalculatorx10;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class WidgetResult extends HorizontalScrollView {
	/**
	 * Returns to the left edge so the start of the result is visible.
	 */
	private Runnable mScroll = new Runnable() {			
		@Override
		public void run() {
			smoothScrollTo(0, 0);
		}
	};

	
	public WidgetResult(Context context) {
		this(context, null);
	}

	public WidgetResult(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetResult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Same fitting as the expression view but capped at 54 sp. If 30 sp first exceeds h, the
		// text ends at 29 sp; if h is never reached, it stays at 54.
		if (h != oldh) {
			TextView child = (TextView) getChildAt(0);
			int childHeight = child.getLineHeight();
			
			float currentTestSize = 12;
			while(childHeight < h && currentTestSize < 54) {
				currentTestSize++;
				child.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTestSize);
				childHeight = child.getLineHeight();
			}
			if (childHeight > h) {
				currentTestSize--;
				child.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTestSize);
			}
		}
	}
	
	public void setResult(CharSequence mResult) {
		((TextView) getChildAt(0)).setText(mResult);
		
		// Posted so the scroll runs after the new text has been laid out.
		post(mScroll);
	}
	
	public void clear() {
		ViewPropertyAnimator anim = animate();
		anim.setInterpolator(new AccelerateInterpolator());
		// Unlike the expression view, there is no start delay, so motion begins immediately.
		anim.setDuration(300);
		anim.translationXBy(getWidth());
		anim.alpha(0);
		anim.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// End and cancel both restore position and alpha and empty the text, so an
				// interrupted clear still leaves an empty result.
				setTranslationX(0);
				setAlpha(1);
				((TextView) getChildAt(0)).setText("");
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				setTranslationX(0);
				setAlpha(1);
				((TextView) getChildAt(0)).setText("");
			}
		});
		anim.start();
	}
	
	public String getResult() {
		// Cancelling an underway clear empties the text through its cancel handler, so the read
		// then returns an empty string.
		animate().cancel();
		return ((TextView) getChildAt(0)).getText().toString();
	}
	
	public void setTypeface(Typeface tf) {
		((TextView) getChildAt(0)).setTypeface(tf);
	}
	
	public void setTextColor(int color) {
		((TextView) getChildAt(0)).setTextColor(color);
	}
}
