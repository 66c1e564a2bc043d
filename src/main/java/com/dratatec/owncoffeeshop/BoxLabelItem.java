/*
 * A card-style shop item that shows a title, a scaled icon, optional front text and a buy button,
 * and flips to show its description when the info button is tapped. The constructor builds and
 * adds every child, and loads the three shared images into static fields on the first construction
 * only. doFlip chains two horizontal scale animations: the first squeezes the card to zero width,
 * its listener swaps which children are visible, and the second stretches the card back. The
 * overridden setScaleX and setScaleY pass the card's scale down to every child, which is what
 * makes the children flip with it.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

public class BoxLabelItem extends BaseLabelItem{

	/**
	 * Static, so they are loaded once by the first instance and shared by all later ones.
	 */
	private static OwnImage baseLayout, btn, btnDisabled;
	
	private OwnUIStaticImage baseImage, icon;
	private OwnButton btnInfo;
	
	private OwnUIText textDepan;
	
	/**
	 * Set while a flip runs so a second tap cannot start another; the sequence listener clears it.
	 */
	private boolean isFlipping;
	/**
	 * Toggled at the end of doFlip right after the animation starts, so listeners that fire later
	 * already see the new side.
	 */
	private boolean isFront;
	/**
	 * Scale applied to the icon view itself; it stays 1 when the icon was resized into a new
	 * image, so setScaleX does not shrink it twice.
	 */
	private float iconScale = 1.0f;
	
	public BoxLabelItem(int x, int y, ItemDataHelper item) {
		super(x,y, item);
		
		if(baseLayout == null){
			baseLayout = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_lbl_itemgdg_flip.png");
			btn = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_std.png");
			btnDisabled = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_beli_disabled.png");			
		}
		baseImage = new OwnUIStaticImage(baseLayout,0,0);
		addChild(baseImage);
		setWidth(baseImage.getWidth());
		setHeight(baseImage.getHeight());
		btnBuy = new OwnButtonWithEmbededText(btn,null,btnDisabled,21,341,Alignment.TOPLEFT, MainGame.sfxButton, XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "lihat"), 0xffffff,0,0,gameUtil.titleFont,30);
	
		OwnLabel title;
		// Titles of 13 or more characters use font size 25 instead of 30.
		title = new OwnLabel(20, 47, item.getTitle(), gameUtil.textFont, 0, item.getTitle().length() >= 13 ? 25 : 30);
		this.title = title;
		
		content = new OwnUIText(20,86, item.getDeskripsi(), 30,gameUtil.textFont, 230, 0);
		
		// Created empty and hidden.
		price = new OwnLabel(122,332, "", gameUtil.titleFont, 0xffffff, 35);
		price.setPivot(Alignment.TOP);
		
		price.hide();
		
		float scaleRatio = 1.0f;
		
		OwnImage icon = item.getIcon();
		
		// The icon must fit in the card width minus 30 and half the card height minus 20; if it is
		// larger, the smaller ratio is used so both sides fit. Example: a 280x400 card gives a
		// 250x180 box, and a 500x180 icon gives ratios 0.5 and 1.0, so it is scaled by 0.5 to
		// 250x90.
		if(icon.getWidth()>baseImage.getWidth()-30 || icon.getHeight()>(baseImage.getHeight()/2-20)){
			float widthRatio = ((baseImage.getWidth()-30)*1.0f)/icon.getWidth();
			float heightRatio = ((baseImage.getHeight()/2-20)*1.0f)/icon.getHeight();
			
			scaleRatio = widthRatio > heightRatio ? heightRatio : widthRatio;
		}
	
		// An icon without a path is scaled through the view's own scale and centred at y 162. An
		// icon with a path is copied into a pre-scaled image, centred at y 182, and iconScale
		// stays 1.
		if(icon.getPath() == null){
			this.icon = new OwnUIStaticImage(icon, baseImage.getWidth()/2-(int)(item.getIcon().getWidth() * scaleRatio)/2, 162 - (int)(item.getIcon().getHeight() * scaleRatio)/2);
			this.icon.setScaleX(scaleRatio, 0);
			this.icon.setScaleY(scaleRatio, 0);
			iconScale = scaleRatio;
		}
		else{
			this.icon = new OwnUIStaticImage(GraphicUtilities.getInstance().createScaledImage(icon, scaleRatio), baseImage.getWidth()/2-(int)(item.getIcon().getWidth() * scaleRatio)/2 , 182 -(int)(item.getIcon().getHeight() * scaleRatio)/2);
		}
		
		
		
		// Anchored by its top-right corner, 8 px in from the card's right and top edges.
		btnInfo = new OwnButton(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_info.png"),null,baseImage.getWidth()-8,8,Alignment.TOPRIGHT);
	
		
		if(item.isHasTextDepan()){
			this.textDepan = new OwnUIText(20,300, item.getTextDepan(), 20,gameUtil.textFont, 230, 0);
			this.textDepan.setCenter(true);
			addChild(textDepan);
		}
		
		addChild(this.icon);
		
		addChild(title);
		addChild(content);
		addChild(price);
		addChild(btnBuy);
		addChild(btnInfo);
		
		// The description starts hidden and is shown only after a flip to the back.
		content.hide();
		
		
		btnBuy.setDyText(-20);
		
		isFront = true;
	}
	
	@Override
	public void updateHarga() {

	}
	@Override
	public void updateDeskripsi(int newIndex) {

	}
	@Override
	protected void refresh() {

	}
	
	private void doFlip(){
		if(isFlipping) return;
		isFlipping = true;
		
		OwnAnimation anim;
		OwnSequenceAnimation seqAnim;
		
		// First half: squeeze X scale to 0 over 0.1 s, pivoting on the card's horizontal centre.
		anim = OwnAnimation.createScaleXAnimation(this, 0,0.1f, width/2);
		title.hide();
		content.hide();
		// isFront still names the side being left here, so this branch hides the front children.
		if(isFront){
			anim.setListener(new OwnAnimationListener() {
				
				@Override
				public void onAnimationFinished(OwnAnimation animation) {
					baseImage.changeImage(baseLayout);
					icon.setIsVisible(false);
					
					btnBuy.setIsVisible(false);
					if(textDepan!=null)
						textDepan.setIsVisible(false);
				}
			});
		}
		else{
			anim.setListener(new OwnAnimationListener() {
				
				@Override
				public void onAnimationFinished(OwnAnimation animation) {
					baseImage.changeImage(baseLayout);
					icon.setIsVisible(true);
					
					btnBuy.setIsVisible(true);
					
					if(textDepan!=null)
						textDepan.setIsVisible(true);
				}
			});
		}
		
		seqAnim = new OwnSequenceAnimation(new OwnAnimation[]{
				anim, 
				OwnAnimation.createScaleXAnimation(this, 1,0.1f, width/2)
		});
		// Runs after both halves: it unlocks flipping, always shows the title, and shows the
		// description only when the card now shows its back.
		seqAnim.setListener(new OwnAnimationListener() {
			
			@Override
			public void onAnimationFinished(OwnAnimation animation) {
				isFlipping = false;
				if(!isFront){
					content.setIsVisible(true);
				}
				title.setIsVisible(true);
			}
		});
		seqAnim.play();
		
		
		
		isFront = !isFront;
	}

	@Override
	public boolean checkClick() {
		// A hidden card takes no clicks.
		if(!isVisible()) return false;
	
		// An info tap flips the card and returns false, so the caller does not treat it as a buy.
		if(btnInfo.checkClick()){
			doFlip();
			return false;
		}
		
		// The buy button is only checked when the item is able and its price text is not "N/A".
		if(this.item.isAble() && this.item.getPrice().compareTo("N/A") != 0){
			return btnBuy.checkClick();
		}
		
		return false;
	}
	
	@Override
	public void setScaleX(float scale, float ox) {
		super.setScaleX(scale, ox);
		
		for(OwnView v : allChild()){
			// Passing ox - v.getX() turns the card's pivot into each child's own coordinates, so
			// all children scale around the same point; the icon also keeps its iconScale factor.
			v.setScaleX(v == icon ? scale * iconScale : scale, ox - v.getX());
		}
	}
	
	@Override
	public void setScaleY(float scale, float oy) {
		super.setScaleY(scale, oy);
		
		for(OwnView v : allChild()){
			v.setScaleY(scale, oy - v.getY());
		}
	}
}
