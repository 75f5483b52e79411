/*
 * A horizontal scroller that shows the typed expression in its first child TextView, plus a
 * separate parenthesis TextView stored in its tag under R.id.parenthesis. Every method reaches
 * these two views directly, so both must be in place first. setExpression fills both views and
 * scrolls to the end. onSizeChanged fits the text size to the height. clear slides the view out to
 * the right and empties it, and getExpression cancels that animation before reading.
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

import com.pelravo.moderncalculatorfree.R;

public class WidgetExpression extends HorizontalScrollView {	
	/**
	 * Scrolling to the child's full width is clamped to the right-most position, keeping the end
	 * of the expression in view.
	 */
	private Runnable mScroll = new Runnable() {			
		@Override
		public void run() {
			smoothScrollTo(((TextView)getChildAt(0)).getWidth(), 0);
		}
	};

	
	public WidgetExpression(Context context) {
		this(context, null);
	}

	public WidgetExpression(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetExpression(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Steps the text up one sp at a time from 13 to at most 26 while the line height is below
		// h, then steps back once on overshoot. If 20 sp first exceeds h, the text ends at 19 sp.
		// If the starting line height already exceeds h, the loop is skipped and the text drops to
		// 11 sp.
		if(h != oldh) {
			TextView child = (TextView) getChildAt(0);
			int childHeight = child.getLineHeight();
			
			float currentTestSize = 12;
			while(childHeight < h && currentTestSize < 26) {
				currentTestSize++;
				child.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTestSize);
				childHeight = child.getLineHeight();
			}
			if (childHeight > h) {
				currentTestSize--;
				child.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTestSize);
			}
			
			// The parenthesis gets the same size so both read as one line.
			TextView parenthesis = ((TextView)getTag(R.id.parenthesis));
			parenthesis.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTestSize);
		}
	}
	
	public void setExpression(CharSequence mExpression, CharSequence mParenthesis) {
		((TextView) getChildAt(0)).setText(mExpression);
		((TextView) getTag(R.id.parenthesis)).setText(mParenthesis);
		
		// Posted so the scroll runs after the new text is laid out and the child width reflects
		// it.
		post(mScroll);
	}
	
	public void clear() {
		ViewPropertyAnimator anim = animate();
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(300);
		anim.setStartDelay(100);
		// Slides right by one full view width while fading out, after a 100 ms delay.
		anim.translationXBy(getWidth());
		anim.alpha(0);
		anim.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				//make parenthesis to disappear with everything else
				((TextView)getTag(R.id.parenthesis)).setText("");
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Position and alpha are restored so the emptied view is back in place for new
				// input.
				setTranslationX(0);
				setAlpha(1);
				((TextView) getChildAt(0)).setText("");
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				((TextView) getChildAt(0)).setText("");
				setTranslationX(0);
				setAlpha(1);
			}
		});
		anim.start();
	}
	
	public String getExpression() {
		// If a clear is underway, cancelling runs its cancel handler, which empties the text
		// before it is read.
		animate().cancel();
		return ((TextView) getChildAt(0)).getText().toString();
	}
	
	public String getParenthesis() {
		return ((TextView) getTag(R.id.parenthesis)).getText().toString();
	}
	
	/**
	 * Both views get the same typeface so they stay matched.
	 */
	public void setTypeface(Typeface tf) {
		((TextView) getChildAt(0)).setTypeface(tf);
		((TextView) getTag(R.id.parenthesis)).setTypeface(tf);
	}
	
	public void setTextColor(int color) {
		((TextView) getChildAt(0)).setTextColor(color);
		((TextView) getTag(R.id.parenthesis)).setTextColor(color);
	}
}
