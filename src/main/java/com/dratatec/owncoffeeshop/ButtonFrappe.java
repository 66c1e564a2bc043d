/*
 * Builds a clickable card for one frappe, sized to its rarity-specific button image. Layered on it
 * are the frappe icon, an "in use" badge, an upgrade progress bar with a count label, and a level
 * badge. The constructor computes every piece once from the Frappe passed in; later calls to
 * setFrappe change only the stored reference, not what is drawn. A null frappe gives an empty-slot
 * button, and the image constructor gives a plain button with no frappe. Clicks are read by
 * polling checkClick on the inner button.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class ButtonFrappe extends OwnUIContainer {
	private Frappe frappe;
	private OwnUIStaticImage inUse;
	private OwnUIStaticImage imageFrappe;
	private OwnButton buttonImage;
	private OwnLabel labelProgress;
	private OwnLabel labelLevel;
	
	public ButtonFrappe(Frappe frappe, int width, int height) {
		super(width, height);
		this.frappe = frappe;
		
		if (frappe != null) {
			// Rarity 0 to 3 selects the button art, and any other value falls back to the common
			// art.
			String path;//rarity itu kategorinya: common, uncommon, rare, legendary
			
			if (frappe.getRarity() == 0) {
				path = "ui/icon/frappe/button/"+"ui_btn_frappe_common.png";
			}
			else if (frappe.getRarity() == 1) {
				path = "ui/icon/frappe/button/"+"ui_btn_frappe_uncommon.png";
			}
			else if (frappe.getRarity() == 2) {
				path = "ui/icon/frappe/button/"+"ui_btn_frappe_rare.png";
			}
			else if (frappe.getRarity() == 3) {
				path = "ui/icon/frappe/button/"+"ui_btn_frappe_legendary.png";
			}
			else {
				path = "ui/icon/frappe/button/"+"ui_btn_frappe_common.png";
			}
			
			// The same image is used for both button states, so pressing shows no visual change.
			buttonImage = new OwnButton(
							ImagePool.getInstance().loadImage(path),
							ImagePool.getInstance().loadImage(path),
							0, 0, OwnView.Alignment.TOPLEFT);
						
			// With the TOPRIGHT pivot, the badge's right edge sits 10 px inside the button's right
			// edge and 5 px above its top.
			inUse = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/in use.png"), buttonImage.getWidth()-10, -5);
			inUse.setPivot(OwnView.Alignment.TOPRIGHT);
			
			if (frappe != null) {
				imageFrappe = new OwnUIStaticImage(ImagePool.getInstance().loadImage(frappe.getPathIcon()), 0, 0);
				// Centred horizontally on the button; the icon's bottom is anchored at y 132, just
				// above the bar at y 144.
				imageFrappe.setX(buttonImage.getX()+buttonImage.getWidth()/2 - imageFrappe.getWidth()/2);
				imageFrappe.setY(132);
				imageFrappe.setPivot(OwnView.Alignment.BOTTOMLEFT);
			}
			
			OwnUIStaticImage imageBar = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/"+"ui_btn_frappe_isibar.png"), 0, 0);
			imageBar.setX(10);
			imageBar.setY(144);
			OwnUIStaticImage imageBarPenuh = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/"+"ui_btn_frappe_isibar_penuh.png"), 10, 144);
			OwnUIStaticImage imageBarGlow = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/"+"ui_btn_frappe_isibar_penuh_glow.png"), 10, 144);
			
			// Below max level this shows "owned/required", for example "3/6". The requirement is
			// read at index level minus 1, so the level must be at least 1 there.
			labelProgress = new OwnLabel(frappe.getLevelUpgrade() < frappe.getMaxLevel() ?
					frappe.getJumlahYangDimiliki()+"/"+Frappe.syaratUpgradeFrappeDimiliki[frappe.getRarity()][frappe.getLevelUpgrade()-1] : "MAX",
					GameUtil.getInstance().textFont, 0xFFFFFF, 30);
			labelProgress.setX(imageBar.getX() + imageBar.getWidth()/2 - labelProgress.getWidth()/2);
			labelProgress.setY(imageBar.getY() + 35);
			labelProgress.setPivot(OwnView.Alignment.TOPLEFT);
			
			OwnUIStaticImage imageLvl = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/icon/frappe/button/"+"ui_btn_frappe_lvl.png"), 0, 0);
			imageLvl.setX(buttonImage.getX()-imageLvl.getWidth()/3);
			imageLvl.setY(buttonImage.getY()-imageLvl.getHeight()/3);
			labelLevel = new OwnLabel(frappe.getLevelUpgrade()+"", GameUtil.getInstance().titleFont, 0xF2D91F, 25);
			labelLevel.setPivot(OwnView.Alignment.TOPLEFT);
			labelLevel.setX(imageLvl.getX()+imageLvl.getWidth()/2 - labelLevel.getWidth()/2);
			labelLevel.setY(imageLvl.getY()+65);
			
			addChild(buttonImage);
			if (imageFrappe != null)
				addChild(imageFrappe);
			addChild(inUse);
			// The badge stays visible only when the frappe is assigned to a different shop; -1 or
			// this shop's id hides it.
			if (frappe.getDipakeDiIdWarung() == -1 || frappe.getDipakeDiIdWarung() == Warung.getInstance().getId())
				inUse.hide();
			if (frappe.getLevelUpgrade() < frappe.getMaxLevel()) {
				// The owned/required ratio is scaled to the bar width. For example, 3 owned of 6
				// needed on a 200 px bar gives a 100 px cap, and 6 or more fills it.
				float progress = frappe.getJumlahYangDimiliki()/ (float)Frappe.syaratUpgradeFrappeDimiliki[frappe.getRarity()][frappe.getLevelUpgrade()-1]*imageBar.getWidth();
				if(progress >= imageBar.getWidth()) {
					// When the bar is full, the full-bar image is shown with a glow layer whose
					// alpha pulses to 255 and back to 0, 0.5f per step.
					OwnSequenceAnimation animation = new OwnSequenceAnimation(new OwnAnimation[]{
							OwnAnimation.createAlphaAnimation(imageBarGlow, 255, 0.5f), 
							OwnAnimation.createAlphaAnimation(imageBarGlow, 0, 0.5f) });
					animation.setRepeat(-1);//repeat forever
					animation.play();
					addChild(imageBarPenuh);
					addChild(imageBarGlow);
				}
				else {
					// The bar image is cut to the progress length, so only that part of it is
					// drawn.
					imageBar.setCapLength((int)progress, 0);
					addChild(imageBar);
				}
			}
			else {
				// At max level the full, glowing bar is always shown.
				OwnSequenceAnimation animation = new OwnSequenceAnimation(new OwnAnimation[]{
						OwnAnimation.createAlphaAnimation(imageBarGlow, 255, 0.5f), 
						OwnAnimation.createAlphaAnimation(imageBarGlow, 0, 0.5f) });
				animation.setRepeat(-1);//repeat forever
				animation.play();
				addChild(imageBarPenuh);
				addChild(imageBarGlow);
			}
			
			addChild(labelProgress);
			addChild(imageLvl);
			addChild(labelLevel);
			
			// The width and height given to the constructor are overridden by the button image's
			// size.
			setWidth(buttonImage.getWidth());
			setHeight(buttonImage.getHeight());
		}
		else {
			//buatin button kosong
			buttonImage = new OwnButton(ImagePool.getInstance().loadImage("ui/icon/frappe/button/"+"ui_btn_frappe_empty.png"),
					ImagePool.getInstance().loadImage("ui/icon/frappe/button/"+"ui_btn_frappe_common.png"),
					0, 0, OwnView.Alignment.TOPLEFT);
			addChild(buttonImage);
			
			setWidth(buttonImage.getWidth());
			setHeight(buttonImage.getHeight());
		}
	}
	
	/**
	 * Builds a plain button from the given image; frappe and imageFrappe stay null, so isValid
	 * returns false.
	 */
	public ButtonFrappe(OwnImage image, int width, int height) {
		super(width, height);
		buttonImage = new OwnButton(image, image, 0, 0, OwnView.Alignment.TOPLEFT);
		addChild(buttonImage);
		
		setWidth(image.getWidth());
		setHeight(image.getHeight());
	}
	
	public void setFrappe(Frappe frappe) {
		this.frappe = frappe;
	}
	
	public Frappe getFrappe() {
		return frappe;
	}
	
	/**
	 * False for the empty-slot button and the image-only button, true once a frappe is set.
	 */
	public boolean isValid() {
		return imageFrappe != null || frappe != null;
	}
	
	public boolean checkClick() {
		return buttonImage.checkClick();
	}
}
