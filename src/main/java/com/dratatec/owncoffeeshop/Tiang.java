/*
 * Shows a signboard image with a localized name label drawn over it, and slides it horizontally
 * through a small state machine held in stateMundur. In state 0, tryMundur moves it until it is
 * past the left edge, then sets state 1, which mayGantiTiang reports. gantiTiang then swaps the
 * image, places it off the right edge and sets state 2. tryMundur moves it in until it reaches its
 * resting spot, sets state 3, and sudahBeres reports that state. Both exit checks only trip while
 * x decreases, so worldSpeed must be negative for either phase to finish.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnGameObject;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnView;

public class Tiang extends OwnGameObject {
	private OwnDisplayInteger nTiang;
	private OwnDisplayInteger nStage;
	private float xPivot, yPivot;
	private OwnLabel namaBlock;
	/**
	 * Vertical offset of the label below the painted top, indexed [stage-1][tiang-1]. Only stage
	 * and tiang values 1 to 5 fit.
	 */
	private int ytext[][];
	
	private int stateMundur;
	
	public Tiang(OwnDisplayInteger nomorStage, OwnDisplayInteger nomorTiang) {
		// The image path is computed before super runs, which is why getAlamat and getName are
		// static.
		super (ImagePool.getInstance().loadImage(getAlamat(nomorStage, nomorTiang)));
		nTiang = nomorTiang;
		nStage = nomorStage;
		xPivot = 0f;
		yPivot = 0f;
		// The "Block n" text is replaced at once by the area name, and draw replaces it again on
		// every frame.
		namaBlock = new OwnLabel(0, 0, "Block " + nomorTiang.toString(), GameUtil.getInstance().titleFont, 0x00550101, 18);
		namaBlock.changeText(getName(nomorStage));
		namaBlock.setPivot(OwnView.Alignment.TOP);
		
		ytext = new int[][]{
				{70, 82, 75, 77, 93},
				{70, 92, 93, 93, 93},
				{85, 88, 89, 85, 90},
				{85, 80, 75, 85, 85},
				{85, 83, 88, 92, 90}
		};
		
		stateMundur = -1; // No state,  0 : Masih keluar, 1 : Sudah keluar,  2: Masuk, 3:full masuk
	}
	
    /**
     * Pivot values are fractions of width and height subtracted in getXPaint/getYPaint, so 0.5 and
     * 0 paint the image centred on x with its top at y.
     */
    public void setPivot(float x, float y) {
    	xPivot = x;
    	yPivot = y;
    }
	
	/**
	 * Builds the image path from a stage between 1 and 5, which indexes area. Stage 1, tiang 3
	 * gives "warung/food truck/stage 1/Pelang_Perumahan_03.png". A stage outside 1 to 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String getAlamat(OwnDisplayInteger nomorStage, OwnDisplayInteger nomorTiang) {
		String area[] = new String[] { "Perumahan", "Toko", "kampus", "shoppingdistrict", "Bisnis" };
		
		String implode = "warung/food truck/stage "
				+ nomorStage + "/Pelang_" +  area[Integer.parseInt(nomorStage.toString()) - 1] + "_0" + nomorTiang + ".png";
		// This is true only for stages 3 and 4, which use lowercase "pelang_" and no "_0" padding:
		// stage 3, tiang 2 gives ".../stage 3/pelang_kampus_2.png".
		if(nomorStage.compareTo(OwnDisplayInteger.valueOf(2)) > 0 &&  nomorStage.compareTo(OwnDisplayInteger.valueOf(5)) != 0)
			implode = "warung/food truck/stage "
				+ nomorStage + "/pelang_" +  area[Integer.parseInt(nomorStage.toString()) - 1] + "_" + nomorTiang + ".png";
		
		return implode;
	}

	public void changeImage(OwnDisplayInteger nomorStage, OwnDisplayInteger nomorTiang) {		
		image = ImagePool.getInstance().loadImage(getAlamat(nomorStage, nomorTiang));
		nTiang = nomorTiang;
		nStage = nomorStage;
		// Size is refreshed from the new image because tryMundur and the pivot math use width and
		// height.
		width = image.getWidth();
		height = image.getHeight();
		namaBlock.changeText(getName(nStage));
	}
	
	public static String getName (OwnDisplayInteger nomorArea) {
		return XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "area_" + nomorArea.toString());
	}
	
	public void setStateMundur (int state) {
		// a request to move out is ignored while the pole is moving in
		if (state == 0) {
			if (stateMundur != 2) {
				stateMundur = state;
			}
		}
		else
			stateMundur = state;
	}
	
	/**
	 * Loads stage 1, tiang 1 and starts moving in straight away, with no move-out phase first.
	 */
	public void mundurPertamaKali() {
		gantiTiang(OwnDisplayInteger.valueOf(1), OwnDisplayInteger.valueOf(1));
	}
	
	public void tryMundur(int worldSpeed) {
			if(stateMundur == 0) {
				x = (int)(x + (worldSpeed * (OwnGameController.DTIME)));
				// Once x is past -width the sign has left the screen, and the caller may now call
				// gantiTiang.
				if (x < -width) {
					stateMundur = 1;
				}
			}
			else if(stateMundur == 2) {	
				x = (int)(x + ((worldSpeed) * (OwnGameController.DTIME) ));
				// The resting x is screen width - width - 30. x is clamped to it so a large step
				// can't overshoot.
				if (x < GraphicUtilities.getInstance().getWidth() - width - 30) {
					stateMundur = 3;
					x = GraphicUtilities.getInstance().getWidth() - width - 30;
				}
			}
	}
	
	public boolean sudahBeres() {
		return stateMundur == 3;
	}
	
	/**
	 * Jumps to the finished state without moving x, so the sign stays wherever it is.
	 */
	public void forceBeres() {
		stateMundur = 3;
	}
	
	public boolean mayGantiTiang() {
		return stateMundur == 1;
	}
	
	public void gantiTiang(OwnDisplayInteger nomorStage, OwnDisplayInteger nomorTiang) {
			// Starts 1328 pixels beyond the right edge, so the move-in phase begins off screen.
			setX(GraphicUtilities.getInstance().getWidth() + 1328);
			changeImage(nomorStage, nomorTiang);
			stateMundur = 2;
	}
	
	@Override
	protected void draw(OwnGraphics g) {
		image.paint(g, getXPaint(), getYPaint(), scaleX, scaleY, pScaleX, pScaleY, degrees, pRotateX, pRotateY, alpha,rTint, gTint, bTint, 0f);
		// Centres the label on the image, with fixed nudges for three stage and tiang pairs.
		int namaBlockPaint = getXPaint() + getWidth() / 2;
		if ((nStage.compareTo(OwnDisplayInteger.valueOf(1)) == 0) && (nTiang.compareTo(OwnDisplayInteger.valueOf(4)) == 0))
			namaBlockPaint += 25;
		else if ((nStage.compareTo(OwnDisplayInteger.valueOf(3)) == 0) && (nTiang.compareTo(OwnDisplayInteger.valueOf(1)) == 0))
			namaBlockPaint += 8;
		else if ((nStage.compareTo(OwnDisplayInteger.valueOf(1)) == 0) && (nTiang.compareTo(OwnDisplayInteger.valueOf(5)) == 0))
			namaBlockPaint += 5;
		
		// Label text comes from the localized key "tiang_<stage>_<tiang>", read on every frame.
		// This replaces the area name set by changeImage.
		String keyName = "tiang_" + nStage.toString() + "_" + nTiang.toString();
		String toPaint = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", keyName);
		namaBlock.changeText(toPaint);
		
		// Text of 15 or more characters is drawn at size 14 and shorter text at size 18.
		if (toPaint.length() >= 15)
			namaBlock.changeFontSize(14);
		else
			namaBlock.changeFontSize(18);
		
		namaBlock.setX( namaBlockPaint);
		namaBlock.setY(getYPaint() + ytext[Integer.parseInt(nStage.toString()) -1][Integer.parseInt(nTiang.toString()) -1]);
		namaBlock.paint(g);
	}
	public int getXPaint() {
		return x - (int) (getWidth() * xPivot);
	}
	public int getYPaint() {
		return y - (int) (getHeight() * yPivot);
	}
}
