/*
 * A speech box made of three stretchable pieces, a pointer triangle, a name plate, a text area and
 * a bouncing tap icon. When a line comes from a new actor, muncul() makes the box hop and holds
 * the line. paint() then widens wBox from 319 to 725 by pixelMovement(3625) per frame, and feeds
 * the held line back through updateText once the box is full. Each paint lays out the pieces
 * first: a narrow box is centred on the pointer but kept inside ±362, and a full box is centred.
 * mayChange() gates advancing: a tap during typing skips to the end, and a change is allowed only
 * once the box is full and the text is showing.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

public class DialogBox extends OwnUIContainer {
	/**
	 * The current box width: 319 when it opens, 725 when full.
	 */
	private int wBox = 319;
	
	private OwnUIContainer boxAll;
	
	private OwnUIStaticImage boxKiri;
	private OwnUIStaticImage boxTengah;
	private OwnUIStaticImage boxKanan;
	private OwnUIStaticImage segitiga;
	private OwnUIStaticImage labelNama;
	private OwnLabel namaOrang;
	private OwnUIText textDialog;
	private OwnUIStaticImage segitigaPush;
	private OwnUIStaticImage garisSegitigaPush;
	
	private boolean enableExpanding;
	private OwnAnimation animationText;
	private StoryText pendingText;
	private int lastActor;
	
	public DialogBox(int y){
		// The container sits at the horizontal screen centre, so every child x below is relative
		// to that centre.
		super(GraphicUtilities.getInstance().getWidth()/2, y);
		boxAll = new OwnUIContainer(0, 0);
		
		boxKiri = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/Balon_TextArea_kiri.png"), 0, -54);
		boxTengah = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/Balon_TextArea_tengah.png"), 0, -54);
		boxKanan = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/Balon_TextArea_kanan.png"), 0, -54);
		
		boxAll.addChild(boxKiri);
		boxAll.addChild(boxTengah);
		boxAll.addChild(boxKanan);
		
		boxKiri.setPivot(OwnView.Alignment.BOTTOMLEFT);
		boxKanan.setPivot(OwnView.Alignment.BOTTOMRIGHT);
		boxTengah.setPivot(OwnView.Alignment.BOTTOMLEFT);
		
		segitiga = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/Balon_PointerDown.png"), 0, -10); 
		segitiga.setPivot(OwnView.Alignment.BOTTOM);
		boxAll.addChild(segitiga);
		
		labelNama = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/Balon_LabelNama.png"), -380, -160);
		labelNama.setPivot(OwnView.Alignment.BOTTOMLEFT);
		boxAll.addChild(labelNama);
		
		namaOrang = new OwnLabel(-295, -208, "Juminten", GameUtil.getInstance().titleFont, 0xFFFFFF, 30);
		boxAll.addChild(namaOrang);
		
		textDialog = new OwnUIText(-340, -140, "Test Test Test Test Test Test Test Test TestTest Test Test Test Test Test Test Test Test Test Test Test Test Test Test Test Test", 30, GameUtil.getInstance().textFont, 690, 0);
		boxAll.addChild(textDialog);
		
		segitigaPush = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/tapIcon_1.png"), 315, -72);
		segitigaPush.setPivot(OwnView.Alignment.BOTTOMLEFT);
		garisSegitigaPush = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/tapIcon_2.png"), 315, -62);
		garisSegitigaPush.setPivot(OwnView.Alignment.BOTTOMLEFT);
		
		boxAll.addChild(segitigaPush);
		boxAll.addChild(garisSegitigaPush);
		
		// Tap icon bounces up and down forever
        new OwnSequenceAnimation(new OwnAnimation[]{
			OwnAnimation.createMoveYAnimation(segitigaPush, -66, 0.2f),
			OwnAnimation.createMoveYAnimation(segitigaPush, -72, 0.2f)
		}, -1).play();
		
		addChild(boxAll);
		
		// -1 matches no actor, so the first line with an actor always opens the box.
		lastActor = -1;
	}
	
	private void muncul(StoryText dialog){
		Log.d("HANG", "Ini masuk muncul text");
		// The line is held until the expansion in paint() completes.
		pendingText = dialog;
		wBox = 319;
		// Hiding the text keeps mayChange() false while the box opens.
		textDialog.hide();
		enableExpanding = false;
		
		setVisibleSegitigaPush(false);
		
		// The box hops 100 pixels up and back in 0.25 s in total. Widening is enabled only after
		// the hop.
		new OwnSequenceAnimation(new OwnAnimation[]{
			OwnAnimation.createMoveYAnimation(boxAll, -100, 0.125f),
			OwnAnimation.createMoveYAnimation(boxAll, 0, 0.125f)
		}).setListener(new OwnAnimationListener(){
			public void onAnimationFinished(OwnAnimation animation) {
				enableExpanding = true;
			}
		}).play();
		
		// The name "Empty" hides the name plate and label.
		if(dialog.getName().compareTo("Empty") == 0){
			namaOrang.hide();
			labelNama.hide();
		}else{
			namaOrang.setIsVisible(true);
			labelNama.setIsVisible(true);
			// Names under 10 characters use size 30; longer names use size 20.
			if(dialog.getName().length() < 10){
				namaOrang.changeText(dialog.getName());
				namaOrang.changeFontSize(30);
			}else{
				namaOrang.changeText(dialog.getName());
				namaOrang.changeFontSize(20);
			}
		}
	}
	
	@Override
	public void paint(OwnGraphics canvas){
		if(wBox < 725){
			// Worked example: with wBox 319 and the pointer at x 300, Xcoord = -159 + 300 = 141.
			// Since 141 + 319 = 460 > 362, it becomes 43, so the box spans 43 to 362.
			int Xcoord = -wBox/2 + segitiga.getX();
				
			if(Xcoord < -362){
				Xcoord = -362;
			}
			if(Xcoord + wBox > 362){
				Xcoord = 362 - wBox;
			}
			
			boxKiri.setX(Xcoord);
			boxKanan.setX(Xcoord + wBox);
			boxTengah.setX(Xcoord + boxKiri.getWidth());
			// The middle piece is stretched to the width left over after 70 pixels for the end
			// pieces.
			boxTengah.setScaleX(wBox - 70, 0);
			labelNama.setX(Xcoord - 18);
			namaOrang.setX(Xcoord - 18 + 85);
		}else{
			// At full width, the box is centred on the container from -362 to 362.
			boxKiri.setX(-wBox/2);
			boxKanan.setX(wBox/2);
			boxTengah.setX((-wBox/2) + boxKiri.getWidth());
			boxTengah.setScaleX(wBox - 70, 0);
			labelNama.setX(-wBox/2 - 18);
			namaOrang.setX((-wBox/2 - 18 + 85));
		}
		
		if(enableExpanding){
			Log.d("HANG", "lagi expanding: "+ wBox);
			if(wBox < 725){
				// Growth is clamped at 725, where the held line is shown. If a step lands exactly
				// on 725, the else branch on the next paint does the hand-off instead.
				wBox += OwnGameController.pixelMovement(3625);
				if(wBox > 725){
					wBox = 725;
					enableExpanding = false;
					if(pendingText != null){
						StoryText held = pendingText;
						pendingText = null;
						updateText(held);
					}
				}
			}else{
				wBox = 725;
				enableExpanding = false;
				if(pendingText != null){
					StoryText held = pendingText;
					pendingText = null;
					updateText(held);
				}
			}
		}
		
		// Children are painted after their positions and widths have been set for this frame.
		super.paint(canvas);
	}
	public void updateName(String name){
		namaOrang.changeText(name);
	}
	
	public void setVisibleSegitigaPush(boolean val){
		segitigaPush.setIsVisible(val);
		garisSegitigaPush.setIsVisible(val);
	}
	
	public void setScaleY(float scl, float pivotYAdditional){
		boxKiri.setScaleY(scl, pivotYAdditional);
		boxKanan.setScaleY(scl, pivotYAdditional);
		boxTengah.setScaleY(scl, pivotYAdditional);
	}

	public void setAnimasi(){
		wBox = 319;
	}
	
	
	public void updateText(String tex){
		// A narrow box starts widening again.
		if(wBox < 725){
			enableExpanding = true;
		}
		// With the pointer showing, the text is typed out over 0.5 s and the tap icon appears when
		// typing ends. Without the pointer, the text is set at once, or deferred while the box
		// widens.
		if(segitiga.isVisible()){
			textDialog.changeText("");
			animationText = OwnAnimation.createDispTextAnimation(textDialog, 0.5f, tex).setListener(new OwnAnimationListener(){
				public void onAnimationFinished(OwnAnimation animation) {
					animationText = null;
					setVisibleSegitigaPush(true);
				}
			});
			animationText.play();
		}else{
			if(enableExpanding){
				textDialog.changeText("");
				// A StoryText with actor -1 takes the plain text-animation branch of
				// updateText(StoryText) once the box is full.
				pendingText = new StoryText(null, tex, -1, "");
			}else{
				textDialog.changeText(tex);
			}
		}
		
		textDialog.setIsVisible(true);
		// The tap icon stays hidden until typing finishes.
		setVisibleSegitigaPush(false);
	}
	
	public void updateText(StoryText dialog){
		if(dialog == null){
			return;
		}else{
			// Actor -1 marks a deferred line: it is only typed out, and the name and box are left
			// unchanged.
			if(dialog.getActor() == -1){
				animationText = OwnAnimation.createDispTextAnimation(textDialog, 0.5f, dialog.getPesan()).setListener(new OwnAnimationListener(){
					public void onAnimationFinished(OwnAnimation animation) {
						animationText = null;
					}
				});
				animationText.play();
			}else if(lastActor != dialog.getActor()){
				lastActor = dialog.getActor();
				muncul(dialog);
			}else{
				if(segitiga.isVisible()){
					textDialog.changeText("");
					animationText = OwnAnimation.createDispTextAnimation(textDialog, 0.5f, dialog.getPesan()).setListener(new OwnAnimationListener(){
						public void onAnimationFinished(OwnAnimation animation) {
							animationText = null;
							setVisibleSegitigaPush(true);
						}
					});
					animationText.play();
				}else{
					textDialog.changeText(dialog.getPesan());
				}
				textDialog.setIsVisible(true);
				setVisibleSegitigaPush(false);
				if(dialog.getName().compareTo("Empty") == 0){
					namaOrang.hide();
					labelNama.hide();
				}else{
					namaOrang.setIsVisible(true);
					labelNama.setIsVisible(true);
					// This branch switches to the smaller font at 11 characters, not 10.
					if(dialog.getName().length() < 11){
						namaOrang.changeText(dialog.getName());
						namaOrang.changeFontSize(30);
					}else{
						namaOrang.changeText(dialog.getName());
						namaOrang.changeFontSize(20);
					}
				}
			}
		}
	}
	
	/**
	 * First tap finishes a running text animation and refuses the change; a change is allowed only
	 * when no text is playing and the box is not opening (its text is hidden until then).
	 */
	public boolean mayChange(){
		if(animationText != null){
			animationText.endAnimation();
			animationText = null;
			return false;
		}
		
		return !enableExpanding && textDialog.isVisible();
	}
	
	// Returns the dialog text without the spaces that follow line breaks
	public String getText(){
		String tmp;
		String ret = "";
		int i=0;
		
		tmp = textDialog.getText();
		// The text must be non-empty, because charAt(0) throws on an empty string. For example,
		// "a\n b" becomes "a\nb".
		ret = (ret + tmp.charAt(0));
		
		for(i=1; i<tmp.length(); i++){
			if(tmp.charAt(i) != ' ' || tmp.charAt(i-1)!='\n'){
				ret +=tmp.charAt(i);
			}
		}
		
		return ret;	
	}
	
	public String getNama(){
		return namaOrang.getText();
	}
	
	public void setVisibleNama(String nama, String pesan){
		labelNama.setIsVisible(true);
		namaOrang.setIsVisible(true);
		if(nama.length() < 10){
			namaOrang.changeText(nama);
			namaOrang.changeFontSize(30);
		}else{
			namaOrang.changeText(nama);
			namaOrang.changeFontSize(20);
		}
		textDialog.setIsVisible(true);
		textDialog.changeText(pesan);
		// Shows the box at full width at once, with no pointer, name plate hop or typing.
		wBox = 725;
		segitiga.setIsVisible(false);
		setVisibleSegitigaPush(false);
	}
	
	public void setSegitiga(boolean status){
		segitiga.setIsVisible(status);
		labelNama.setIsVisible(status);
		namaOrang.setIsVisible(status);
	}
	
	public void setNoBox(){
		// Makes the next line with an actor reopen the box with a hop.
		lastActor = -1;
	}
	
	public void setX(int X){
		// X is in screen pixels. Outside 25 to 718, the pointer is moved far off to -1000. From 25
		// to 80 it is clamped to 80. The result is then made relative to the centre.
		if(X < 25 || X > 718) {
			X = -1000;
		} else if(X >= 25 && X <= 80) X = 80;

		segitiga.setX(X-GraphicUtilities.getInstance().getWidth()/2);
	}
}
