/*
 * A RecyclerView that intercepts only drags along its own scroll axis, leaving cross-axis moves to
 * its children, and that turns a touch-down during scrolling into an ACTION_UP for the parent
 * logic. The axis comes from setLayoutManager, and a scroll listener keeps the scrolling flag
 * current.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

	private float lastX = 0;
	private float lastY = 0;
	/**
	 * Stays HORIZONTAL unless a LinearLayoutManager or a subclass of it is set; other layout
	 * managers leave it unchanged.
	 */
	private int orientation = HORIZONTAL;
	private boolean scrolling = false;

	public CustomRecyclerView(Context context) {
		this(context, null);
	}
	public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// True while dragging or settling, false only when idle.
				scrolling = newState != SCROLL_STATE_IDLE;
			}
		});
	}

	@Override
	public void setLayoutManager(@Nullable LayoutManager layout) {
		super.setLayoutManager(layout);
		if(layout instanceof LinearLayoutManager){
			this.orientation = ((LinearLayoutManager) layout).getOrientation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean allowEvent = true;

		switch (event.getActionMasked()){
			case MotionEvent.ACTION_MOVE:{
				float x = event.getX();
				float y = event.getY();
				// Deltas are measured from the ACTION_DOWN point, because lastX and lastY change
				// only on down; on a horizontal list, a down at (0,0) and a move to (30,10) give
				// false == false, so interception is allowed, while a move to (5,40) blocks it.
				float deltaX = Math.abs(x - lastX);
				float deltaY = Math.abs(y - lastY);
				// Only intercept moves that go along the list's own orientation
				allowEvent = (deltaY > deltaX) == (orientation == VERTICAL);
				break;
			}
			case MotionEvent.ACTION_DOWN:{
				lastX = event.getX();
				lastY = event.getY();
				// While scrolling, super sees a copy of the event marked ACTION_UP instead of the
				// down, and its answer is returned directly.
				if(scrolling) {
					MotionEvent forceStopEvent = MotionEvent.obtain(event);
					forceStopEvent.setAction(MotionEvent.ACTION_UP);
					return super.onInterceptTouchEvent(forceStopEvent);
				}
			}
		}

		return allowEvent && super.onInterceptTouchEvent(event);
	}

}
