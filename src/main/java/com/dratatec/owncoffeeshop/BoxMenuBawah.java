/*
 * Runs the five-tab bottom menu: a strip of tab buttons (shop, coffee, customers, special,
 * missions by listId index) on a panel that slides up to show a scrollable list for the selected
 * tab. update() polls the tab buttons each frame. Opening a tab sets the static activeTab and
 * calls setIsiMenu, which builds the rows from Warung's ItemDataHelper array, either at once from
 * cache or through AsyncLoader with a loading bar. showMenu attaches the result as uiChild and
 * stores its rows in aktifItem and helper, which update then polls for row, daily-gift, frappe and
 * back-button clicks. hideMenu or forceHideMenu slide the panel down and reset activeTab to -1.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.sound.OwnBGMPlayer;
import com.dratatec.ownengineui.AsyncLoader;
import com.dratatec.ownengineui.OwnUIImage;

import java.util.LinkedList;

import org.w3c.dom.Node;

public class BoxMenuBawah extends OwnUIContainer {
	/**
	 * Set to false once the async completion callback has built the special-customer back button;
	 * together with menuPembeliSpesialClicked it decides whether tab 2 may be rebuilt from cache.
	 */
	private boolean firstTimeClickPembeliSpesial = true;
	private boolean menuPembeliSpesialClicked = false;
	/**
	 * Labels of the list being shown, set only by showMenu; null while nothing is shown or an
	 * async load is pending, and update polls rows only when it is non-null.
	 */
	private BaseLabelItem[] aktifItem;
	/**
	 * Parallel to aktifItem: the ItemDataHelper of each label, rebuilt in showMenu. update may
	 * null out entries and swap in a compacted copy before rebuilding the menu.
	 */
	private ItemDataHelper[] helper;
	/**
	 * Content container currently attached under the tab strip; paint scrolls it and sets its clip
	 * rectangle every frame.
	 */
	private OwnUIContainer uiChild;
	private int wCanvas,hCanvas;
	private boolean isShowing,isFullyClosed;
		
	/**
	 * Index 3 holds -1 as the MAX marker; multiplying code never uses it as a count and uses the
	 * remaining levels instead.
	 */
	private final int[] buyMultiplier = {1,5,10,-1};
	/**
	 * Maps a tab index to its XML tab name; for tab 2 setIsiMenu appends "_" plus
	 * isPembeliSpesial(), giving "pelanggan_true" or "pelanggan_false".
	 */
	private String[] listId = {"toko","kopi","pelanggan","spesial","misi"};
	/**
	 * Static so other classes can read them through getActiveTab and getCurMultiplier without an
	 * instance; activeTab is -1 when no tab is open, and the constructor resets both.
	 */
	private static int activeTab,curMultiplier = 1;
	
	/**
	 * One flag per tab, set after that tab's async load finishes while a tab is open; after that,
	 * setIsiMenu builds the tab synchronously.
	 */
	private boolean[] activeTabsCache = new boolean[5];
	/**
	 * FIFO of tabs whose async load was started; each completion callback compares the head with
	 * activeTab to decide whether to drop the loading bar, then removes the head.
	 */
	private LinkedList<Integer> listTabDipencet = new LinkedList<Integer>();
	
	private LoadingBar loadingBar;
	private OwnButton btnBackPelanggan;
	private DailyGift[] btnDailyGift;
	private float timerRefreshIsiMenu = 0;
	/**
	 * When not -1, update treats that tab's button as clicked on the next frame, even if notBlock
	 * is false, then resets it to -1.
	 */
	private int openIdMenu = -1;
	
	private OwnUIStaticImage garisKuning = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/ui_BgBawah.png"), 0, 0);
	private OwnUIContainer[] buttonBergambars = new OwnUIContainer[5];
	private OwnUIStaticImage[] gambarDalamButtons = new OwnUIStaticImage[buttonBergambars.length];
	private OwnButton[] buttons = new OwnButton[5];
	private OwnUIStaticImage[] highlightButtons = new OwnUIStaticImage[5];
	private OwnUIStaticImage[] alert = new OwnUIStaticImage[5];
	private OwnUIContainer detailTab = new OwnUIContainer(5, 10);
	private OwnLabel[] textDalamButtons = new OwnLabel[5];
	/**
	 * Four frappe slots; the last is always the edit button and slots 0 to 2 show a used frappe or
	 * an empty image.
	 */
	private ButtonFrappe[] buttonFrappe = new ButtonFrappe[4];
	private OwnUIContainer containerButtonFrappe;
	private Alert alertEditFrappe = new Alert();
	/**
	 * Index into buyMultiplier, advanced by clickMultiplier; unlike curMultiplier it is per
	 * instance.
	 */
	private int buyMultiplierPointer = 0;
	private OwnUIStaticImage iDeskripsi;
	private OwnUIText deskripsi, deskripsiPanjang;
	private OwnLabel buyMultiplierLabel;
	/**
	 * Seconds accumulated per tab alert, used to toggle its alpha about once a second.
	 */
	private float[] timerAlert;
	/**
	 * Daily-gift row on tab 3. It is not part of aktifItem, so update polls its click separately.
	 */
	private BaseLabelItem lblDGRaw;


	/**
	 * The panel's top starts 15 px above the canvas bottom; the tab buttons use a bottom-left
	 * pivot at y 39 and stick up above it, so only the strip shows while closed.
	 */
	public BoxMenuBawah(){
		super(0,GraphicUtilities.getInstance().getHeight()-15);
		activeTab = -1;
		curMultiplier = 1;
		wCanvas = GraphicUtilities.getInstance().getWidth();
		hCanvas = GraphicUtilities.getInstance().getHeight();			
		for (int i = 0; i < buttonBergambars.length; i++) {
			buttonBergambars[i] = new OwnUIContainer(0, 0);
			buttonBergambars[i].setWidth(142);
			buttonBergambars[i].setHeight(135);		
			buttons[i] = new OwnButton(
					ImagePool.getInstance().loadImage("ui/ui_TabDark.png"),
					ImagePool.getInstance().loadImage("ui/ui_TabDark.png"));
			// Tabs are laid out left to right with 10 px gaps from x 9; with a 142-wide tab image,
			// tab 2 sits at 9 + 152*2 = 313.
			buttonBergambars[i].setX(9 + (buttons[i].getWidth() + 10) * i);
			buttonBergambars[i].setY(39);
			buttons[i].setPivot(Alignment.BOTTOMLEFT);
			highlightButtons[i] = new OwnUIStaticImage(
					"ui/ui_TabLight.png", 0, 0);
			highlightButtons[i].setPivot(Alignment.BOTTOMLEFT);
			highlightButtons[i].setAlpha(0);
			if (i == 0) {
				gambarDalamButtons[i] = new OwnUIImage(		
					ImagePool.getInstance().loadImage("ui/ui_ic_MainShop.png"),
					0,		
					0);
			} else if (i == 1) {
				gambarDalamButtons[i] = new OwnUIImage(		
					ImagePool.getInstance().loadImage("ui/ui_ic_Coffee.png"),
					0,		
					0);
			} else if (i == 2) {
				gambarDalamButtons[i] = new OwnUIImage(		
					ImagePool.getInstance().loadImage("ui/ui_ic_Marketing.png"),
					0,		
					0);
			} else if (i == 3) {
				gambarDalamButtons[i] = new OwnUIImage(		
					ImagePool.getInstance().loadImage("ui/ui_ic_Shop.png"),
					0,		
					0);
			} else {
				gambarDalamButtons[i] = new OwnUIImage(		
					ImagePool.getInstance().loadImage("ui/ui_ic_mission.png"),
					0,		
					0);
			}
			// Icon centred on the tab at y -72 (-110 + 38), the resting value hideMenu animates
			// back to; a selected tab moves it to -90.
			gambarDalamButtons[i].setX(buttons[i].getWidth() / 2);
			gambarDalamButtons[i].setY(-110 + 38);
			// 0.75 is the idle icon scale; selecting a tab animates it to 1.
			gambarDalamButtons[i].setScaleX(0.75f, 0);
			gambarDalamButtons[i].setScaleY(0.75f, 0);
			gambarDalamButtons[i].setPivot(Alignment.CENTER);
			buttonBergambars[i].addChild(buttons[i]);
			buttonBergambars[i].addChild(highlightButtons[i]);
			buttonBergambars[i].addChild(gambarDalamButtons[i]);
			// Title font sizes are 20 for tab 2, 25 for tab 3 and 30 for the rest; the text itself
			// is filled in by refreshButton and setIsiMenu.
			if (i == 2) { 
				OwnLabel label = new OwnLabel(
						buttonBergambars[i].getWidth() / 2, -5, "", GameUtil.getInstance().titleFont, 0xffffff, 20);
				label.setPivot(Alignment.TOP);
				buttonBergambars[i].addChild(label);
				textDalamButtons[i] = label;
			} else if (i == 3) {
				OwnLabel label = new OwnLabel(
						buttonBergambars[i].getWidth() / 2, -5, "", GameUtil.getInstance().titleFont, 0xffffff, 25);
				label.setPivot(Alignment.TOP);
				buttonBergambars[i].addChild(label);
				textDalamButtons[i] = label;
			} else {
				OwnLabel label = new OwnLabel(
						buttonBergambars[i].getWidth() / 2, -5, "", GameUtil.getInstance().titleFont, 0xffffff, 30);
				label.setPivot(Alignment.TOP);
				buttonBergambars[i].addChild(label);
				textDalamButtons[i] = label;
			}
			// Notification badge at the tab's top-right corner, hidden until setVisibleAlert;
			// update then blinks it.
			alert[i] = new OwnUIImage(
					ImagePool.getInstance().loadImage("ui/notif_alert.png"),
					buttonBergambars[i].getWidth(),
					-125);
			alert[i].setPivot(Alignment.TOPRIGHT);
			buttonBergambars[i].addChild(alert[i]);
			alert[i].hide();
			addChild(buttonBergambars[i]);				
		}		

		addChild(garisKuning);

		detailTab.setWidth(760);
		detailTab.setHeight(152);
		// Description strip: deskripsi (610 wide) for tabs 0 to 2 and deskripsiPanjang (680 wide)
		// for tabs 3 and 4, with only one visible at a time.
		iDeskripsi = new OwnUIStaticImage(
				ImagePool.getInstance().loadImage("ui/ui_detailTab.png"), 
				0, 
				20);
		detailTab.addChild(iDeskripsi);
		deskripsi = new OwnUIText(25, 90, "", 30,
				GameUtil.getInstance().textFont,
				610, 0);
		detailTab.addChild(deskripsi);
		deskripsiPanjang = new OwnUIText(25, 90, "", 30,
				GameUtil.getInstance().textFont,
				680, 0);
		detailTab.addChild(deskripsiPanjang);
		// Multiplier label near the right edge, starting as "x1"; isClickMultipler hit-tests
		// around it.
		buyMultiplierLabel = new OwnLabel(
				GraphicUtilities.getInstance().getWidth() - 85, 
				105, 
				"x" + buyMultiplier[buyMultiplierPointer], 
				GameUtil.getInstance().titleFont, 
				0xFFFFFF, 
				45);
		buyMultiplierLabel.setPivot(Alignment.TOP);
		detailTab.addChild(buyMultiplierLabel);
		addChild(detailTab);
		// Starts closed: not showing and fully closed, with no tab active.
		isShowing = false;
		isFullyClosed = true;	
		timerAlert = new float[5];
		loadingBar = new LoadingBar(384, 280);
		addChild(loadingBar);
	}
	
	/**
	 * Sets tab 0's icon by Warung id (1, 9, or any other value gets the kiosk image) and its title
	 * from getTokoKios.
	 */
	public void refreshButton(){
		if(Warung.getInstance().getId() == 1){
			gambarDalamButtons[0].changeImage(ImagePool.getInstance().loadImage("ui/ui_ic_MainShop.png"));
		}else if(Warung.getInstance().getId() == 9){
			gambarDalamButtons[0].changeImage(ImagePool.getInstance().loadImage("ui/ic_truck.png"));
		}else{
			gambarDalamButtons[0].changeImage(ImagePool.getInstance().loadImage("ui/ui_ic_KioskShop.png"));
		}
		textDalamButtons[0].changeText(GameUtil.getInstance().getTokoKios());
	}
	
	@Override
	public void paint(OwnGraphics g) {
		if(uiChild != null){				
			// Scrolls only when the content is taller than the visible area below the panel top
			// (hCanvas - getY() - 100) and no popup or statistics menu is open; the lowest offset
			// passed puts the content's bottom at the visible bottom, and the last argument
			// matches the value update passes to resetScroll.
			if(uiChild.getHeight() != 0 && uiChild.getHeight() > hCanvas-getY()-100
					&& !((MainGame)OwnGameController.Instance).checkPopUpOpened()
					&& !((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()){		
				uiChild.setY(100+GameUtil.getInstance().getYScroll(0, getY(),wCanvas,hCanvas/2,hCanvas-getY()-100-uiChild.getHeight(),activeTab != 3 ? 0 : btnDailyGift != null ? 480 : 280));
			}
			// Clip height of the list area; e.g. hCanvas 1280 and the panel at 701 give 1280 - 32
			// - 701 - 166 = 381. While the panel is low the value would go negative, so it is
			// clamped to 0.
			int heightScissor = hCanvas - 32 - getY()-166;
			if(heightScissor<0){
				heightScissor = 0;
			}
			// While open, the clip starts at the content's top and is 32 px taller; while closing
			// it starts 32 px lower.
			if(isShowing){
				uiChild.setBatas(0,0,wCanvas,heightScissor+32);
			}else{
				uiChild.setBatas(0,32,wCanvas,heightScissor);
			}
		}
		// Fills the panel's background from its top edge to the canvas bottom before the children
		// are drawn over it.
		g.fillRect(getX(), getY(), 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight()-getY(), 0xe9e6db);
		super.paintOnly(g);
	}
	/**
	 * Returns false only when tab 2 is active, its first row was the click that triggered the
	 * rebuild, and firstTimeClickPembeliSpesial is still true; in that one case setIsiMenu takes
	 * the async path even if the tab is cached.
	 */
	private boolean isNeedLoadFromCacheMenuPembeliSpesial(){
		if(activeTab != 2){
			return true;
		}else{
			if(menuPembeliSpesialClicked){
				return !firstTimeClickPembeliSpesial;
			}else{
				return true;
			}
		}
	}
	public void setIsiMenu(){
		// With no tab active there is no listId entry to look up, so nothing is built.
		if(activeTab == -1){
			return;
		}
		isFullyClosed = false;
		// The description strip stays hidden until content is ready: the sync path shows it right
		// away and the async path in its completion callback.
		detailTab.hide();
		String tab = listId[activeTab];		
		if(activeTab == 2){
			tab += "_"+Warung.getInstance().isPembeliSpesial();
		}
		// The tab's node inside the "uibawah" node of the language document; it supplies title,
		// deskripsi and back texts, and the completion callback uses it as well.
		Node fNodeItem = XMLParser.getInstance().getNode(
				XMLParser.getInstance().getNode(
			    GameUtil.getInstance().getDocLang(),
			    "uibawah",
			    "name",
			    "uibawah"), 
				"tab", "name", tab);
		// A new container on every call. The async callbacks add rows to this same instance, so
		// what this method adds below (the daily-gift block) appears with them.
		OwnUIContainer menu = new OwnUIContainer(0, 0);
		BaseLabelItem[] items = null;
		// Cached tab: the rows are built and shown in this call.
		if(activeTabsCache[activeTab] && isNeedLoadFromCacheMenuPembeliSpesial()){
			detailTab.setIsVisible(true);
			if(loadingBar.isVisible()){
				loadingBar.setIsVisible(false);
			}
			ItemDataHelper[] itemData = Warung.getInstance().getDataHelpers(getActiveTab());
			if(itemData != null){
				items = new BaseLabelItem[itemData.length];
					// Each separator instance is added to the menu at most once per build, since
					// the coffee-price separator is guarded by isSepped.
					OwnUIStaticImage separator = new OwnUIStaticImage(ImagePool.getInstance()
							.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
							11,
							0);	
					OwnUIStaticImage separatorFrappe = new OwnUIStaticImage(ImagePool.getInstance()
							.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
							11,
							0);	
					// Running y for the frappe block and the coffee-price separator; rows placed
					// after them start from this value.
					int tempY = 95;
					boolean isSepped = false;
					int posXSeperator = 380, posYSeperator = 40;
					int posXLabelNodeTree = 95;
					int hSeparator = 0;

				// Row type follows the helper id: 4 gives an event row, 1 a mission row, 5 the
				// frappe block; on tab 1 other rows go under the price separator, and elsewhere at
				// 95 + i*155 (row 2 at 405).
				for(int i=0;i<items.length;i++){
					if(itemData[i].getId() == 4){
						items[i] = new LabelEvent(4, posXLabelNodeTree+i*155,itemData[i]);
					}
					else if(itemData[i].getId() == 1){
						items[i] = new LabelMission(4,posXLabelNodeTree+i*155,itemData[i]);
					}
					else if (itemData[i].getId() == 5) {
						// The frappe block: a price separator, then a centred strip of four frappe
						// buttons, each used frappe with its bonus price below.
						separatorFrappe.setY(tempY);
						OwnLabelWithImage  labelSeparator = new OwnLabelWithImage(posXSeperator,
								separatorFrappe.getY() + posYSeperator,
								XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "fr_menu_cof_pric")+((Warung.getInstance().getRealBonusUsedFrappe()))
								, 
								" -" , 
								ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"), 
								GameUtil.getInstance().titleFont, 
								0xFFFFFF,
								35);

						labelSeparator.setX(separatorFrappe.getX()+separatorFrappe.getWidth()/2-labelSeparator.getWidth()/2);

						menu.addChild(separatorFrappe);	

						menu.addChild(labelSeparator);	
						tempY += separatorFrappe.getHeight() + 35;

							Frappe[] usedFrappe = Warung.getInstance().getUsedFrappe();
							containerButtonFrappe  = new OwnUIContainer(0, tempY);
							OwnLabelWithImage curFrappePrice = null;
							// Slot j reads usedFrappe[j] only for j < 3; the last slot is always
							// the edit button.
							for (int j = 0; j < buttonFrappe.length; j++) {
								if(j == buttonFrappe.length - 1) {
									buttonFrappe[j] = new ButtonFrappe(
											ImagePool.getInstance().loadImage("ui/icon/frappe/button/ui_btn_frappe_edit.png"),
											0,
											0); 	
									curFrappePrice = null;
								} else if (usedFrappe[j] != null) {
									buttonFrappe[j] = new ButtonFrappe(usedFrappe[j], 0,0);
									curFrappePrice = new OwnLabelWithImage(
											0, 
											0, 
											"+ "+usedFrappe[j].printCurrentHargaBonusKopi(usedFrappe[j].getLevelUpgrade()-1),
											"", 
											ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"), 
											GameUtil.getInstance().textFont, 
											0x5A524F, 
											25);

								} else {
									buttonFrappe[j] = new ButtonFrappe(
											ImagePool.getInstance().loadImage("ui/icon/frappe/button/ui_btn_frappe_empty.png"),
											0,
											0); 
									curFrappePrice = null;
								}
								// Buttons sit 28 px apart inside the strip.
								buttonFrappe[j].setX((buttonFrappe[j].getWidth() + 28) * j);
								
								if(curFrappePrice != null) {
									curFrappePrice.setX(buttonFrappe[j].getX() + buttonFrappe[j].getWidth()/2 - curFrappePrice.getWidth()/2);
									curFrappePrice.setY(buttonFrappe[j].getY() + buttonFrappe[j].getHeight() + 35);
									containerButtonFrappe.addChild(curFrappePrice);
								}

								containerButtonFrappe.addChild(buttonFrappe[j]);


							}
								// Pins the edit alert to the top-right corner of the edit button.
								alertEditFrappe.setX(buttonFrappe[buttonFrappe.length-1].getX() + buttonFrappe[buttonFrappe.length-1].getWidth() - alertEditFrappe.getWidth());
								alertEditFrappe.setY(buttonFrappe[buttonFrappe.length-1].getY());
								containerButtonFrappe.addChild(alertEditFrappe);
								containerButtonFrappe.setHeight(buttonFrappe[0].getHeight()+35);
								// Strip width is four buttons plus three 28 px gaps (84).
								containerButtonFrappe.setWidth(buttonFrappe[0].getWidth()*4+84);
								containerButtonFrappe.setY(tempY);
								containerButtonFrappe.setX(GraphicUtilities.getInstance().getWidth()/2-containerButtonFrappe.getWidth()/2);
								menu.addChild(containerButtonFrappe);	
							tempY += containerButtonFrappe.getHeight()+25;	
						// The frappe helper still gets a row so aktifItem and helper keep one
						// entry per helper; x -1000 puts it far left of the canvas.
						items[i] = new LabelFrappe(-1000, posXLabelNodeTree+i*155 + separatorFrappe.getY() + separatorFrappe.getHeight() + 15, itemData[i], Warung.getInstance().getUsedFrappe());
						// Extra height of the frappe block, added into the menu height below.
						hSeparator =  separatorFrappe.getHeight() + 15 + buttonFrappe[0].getHeight() + 15;
					}
					else if (activeTab == 1) {
						// The coffee-price separator is added once, before the first plain coffee
						// row.
						if (!isSepped) {
							isSepped = true;
							separator.setY(tempY);
							OwnLabelWithImage  labelSeparator = new OwnLabelWithImage(posXSeperator,
									separator.getY() + posYSeperator,
									XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "cof_menu_cof_pric")+Warung.getInstance().getRealHargaKopi().printNumber(3), 
									" -" , 
									ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"), 
									GameUtil.getInstance().titleFont, 
									0xFFFFFF,
									35);

							labelSeparator.setX(separator.getX()+separator.getWidth()/2-labelSeparator.getWidth()/2);
							
							menu.addChild(separator);	

							menu.addChild(labelSeparator);	
							tempY += separator.getHeight() + 15;	
						}
						
						// When Warung id and getTargetPembeli are both 0, row i goes at tempY +
						// i*155; otherwise at tempY + (i-1)*155, so row 1 lands right at tempY.
						if (Warung.getInstance().getId() == 0 && Warung.getInstance().getTargetPembeli() == 0) {
							items[i] = new LabelItem(4, i*155+tempY, itemData[i]);
						} else {
							items[i] = new LabelItem(4, (i-1)*155+tempY, itemData[i]);
						}
					}
					else{
						items[i] = new LabelItem(4,posXLabelNodeTree+i*155,itemData[i]);
					}
					items[i].setUsedByBoxMenuBawah(true);

					menu.addChild(items[i]);	
				}			
				// Total height: 132 + frappe block + separator + 60 + 155 per row, not counting
				// the frappe row when present; e.g. five rows with no frappe give 967 plus the
				// separator height.
				menu.setHeight(132+hSeparator+separator.getHeight()+60+(items.length-(hSeparator > 0 ? 1 : 0))*155);
			}
		}else{					
			// The tab is captured so every callback refers to the tab that started the load, even
			// if activeTab changes meanwhile.
			final int loadTab = activeTab;
			listTabDipencet.add(activeTab);
			loadingBar.setIsVisible(true);
			// loadAsync gets three callbacks: preload the tab's images, build the rows, then
			// finish (loading bar, description, back button).
			AsyncLoader.loadAsync(new OwnCallable() {				
				@Override
				public void doNext() {
					// Preloads each image path for the tab into ImagePool before the rows that use
					// them are built.
					String[] list = Warung.getInstance().loadGambarMenuBawah(loadTab);
				    for (String s:list) {
				    	ImagePool.getInstance().loadImage(s);
						Log.d("BUGHITAM",s+"");
				    }	
				}
			}, new OwnCallable() {					
				@Override
				public void doNext() {					

					// Same layout rules as the cached branch above, but each row is attached
					// through a 0.1 s scheduler instead of directly.
					ItemDataHelper[] itemData = Warung.getInstance().getDataHelpers(loadTab);	
					
					boolean isSepped = false;
					BaseLabelItem[] items = null;
					
					if(itemData != null){

						items = new BaseLabelItem[itemData.length];
						OwnUIStaticImage separator = new OwnUIStaticImage(ImagePool.getInstance()
								.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
								11,
								0);	
						OwnUIStaticImage separatorFrappe = new OwnUIStaticImage(ImagePool.getInstance()
								.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
								11,
								0);	
						int posXSeperator = 380, posYSeperator = 40;
						int posXLabelNodeTree = 95;
						int hSeparator = 0;

						OwnLabelWithImage labelSeparator = null;
						int tempY = 95;

						for (int i = 0; i < items.length; i++) {
							if(itemData[i].getId() == 4){
								items[i] = new LabelEvent(4, posXLabelNodeTree+i*155,itemData[i]);
							}
							else if(itemData[i].getId() == 1){
								items[i] = new LabelMission(4,posXLabelNodeTree+i*155,itemData[i]);
							}
							else if (itemData[i].getId() == 5) {
								separatorFrappe.setY(tempY);
								labelSeparator = new OwnLabelWithImage(posXSeperator,
										separatorFrappe.getY() + posYSeperator,
										XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "fr_menu_cof_pric")+((Warung.getInstance().getRealBonusUsedFrappe()))
										, 
										" -" , 
										ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"), 
										GameUtil.getInstance().titleFont, 
										0xFFFFFF,
										35);

								labelSeparator.setX(separatorFrappe.getX()+separatorFrappe.getWidth()/2-labelSeparator.getWidth()/2);

								menu.addChild(separatorFrappe);	

								menu.addChild(labelSeparator);	
								tempY += separatorFrappe.getHeight() + 35;

									Frappe[] usedFrappe = Warung.getInstance().getUsedFrappe();
									containerButtonFrappe  = new OwnUIContainer(0, tempY);
									OwnLabelWithImage curFrappePrice = null;
									for (int j = 0; j < buttonFrappe.length; j++) {
										if(j == buttonFrappe.length - 1) {
											buttonFrappe[j] = new ButtonFrappe(
													ImagePool.getInstance().loadImage("ui/icon/frappe/button/ui_btn_frappe_edit.png"),
													0,
													0); 	
											curFrappePrice = null;
										} else if (usedFrappe[j] != null) {
											buttonFrappe[j] = new ButtonFrappe(usedFrappe[j], 0,0);
											curFrappePrice = new OwnLabelWithImage(
													0, 
													0, 
													"+ "+usedFrappe[j].printCurrentHargaBonusKopi(usedFrappe[j].getLevelUpgrade()-1),
													"", 
													ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"), 
													GameUtil.getInstance().textFont, 
													0x5A524F, 
													25);

										} else {
											buttonFrappe[j] = new ButtonFrappe(
													ImagePool.getInstance().loadImage("ui/icon/frappe/button/ui_btn_frappe_empty.png"),
													0,
													0); 
											curFrappePrice = null;
										}
										buttonFrappe[j].setX((buttonFrappe[j].getWidth() + 28) * j);
										
										if(curFrappePrice != null) {
											curFrappePrice.setX(buttonFrappe[j].getX() + buttonFrappe[j].getWidth()/2 - curFrappePrice.getWidth()/2);
											curFrappePrice.setY(buttonFrappe[j].getY() + buttonFrappe[j].getHeight() + 35);
											containerButtonFrappe.addChild(curFrappePrice);
										}

										containerButtonFrappe.addChild(buttonFrappe[j]);


									}
										alertEditFrappe.setX(buttonFrappe[buttonFrappe.length-1].getX() + buttonFrappe[buttonFrappe.length-1].getWidth() - alertEditFrappe.getWidth());
										alertEditFrappe.setY(buttonFrappe[buttonFrappe.length-1].getY());
										containerButtonFrappe.addChild(alertEditFrappe);
										containerButtonFrappe.setHeight(buttonFrappe[0].getHeight()+35);
										containerButtonFrappe.setWidth(buttonFrappe[0].getWidth()*4+84);
										containerButtonFrappe.setY(tempY);
										containerButtonFrappe.setX(GraphicUtilities.getInstance().getWidth()/2-containerButtonFrappe.getWidth()/2);
										menu.addChild(containerButtonFrappe);	
									tempY += containerButtonFrappe.getHeight()+25;	
								items[i] = new LabelFrappe(-1000, posXLabelNodeTree+i*155 + separatorFrappe.getY() + separatorFrappe.getHeight() + 15, itemData[i], Warung.getInstance().getUsedFrappe());
								hSeparator =  separatorFrappe.getHeight() + 15 + buttonFrappe[0].getHeight() + 15;
							}
							else if (loadTab == 1) {
								if (!isSepped) {
									isSepped = true;
									separator.setY(tempY);
									labelSeparator = new OwnLabelWithImage(posXSeperator,
											separator.getY() + posYSeperator,
											XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "cof_menu_cof_pric")+Warung.getInstance().getRealHargaKopi().printNumber(3), 
											" -" , 
											ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"), 
											GameUtil.getInstance().titleFont, 
											0xFFFFFF,
											35);
									
									labelSeparator.setX(separator.getX()+separator.getWidth()/2-labelSeparator.getWidth()/2);
									
									menu.addChild(separator);	

									menu.addChild(labelSeparator);	
									tempY += separator.getHeight() + 15;	
								}

								if (Warung.getInstance().getTargetPembeli() == 0 && Warung.getInstance().getId() == 0) {
									items[i] = new LabelItem(4, i*155 + tempY, itemData[i]);
								} else {
									items[i] = new LabelItem(4, (i-1)*155 + tempY, itemData[i]);
								}
							}
							else{
								items[i] = new LabelItem(4,posXLabelNodeTree+i*155,itemData[i]);
							}
							final BaseLabelItem[] listItem = items;
							final int fID = i;
							new OwnScheduler(new OwnCallable(){
								@Override
								public void doNext() {
									listItem[fID].setUsedByBoxMenuBawah(true);
									menu.addChild(listItem[fID]);	
								}				
							},0.1f);
						}	
						menu.setHeight(132+hSeparator+separator.getHeight()+60+(items.length-(hSeparator > 0 ? 1 : 0))*155);
						Log.d("labelseparatorkopi", separator.getY()+"");
					}
					// The cache flag is set only while some tab is open; if the menu was closed
					// during the load, the next opening loads again.
					if(activeTab != -1){
						activeTabsCache[loadTab] = true;

				        // Shown only after a 0.1 s delay, and only if the same tab is still
				        // active.
				        final BaseLabelItem[] listItem = items;	
						new OwnScheduler(new OwnCallable(){						
							@Override
							public void doNext() {
								// Shows the menu only if this load's tab is still active.
								if(loadTab == activeTab){	
									showMenu(menu, listItem);
									updateMultiplier();
								}												
							}				
						},0.1f);		
					}
				}				
			}, new OwnCallable () {				
				@Override
				public void doNext() {					
					// The loading bar and description are dropped only when the oldest pending
					// load belongs to the current tab; the head entry is removed either way.
					if(listTabDipencet.getFirst() == activeTab){
						loadingBar.setIsVisible(false);
						detailTab.setIsVisible(true);					
					
						// Builds the back button for the special-customer list on the async path
						// and clears firstTimeClickPembeliSpesial, so the next rebuild may use the
						// cache.
						if(activeTab == 2 && Warung.getInstance().isPembeliSpesial()){
							
							OwnLabel label = new OwnLabel(50,
									30,
									XMLParser.getInstance().getString(fNodeItem,"back"),
									GameUtil.getInstance().textFont,
									0xffffff,
									20);
							int tmp = 15;
							// Back-button frame: width is the label width plus 65, the right cap
							// sits at width - 16 and the middle is scaled by width - 32; a 100 px
							// label gives 165, 149 and 133.
							int wProgressBar = label.getWidth()+65;
							OwnUIStaticImage leftProgressBar = new OwnUIStaticImage(
									ImagePool.getInstance()
									.loadImage("ui/label multi/ui_lblEfek_kiri.png"),
									0,
									0);
							OwnUIStaticImage middleProgressBar = new OwnUIStaticImage(
									ImagePool.getInstance()
									.loadImage("ui/label multi/ui_lblEfek_tengah.png"),
									leftProgressBar.getWidth(),
									0);
							OwnUIStaticImage rightProgressBar = new OwnUIStaticImage(
									ImagePool.getInstance()
									.loadImage("ui/label multi/ui_lblEfek_kanan.png"),
									wProgressBar-tmp-1,
									0);
							middleProgressBar.setScaleX(wProgressBar-tmp*2-2, 0);
							// Placed 95 px above the old menu bottom; the menu then grows by 70
							// and the arrow button goes 200 px above the new bottom.
							OwnUIContainer buttonBack = new OwnUIContainer(tmp+50, menu.getHeight()-95);
							menu.setHeight(menu.getHeight()+70);
							buttonBack.addChild(leftProgressBar);
							buttonBack.addChild(middleProgressBar);
							buttonBack.addChild(rightProgressBar);
							buttonBack.addChild(label);
							menu.addChild(buttonBack);
							btnBackPelanggan = new OwnButton(ImagePool.getInstance()
									.loadImage("ui/ocs_btn_back.png"),
									null,
									10,
									menu.getHeight()-200,
									Alignment.TOPLEFT);
							menu.addChild(btnBackPelanggan);
							firstTimeClickPembeliSpesial = false;
						}
							
					}
					
					listTabDipencet.removeFirst();	
				}			
			});
		}



		// Tab 0's title and description take the shop or kiosk word from getTokoKios; English tab
		// 2 also formats that word into its description.
		if(activeTab == 0){
			textDalamButtons[activeTab].changeText(GameUtil.getInstance().getTokoKios());
			deskripsi.changeText(String.format(
					XMLParser.getInstance().getString(fNodeItem,"deskripsi"),
					GameUtil.getInstance().getTokoKios()));
		}
		else if(activeTab == 2 && GameUtil.getInstance().getActiveLang().compareTo("en") == 0){
			textDalamButtons[activeTab].changeText(XMLParser.getInstance().getString(fNodeItem,"title"));
			deskripsi.changeText(String.format(
					XMLParser.getInstance().getString(fNodeItem,"deskripsi"),
					GameUtil.getInstance().getTokoKios()));
		}
		else{
			textDalamButtons[activeTab].changeText(XMLParser.getInstance().getString(fNodeItem,"title"));
			deskripsi.changeText(XMLParser.getInstance().getString(fNodeItem,"deskripsi"));
		}
		// Tabs 3 and 4 have no multiplier, so they use the plain strip and the wider description
		// text.
		if(getActiveTab() == 3 || getActiveTab() == 4){
			iDeskripsi.changeImage(ImagePool.getInstance().loadImage("ui/ui_detailTab_polos.png"));
			buyMultiplierLabel.hide();
			
			deskripsiPanjang.changeText(deskripsi.getText());
			deskripsiPanjang.setIsVisible(true);
			deskripsi.hide();
		}
		else{
			iDeskripsi.changeImage(ImagePool.getInstance().loadImage("ui/ui_detailTab.png"));
			buyMultiplierLabel.setIsVisible(true);
			deskripsiPanjang.hide();
			deskripsi.setIsVisible(true);
		}
		// On the async path (items still null) the completion callback builds the back button.
		if(activeTab == 2 && Warung.getInstance().isPembeliSpesial() && items != null){
				
			OwnLabel label = new OwnLabel(50,
					30,
					XMLParser.getInstance().getString(fNodeItem,"back"),
					GameUtil.getInstance().textFont,
					0xffffff,
					20);
			int tmp = 15;
			int wProgressBar = label.getWidth()+65;
			OwnUIStaticImage leftProgressBar = new OwnUIStaticImage(
					ImagePool.getInstance()
					.loadImage("ui/label multi/ui_lblEfek_kiri.png"),
					0,
					0);
			OwnUIStaticImage middleProgressBar = new OwnUIStaticImage(
					ImagePool.getInstance()
					.loadImage("ui/label multi/ui_lblEfek_tengah.png"),
					leftProgressBar.getWidth(),
					0);
			OwnUIStaticImage rightProgressBar = new OwnUIStaticImage(
					ImagePool.getInstance()
					.loadImage("ui/label multi/ui_lblEfek_kanan.png"),
					wProgressBar-tmp-1,
					0);
			middleProgressBar.setScaleX(wProgressBar-tmp*2-2, 0);
			OwnUIContainer buttonBack = new OwnUIContainer(tmp+50, menu.getHeight()-95);
			menu.setHeight(menu.getHeight()+70);
			buttonBack.addChild(leftProgressBar);
			buttonBack.addChild(middleProgressBar);
			buttonBack.addChild(rightProgressBar);
			buttonBack.addChild(label);
			menu.addChild(buttonBack);
			btnBackPelanggan = new OwnButton(ImagePool.getInstance()
					.loadImage("ui/ocs_btn_back.png"),
					null,
					10,
					menu.getHeight()-200,
					Alignment.TOPLEFT);
			menu.addChild(btnBackPelanggan);
		}
			
		// Daily-gift block for tab 3. When Warung id and getTargetPembeli are both 0 it holds only
		// the raw-bean row, at -210; otherwise three DailyGift buttons plus the row, at -400.
		if(activeTab == 3){
			if (Warung.getInstance().getId() == 0 && Warung.getInstance().getTargetPembeli() == 0) {
			OwnUIContainer containerDailyGift = new OwnUIContainer(4, -210); 
			
			int posYSeparatorDailyGift = 0;
			OwnUIStaticImage separatorDailyGift = new OwnUIStaticImage(ImagePool.getInstance()
					.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
					11,
					posYSeparatorDailyGift);	
			ItemDataHelper daily;
			OwnLabel labelDailyGift = new OwnLabel(380,
					40,
					XMLParser.getInstance().getString(GameUtil.getInstance()
							.getDocLang(), "String", "name",
							"hadiah_harian"), 
							GameUtil.getInstance().titleFont, 
							0xFFFFFF, 
							35);

			containerDailyGift.addChild(separatorDailyGift);
			containerDailyGift.addChild(labelDailyGift);

			labelDailyGift.setPivot(Alignment.TOP);
			
				Node nodeDGHalloween = XMLParser.getInstance().getNode(
						GameUtil.getInstance().getDocLang(),
						"label", "name",
						"daily_rawbean"
						);
			
				// Row whose checker reports no blocking reason ("") and whose action opens the
				// daily-gift popup with the node's title and info texts.
				daily = new ItemDataHelper("ui/season2/lbl_dailyGift.png", 
							XMLParser.getInstance().getString(nodeDGHalloween, "title"),
							XMLParser.getInstance().getString(nodeDGHalloween, "desk"),
							new ItemDataChecker() {
								
								@Override
								public String checkSyarat(int id) {
									return "";
								}
							}, 
							new OwnCallable() {
								
								@Override
								public void doNext() {
									((MainGame)OwnGameController.Instance).showPopUpDailyGift(XMLParser.getInstance().getString(nodeDGHalloween, "title"),
										   XMLParser.getInstance().getString(nodeDGHalloween, "info"),
										   XMLParser.getInstance().getString(nodeDGHalloween, "info2")
										   );
									}
							});
				daily.setIsKunjungi(9);
				lblDGRaw = new LabelMission(4, 60, daily);
				
			OwnUIStaticImage separatorPremiumItem = new OwnUIStaticImage(ImagePool.getInstance()
					.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
					11,
					230);
		
			OwnLabel labelPremiumItem = new OwnLabel(380,
					270,
					XMLParser.getInstance().getString(GameUtil.getInstance()
							.getDocLang(), "string", "name",
							"premium_item_text"), 
							GameUtil.getInstance().titleFont, 
							0xFFFFFF, 
							35); 
			
			labelPremiumItem.setPivot(Alignment.TOP);
			containerDailyGift.addChild(separatorPremiumItem);
			containerDailyGift.addChild(labelPremiumItem);
			containerDailyGift.addChild(lblDGRaw);	
			
			menu.addChild(containerDailyGift);
		} else{
			
			// Same raw-bean row as above, placed at 260 below the gift buttons.
			Node nodeDGHalloween = XMLParser.getInstance().getNode(
					GameUtil.getInstance().getDocLang(),
					"label", "name",
					"daily_rawbean"
					);
			ItemDataHelper daily = new ItemDataHelper("ui/season2/lbl_dailyGift.png", 
					XMLParser.getInstance().getString(nodeDGHalloween, "title"),
					XMLParser.getInstance().getString(nodeDGHalloween, "desk"),
					new ItemDataChecker() {

						@Override
						public String checkSyarat(int id) {
							return "";
						}
					}, 
					new OwnCallable() {

						@Override
						public void doNext() {
							((MainGame)OwnGameController.Instance).showPopUpDailyGift(XMLParser.getInstance().getString(nodeDGHalloween, "title"),
								   XMLParser.getInstance().getString(nodeDGHalloween, "info"),
								   XMLParser.getInstance().getString(nodeDGHalloween, "info2")
								   );
							}
							
						
					});
						daily.setIsKunjungi(9);
			lblDGRaw = new LabelMission(4, 260, daily);
			
			
		OwnUIContainer containerDailyGift = new OwnUIContainer(4, -400); 
		
		int posYSeparatorDailyGift = 0;
		
		OwnUIStaticImage separatorDailyGift = new OwnUIStaticImage(ImagePool.getInstance()
				.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
				11,
				posYSeparatorDailyGift);	

			
			

		OwnLabel labelDailyGift = new OwnLabel(380,
				40,
				XMLParser.getInstance().getString(GameUtil.getInstance()
						.getDocLang(), "String", "name",
						"hadiah_harian"), 
						GameUtil.getInstance().titleFont, 
						0xFFFFFF, 
						35);
		
		
		containerDailyGift.addChild(separatorDailyGift);
		containerDailyGift.addChild(labelDailyGift);

		labelDailyGift.setPivot(Alignment.TOP);
		
		if(GameUtil.getInstance().isVIPMember()){
			btnDailyGift = new DailyGift[3];		
			for(int i=0;i<btnDailyGift.length;i++){
				// Three gift buttons at x 81, 300 and 519 (300 + 219*(i-1)), each given its saved
				// unlock time and claimed flag.
				btnDailyGift[i] = new DailyGift(300+219*(i-1),70,
						GameUtil.getInstance().getTimeDailyGift()[i],
						GameUtil.getInstance().getAmbilDailyGift()[i]
						);
				containerDailyGift.addChild(btnDailyGift[i]);
			}
		}else{
			btnDailyGift = new DailyGift[3];		
			for(int i=0;i<btnDailyGift.length;i++){
				btnDailyGift[i] = new DailyGift(300+219*(i-1),70,
						GameUtil.getInstance().getTimeDailyGift()[i],
						GameUtil.getInstance().getAmbilDailyGift()[i]
						);
				containerDailyGift.addChild(btnDailyGift[i]);
			}			
		}
		
		// Premium separator 425 px down the block, under the gift buttons.
		int posYSeparatorPremiumItem = 425;
		
		OwnUIStaticImage separatorPremiumItem = new OwnUIStaticImage(ImagePool.getInstance()
				.loadImage("ui/daily gift/ui_clan_notifAsosiasi.png"),
				11,
				posYSeparatorPremiumItem);	
		
		

		OwnLabel labelPremiumItem = new OwnLabel(380,
				40+posYSeparatorPremiumItem,
				XMLParser.getInstance().getString(GameUtil.getInstance()
						.getDocLang(), "string", "name",
						"premium_item_text"), 
						GameUtil.getInstance().titleFont, 
						0xFFFFFF, 
						35); 
		
		labelPremiumItem.setPivot(Alignment.TOP);
		containerDailyGift.addChild(separatorPremiumItem);
		containerDailyGift.addChild(labelPremiumItem);
		containerDailyGift.addChild(lblDGRaw);	
		menu.addChild(containerDailyGift);
		}
		}
		// Async path: showMenu with null only detaches the old content; the scheduled callback
		// shows the finished menu later.
		if(items != null){
			showMenu(menu,items);
			updateMultiplier();
		}else{
			showMenu(menu,null);
		}
		Warung.getInstance().closeUISkill();
	}
	
	/**
	 * Returns at once if already closed, so repeated calls do nothing.
	 */
	public void hideMenu(){
		if(!isShowing){
			return;
		}
		isShowing = false;
		OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHidePopup);
		// Slides the panel back to 15 px above the bottom; only when that finishes is the content
		// detached, the game saved and isFullyClosed set.
		OwnAnimation aniTurun =  
				OwnAnimation.createMoveYAnimation(this, GraphicUtilities.getInstance().getHeight()-15,0.5f);
				
		aniTurun.setListener(new OwnAnimationListener() {				
			@Override
			public void onAnimationFinished(OwnAnimation animation) {
				if(uiChild != null){
					detachChild(uiChild);
				}
				GameUtil.getInstance().doSave();
				isFullyClosed = true;
			}
		});
		aniTurun.play();

		{
			// These use the current activeTab, so they must be created before it is reset below.
			OwnAnimation.createMoveYAnimation(buttonBergambars[activeTab],
					39,
					0.5f).play();
			OwnAnimation.createScaleYAnimation(gambarDalamButtons[activeTab],
					0.75f,
					0.5f,
					0f).play();
			OwnAnimation.createScaleXAnimation(gambarDalamButtons[activeTab],
					0.75f,
					0.5f,	
					0f).play();
			OwnAnimation.createMoveYAnimation(gambarDalamButtons[activeTab],
					-72,
					0.5f).play();
			OwnAnimation.createAlphaAnimation(highlightButtons[activeTab], 
					0,
					0.5f).play();
		}
		activeTab = -1;
	}
	
	public boolean isFullyClosed(){
		return isFullyClosed;
	}
	
	/**
	 * Closes with no visible motion: the animations are started and immediately ended at their
	 * final state, and the content is detached in the same call.
	 */
	public void forceHideMenu(){
		if(activeTab == -1){
			return;
		}
		isFullyClosed = true;
		OwnSequenceAnimation moveTurun = new OwnSequenceAnimation(new OwnAnimation[]{				
		OwnAnimation.createMoveYAnimation(this, GraphicUtilities.getInstance().getHeight()-15,0.5f),
		OwnAnimation.createMoveYAnimation(buttonBergambars[activeTab],
				39,
				0.5f),
		OwnAnimation.createScaleYAnimation(gambarDalamButtons[activeTab],
				0.75f,
				0.5f,
				0f),
		OwnAnimation.createScaleXAnimation(gambarDalamButtons[activeTab],
				0.75f,
				0.5f,	
				0f),
		OwnAnimation.createMoveYAnimation(gambarDalamButtons[activeTab],
				-72,
				0.5f),
		OwnAnimation.createAlphaAnimation(highlightButtons[activeTab], 
				0,
				0.5f)
		});

		moveTurun.play();
		moveTurun.endAnimation();

		isShowing = false;
		activeTab = -1;
		detachChild(uiChild);
		uiChild = null;
	}
	/**
	 * Alpha is set to 255 so the badge restarts its blink in the visible phase.
	 */
	public void setVisibleAlert(int id){
		alert[id].setIsVisible(true);
		alert[id].setAlpha(255);
	}
	
	public void setOpenIdMenu(int openIdMenu) {
		this.openIdMenu = openIdMenu;
	}
	
	@Override
	public void update() {
		if (isShowing) {
			// Gift claims count only when the button is drawn at y 100 or lower on screen. A claim
			// marks the gift taken, pays it, unlocks the next gift 10,800,000 ms (three hours)
			// later and records the redeem time.
			if(activeTab == 3 && btnDailyGift != null && aktifItem != null){
			for(int i=0;i<btnDailyGift.length;i++){
				if(btnDailyGift[i].checkClick()
						&& btnDailyGift[i].getYDraw()>=100){
					int reward = btnDailyGift[i].getReward();
					GameUtil.getInstance().sendEventDailyGift();
					GameUtil.getInstance().getAmbilDailyGift()[i] = true;
					
					bayarDailyGift(reward);
					if(i != btnDailyGift.length-1){
						btnDailyGift[i+1].setTimeAbleToRedeem(System.currentTimeMillis()+10800000L);
						GameUtil.getInstance().getTimeDailyGift()[i+1] = System.currentTimeMillis()+10800000L;
					}
					GameUtil.getInstance().setLastRedeemTime(System.currentTimeMillis());
				}
			}
			}
			// The raw-bean row follows the same rule as list rows: it must be on screen at y 160
			// or more and nothing may block input.
			if(activeTab == 3 &&
					lblDGRaw != null && aktifItem != null &&
	        		!((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()&&
	        		((MainGame)OwnGameController.Instance).notBlock2()	&& 
	        		!TransisiObject.getInstance().isMoving()&&
	        		lblDGRaw.getY()+uiChild.getY() >= 160&&
	        		lblDGRaw.checkClick()&&
	        		!((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()
	        		){
	        	lblDGRaw.getDetailItem().tryDelegate();
	        }
			if(aktifItem != null){
				if(activeTab == 1){
					// When Warung id and getTargetPembeli are both 0 the frappe alert is left
					// unchanged; otherwise it shows unless the free chest is on cooldown and no
					// new chest is waiting.
					if(Warung.getInstance().getId() == 0 && Warung.getInstance().getTargetPembeli() == 0){
					
					} else {
						
						if (((MainGame)OwnGameController.Instance).isFreeChestOnCooldown() && !((MainGame)OwnGameController.Instance).isHaveNewChest()) {
							alertEditFrappe.setIsVisible(false);
							alert[1].hide();
						} else {
							alertEditFrappe.setIsVisible(true);
							setVisibleAlert(1);
						}
					}
					for(int i=0;i<buttonFrappe.length;i++){
						if(buttonFrappe[i] != null){
						// Frappe clicks count only while the content has not scrolled above -70.
						if(activeTab == 1 &&
			        			!((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()&&
			        			((MainGame)OwnGameController.Instance).notBlock2()	&& 
			        			!TransisiObject.getInstance().isMoving()
		        			&& buttonFrappe[i].checkClick()
		        			&&	        		
			        		uiChild.getY() >= -70){
							Log.d("FRAPPE","checkclick");
							// The last slot opens the edit popup; slots 0 to 2 open details for a
							// valid frappe and otherwise the editor.
							if (i == buttonFrappe.length - 1) {
								((MainGame)OwnGameController.Instance).showPopUpEditFrappe();
							} else if (i >= 0 && i <= 2) {
								
								if (buttonFrappe[i].isValid()) {
									((MainGame)OwnGameController.Instance).showPopUpDetailFrappe(buttonFrappe[i].getFrappe(), false, true);
								} else {
									((MainGame)OwnGameController.Instance).showPopUpEditFrappe();
								}
							}
						}
						}
						}
					}
		
			// Labels that disappeared during this frame are counted here so helper can be
			// compacted after the loop.
			boolean updatingLabel = false;
			int counterDelUpdatingLabel = 0;
			for(int i = 0;i < aktifItem.length;i++){
				BaseLabelItem firstLabel = aktifItem[i];
				// This branch covers a row that cannot take a click now (blocked input, scrolled
				// under the tabs, or not clicked). It still raises forced info popups and
				// refreshes prices, then continues; only a clickable row falls through.
				if(((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()||
		        		!((MainGame)OwnGameController.Instance).notBlock2()	||
		        		TransisiObject.getInstance().isMoving()||
		        		firstLabel.getY() + uiChild.getY() < 160
		        		||!firstLabel.checkClick()||		        						        		
		        		((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()
		        		){	
					// On tabs 2 and 4 a locked row whose forceCheck fires shows its reason text as
					// an info popup, and the list is rebuilt.
					if((activeTab == 4 || activeTab == 2) && !firstLabel.getDetailItem().isAble()&&
			        		firstLabel.getY() + uiChild.getY() >= 160&&
			        		!((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()
			        		&& firstLabel.forceCheck()){
			        	((MainGame)OwnGameController.Instance).forceShowInfoPopUp(
			        			XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "informasi"),
			        			firstLabel.getDetailItem().getPenyebab());
			        	if(activeTab != -1){
			        		setIsiMenu();
			    		}	
					}
					// For id 7 the reason names a popup node; the two reasons below fill the
					// remaining time into its text.
					if(firstLabel.getDetailItem().getId() == 7 && !firstLabel.getDetailItem().isAble()&&
			        		firstLabel.getY() + uiChild.getY() >= 160&&
			        		!((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()
			        		&& firstLabel.forceCheck()){
						Node nodeInfo = XMLParser.getInstance().getNode(
								GameUtil.getInstance().getDocLang(),
								"popup",
								"name",
								firstLabel.getDetailItem().getPenyebab());
						String title = XMLParser.getInstance().getString(nodeInfo,"title");
						String info = XMLParser.getInstance().getString(nodeInfo,"deskripsi");	
						String button = XMLParser.getInstance().getString(nodeInfo,"button");
						if(firstLabel.getDetailItem().getPenyebab().compareTo("masih collecting")==0){
							info = String.format(info,
									TimeUtil.getInstance().printTimeLeftHour(
											Warung.getInstance().getDataTajil().getActiveTime()));
						}else if(firstLabel.getDetailItem().getPenyebab().compareTo("belum saatnya")==0){
							long waktuSkrg = System.currentTimeMillis();
							// The row opens again on the next day (DataTajil.udahBisaBeliLagi), so
							// the target is the coming midnight, getMillisBesok. The result is
							// converted to seconds for printTimeLeftHour.
							long waktuToTargetHariIni = TimeUtil.getInstance().getMillisBesok()-waktuSkrg;
							waktuToTargetHariIni/=1000L;
							info = String.format(info,
									TimeUtil.getInstance().printTimeLeftHour(waktuToTargetHariIni));
						}
						if(!((MainGame)OwnGameController.Instance).getMenuStatistik().isVisible()){
							((MainGame)OwnGameController.Instance).forceShowInfoPopUp(title, info, button);
						}
						if(activeTab != -1){
			        		setIsiMenu();
			    		}
					}
					// Rows with id 3, 4 or 7, or promo rows, refresh their price every frame; a
					// row that has turned invisible has its helper entry set to null and counted.
					if((firstLabel.getDetailItem().getId() == 3 ||
							firstLabel.getDetailItem().isPromo() ||
							firstLabel.getDetailItem().getId() == 4||
							firstLabel.getDetailItem().getId() == 7)){
						firstLabel.updateHarga();
						if(!firstLabel.isVisible()){
							for(int h=0;h<helper.length;h++){
								if(helper[h] == firstLabel.getDetailItem()){
									helper[h] = null;
									counterDelUpdatingLabel++;
									break;
								}
							}
							updatingLabel = true;	
						}
					}
					continue;
				}
				//pas dipencet 
                firstLabel.getDetailItem().tryDelegate();	

                // After the action the list is rebuilt; a click on row 0 while special customers
                // are on sets menuPembeliSpesialClicked, so isNeedLoadFromCacheMenuPembeliSpesial
                // may force a reload.
                if(activeTab != -1){
	            	if(i == 0 && Warung.getInstance().isPembeliSpesial()){
	            		menuPembeliSpesialClicked = true;	            		
	            	}else{
	            		menuPembeliSpesialClicked = false;
	            	}
                	setIsiMenu();
	            }
                Warung.getInstance().refreshWarung();                
                
                // At most one row click is handled per frame.
                break;
			}
			// Copies the non-null helpers into a shorter array, e.g. 6 entries with 2 removed
			// gives 4, then rebuilds the menu.
			if(updatingLabel){
				ItemDataHelper[] newHelper = new ItemDataHelper[helper.length - counterDelUpdatingLabel];
				int idForNewHelper = 0;
				for (int j = 0; j < helper.length; j++) {
					if (helper[j] != null) {
						newHelper[idForNewHelper] = helper[j];
						idForNewHelper++;
					}
				}
				helper = newHelper;
				setIsiMenu();
			}
			}
		 
			// Turning special mode off makes the rebuild load "pelanggan_false".
			if(btnBackPelanggan != null && activeTab == 2&&
    			Warung.getInstance().isPembeliSpesial()){
				if(btnBackPelanggan.checkClick()){
					Warung.getInstance().setPembeliSpesial(false);
					setIsiMenu();
				}
			}	
		}
		// The && binds tighter than ||, so an openIdMenu request opens a tab even when notBlock is
		// false.
		for (int i = 0; i < buttonBergambars.length; i++) {
			if(((MainGame)OwnGameController.Instance).notBlock()
					&& buttons[i].checkClick() || openIdMenu == i) {
				if(openIdMenu != -1) {
					openIdMenu = -1;
				}
				alert[i].hide();
				if (isShowing) {
					GameUtil.getInstance().resetScroll(i != 3 ? 0 : btnDailyGift != null ? 480 : 280);
					GameUtil.getInstance().resetXScroll();
					// Clicking the open tab closes the panel; clicking another tab swaps the
					// content without moving the panel.
					if (activeTab == i) {
						hideMenu();
					} else{
						// The animation array also restores the old tab's visuals through
						// activeTab, so activeTab may only change after it is built.
						final int id = i;
						(new OwnMultipleAnimation(new OwnAnimation[]{
								 OwnAnimation.createMoveYAnimation(buttonBergambars[i], 38-19, 0.125f, OwnAnimation.Ease.SEMAKIN_CEPAT)
								 .setListener(new OwnAnimationListener() {
										@Override
										public void onAnimationFinished(OwnAnimation animation) {
											OwnAnimation.createMoveYAnimation(buttonBergambars[id], 0, 0.125f, OwnAnimation.Ease.SEMAKIN_LAMBAT).play();
											}
										}), 
								 OwnAnimation.createScaleYAnimation(buttons[i], 1.1f, 0.25f, buttons[i].getHeight()).setListener(new OwnAnimationListener() {
										@Override
										public void onAnimationFinished(OwnAnimation animation) {
											OwnAnimation.createScaleYAnimation(buttons[id], 1f, 0.125f, buttons[id].getHeight()).play();
										}
									}),
								 OwnAnimation.createScaleYAnimation(gambarDalamButtons[i], 1f, 0.25f, 0f),
								 OwnAnimation.createScaleXAnimation(gambarDalamButtons[i], 1f, 0.25f, 0f),
								 OwnAnimation.createMoveYAnimation(gambarDalamButtons[i], -72-38, 0.25f).setListener(new OwnAnimationListener() {
									@Override
									public void onAnimationFinished(OwnAnimation animation) {
										OwnAnimation.createMoveYAnimation(gambarDalamButtons[id], -90,0.125f).play();
										}
									}),
								 OwnAnimation.createScaleYAnimation(highlightButtons[i], 1.1f, 0.25f,highlightButtons[i].getHeight()).setListener(new OwnAnimationListener() {
									@Override
									public void onAnimationFinished(OwnAnimation animation) {
										OwnAnimation.createScaleYAnimation(highlightButtons[id], 1f, 0.125f, highlightButtons[id].getHeight()).play();
									} 
								}),
								 OwnAnimation.createAlphaAnimation(highlightButtons[i], 255, 0.25f),
			                     OwnAnimation.createMoveYAnimation(buttonBergambars[activeTab],
			     						39,
			     						0.25f),
			     				OwnAnimation.createScaleYAnimation(gambarDalamButtons[activeTab],
			     						0.75f,
			     						0.25f,
			     						0f),
			     				OwnAnimation.createScaleXAnimation(gambarDalamButtons[activeTab],
			     						0.75f,
			     						0.25f,	
			     						0f),
			     				OwnAnimation.createMoveYAnimation(gambarDalamButtons[activeTab],
			     						-72,
			     						0.25f),
			     				OwnAnimation.createAlphaAnimation(highlightButtons[activeTab], 
			     						0,
			     						0.25f)
								 })).play(); 
					
						activeTab = i;
											
						setIsiMenu();
					}
				} else {
					// Open position 701 is capped at hCanvas - 531; with hCanvas 1280 the cap is
					// 749 and 701 stays.
					int posTarget = 701;
					final int id = i;
					int max = hCanvas-531;
					if (posTarget > max) {
						posTarget = max;
					}
					// Halfway point of the slide: with hCanvas 1280, tmp = (1265 - 701)/2 = 282,
					// so the panel eases in to 983 and then eases out to 701.
					int tmp = (GraphicUtilities.getInstance().getHeight()-15-posTarget)/2;
					final BoxMenuBawah obj = this;
					final int posTarget2 = posTarget;
					(new OwnMultipleAnimation(new OwnAnimation[]{
					 OwnAnimation.createMoveYAnimation(this,
	     						tmp + posTarget,
	     						0.25f, OwnAnimation.Ease.SEMAKIN_CEPAT).setListener(new OwnAnimationListener() {
									@Override
									public void onAnimationFinished(OwnAnimation animation) {
										OwnAnimation.createMoveYAnimation(obj,
												posTarget2,
					     						0.25f, OwnAnimation.Ease.SEMAKIN_LAMBAT).play();
										}
									}), 
					OwnAnimation.createMoveYAnimation(buttonBergambars[i],
	     						38-19,
	     						0.25f, OwnAnimation.Ease.SEMAKIN_CEPAT).setListener(new OwnAnimationListener() {
									@Override
									public void onAnimationFinished(OwnAnimation animation) {
										OwnAnimation.createMoveYAnimation(buttonBergambars[id],
												0,
					     						0.25f, OwnAnimation.Ease.SEMAKIN_LAMBAT).play();
										}
									}),
								 OwnAnimation.createScaleYAnimation(buttons[i], 1.1f, 0.5f, buttons[i].getHeight()).setListener(new OwnAnimationListener() {
									@Override
									public void onAnimationFinished(OwnAnimation animation) {
										OwnAnimation.createScaleYAnimation(buttons[id], 1f, 0.25f, buttons[id].getHeight()).play();
									}
								 }),
								 OwnAnimation.createScaleYAnimation(gambarDalamButtons[i], 1f, 0.5f, 0f),
								 OwnAnimation.createScaleXAnimation(gambarDalamButtons[i], 1f, 0.5f, 0f),
								 OwnAnimation.createMoveYAnimation(gambarDalamButtons[i], -72-38, 0.5f).setListener(new OwnAnimationListener() {
									@Override
									public void onAnimationFinished(OwnAnimation animation) {
										OwnAnimation.createMoveYAnimation(gambarDalamButtons[id], -90,0.25f).play();
										}
									}),
								 OwnAnimation.createScaleYAnimation(highlightButtons[i], 1.1f, 0.5f,highlightButtons[i].getHeight()).setListener(new OwnAnimationListener() {
									@Override
									public void onAnimationFinished(OwnAnimation animation) {
										OwnAnimation.createScaleYAnimation(highlightButtons[id], 1f, 0.25f, highlightButtons[id].getHeight()).play();
									} 
								}),
								 OwnAnimation.createAlphaAnimation(highlightButtons[i], 255, 0.5f)
	     				})).play();
					// activeTab must be set before setIsiMenu, which returns at once when it is
					// -1.
					activeTab = id;
					isShowing = true;
					
					setIsiMenu();
					GameUtil.getInstance().resetScroll(activeTab != 3 ? 0 : btnDailyGift != null ? 480 : 280);
				}
				
			}
		}
		// Each visible badge flips between alpha 0 and 255 after more than one second has
		// accumulated.
		for(int i = 0; i < alert.length; i++) {
			if(alert[i].isVisible()) {
				timerAlert[i] += OwnGameController.DTIME;
				if(timerAlert[i] > 1) {
					timerAlert[i] = 0;
					if(alert[i].getAlpha()==0) {
						alert[i].setAlpha(0xff);
					} else {
						alert[i].setAlpha(0);
					}
				}
			}
		}
	}
	
	/**
	 * A null list still plays the sound and detaches the current content; aktifItem becomes null,
	 * which stops row polling in update.
	 */
	public void showMenu(OwnUIContainer menu,BaseLabelItem[] list){
		OwnBGMPlayer.getInstance().playSFX(MainGame.sfxShowPopup);
		
		aktifItem = list;
		if(aktifItem != null){		
			
			// helper is rebuilt from the labels so clickMultiplier and updateMultiplier act on the
			// shown rows.
			helper = new ItemDataHelper[aktifItem.length];
			for(int h=0;h<helper.length;h++){
				helper[h] = aktifItem[h].getDetailItem();
			}
			
			if(uiChild != null){
				detachChild(uiChild);
			}
			addChild(menu);
			uiChild = menu;
			
							if (activeTab == 3) {
								uiChild
								.setY(80);
							} else {
								uiChild
								.setY(80);
							}
			
			// Initial clip; paint replaces it on the next frame.
			uiChild.setBatas(0, 0, wCanvas, 501);
			uiChild.setIsVisible(true);
		}else{
			if(uiChild != null){
				detachChild(uiChild);
			}
		}
	}
	
	
	
	/**
	 * Pays the daily gift of this reward id with its popup: a gift claimed in the daily-gift row,
	 * or a truck mission's daily_gift reward (Warung.beriHadiah).
	 */
	public void bayarDailyGift(int reward){
		Node popUpDailyGift = XMLParser.getInstance().getNode(
				GameUtil.getInstance().getDocLang(),
				"popup","name","ambil_gift");
		
		if(reward == 3){//jam tangan
			// The revenue for this reward comes from getRevenueFor on a fixed base, and the popup
			// prints the amount.
			String revenue = "3600";
			revenue = GameUtil.getInstance().getRevenueFor(revenue);
			GameUtil.getInstance().addUang(revenue);
			
			((MainGame)OwnGameController.Instance).forceShowPopUpSpecial(
					XMLParser.getInstance().getString(popUpDailyGift,"title"), 
					String.format(XMLParser.getInstance().getString(popUpDailyGift,"deskripsi_jam"),OwnDisplayInteger.valueOf(revenue).printNumber()),
					ImagePool.getInstance().loadImage("ui/daily gift/daily gift item icon_jam_tangan.png"));
		}else if(reward == 8){//kopi premium 15 menit
			GameUtil.getInstance().addTimerBonusKopi("900");
			((MainGame)OwnGameController.Instance).forceShowPopUpSpecial(
					XMLParser.getInstance().getString(popUpDailyGift,"title"), 
					String.format(XMLParser.getInstance().getString(popUpDailyGift,"deskripsi_kopi")),
					ImagePool.getInstance().loadImage("ui/daily gift/daily gift item icon_kopi_premium_xs.png"));		
		}else{//uang kecil
			// Rounds down to the leading thousand-group: a revenue of 1234567 goes 1234 (x1000),
			// then 1 (x1000000), paying 1000000; 2700 pays 2000.
			OwnDisplayInteger uang = OwnDisplayInteger.valueOf(GameUtil.getInstance().getRevenueFor(
					OwnDisplayInteger.valueOf(900).multiply(""+(reward+1)).toString()));
			OwnDisplayInteger pengali = OwnDisplayInteger.valueOf("1");
			// bulatkan ke bawah: sisakan hanya kelompok ribuan paling depan
			while(uang.divide("1000").compareTo(OwnDisplayInteger.valueOf(0)) != 0){
				uang = uang.divide("1000");
				pengali = pengali.multiply("1000");
			}
			String revenue = pengali.multiply(uang.toString()).toString();
			GameUtil.getInstance().addUang(revenue);
			((MainGame)OwnGameController.Instance).forceShowPopUpSpecial(
					XMLParser.getInstance().getString(popUpDailyGift,"title"), 
					String.format(XMLParser.getInstance().getString(popUpDailyGift,"deskripsi_uang"),OwnDisplayInteger.valueOf(revenue).printNumber()),
					ImagePool.getInstance().loadImage("ui/daily gift/daily gift item icon_jam_ayam_xs.png"));						
		}					
	}
	
	public boolean isShowing(){
		return isShowing;
	}
	
	/**
	 * Hit box is 132 by 132, starting at the label's left edge and at the description strip's
	 * screen y; it is never hit while the label is hidden.
	 */
	public boolean isClickMultipler(){
		if(buyMultiplierLabel.isVisible()){
			return OwnTouchHelper.getInstance().isTap(
					buyMultiplierLabel.getX()-buyMultiplierLabel.getWidth()/2,
					getY()+detailTab.getY(),
					132,
					132
							);
		}else{
			return false;
		}
	}
	
	public void clickMultiplier(){
		if(buyMultiplierLabel.isVisible()){
			buyMultiplierPointer++;	
			// The pointer cycles 0, 1, 2, 3, 0 (x1, x5, x10, MAX).
			buyMultiplierPointer %= buyMultiplier.length;
			// Pointer 3 shows "MAX" in a smaller font (35 instead of 45).
			buyMultiplierLabel.changeText("x"+(buyMultiplierPointer == 3? "MAX" : buyMultiplier[buyMultiplierPointer]));
			if(buyMultiplierPointer == 3){
				buyMultiplierLabel.changeFontSize(35);
			}else{
				buyMultiplierLabel.changeFontSize(45);
			}
			
			// curMultiplier becomes 1, 5 or 10, or -1 for MAX.
			if(buyMultiplierPointer < buyMultiplier.length-1){
				curMultiplier = buyMultiplier[buyMultiplierPointer];
			}else{
				curMultiplier = -1;
			}
			
			if(helper != null && aktifItem != null){
				
				for(int h=0;h<helper.length;h++){
					if(buyMultiplierPointer<3){
						helper[h].multiplyHarga(buyMultiplier[buyMultiplierPointer]);
					}else{
						// MAX multiplies the price by the levels left, e.g. max level 50 at level
						// 12 gives 38.
						helper[h].multiplyHarga(helper[h].getMaxLevel()-helper[h].getCurLevel());
					}
					
					aktifItem[h].updateHarga();
					// Only shop and coffee rows show the multiplier in their description.
					if(getActiveTab() == 1||getActiveTab() == 0){
						aktifItem[h].updateDeskripsi(aktifItem[h].getDetailItem().getMultiplier());
					}
				}
				
			}
		}
			
	}
	
	
	
	/**
	 * Applies the current multiplier to freshly built rows, which setIsiMenu and the async show
	 * callback call after showMenu.
	 */
	public void updateMultiplier(){
		if(helper != null){
			Log.d("MULTIPLIER","2: "+helper.length);
			for(int h=0;h<helper.length;h++){
				if(buyMultiplierPointer<3){
					helper[h].multiplyHarga(buyMultiplier[buyMultiplierPointer]);
				}else{
					helper[h].multiplyHarga(helper[h].getMaxLevel()-helper[h].getCurLevel());
				}
				if(aktifItem != null && aktifItem[h] != null){
					aktifItem[h].updateHarga();
				}
				if(getActiveTab() == 1||getActiveTab() == 0){
					aktifItem[h].updateDeskripsi(aktifItem[h].getDetailItem().getMultiplier());
				}
			}			
		}	
	}
	
	/**
	 * Hides only the tab strip; showScreenshot makes the same four element arrays visible again.
	 */
	public void hideScreenshot(){
		for (int i = 0; i < buttonBergambars.length; i++) {
			buttonBergambars[i].hide();
			gambarDalamButtons[i].hide();					
			buttons[i].hide();
			highlightButtons[i].hide();
		}
	}
	
	public void showScreenshot(){
		for (int i = 0; i < buttonBergambars.length; i++) {
			buttonBergambars[i].setIsVisible(true);
			gambarDalamButtons[i].setIsVisible(true);					
			buttons[i].setIsVisible(true);
			highlightButtons[i].setIsVisible(true);
		}
	}
	
	public static int getCurMultiplier(){
		return curMultiplier;
	}
	
	public static int getActiveTab(){
		return activeTab;
	}
}
