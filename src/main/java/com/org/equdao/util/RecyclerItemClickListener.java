/*
 * Turns touches on a RecyclerView into item click and long-press callbacks. Every intercepted
 * event goes to a GestureDetector. A single tap-up is reported as a click from
 * onInterceptTouchEvent, and a long press is reported from the detector's own callback. Both find
 * the child under the touch point and report its adapter position.
 */
package com.org.equdao.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目的点击和长按，位置为适配器中的位置
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * May be null, in which case no callbacks are made.
	 */
	private OnItemClickListener mListener;
	private GestureDetector mGestureDetector;

	public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
			OnItemClickListener listener) {
		mListener = listener;
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Returning true is what marks the up event of a tap as handled, which
						// onInterceptTouchEvent reads as a click.
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
						if (child == null || mListener == null) {
							return;
						}
						int position = recyclerView.getChildAdapterPosition(child);
						// NO_POSITION means the child has no current adapter position, so nothing
						// is reported.
						if (position != RecyclerView.NO_POSITION) {
							mListener.onItemLongClick(child, position);
						}
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		// Every event is fed to the detector, so it sees the full down/move/up sequence it needs
		// for taps and long presses.
		boolean tap = mGestureDetector.onTouchEvent(e);
		if (tap && mListener != null) {
			View child = view.findChildViewUnder(e.getX(), e.getY());
			if (child != null) {
				int position = view.getChildAdapterPosition(child);
				if (position != RecyclerView.NO_POSITION) {
					mListener.onItemClick(child, position);
				}
			}
		}
		// Never intercepts, so the list keeps scrolling and its children still get the touch.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
