/*
 * Tracks touch input as one shared "latest touch" (start, current and last point, state, active
 * id) plus a map of per-id InfoTouch records. The handleOnTouch methods update both the map entry
 * and the shared fields, and the public queries test screen rectangles only against the shared
 * fields. A stopped map entry is removed over two clearTouch calls: the first marks it 3 and the
 * second removes it. reset runs clearTouch, then clears the last point, and clears state and
 * active id only once the touch has stopped.
 */
package com.dratatec.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OwnTouchHelper {
	protected static final int STARTED = 0;
	protected static final int MOVING = 1;
	protected static final int STOPED = 2;
	
	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static OwnTouchHelper Instance;
	
	private int startX, startY;
	private int curX, curY;
	private int lastX, lastY;
	private int state;
	private int activeId;
	
	private HashMap<Integer, InfoTouch> listTouch;

	private OwnTouchHelper() {
		listTouch = new HashMap<Integer, InfoTouch>();
	}

	public static OwnTouchHelper getInstance() {
		if (Instance == null)
			Instance = new OwnTouchHelper();
		return Instance;
	}

	/**
	 * Start and current begin at the same point, so getDeltaX and getDeltaY return 0 until a drag
	 * arrives.
	 */
	protected void handleOnTouchBegin(int x, int y, int idTouch) {
		listTouch.put(idTouch, new InfoTouch(x, y));
		this.startX = x;
		this.startY = y;

		this.curX = x;
		this.curY = y;
		this.state = STARTED;
		this.activeId = idTouch;
	}

	protected void handleOnTouchDragged(int x, int y, int idTouch) {
		InfoTouch info = listTouch.get(idTouch);
		// A drag for an id with no prior begin creates an entry whose start is the drag point
		// itself.
		if (info == null) {
			info = new InfoTouch(x,  y);
			info.curX = x;
			info.curY = y;
			info.state = MOVING;
			listTouch.put(idTouch, info);
		} else {
			info.curX = x;
			info.curY = y;
			info.state = MOVING;
		}
		// The shared fields follow every id, and startX/startY are left unchanged, so the deltas
		// measure from the most recent begin of any id.
		this.curX = x;
		this.curY = y;
		this.state = MOVING;
	}

	protected void handleOnTouchEnded(int x, int y, int idTouch) {
		InfoTouch info = listTouch.get(idTouch);
		if (info == null) {
			info = new InfoTouch(x,  y);
			info.curX = -1;
			info.curY = -1;
			info.lastX = x;
			info.lastY = y;
			info.state = STOPED;
			listTouch.put(idTouch, info);
		} else {
			info.curX = -1;
			info.curY = -1;
			info.lastX = x;
			info.lastY = y;
			info.state = STOPED;
		}
		
		// After an end the current point is -1, so getX returns -1 and getDeltaX returns -1 -
		// startX until the next begin or drag.
		this.curX = -1;
		this.curY = -1;
		this.lastX = x;
		this.lastY = y;
		this.state = STOPED;

	}

	public int getX() {
		return this.curX;
	}

	public int getY() {
		return this.curY;
	}

	public int getLastX() {
		return lastX;
	}
	
	public int getLastY() {
		return lastY;
	}
	
	public int getDeltaY() {
		return curY - startY;
	}
	
	public int getDeltaX(){
		return curX - startX;
	}
	
	/**
	 * Setting lastX/lastY to -1 makes isTap fail afterwards unless the rectangle reaches -1; a
	 * touch still STARTED or MOVING keeps its state and id.
	 */
	protected void reset() {
		clearTouch();
		this.lastX = -1;
		this.lastY = -1;
		if (state == STOPED) {
			state = -1;
			activeId = -1;
		}
	}

	/**
	 * Bounds are inclusive on both sides: with x=10 and w=20, startX values 10 through 30 all
	 * pass.
	 */
	private boolean checkStart(int x, int y, int w, int h) {
		boolean result = startX >= x && startX <= x+w;
		result = result && startY >= y && startY <= y+h;
		return result;
	}
	
	public boolean isTouchOnBegin(int x, int y, int w, int h) {
		boolean result = false;
		if (state == STARTED) {
			result = checkStart(x, y, w, h);
		}
		return result;
	}
	
	/**
	 * A tap needs only the begin and end points inside the rectangle and a stopped state; duration
	 * and path in between are not checked.
	 */
	public boolean isTap(int x, int y, int w, int h) {
		boolean result = checkStart(x, y, w, h);
		result = result && lastX >= x && lastX <= x + w;
		result = result && lastY >= y && lastY <= y + h;
		result = result && state == STOPED;
		return result;
	}
	
	public boolean isHold(int x, int y, int w, int h) {
		boolean result = checkStart(x, y, w, h);
		result = result && curX >= x && curX <= x + w;
		result = result && curY >= y && curY <= y + h;
		result = result && state == MOVING;
		return result;
	}
	
	/**
	 * The entry set's iterator does the removal, since removing through the map during this loop
	 * would throw ConcurrentModificationException; STARTED and MOVING entries are left alone.
	 */
	public void clearTouch() {
		Iterator<Map.Entry<Integer, InfoTouch>> iterator = listTouch.entrySet().iterator();
	    while(iterator.hasNext()) {
	    	Map.Entry<Integer, InfoTouch> next = iterator.next();
	    	InfoTouch value = next.getValue();
	    	if(value.state == STOPED){
	    		value.state = 3;
	    	}
	    	else if (value.state == 3) {
	    		iterator.remove();
			}
	    }
	}

	public int getState() {
		return state;
	}
	
	/**
	 * lastX and lastY stay 0 until the touch ends.
	 */
	class InfoTouch {
		int startX, startY;
		int curX, curY;
		int lastX, lastY;
		int state;
		
		InfoTouch(int x, int y) {
			this.startX = x;
			this.startY = y;
			this.curX = x;
			this.curY = y;
			this.state = OwnTouchHelper.STARTED;
		}
	}
}
