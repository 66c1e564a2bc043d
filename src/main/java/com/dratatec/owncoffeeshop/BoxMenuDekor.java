/*
 * A bottom panel that slides up from below the screen to show a titled container of item labels,
 * keeps a back history for nested menus, and slides down again when closed. showMenu swaps in the
 * new container. Going forward, it pushes the current items, container and title onto three
 * parallel stacks; going back, it pops them. It then sets the close, back and floor buttons for
 * the shop level. update runs each frame: it handles the floor toggle, moves yLantai between 0 and
 * 500, and handles back and close. It also passes clicks to the active items. hideMenu clears the
 * history only when the slide-down finishes.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.engine.sound.OwnBGMPlayer;

import java.util.Stack;

public class BoxMenuDekor extends OwnUIContainer{
	/**
	 * Items of the page now shown; null before the first showMenu and after a close, and update
	 * and tryRefresh skip them while null.
	 */
	private BaseLabelItem aktifItem[];
	private boolean isShow;
	private OwnUIContainer uiChild;
	
	private OwnButton tombolSilang;
	
	/**
	 * Offset moved toward 500 or 0 at 800 px per second by update and read through getYLantai.
	 */
	private int yLantai = 0;
	
	private boolean dariRefresh = false;
	
	private int hCanvas, wCanvas;
	
	private boolean isLantai2;
	
	private OwnUIStaticImage header;
	
	private OwnLabel lTitle;
	
	/**
	 * The three stacks are pushed, popped and cleared together, so they always have the same size.
	 */
	private Stack<BaseLabelItem[]> prevAktifItem;
	private Stack<String> prevTitle;
	private Stack<OwnUIContainer> prevCont;
	
	private OwnButton tombolBack, tombolUpDown;
	
	public BoxMenuDekor() {
		super(0,0);	
		hCanvas = GraphicUtilities.getInstance().getHeight();
		wCanvas = GraphicUtilities.getInstance().getWidth();
		// Starts 20 px below the bottom of the canvas, out of view.
		this.setY(hCanvas+20);
		
		tombolSilang = new OwnButton(ImagePool.getInstance().loadImage("ui/popup/tb2ui_btn_close.png"),null,758,-20,Alignment.TOPRIGHT, MainGame.sfxButton);
		tombolBack = new OwnButton(ImagePool.getInstance().loadImage("ui/ocs_btn_back.png"), null, 10, -20, Alignment.TOPLEFT, MainGame.sfxButton);
		tombolBack.hide();
		// Placed where the close button sits by default; at shop level 2 showMenu moves the close
		// button to the left so both fit.
		tombolUpDown = new OwnButton(ImagePool.getInstance().loadImage("ui/dummy ui/settings/tb2ui_btn_playservice.png"),null,758,-20,Alignment.TOPRIGHT, MainGame.sfxButton);
		tombolUpDown.setIconImage(ImagePool.getInstance().loadImage("ui/icon/ic_upstair.png"), 0,-10);
		
		header = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/lblTopPopupbox.png"), 0, 0);
		// Centred on a 768 px wide panel.
		lTitle = new OwnLabel(768/2,40, "Judul", GameUtil.getInstance().titleFont, 0xffffff, 35);
		lTitle.setPivot(Alignment.TOP);
		
		addChild(header);
		
		addChild(tombolSilang);
		addChild(lTitle);
		addChild(tombolBack);
		addChild(tombolUpDown);
		
		// init stack
		prevAktifItem = new Stack<>();
		prevTitle = new Stack<>();
		prevCont = new Stack<>();
	}
	
	public int getYLantai(){
		return yLantai;
	}
	
	public boolean isLantai2(){
		return isLantai2;
	}
	
	public void update(){	
		if(tombolUpDown.checkClick()){
			isLantai2 = !isLantai2;
			
			if(isLantai2){
				tombolUpDown.setIconImage(ImagePool.getInstance().loadImage("ui/icon/ic_downstair.png"), 0,-10);
			}
			else{
				tombolUpDown.setIconImage(ImagePool.getInstance().loadImage("ui/icon/ic_upstair.png"), 0,-10);
			}
		}
		
		if(isLantai2){
			// The compound assignment truncates to int: with DTIME 0.016 the step is 12.8, so 0
			// becomes 12. The value is clamped at 500 going up and at 0 going down.
			if(yLantai < 500){
				yLantai+=800f * OwnGameController.DTIME;
				if(yLantai > 500) yLantai = 500;
			}
		}
		else{
			if(yLantai > 0){
				yLantai-=800f * OwnGameController.DTIME;
				if(yLantai < 0) yLantai = 0;
			}
		}
		
		// Back is visible only when the history is non-empty; the page on top of the stacks is
		// reopened with prev true, which pops it.
		if(tombolBack.checkClick()){
			showMenu(prevTitle.peek(), prevCont.peek(), prevAktifItem.peek(), true);
		}
		else if(tombolSilang.checkClick()){
			hideMenu();	
			((MainGame)OwnGameController.Instance).showMenuAtas();
		}
		
		
		// The first clicked item runs its delegate and is refreshed, then the method returns, so
		// at most one item acts per frame. A disabled item whose forceCheck succeeds shows an info
		// popup with its reason instead.
		if(aktifItem != null){
			for(int i = 0; i < aktifItem.length; i++){
				if(aktifItem[i].checkClick()){
					aktifItem[i].getDetailItem().tryDelegate();
				
					if(i < aktifItem.length) aktifItem[i].refresh();
					
					return;
				}
				else if(!aktifItem[i].getDetailItem().isAble()
						&& aktifItem[i].forceCheck()){
					((MainGame)OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "informasi"), aktifItem[i].getDetailItem().getPenyebab());
					break;
				}
			}
		}
	}
	
	/**
	 * Refreshes every item on the page now shown.
	 */
	public void tryRefresh(){
		if(aktifItem != null){
			for(int i = 0; i < aktifItem.length; i++){
				aktifItem[i].refresh();
			}
		}
	}
	
	@Override
	public void paint(OwnGraphics g) {
		// Horizontal scrolling only runs for content wider than the canvas. The bounds passed are
		// wCanvas - width and 0: for example, -232 and 0 for 1000 px of content on a 768 px
		// canvas.
		if(uiChild != null){
			if(uiChild.getWidth() != 0){
				if(uiChild.getWidth() > wCanvas){
					uiChild.setX(GameUtil.getInstance().getXScroll(0, this.getY(), wCanvas, hCanvas/2,wCanvas - uiChild.getWidth(),0));
				}
			}
			if(uiChild.getHeight() != 0){
				// The visible height is the space below the panel top minus 100 px, and the
				// scrolled content is offset 100 px down.
				if(uiChild.getHeight() > hCanvas - this.getY() - 100){
					uiChild.setY(100 + GameUtil.getInstance().getYScroll(0, this.getY(), wCanvas, hCanvas/2,hCanvas - this.getY()-100 - uiChild.getHeight(),0));
				}
			}
		}
		// Fills the panel body from 70 px below its top to the canvas bottom, 768 px wide, only
		// while part of it is on screen.
		if(this.getY() + 70 < hCanvas)
			g.fillRect(0, this.getY()+70, zSort, 768, hCanvas - this.getY()-70, 0xF3EDD3);
		
		super.paintOnly(g);
	}
	
	/**
	 * Does nothing unless shown; slides the panel back to 20 px below the canvas in 0.25 s.
	 */
	public void hideMenu(){
		if(isShow){
			OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHidePopup);
			
			OwnAnimation anim = OwnAnimation.createMoveYAnimation(this, hCanvas+20, 0.25f);
			anim.setListener(new OwnAnimationListener() {
				
				@Override
				public void onAnimationFinished(OwnAnimation animation) {
					// The item array and the back history are cleared only after the slide-down
					// finishes. The title and container stacks are cleared with it.
					isShow = false;					
					prevAktifItem.clear();
					prevTitle.clear();
					prevCont.clear();
					aktifItem = null;
				}
			});
			anim.play();
			// The content is moved back to y 80 and hidden at once, before the slide ends.
			uiChild.setY(80);
			uiChild.setIsVisible(false);
		}
	}
	
	public boolean isShow(){
		return isShow;
	}
	
	public void goNextMenu(String title, OwnUIContainer child, BaseLabelItem[] items){
		showMenu(title,child, items, false);
	}
	
	/**
	 * Shows a page; prev true means going back through the history.
	 */
	public void showMenu(String title, OwnUIContainer child, BaseLabelItem[] items, boolean prev){
		OwnBGMPlayer.getInstance().playSFX(MainGame.sfxShowPopup);
		
		GameUtil.getInstance().resetXScroll();
		
		// Going back pops the top entries. Going forward pushes the current page only when one
		// exists, so the first open leaves the history empty and the back button hidden.
		if(prev){
			prevAktifItem.pop();
			prevCont.pop();
			prevTitle.pop();
		}else if(this.aktifItem != null){
			prevAktifItem.add(aktifItem);
			prevCont.add(uiChild);
			prevTitle.add(lTitle.getText());
		}
		
		// At shop level 2, the close button moves to the left and the floor toggle is shown. At
		// other levels, the close button is back on the right and the floor toggle is hidden.
		if(Warung.getInstance().getLevelToko() == 2){
			if(prevAktifItem.size() == 0){
				tombolBack.hide();
				tombolSilang.setX(10);
				tombolSilang.setPivot(Alignment.TOPLEFT);
				tombolSilang.setIsVisible(true);
			}else{
				tombolBack.setIsVisible(true);
			}
			
			tombolUpDown.setIsVisible(true);
		}else{
			tombolSilang.setX(758);
			tombolSilang.setPivot(Alignment.TOPRIGHT);
			tombolSilang.setIsVisible(true);
			tombolUpDown.hide();
			
			if(prevAktifItem.size() == 0){
				tombolBack.hide();
			}else{
				tombolBack.setIsVisible(true);
			}
		}
		
		
		this.isShow = true;
		
		this.aktifItem = items;
		
		// The panel top rests 561 px above the canvas bottom; the content clip height works out to
		// 561 - 80 = 481 px.
		int yMenu = hCanvas - 561;
		boolean fromRefresh = dariRefresh;
		dariRefresh = false;
		
		lTitle.changeText(title);
		
		if(this.uiChild != null){
			// The previous container is detached first so only one content container is a child at
			// a time.
			this.detachChild(uiChild);
		}
		
		this.addChild(child);
		
		this.uiChild = child;
		this.uiChild.setY(70);
		GameUtil.getInstance().resetScroll();
		this.uiChild.setBatas(0, 0, wCanvas, hCanvas-yMenu-80);
		
		OwnAnimation anim = OwnAnimation.createMoveYAnimation(this, yMenu, 0.25f);
		anim.play();
		
		this.uiChild.setIsVisible(true);
		
		Warung.getInstance().closeUISkill();
		
	}
}
