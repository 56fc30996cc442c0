/*
 * A SwipeRefreshLayout that stops claiming a gesture once the finger has moved horizontally past
 * the system touch slop since ACTION_DOWN, so sideways drags are not taken as pull-to-refresh.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

	private float mPrevX;
	private int mTouchSlop;

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPrevX = MotionEvent.obtain(event).getX();
				break;

			case MotionEvent.ACTION_MOVE:
				final float eventX = event.getX();
				float xDiff = Math.abs(eventX - mPrevX);

				// With a slop of 16 px, a down at x=100 and a move to x=120 give 20 > 16, so false
				// is returned and super is skipped.
				if (xDiff > mTouchSlop) {
					return false;
				}
		}
		return super.onInterceptTouchEvent(event);
	}

}
