/*
 * Builds a decoration sprite from a tipe code and id, animates some tipe 1 items with two frames,
 * and lets the player move it by touch. Each frame, update advances the animation and drag feeds
 * the shared OwnTouchHelper state to dragging, which applies finger movement; reset ends a
 * gesture. Painting and hit tests both go through getYPaint, so the isLantai2 offset moves the
 * touch area along with the image.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.graphics.OwnImage;

public class DragableDekorasi extends Dekorasi {
	private float jeda, curJeda;
	private int frameId;
	private OwnImage[] images;
	/**
	 * previousTouchState is 1 once a gesture has a recorded position and 0 otherwise, so the first
	 * accepted step only records previousTouchX and previousTouchY and later steps move the
	 * sprite.
	 */
	private int previousTouchX, previousTouchY, previousTouchState;
	private boolean isTouch;
	private int tipe;
	private int id;
	private boolean isLantai2;
	
	/**
	 * @param tipe 0 : poster, 1: furniture, 2: lainnya
	 */
	public DragableDekorasi(int tipe, int id) {
		super(ImagePool.getInstance().loadImage(constructPath(tipe, id)));
		jeda = 0.2f;
		curJeda = 0;
		frameId = 0;
		previousTouchX = previousTouchY = previousTouchState = 0;
		isTouch = false;
		this.tipe = tipe;
		this.id = id;
		
		if (tipe == 1) {
			// tipe 1 uses pivot (0.5, 1), the horizontal centre and bottom edge.
			this.setPivot(0.5f, 1);
		}
		
		images = getImages(tipe, id);
		isLantai2 = false;
	}
	
	public DragableDekorasi(int tipe, int id, boolean isLantai2) {
		super(ImagePool.getInstance().loadImage(constructPath(tipe, id)));
		jeda = 0.2f;
		curJeda = 0;
		frameId = 0;
		previousTouchX = previousTouchY = previousTouchState = 0;
		isTouch = false;
		this.tipe = tipe;
		this.id = id;
		
		if (tipe == 1) {
			this.setPivot(0.5f, 1);
		}
		
		images = getImages(tipe, id);
		this.isLantai2 = isLantai2;
	}
	
	/**
	 * For the listed tipe 1 ids this returns frames _00 and _01, with the id padded by %02d; any
	 * other input gives null, and update then skips animation.
	 */
	public static OwnImage[] getImages(int tipe, int id) {
		if (tipe == 1) {
			if (id == 22 || id == 23 || id == 24 || id == 67 || id == 72)
				return new OwnImage[]{new OwnImage("warung/dekorasi/Toko/TK_furniture_dekorasi_" + String.format("%02d", id)  + "_00.png"),
						new OwnImage("warung/dekorasi/Toko/TK_furniture_dekorasi_" + String.format("%02d", id)  + "_01.png")};
			return null;
		}
		
		return null;
	}
	
	public int getTipe() {
		return tipe;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Ids below 10 get one leading zero in most branches, so tipe 0 with id 7 gives
	 * TK_dekorasi_poster_07.png. Tipe 16 to 19 select ft_skin_0 to ft_skin_3, and the other types
	 * name a file inside the skin kiosk folder for that id.
	 */
	public static String constructPath(int tipe, int id) {
		if (tipe == 0)
			return "warung/dekorasi/Toko/TK_dekorasi_poster_" + (id < 10 ? "0" : "") + id + ".png";
		else if (tipe == 1) {
			if (id == 22 || id == 23 || id == 24 || id == 67 || id == 72 || id == 73 || id == 74) {
				return "warung/dekorasi/Toko/TK_furniture_dekorasi_" + (id < 10 ? "0" : "") + id + "_00.png";
			}
			return  "warung/dekorasi/Toko/TK_furniture_dekorasi_" + (id < 10 ? "0" : "") + id + ".png";
		} else if (tipe == 2)
			return "warung/dekorasi/lg_" + id + ".png";
		else if (tipe == 13)
			return "warung/dekorasi/Toko/TK_dekorasi_tiang_" + (id < 10 ? "0" : "") + id + ".png";
		else if (tipe == 14)
			return "warung/dekorasi/Toko/TK_dekorasi_tiang_" + (id < 10 ? "0" : "") + id + ".png";
		else if (tipe == 9) {
			return "warung/skin toko/wallpaper/TK_wallpaper_" + (id < 10 ? "0" : "") + id + ".png";
		} else if (tipe == 7)
			return "warung/skin toko/atap/TK_atap_toko_" + (id < 10 ? "0" : "") + id + ".png";
		else if (tipe == 8)
			return "background/Toko/TK_jalan_" + (id < 10 ? "0" : "") + id + ".png";
		else if (tipe == 15)
			return "warung/skin toko/pelang/TK_pelang_merek_" + (id < 10 ? "0" : "") + id + ".png";
		else if (tipe >= 16 && tipe <= 19)
			return "warung/food truck/skin/ft_skin_" + (tipe - 16) + "_" + (id < 10 ? "0" : "") + id + ".png";
		else {
			String path = "warung/skin kiosk " + id + "/";
			
			if (tipe == 3)
				return path + "k_pns_atap.png";
			else if (tipe == 4)
				return path + "k_pns_base.png";
			else if (tipe == 5) {
				path += "p_mejakassa";
				// Only id 16 takes the _01 variant, for example skin kiosk 16/p_mejakassa_01.png.
				return path + (id == 16 ? "_01" : "") + ".png";
			} else if (tipe == 6) {
				path += "p_mejakopi";
				return path + (id == 16 ? "_01" : "") + ".png";
			} else if (tipe == 10) {
				path += "k_dingin_base";
				return path +  ".png";
			} else if (tipe == 11) {
				path += "k_dingin_sedotan";
				return path +  ".png";
			} else if (tipe == 12) {
				path += "p_mejaKue";
				return path +  (id == 16 ? "_01" : "") + ".png";
			}
		}
		// Any tipe not handled above (outside 0..19) falls through to an empty path.
		return "";
	}
	
	@Override
	protected void update() {
		super.update();
		if (images != null) {
			curJeda += OwnGameController.DTIME;
			// The frame advances once curJeda reaches jeda and wraps to 0 after the last image.
			// curJeda restarts at 0, so any time past jeda is dropped.
			if (curJeda >= jeda) {
				frameId++;
				if (frameId >= images.length)
					frameId = 0;
				curJeda = 0;
			}
			
			this.image = images[frameId];
		}
	}
	
	/**
	 * 
	 * @return boolean. True bila sedang di hold. False bila sudah lepas touch.
	 */
	public boolean drag() {
		// Drags when the touch state is 1, or when no gesture is tracked and the touch is outside
		// the sprite. Otherwise state -1 ends the gesture, and any other state sets isTouch so
		// that dragging accepts movement without a hold inside the bounds.
		if (OwnTouchHelper.getInstance().getState() == 1
				|| (previousTouchState == 0 && !isInArea(OwnTouchHelper.getInstance()))){
			dragging(OwnTouchHelper.getInstance());
			return true;
		} else {
			if (OwnTouchHelper.getInstance().getState() == -1) {
				reset();
			} else {
				isTouch = true;
			}
			return false;
		}
	}
	
	private void dragging(OwnTouchHelper t) {
		if (tipe == 13)
			return;
		if (t.isHold(getXPaint(), getYPaint(), getWidth(), getHeight()) ||
				(t.getState() == 1 && isInArea(t)) || isTouch) {	
			
			if (previousTouchState == 1) {
				// The offset is previous minus current, so subtracting it follows the finger:
				// moving from x 100 to 130 gives rX = -30, and x grows by 30.
				int rX = previousTouchX - t.getX();
				int rY = previousTouchY - t.getY();
				x = getX() - rX;
				
				// only posters move vertically
				if (tipe == 0)
					y = getY() - rY;
			}
			previousTouchX = t.getX();
			previousTouchY = t.getY();
			previousTouchState = 1;
		}
	}
	
	public boolean isLantai2() {
		return isLantai2;
	}
	
	private void reset() {
		isTouch = false;
		previousTouchState = 0;
	}
	
	public void setLantai2(boolean isLantai2) {
		this.isLantai2 = isLantai2;
	}
	
	@Override
	public int getYPaint() {
		// When isLantai2 is set, the paint y and the isInArea bounds are reduced by 461.
		return super.getYPaint() + (isLantai2 ? -461 : 0);
	}
	
	public boolean isTap() {
		return isInArea(OwnTouchHelper.getInstance());
	}
	
	/**
	 * The comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean isInArea(OwnTouchHelper t) {
		return t.getX() > getXPaint() && t.getX() < getXPaint() + getWidth()
				&& t.getY() < getYPaint() + getHeight() && t.getY() > getYPaint();
	}

}
