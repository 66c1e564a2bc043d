/*
 * Builds and runs modal pop-up panels. Static factories stack a top image, a stretched middle
 * image and a bottom image into this container, size it from the title and message, and center it
 * on screen. Each factory then calls finishInit, which places the close and OK buttons and builds
 * the entrance scale animation. showPopUp makes the panel visible after a scheduled delay and
 * plays that animation; special pop-ups instead unfold their pieces and reveal text, OK button and
 * any attached container in onAnimationFinished. paint draws everything, then draws and polls both
 * buttons, hiding the panel on a click; every factory except createPopUpNoDestroy passes the
 * shared lastInstance to destroy first.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.engine.sound.OwnBGMPlayer;

import java.util.LinkedList;

import org.w3c.dom.Node;

public class PopUpEngine extends OwnUIContainer implements OwnAnimationListener
{

	/**
	 * Shared by all instances: the first constructor call loads both images and later pop-ups
	 * reuse them.
	 */
	public static OwnImage btnActiveImage, btnCloseImage;
	/**
	 * True from showPopUp until its scheduled callback runs or forceFinishShow clears it; the
	 * callback only shows the panel while this is still set.
	 */
	private boolean willShow;
	private boolean mayChangeState = false;
	/**
	 * When true, paint skips the attached container; addUIContainer resets it to false.
	 */
	private boolean doClip;
	private OwnUIStaticImage stImage, stImage2;
	private OwnButton btnOke, btnClose;

	/**
	 * When true, paint neither draws nor polls the close and OK buttons, so the panel cannot be
	 * dismissed by clicking them.
	 */
	public boolean disableInput = false;

	private OwnUIContainer cont;

	/**
	 * Set by the createSpecialPopUp factories; it selects the unfolding entrance, the highlight
	 * sound and the reveal in onAnimationFinished.
	 */
	private boolean isSpecial;
	/**
	 * Stays null for pop-ups built by createPopUpOnly.
	 */
	private OwnUIText contentText;
	/**
	 * Read only by onAnimationFinished, to decide whether a special pop-up reveals its OK button.
	 */
	private boolean hideBtnOke;
	private OwnAnimation popUpEnterAnimation;
	/**
	 * Starts as "" rather than null, because the constructor hides the panel and the setIsVisible
	 * override resets it.
	 */
	private String kode;

	private PopUpEngine(int x, int y) {
		this(x, y, "OK");
	}

	/**
	 * The button positions here come from the initial position and size; finishInit recomputes
	 * both once a factory has set the final size.
	 */
	private PopUpEngine(int x, int y, String buttonText) {
		super(x, y);
		if (btnCloseImage == null) {
			btnCloseImage = new OwnImage("ui/popup/tb2ui_btn_close.png");
			btnActiveImage = new OwnImage("ui/dummy ui/tb2ui_btn_std.png");
		}

		// Goes through the setIsVisible override, so kode is already "" when any factory receives
		// the instance.
		setIsVisible(false);
		btnClose = new OwnButton(btnCloseImage, null, getX() + width - 10, getY() + 10, Alignment.TOPRIGHT,
				MainGame.sfxHidePopup);
		btnOke = new OwnButtonWithEmbededText(btnActiveImage, null, getX() + width / 2, getY() + height - 41,
				Alignment.BOTTOM, MainGame.sfxButton, buttonText, 16777215, 0, 0.f, GameUtil
						.getInstance().titleFont, 30);

		isSpecial = false;
	}

	/**
	 * Must run after the factory has set position, width and height, since every value here is
	 * derived from them.
	 */
	private void finishInit() {
		btnClose.setX(getX() + width - 10);
		btnClose.setY(getY() - 37);
		btnOke.setX(getX() + width / 2);
		// The OK button is centered horizontally at Y = top + height - 121 - its own height; e.g.
		// top 100, height 600 and an 80-px button give 499.
		btnOke.setY(getY() + height - 121 - btnOke.getHeight());
		// Each setScale pair puts the panel at the scale the following animation starts from, so
		// the sequence runs 0.9 to 1.1 to 1 at 0.1 per step; the panel is left at 1.1, which
		// showPopUp resets to 0.9 for normal pop-ups and the special factories reset to 1.
		setScaleX(0.9f, width / 2);
		setScaleY(0.9f, height / 2);
		OwnMultipleAnimation scaleToMax = new OwnMultipleAnimation(new OwnAnimation[] { //
				OwnAnimation.createScaleXAnimation(this, 1.1f, 0.1f, width / 2),
				OwnAnimation.createScaleYAnimation(this, 1.1f, 0.1f, height / 2), });
		setScaleX(1.1f, width / 2);
		setScaleY(1.1f, height / 2);
		OwnMultipleAnimation scaleToNormal = new OwnMultipleAnimation(new OwnAnimation[] { //
				OwnAnimation.createScaleXAnimation(this, 1, 0.1f, width / 2),
				OwnAnimation.createScaleYAnimation(this, 1, 0.1f, height / 2), });
		popUpEnterAnimation = new OwnSequenceAnimation(new OwnAnimation[] { scaleToMax, scaleToNormal });
		// The panel listens to the whole sequence, so onAnimationFinished runs once, after both
		// steps.
		popUpEnterAnimation.setListener(this);
	}

	/**
	 * An OK click in paint sets this to the panel just dismissed; factories pass it to destroy
	 * before building a new pop-up.
	 */
	private static PopUpEngine lastInstance;

	public void destroy()
	{
	}

	public static PopUpEngine createPopUp(String title,
			String message) {
		return createPopUp(title, message, "OK", true);
	}

	public static PopUpEngine createPopUp(String title,
			String message, String buttonText) {
		return createPopUp(title, message, buttonText, true);
	}

	/**
	 * Looks up the popup node whose name attribute equals idText in the current language document,
	 * reads its title, deskripsi and button values and builds a centered-text pop-up from them.
	 */
	public static PopUpEngine createPopUpWithXMLId(
			String idText) {
		Node node = XMLParser.getInstance().getNode(
				GameUtil.getInstance().getDocLang(), "popup", "name", idText);
		String judul = XMLParser.getInstance().getString(node, "title");
		// Even with no arguments, String.format processes the text: "%%" becomes "%" and "%n" a
		// line separator, while a specifier that needs an argument throws.
		String desc = String.format(XMLParser.getInstance().getString(node,
				"deskripsi"));

		String bt = XMLParser.getInstance().getString(node, "button");
		return PopUpEngine.createPopUp(judul, desc, bt, true);
	}

	/**
	 * With the close button hidden, the panel is dismissed by the OK button, tryClose or another
	 * setIsVisible call.
	 */
	public static PopUpEngine createPopUpNoClose(String title,
			String message, String buttonText) {
		if (lastInstance != null) {
			lastInstance.destroy();
		}

		PopUpEngine res = createPopUp(title, message, buttonText);
		res.btnClose.hide();
		return res;
	}
	
	public void hideBtnClose(){
		btnClose.hide();
	}
	
	public void showBtnClose(){
		btnClose.setIsVisible(true);
	}
	
	public void setKode(String kode){
		this.kode = kode;
	}
	
	/**
	 * Exact, case-sensitive match through compareTo; returns false when the stored code is null,
	 * and a null argument throws when it is not.
	 */
	public boolean isKode(String ngecek){
		if(kode == null){
			return false;
		}
		if(kode.compareTo(ngecek) == 0){
			return true;
		}else return false;
	}
	
	/**
	 * This resets the label to "Ok" and places the button at getY() + anu + 242 - button height.
	 * anu is meant to be the same extra height that was passed as extraHeight.
	 */
	public void enableButton(int anu){
		((OwnButtonWithEmbededText) btnOke).changeText("Ok");
		btnOke.setIsVisible(true);
		btnOke.setY(getY()+anu+242-btnOke.getHeight());
	}
	
	/**
	 * Builds only the frame, with no message text. The middle piece is 735 wide and extraHeight
	 * tall, and the OK button stays hidden until enableButton.
	 */
	public static PopUpEngine createPopUpOnly(String title, int extraHeight) {
		if (lastInstance != null) {
			lastInstance.destroy();
		}

		PopUpEngine res = new PopUpEngine(0, 0);
		int fontSize = 50;
		// The title font steps down with length: over 29 characters uses 30, 23 to 29 uses 40,
		// otherwise 50; e.g. a 25-character title uses 40.
		if (title.length() > 29) {
			fontSize = 30;
		} else if (title.length() > 22) {
			fontSize = 40;
		}

		OwnImage imgTop = ImagePool.getInstance().loadImage(
				"ui/popup/tb2ui_pub_std_top.png");

		// The title is drawn into the top image, 30 px from its left edge at half its height, so
		// it scales with that piece.
		imgTop = GraphicUtilities.getInstance().addTextToImage(imgTop, title,
				30, imgTop.getHeight() / 2, GameUtil.getInstance().textFont,
				fontSize, 16777215);
		OwnUIStaticImage newPubTop = new OwnUIStaticImage(imgTop, 0, 0);
		res.addChild(newPubTop);
		int baseHeight = 0;
		baseHeight += newPubTop.getHeight();

		OwnUIStaticImage newPubMid = new OwnUIStaticImage(
				new OwnImage("ui/popup/tb2ui_pub_std_mid.png", 735, extraHeight), 8,
				baseHeight);
		res.addChild(newPubMid);
		baseHeight += newPubMid.getHeight();
		
		OwnUIStaticImage newPubBot = new OwnUIStaticImage(
				"ui/popup/tb2ui_pub_std_btm.png", 8, baseHeight);
		res.addChild(newPubBot);
		
		baseHeight += newPubBot.getHeight();

		// Centers the stacked pieces on screen; e.g. a 720-px screen and a 500-px frame give Y =
		// 110. The bottom piece's width is used for horizontal centering and as the panel width.
		res.setY(GraphicUtilities.getInstance().getHeight() / 2 - baseHeight
				/ 2);
		res.setX(GraphicUtilities.getInstance().getWidth() / 2 - newPubBot
				.getWidth() / 2);

		res.setWidth(newPubBot.getWidth());
		res.setHeight(baseHeight);

		// Called after setWidth and setHeight because button placement and animation pivots depend
		// on them.
		res.finishInit();
		((OwnButtonWithEmbededText) res.btnOke).hide();

		return res;
	}

	/**
	 * Unlike the other overload, the title uses 40 for anything over 22 characters and 50
	 * otherwise. An empty btnDesc hides the OK button; otherwise the button shows btnDesc with its
	 * text raised by 20. A null btnDesc throws at compareTo.
	 */
	public static PopUpEngine createPopUpOnly(String title, int extraHeight,
			String btnDesc) {
		if (lastInstance != null) {
			lastInstance.destroy();
		}

		PopUpEngine res = new PopUpEngine(0, 0);
		int fontSize = 50;
		if (title.length() > 22) {
			fontSize = 40;
		}

		OwnImage imgTop = ImagePool.getInstance().loadImage(
				"ui/popup/tb2ui_pub_std_top.png");

		imgTop = GraphicUtilities.getInstance().addTextToImage(imgTop, title,
				30, imgTop.getHeight() / 2, GameUtil.getInstance().textFont,
				fontSize, 16777215);
		OwnUIStaticImage newPubTop = new OwnUIStaticImage(imgTop, 0, 0);
		res.addChild(newPubTop);
		int baseHeight = 0;
		baseHeight += newPubTop.getHeight();

		OwnUIStaticImage newPubMid = new OwnUIStaticImage(
				new OwnImage("ui/popup/tb2ui_pub_std_mid.png", 735, extraHeight), 8,
				baseHeight);
		res.addChild(newPubMid);
		baseHeight += newPubMid.getHeight();

		OwnUIStaticImage newPubBot = new OwnUIStaticImage(
				"ui/popup/tb2ui_pub_std_btm.png", 8, baseHeight);
		res.addChild(newPubBot);
		baseHeight += newPubBot.getHeight();

		res.setY(GraphicUtilities.getInstance().getHeight() / 2 - baseHeight
				/ 2);
		res.setX(GraphicUtilities.getInstance().getWidth() / 2 - newPubBot
				.getWidth() / 2);
		// Added after setY, so centering uses only the drawn pieces while finishInit places the OK
		// button 125 px lower.
		baseHeight += 125;
		res.setWidth(newPubBot.getWidth());
		res.setHeight(baseHeight);

		res.finishInit();
		if (btnDesc.compareTo("")==0){
			res.btnOke.hide();
		}else{
			((OwnButtonWithEmbededText) res.btnOke).changeText(btnDesc);
			((OwnButtonWithEmbededText) res.btnOke).setDyText(-20);
		}
		return res;
	}

	/**
	 * Same layout as the four-argument createPopUp, but lastInstance is left alone and the title
	 * is a separate label of size 50 (45 when it contains "Starter Money Box") instead of being
	 * baked into the top image.
	 */
	public static PopUpEngine createPopUpNoDestroy(
			String title, String message, String btnDesc,
			boolean centerText) {

		PopUpEngine res = new PopUpEngine(0, 0);
		// Message text starts at (30, 160) with size 30 and wraps at 698 px.
		OwnUIText contentText = new OwnUIText(30, 160, message, 30,
				GameUtil.getInstance().textFont, 448 + 250, 0);
		contentText.setCenter(centerText);
		res.contentText = contentText;

		OwnUIStaticImage imgTop = new OwnUIStaticImage(
				"ui/popup/tb2ui_pub_std_top.png", 0, 0);
		OwnLabel lblTitle = new OwnLabel(0, 0, title, GameUtil.getInstance().textFont,
				16777215, 50);
		lblTitle.setPivot(Alignment.TOP);
		if (title.contains("Starter Money Box")) {
			lblTitle.changeFontSize(45);
		}
		// The label ends with a TOPLEFT pivot, 30 px in from the top image's left edge and at half
		// its height; the earlier TOP pivot no longer applies.
		lblTitle.setPivot(Alignment.TOPLEFT);
		lblTitle.setX(imgTop.getX() + 30);
		lblTitle.setY(imgTop.getHeight() / 2);

		res.addChild(imgTop);
		int baseHeight = 0;
		baseHeight += imgTop.getHeight();

		// Space below the message: 125 when an OK button is shown, 51 without; e.g. 90-px text
		// gives a 215-px or 141-px middle piece.
		int addedheight = 125;
		if (btnDesc.compareTo("")==0){
			addedheight = 51;
		}
		OwnUIStaticImage newPubMid = new OwnUIStaticImage(
				new OwnImage("ui/popup/tb2ui_pub_std_mid.png", 735,
						contentText.getHeight() + addedheight), 0, baseHeight);
		newPubMid.setX(8);
		res.addChild(newPubMid);
		baseHeight += contentText.getHeight() + addedheight;

		OwnUIStaticImage newPubBot = new OwnUIStaticImage(
				"ui/popup/tb2ui_pub_std_btm.png", 0, baseHeight);
		newPubBot.setX(8);
		res.addChild(newPubBot);
		baseHeight += newPubBot.getHeight();

		res.setY(GraphicUtilities.getInstance().getHeight() / 2 - baseHeight
				/ 2);
		res.setX(GraphicUtilities.getInstance().getWidth() / 2 - imgTop
				.getWidth() / 2);
		res.setWidth(newPubBot.getWidth());
		// The reported height exceeds the drawn pieces by addedheight, while centering above used
		// only the pieces; finishInit places the OK button from this larger height.
		res.setHeight(baseHeight + addedheight);

		// Added after the frame pieces, so they come later in the child list and paint over them.
		res.addChild(lblTitle);
		res.addChild(contentText);
		
		if (btnDesc.compareTo("")==0){
			res.btnOke.hide();
		}else{
			((OwnButtonWithEmbededText) res.btnOke).changeText(btnDesc);
			((OwnButtonWithEmbededText) res.btnOke).setDyText(-20);
		}
		res.finishInit();

		return res;
	}

	/**
	 * Height of the wrapped message; throws for pop-ups built by createPopUpOnly, which have no
	 * message text.
	 */
	public int getContentHeight() {
		return contentText.getHeight();
	}

	/**
	 * Moves only the panel and the OK button; refreshButton also repositions the close button.
	 */
	public void moveY(int value) {
		setY(getY() + value);
		btnOke.setY(btnOke.getY() + value);
	}

	/**
	 * The header is centered horizontally with a bottom pivot at Y 25 (0 for special pop-ups).
	 * Panel, OK button and container then move down by a quarter of the header height, e.g. 50 px
	 * for a 200-px header; the close button does not move.
	 */
	public void setHeaderImage(OwnImage imgHeader) {
		OwnUIStaticImage ustart = new OwnUIStaticImage(imgHeader, width / 2, 0);

		ustart.setPivot(Alignment.BOTTOM);
		if (!isSpecial) {
			ustart.setY(25);
		}

		addChild(ustart);
		// move the header to the front of the child list so it is painted first
		((LinkedList) allChild()).remove(ustart);
		((LinkedList) allChild()).addFirst(ustart);
		setY(getY() + imgHeader.getHeight() / 4);
		btnOke.setY(btnOke.getY() + imgHeader.getHeight() / 4);
		if (cont != null) {
			cont.setY(cont.getY() + imgHeader.getHeight() / 4);
		}
	}

	/**
	 * Bakes the title into the top image with the length-based font size of createPopUpOnly;
	 * message, middle piece, height and OK button follow the same rules as createPopUpNoDestroy.
	 */
	public static PopUpEngine createPopUp(String title,
			String message, String btnDesc, boolean centerText) {
		if (lastInstance != null) {
			lastInstance.destroy();
		}

		PopUpEngine res = new PopUpEngine(0, 0);
		int fontSize = 50;
		if (title.length() > 29) {
			fontSize = 30;
		} else if (title.length() > 22) {
			fontSize = 40;
		}

		OwnUIText contentText = new OwnUIText(30, 160, message, 30,
				GameUtil.getInstance().textFont, 448 + 250, 0);
		contentText.setCenter(centerText);
		res.contentText = contentText;

		OwnImage imgTop = ImagePool.getInstance().loadImage(
				"ui/popup/tb2ui_pub_std_top.png");

		imgTop = GraphicUtilities.getInstance().addTextToImage(imgTop, title,
				30, imgTop.getHeight() / 2, GameUtil.getInstance().textFont,
				fontSize, 16777215);
		OwnUIStaticImage newPubTop = new OwnUIStaticImage(imgTop, 0, 0);
		res.addChild(newPubTop);
		int baseHeight = 0;
		baseHeight += newPubTop.getHeight();

		int addedheight = 125;
		if (btnDesc.compareTo("")==0){
			addedheight = 51;
		}
		OwnUIStaticImage newPubMid = new OwnUIStaticImage(
				new OwnImage("ui/popup/tb2ui_pub_std_mid.png", 735,
						contentText.getHeight() + addedheight), 0, baseHeight);
		newPubMid.setX(8);
		res.addChild(newPubMid);
		baseHeight += contentText.getHeight() + addedheight;

		OwnUIStaticImage newPubBot = new OwnUIStaticImage(
				"ui/popup/tb2ui_pub_std_btm.png", 0, baseHeight);
		newPubBot.setX(8);
		res.addChild(newPubBot);
		baseHeight += newPubBot.getHeight();

		res.setY(GraphicUtilities.getInstance().getHeight() / 2 - baseHeight
				/ 2);
		res.setX(GraphicUtilities.getInstance().getWidth() / 2
				- newPubTop.getWidth() / 2);
		res.setWidth(newPubBot.getWidth());
		res.setHeight(baseHeight + addedheight);

		// Added last so the message paints above the frame pieces.
		res.addChild(contentText);
		
		if (btnDesc.compareTo("")==0){
			res.btnOke.hide();
		}else{
			((OwnButtonWithEmbededText) res.btnOke).changeText(btnDesc);
			((OwnButtonWithEmbededText) res.btnOke).setDyText(-20);
		}
		res.finishInit();

		return res;
	}

	/**
	 * Repeats finishInit's button placement for the current position and size, for use after the
	 * panel has moved or been resized.
	 */
	public void refreshButton() {

		btnClose.setX(getX() + width - 10);
		btnClose.setY(getY() - 37);
		btnOke.setX(getX() + width / 2);
		btnOke.setY(getY() + height - 121 - btnOke.getHeight());
	}

	/**
	 * x and y are relative to the panel at call time and converted to absolute coordinates once.
	 * The image is not a child, so it neither scales nor moves with the panel afterwards; a second
	 * call replaces the image, while addImage2 keeps a separate one.
	 */
	public void addImage(OwnImage image, int x, int y) {
		stImage = new OwnUIStaticImage(image, x + this.x, y + this.y);
	}

	public void addImage2(OwnImage image, int x,
			int y) {
		stImage2 = new OwnUIStaticImage(image, x + this.x, y + this.y);
	}

	/**
	 * Refuses clicks while the scale is outside 0.98 to 1.02, as during the entrance animation
	 * (e.g. at 1.1), and while the OK button is hidden.
	 */
	public boolean checkClick() {
		if (scaleX <= 0.98f || scaleX >= 1.02f) {
			return false;
		}
		if (!btnOke.isVisible()) {
			return false;
		}
		return btnOke.checkClick();
	}

	/**
	 * Shows the panel at once, without delay or animation, and clears mayChangeState.
	 */
	public void reshow() {
		setIsVisible(true);
		mayChangeState = false;
	}

	public boolean isBackVisible() {
		return btnClose.isVisible();
	}

	/**
	 * Returns true only if the panel was visible and has now been hidden, recording the close in
	 * mayChangeState.
	 */
	public boolean tryClose() {
		if (isVisible()) {
			setIsVisible(false);
			mayChangeState = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hiding also clears the code, so a code set by setKode lasts only until the panel is next
	 * hidden.
	 */
	public void setIsVisible(boolean visible) {
		super.setIsVisible(visible);

		if (!visible) {
			setKode("");
		}
	}

	/**
	 * Lets callers poll the close button outside paint; a click has the same effect as in paint.
	 */
	public boolean btnCloseClick() {
		if (btnClose.checkClick()) {
			setIsVisible(false);
			mayChangeState = true;
			return true;
		}
		return false;
	}

	/**
	 * Paint order is children, extra images, container, then both buttons at z + 0.1 so they sit
	 * above the panel. Buttons are polled here, so clicks register only while the panel is visible
	 * and disableInput is false.
	 */
	public void paint(OwnGraphics g) {
		super.paint(g);
		if (stImage != null) {
			stImage.paint(g);
		}
		if (stImage2 != null) {
			stImage2.paint(g);
		}

		if (cont != null && !doClip) {
			cont.paint(g);
		}

		if (isVisible() && !disableInput) {
			// A close click hides the panel and sets mayChangeState; the button is still painted
			// this frame.
			if (btnClose.isVisible() && btnClose.checkClick()) {
				setIsVisible(false);
				mayChangeState = true;
			}

			btnClose.setZ(getZ() + 0.1f);
			btnClose.paint(g);

			// An OK click hides the panel and records it as lastInstance, without setting
			// mayChangeState.
			if (btnOke.isVisible() && btnOke.checkClick()) {
				setIsVisible(false);
				lastInstance = this;
			}

			btnOke.setZ(getZ() + 0.1f);
			btnOke.paint(g);
		}
	}

	/**
	 * The callback after the 0.3 delay shows the panel only while willShow is still true. A
	 * forceFinishShow in the meantime cancels the animated show, and calling showPopUp twice shows
	 * it once, because the first callback clears the flag.
	 */
	public void showPopUp() {
		new OwnScheduler(new OwnCallable() {

			public void doNext() {
				if (willShow) {
					setIsVisible(true);
					willShow = false;
					// Normal pop-ups restart the grow animation from 0.9 and play the notification
					// sound unless sfxNotif is -1; special pop-ups hide the container until
					// onAnimationFinished reveals it.
					if (!isSpecial) {
						setScaleX(0.9f, width / 2);
						setScaleY(0.9f, height / 2);
						if (MainGame.sfxNotif != -1)
							OwnBGMPlayer.getInstance().playSFX(MainGame.sfxNotif);
					} else {
						OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHighlight);
						if (cont != null) {
							cont.hide();
						}
					}
					popUpEnterAnimation.play();
				}
			}
		}, 0.3f);
		willShow = true;
	}

	/**
	 * Skips the delay and animation and leaves the panel visible at scale 1; a pending showPopUp
	 * callback then finds willShow false and does nothing.
	 */
	public void forceFinishShow() {
		setIsVisible(true);
		willShow = false;
		setScaleX(1, width / 2);
		setScaleY(1, height / 2);
	}

	public boolean isWillShow() {
		return willShow;
	}

	/**
	 * Each child receives the same pivot in its own coordinates, e.g. pivot 350 and a child at X 8
	 * give 342, so all pieces scale about one point. Buttons, extra images and the container are
	 * not children and do not scale.
	 */
	public void setScaleX(float scaleX, float realPivotX) {
		super.setScaleX(scaleX, realPivotX);

		for (OwnView view : allChild()) {
			view.setScaleX(scaleX, realPivotX - view.getX());
		}
	}

	public void setScaleY(float scaleY, float realPivotY) {
		super.setScaleY(scaleY, realPivotY);

		for (OwnView view : allChild()) {
			view.setScaleY(scaleY, realPivotY - view.getY());
		}
	}

	/**
	 * The panel is a fixed 688 px wide, centered at X = screen width / 2 - 344. The message sits
	 * at X 55, is centered and wraps at 578 px. The middle piece is message height + 125 tall; an
	 * empty btnDesc gives 51 and keeps the OK button hidden after the animation.
	 */
	public static PopUpEngine createSpecialPopUp(String title,
			String message, String btnDesc) {
		if (lastInstance != null) {
			lastInstance.destroy();
		}

		PopUpEngine res = new PopUpEngine(0, 0);
		OwnUIText descText = new OwnUIText(55, 160, message, 30,
				GameUtil.getInstance().textFont, 448 + 90 + 40, 0);
		descText.setCenter(true);
		res.contentText = descText;
		res.setWidth(688);
		OwnUIStaticImage newPubTop = new OwnUIStaticImage(
				"ui/dummy ui/tb2ui_pub_spc_top.png", 0, 0);
		newPubTop.setX(res.getWidth() / 2 - newPubTop.getWidth() / 2);
		// The title label is later placed 60 px below this top Y.
		int halfTopY = newPubTop.getY();
		res.addChild(newPubTop);
		int baseHeight = 0;
		baseHeight += newPubTop.getHeight();

		int finalDesPadding = 125;
		if (btnDesc.compareTo("")==0) {
			finalDesPadding = 51;
			res.hideBtnOke = true;
		}else{
			res.hideBtnOke = false;
		}

		// newPubMid holds the bottom piece, newPubBot the stretched middle piece
		OwnUIStaticImage newPubMid = new OwnUIStaticImage("ui/dummy ui/tb2ui_pub_spc_btm.png",
				0, baseHeight);
		OwnUIStaticImage newPubBot = new OwnUIStaticImage(new OwnImage(
				"ui/dummy ui/tb2ui_pub_spc_mid.png", newPubMid.getWidth(), descText.getHeight()
						+ finalDesPadding), 0, baseHeight);
		newPubBot.setX(res.getWidth() / 2 - newPubBot.getWidth() / 2);
		// The message is placed 50 px below the top of the stretched middle piece.
		int descTopY = newPubBot.getY();
		res.addChild(newPubBot);
		baseHeight += newPubBot.getHeight();

		newPubMid.setX(res.getWidth() / 2 - newPubBot.getWidth() / 2);
		newPubMid.setY(baseHeight);
		res.addChild(newPubMid);
		baseHeight += newPubMid.getHeight();

		OwnLabel halfLabel = new OwnLabel(182 * 2, halfTopY + 60, title,
				GameUtil.getInstance().titleFont, 16777215, 35);
		halfLabel.setX(res.getWidth() / 2);
		halfLabel.setPivot(Alignment.TOP);

		descText.setY(descTopY + 50);

		res.addChild(halfLabel);
		res.addChild(descText);

		// The final height includes the padding below the bottom piece.
		baseHeight += finalDesPadding;
		res.setHeight(baseHeight);
		res.setPivot(Alignment.TOPLEFT);
		res.setY(GraphicUtilities.getInstance().getHeight() / 2 - baseHeight
				/ 2);
		res.setX(GraphicUtilities.getInstance().getWidth() / 2 - 344);//688 / 2
		((OwnButtonWithEmbededText) res.btnOke).changeText(btnDesc);
		((OwnButtonWithEmbededText) res.btnOke).setDyText(-20);
		res.finishInit();
		// finishInit left the panel at scale 1.1, so it is reset to 1 before the pieces are
		// collapsed.
		res.setScaleX(1, newPubTop.getWidth() / 2);
		res.setScaleY(1, baseHeight / 2);
		// Top and bottom pieces collapse to zero width and the middle piece to zero height. The
		// bottom piece moves up under the top one, and halforiY2 keeps its final Y for the
		// animation.
		newPubTop.setScaleX(0, 0);
		newPubMid.setScaleX(0, 0);
		newPubBot.setScaleY(0, 0);

		int halforiY2 = newPubMid.getY();
		newPubMid.setY(newPubTop.getY() + newPubTop.getHeight());
		res.isSpecial = true;
		halfLabel.hide();
		// Runs three steps: both end pieces widen over 0.2, after which the title appears; the
		// middle piece stretches to 1.2 from its top over 0.2 while the bottom piece moves to
		// halforiY2 + 0.2 × middle height, e.g. 500 + 40 = 540; then over 0.1 both settle back to
		// 1 and halforiY2.
		res.popUpEnterAnimation = new OwnSequenceAnimation(new OwnAnimation[] {
				new OwnMultipleAnimation(new OwnAnimation[] { //
						OwnAnimation.createScaleXAnimation(newPubTop, 1, 0.2f,
								newPubTop.getWidth() / 2),
						OwnAnimation.createScaleXAnimation(newPubMid, 1, 0.2f,
								newPubMid.getWidth() / 2), }).setListener(new OwnAnimationListener() {

					public void onAnimationFinished(OwnAnimation a) {
						halfLabel.setIsVisible(true);
					}
				}), //
				new OwnMultipleAnimation(new OwnAnimation[] { //
						OwnAnimation.createScaleYAnimation(newPubBot, 1.2f, 0.2f, 0),
						OwnAnimation.createMoveYAnimation(newPubMid, //
								(int) (halforiY2 + 0.2f * newPubBot.getHeight()), 0.2f) }), //
				new OwnMultipleAnimation(new OwnAnimation[] { //
						OwnAnimation.createScaleYAnimation(newPubBot, 1, 0.1f, 0),
						OwnAnimation.createMoveYAnimation(newPubMid, halforiY2, 0.1f) }),

		});
		res.popUpEnterAnimation.setListener(res);

		// These stay hidden until onAnimationFinished, which brings back message and OK button but
		// never the close button.
		descText.hide();
		res.btnOke.hide();
		res.btnClose.hide();

		return res;
	}

	/**
	 * Frame-only variant: the message is empty, the middle piece is extraHeight + 51 tall, padding
	 * is 51 and the OK button never appears because hideBtnOke is true. Content can be attached
	 * with addUIContainer; showPopUp hides it and onAnimationFinished reveals it.
	 */
	public static PopUpEngine createSpecialPopUp(String title,
			int extraHeight) {
		if (lastInstance != null) {
			lastInstance.destroy();
		}

		PopUpEngine res = new PopUpEngine(0, 0);
		OwnUIText descText = new OwnUIText(55, 160, "", 30,
				GameUtil.getInstance().textFont, 448 + 90 + 40, 0);
		descText.setCenter(true);
		res.contentText = descText;
		res.setWidth(688);
		OwnUIStaticImage newPubTop = new OwnUIStaticImage(
				"ui/dummy ui/tb2ui_pub_spc_top.png", 0, 0);
		newPubTop.setX(res.getWidth() / 2 - newPubTop.getWidth() / 2);
		int halfTopY = newPubTop.getY();
		res.addChild(newPubTop);
		int baseHeight = 0;
		baseHeight += newPubTop.getHeight();
		res.hideBtnOke = true;

		// newPubMid holds the bottom piece, newPubBot the stretched middle piece
		OwnUIStaticImage newPubMid = new OwnUIStaticImage(
				"ui/dummy ui/tb2ui_pub_spc_btm.png", 0, baseHeight);
		OwnUIStaticImage newPubBot = new OwnUIStaticImage(new OwnImage(
				"ui/dummy ui/tb2ui_pub_spc_mid.png", newPubMid.getWidth(), extraHeight + 51),
				0, baseHeight);
		newPubBot.setX(res.getWidth() / 2 - newPubBot.getWidth() / 2);
		int descTopY = newPubBot.getY();
		res.addChild(newPubBot);
		baseHeight += newPubBot.getHeight();

		newPubMid.setX(res.getWidth() / 2 - newPubBot.getWidth() / 2);
		newPubMid.setY(baseHeight);
		res.addChild(newPubMid);
		baseHeight += newPubMid.getHeight();

		OwnLabel halfLabel = new OwnLabel(182 * 2, halfTopY + 60, title,
				GameUtil.getInstance().titleFont, 16777215, 35);
		halfLabel.setX(res.getWidth() / 2);
		halfLabel.setPivot(Alignment.TOP);

		descText.setY(descTopY + 50);

		res.addChild(halfLabel);
		res.addChild(descText);

		int finalDesPadding = 51;

		baseHeight += finalDesPadding;
		res.setHeight(baseHeight);
		res.setPivot(Alignment.TOPLEFT);
		res.setY(GraphicUtilities.getInstance().getHeight() / 2 - baseHeight
				/ 2);
		res.setX(GraphicUtilities.getInstance().getWidth() / 2 - 344);//688 / 2
		((OwnButtonWithEmbededText) res.btnOke).changeText("");
		((OwnButtonWithEmbededText) res.btnOke).setDyText(-20);

		res.finishInit();
		res.setScaleX(1, newPubTop.getWidth() / 2);
		res.setScaleY(1, baseHeight / 2);
		newPubTop.setScaleX(0, 0);
		newPubMid.setScaleX(0, 0);
		newPubBot.setScaleY(0, 0);

		int halforiY2 = newPubMid.getY();
		newPubMid.setY(newPubTop.getY() + newPubTop.getHeight());
		res.isSpecial = true;
		halfLabel.hide();
		res.popUpEnterAnimation = new OwnSequenceAnimation(new OwnAnimation[] {
				new OwnMultipleAnimation(new OwnAnimation[] { //
						OwnAnimation.createScaleXAnimation(newPubTop, 1, 0.2f,
								newPubTop.getWidth() / 2),
						OwnAnimation.createScaleXAnimation(newPubMid, 1, 0.2f,
								newPubMid.getWidth() / 2), }).setListener(new OwnAnimationListener() {

					public void onAnimationFinished(OwnAnimation a) {
						halfLabel.setIsVisible(true);
					}
				}), //
				new OwnMultipleAnimation(new OwnAnimation[] { //
						OwnAnimation.createScaleYAnimation(newPubBot, 1.2f, 0.2f, 0),
						OwnAnimation.createMoveYAnimation(newPubMid, //
								(int) (halforiY2 + 0.2f * newPubBot.getHeight()), 0.2f) }), //
				new OwnMultipleAnimation(new OwnAnimation[] { //
						OwnAnimation.createScaleYAnimation(newPubBot, 1, 0.1f, 0),
						OwnAnimation.createMoveYAnimation(newPubMid, halforiY2, 0.1f) }),

		});
		res.popUpEnterAnimation.setListener(res);

		descText.hide();
		res.btnOke.hide();
		res.btnClose.hide();

		return res;
	}

	/**
	 * The container is not a child: it does not scale with the panel, and paint draws it after the
	 * children at this fixed z.
	 */
	public void addUIContainer(OwnUIContainer cont) {
		this.cont = cont;
		this.cont.setZ(1.81f);

		this.doClip = false;
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	/**
	 * Runs when the whole entrance sequence ends. Only special pop-ups react, revealing the
	 * message, the OK button unless hideBtnOke is set, and any container; normal pop-ups keep
	 * their pieces visible throughout.
	 */
	public void onAnimationFinished(OwnAnimation animation) {
		if (isSpecial) {
			contentText.setIsVisible(true);
			if (hideBtnOke) {
				btnOke.setIsVisible(false);
			} else
				btnOke.setIsVisible(true);
			if (cont != null) {
				cont.setIsVisible(true);
			}
		}
	}
}
