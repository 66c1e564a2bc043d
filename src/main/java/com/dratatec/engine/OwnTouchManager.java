/*
 * Listens for Android touch events on the activity's decor view and keeps at most one pending
 * begin, drag and end event, each a TouchObject. getTouch hands out one pending event per call,
 * and a pending end takes priority and discards the others. onTouch and getTouch are synchronized,
 * so they share these three fields under the object's lock.
 */
package com.dratatec.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ConcurrentHashMap;

class OwnTouchManager implements View.OnTouchListener {

	protected static OwnTouchManager Instance;

	private TouchObject touchBegin, touchDragged, touchEnded;
	private ConcurrentHashMap<Integer, TouchObject> listTouchEvent;

	protected static void Initialize(OwnActivity activity) {
		Instance = new OwnTouchManager(activity.getWindow().getDecorView());
	}

	private OwnTouchManager(View view) {
		view.setOnTouchListener(this);
		listTouchEvent = new ConcurrentHashMap<Integer, TouchObject>();
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pointer that changed is read through getActionIndex, but the id is always 0, so
			// every pointer feeds the same slots.
			touchBegin = new TouchObject(0, (int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()), 0);
			touchDragged = null;
			touchEnded = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// getX() with no index reads pointer index 0.
			touchDragged = new TouchObject(2, (int) event.getX(), (int) event.getY(), 0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			touchEnded = new TouchObject(1, (int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()), 0);
			break;
		}
		return true;
	}

	/**
	 * Returns null when nothing is pending, otherwise a one-element array; a begin and an up
	 * arriving before one poll yield only the end, and the begin is lost.
	 */
	public synchronized TouchObject[] getTouch() {
		TouchObject t = null;
		if (touchEnded != null) {
			t = touchEnded;
			touchEnded = null;
			touchBegin = null;
			touchDragged = null;
		} else {
			if (touchBegin != null) {
				t = touchBegin;
				touchBegin = null;
			} else {
				if (touchDragged != null) {
					t = touchDragged;
					touchDragged = null;
				}
			}
		}
		
		if (t != null) {
			return new TouchObject[] { t };
		}
		return null;
	}

	class TouchObject {
		/** state 0 = started, 1 = ended, 2 = moved */
		int state;
		int x, y;
		int id;

		TouchObject(int state, int x, int y, int id) {
			this.state = state;
			this.x = x;
			this.y = y;
			this.id = id;
		}
	}
}
