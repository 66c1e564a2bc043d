package com.dratatec.owncoffeeshop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.w3c.dom.Node;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class GameUtil {

	private OwnDisplayInteger rawBean = OwnDisplayInteger.valueOf(0);
	private float timer = 0f;
	private OwnActivity activity;
	private Bitmap image;
	private String notes;
	private int bgmVolume,sfxVolume;
    private OwnDisplayInteger timerBonusKopi, timerKueIAP;
    private int tipeKueIAP;
    private long millisStartBonusKopi;
    private long elapsedRealTimeStartBonusKopi;
    private boolean[] inventoryLogo, inventoryTiang;
    private boolean[][] listSkin;

	/**
	 * Returns either a quantity as "x" plus a count or a price string for the decoration at this
	 * tab and index. For owned single-choice skins "x0" means it is the one in use and "x1" means
	 * owned but not applied. Falls back to "0" when no branch returns.
	 */
	public String getPriceDekorasiDisplay(int tab, int index){
		if(tab == -1){
			if(index == 1){
				return getIapItemForId("paket_poster").getPrice();
			}
		}else if(tab == 2){
			if(index == 5){
				if(inventoryLogo[index]){
					if(Warung.getInstance().getTipeLogo() == index ){
						return "x"+0;
					}else {
						return "x"+1;
					}
				}else {
					return "x"+0;
				}
			}
			else if(index == 4){
					if(inventoryLogo[index]){
						if(Warung.getInstance().getTipeLogo() == index ){
							return "x"+0;
						}else {
							return "x"+1;
						}
					}else {
						return getIapItemForId("trex").getPrice();
					}
			}
			else if(index == 7){
				if(inventoryLogo[index]){
					if(Warung.getInstance().getTipeLogo() == index ){
						return "x"+0;
					}else {
						return "x"+1;
					}
				}else {
					return getIapItemForId("ocs_logo").getPrice();
				}
			}
			else if(index == 0){
				if(Warung.getInstance().getTipeLogo() == index ){
					return "x"+0;
				}else {
					return "x"+1;
				}
			}
			else {
				if(inventoryLogo[index]){
					if(Warung.getInstance().getTipeLogo() == index ){
						return "x"+0;
					}else {
						return "x"+1;
					}
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}
		} else if(tab == 3){
			if(index != 11 && index != 12 && index != 13) {
				if (listSkin[0][index]) {
					if (Warung.getInstance().getSkinAtap() == index) {
						return "x" + 0;
					} else {
						return "x" + 1;
					}
				} else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}else {
				int qty = getInventoryDekorasi(tab,index);
				return "x"+qty;
			}
		} else if(tab == 4){
			if(index == 13){
				int qty = getInventoryDekorasi(tab,index);
				return "x"+qty;
			}else {
				if (listSkin[1][index]) {
					if (Warung.getInstance().getSkinBasePanas() == index) {
						return "x" + 0;
					} else {
						return "x" + 1;
					}
				} else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}
		}else if(tab == 7 || tab == 8 || tab == 9) {
				// Tabs 7 to 9 map to skin rows 4 to 6, and tabs 5 and 6 map to rows 2 and 3.
				if (listSkin[tab - 3][index]) {
					if(tab == 7) {
						if (Warung.getInstance().getSkinAtapToko() == index) {
							return "x" + 0;
						} else {
							return "x" + 1;
						}
					}else if(tab == 8) {
						// Roads and walls have two active slots, so an item in use in either slot
						// shows as "x0".
						if (Warung.getInstance().getSkinJalan() == index || Warung.getInstance().getSkinJalan2() == index) {
							return "x" + 0;
						} else {
							return "x" + 1;
						}
					}
					else {
						if (Warung.getInstance().getSkinTembok() == index || Warung.getInstance().getSkinTembok2() == index) {
							return "x" + 0;
						} else {
							return "x" + 1;
						}
					}
				} else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
		} else if(tab == 5 || tab == 6) {
			if (listSkin[tab-3][index]) {
				return "x" + getInventoryDekorasi(tab,index);
			} else {
				// Unowned items at indexes 2, 4 and 8 are sold as in-app purchases; other unowned
				// items show the in-game price.
				if (index == 2) {
					//bunga
					if (tab == 5)
						return getIapItemForId("meja_bunga").getPrice();
					else if (tab == 6)
						return getIapItemForId("kopi_bunga").getPrice();
				}else if(index == 4){
					if (tab == 5)
						return getIapItemForId("skin_bola_kassa").getPrice();
					else if (tab == 6)
						return getIapItemForId("skin_bola_kopi").getPrice();
				}else if(index == 8){
					if (tab == 5)
						return getIapItemForId("mejakassa8").getPrice();
					else if (tab == 6)
						return getIapItemForId("mejakopi8").getPrice();
				}
				return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
			}
		}else if(tab == 10 || tab == 11 || tab == 12 ||
				(tab >= 16 && tab <= 19)){
			int qty;
			if(index == 4 && tab == 12){
				if(listSkin[9][index]){
					qty = getInventoryDekorasi(tab,index);
					return "x" + qty;
				}else {
					return getIapItemForId("skin_bola_kue").getPrice();
				}
			}else if(tab == 12){
				if (index >= 5 && index <= 7) {
					if(listSkin[9][index]){
						qty = getInventoryDekorasi(tab,index);
						return "x" + qty;
					}else {
						return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
					}
				}
				else if(index == 8){
					if (listSkin[9][index]) {
						qty = getInventoryDekorasi(tab, index);
						return "x" + qty;
					} else {
						return getIapItemForId("mejakue8").getPrice();
					}
				}
			}
			qty = getInventoryDekorasi(tab,index);
			return "x" + qty;
		}else if(tab == 13){
			if(inventoryTiang[index]){
				if(Warung.getInstance().getTipeTiang() == index ){
					return "x"+0;
				}else {
					return "x"+1;
				}
			}else {
				return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
			}
		}else if(tab == 15){
			if (listSkin[10][index]) {
				if (Warung.getInstance().getSkinPelang() == index) {
					return "x" + 0;
				} else {
					return "x" + 1;
				}
			} else {
				// An unowned item at index 4 shows "x0" and is never given a price.
				if (index == 4) {
					return "x" + 0;
				}else if(index == 3) {
					return getIapItemForId("pelang_bunga").getPrice();
				}else if(index == 9) {
					return getIapItemForId("pelang9").getPrice();
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab, index)).printNumber(3);
				}
			}
		}
		else{
			String string;
			int qty = getInventoryDekorasi(tab,index);
			if(tab == 1 && (index == 11 || index == 12 || index == 13)) {
				// Outside the event the count is always shown, even when it is 0, so event items
				// never show a price.
				if(!RemoteConfigManager.getInstance().getBoolean("is_halloween")) {
					string = "x" + qty;
					return string;
				}
				else if(qty > 0){
					string = "x" + qty;
					return string;
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}else if(tab == 1 && (index == 4 || index == 14)) {
				string = "x" + qty;
				return string;
			}else if(tab == 0 && (index == 4 || index == 9 || (index >= 39 && index <= 44) || index == 55 || (index >= 63 && index <= 84))) {
				string = "x" + qty;
				return string;
			}
			else if(tab == 1 && (index >= 15 && index <= 20)) {
				if(!RemoteConfigManager.getInstance().getBoolean("is_natal")) {
					string = "x" + qty;
					return string;
				}
				else if(qty > 0){
					string = "x" + qty;
					return string;
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}else{
				if(qty > 0){
					string = "x" + qty;
					return string;
				}else {
					return OwnDisplayInteger.valueOf(getPriceDekorasi(tab,index)).printNumber(3);
				}
			}
		}
		return "0";
	}

	public void shareScreenShot(Bitmap image, String notes, OwnActivity activity, MainGame game){
		this.image = image;
		this.activity = activity;
		this.notes = notes;
		// Storage permission is checked at runtime only from API 23; below that the share
		// continues right away.
		if(Build.VERSION.SDK_INT >= 23 ){
			//ask permission
			if(activity.checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){    //if permission is denied
				game.showPopUpPermission();
			}else{
				resumeShare();
			}
		}else {
			resumeShare();
		}
	}

	public void doRequest(){
		// Request code 2100 is used to tell this permission result apart from the share results
		// 2101 and 2102.
		ActivityCompat.requestPermissions(activity, new String[] {WRITE_EXTERNAL_STORAGE}, 2100);
	}

	public void shareLink(String link){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, link);
		intent.setType("text/plain");
		MainActivity.mainActivity.startActivityForResult(intent, 2102);
	}

	/**
	 * Uses the bitmap, notes and activity saved by shareScreenShot. The JPEG is written at quality
	 * 100 and overwrites the same file each time.
	 */
	public void resumeShare(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		File sdCardDirectory = Environment.getExternalStorageDirectory();
		File dir = new File(sdCardDirectory, "OCSFoto");
		if(!dir.exists()){
			dir.mkdir();
		}
		File image = new File(dir, "shareFoto.jpg");
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(image);
			this.image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Uri uriToImage = Uri.fromFile(image);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_STREAM,uriToImage);
		intent.putExtra(Intent.EXTRA_TEXT, notes);
		intent.setType("image/jpeg");
		activity.startActivityForResult(intent, 2101);
		// The saved references are cleared after sending, so another share needs a new call to
		// shareScreenShot first.
		activity = null;
		this.image = null;
		notes = null;
	}

    public void addTimerBonusKopi(String duration){
		// A fresh bonus starts only when no time is left; a running bonus is extended without
		// clearing prices or restarting the start stamps.
		if(timerBonusKopi.compareTo(OwnDisplayInteger.valueOf(0)) <= 0 ) {
            Warung.getInstance().clearHargaKopi();
            // Both the wall clock and the elapsed realtime are recorded at the same moment the
            // bonus starts.
            millisStartBonusKopi = System.currentTimeMillis();
            elapsedRealTimeStartBonusKopi = SystemClock.elapsedRealtime();
            // Resets a negative remainder to zero so the new duration is not shortened by earlier
            // overshoot.
            timerBonusKopi = OwnDisplayInteger.valueOf(0);
        }
		timerBonusKopi = timerBonusKopi.add(duration);
		Log.d("TIMER KOPI", ""+timerBonusKopi.toString());
	}

	public String getDisplayTimerBonusKopi(){
		// Picks the largest whole unit that is nonzero; 90000 seconds shows as 1 day, 7200 as 2
		// hours, 59 as 59 seconds.
		OwnDisplayInteger hari = timerBonusKopi.divide("86400");
		if(hari.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
			return hari.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","hari");
		}
		OwnDisplayInteger jam = timerBonusKopi.divide("3600");
		if(jam.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
			return jam.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","jam");
		}
		OwnDisplayInteger mnt = timerBonusKopi.divide("60");
		if(mnt.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
			return mnt.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","mnt");
		}
		return timerBonusKopi.printNumber()+" "+XMLParser.getInstance().getString(getDocLang(),"String","name","dtk");
	}

	public void updateTimerBonusKopi(){
        timer += OwnGameController.DTIME;
        if(timerBonusKopi.compareTo(OwnDisplayInteger.valueOf(0)) > 0) {
            // The counters only drop in whole seconds; with DTIME 0.4 the first two frames
            // subtract nothing and the third subtracts 1, after which the leftover 0.2 is kept.
            if (timer >= 1f) {
                timerBonusKopi = timerBonusKopi.subtract("" + (int) Math.floor(timer));
            }
        }
        if(timerKueIAP.compareTo(OwnDisplayInteger.valueOf(0)) > 0) {
            if (timer >= 1f) {
                timerKueIAP = timerKueIAP.subtract("" + (int) Math.floor(timer));
            }
        }else {
            tipeKueIAP = 0;
        }
        // The fraction is reset only after both timers have used the same floored value, so this
        // step must stay last.
        if (timer >= 1f) {
            timer %= 1f;
        }
	}

	public OwnDisplayInteger getRawBean(){
		return rawBean;
	}

	public int getBgmVolume(){
	  	  return bgmVolume;
	  }
	  
	  public int getSfxVolume(){
	  	  return sfxVolume;
	  }
	  
	  public void setBgmVolume(int val){
	  	  bgmVolume = val;
	  }

	  public void setSfxVolume(int val){
	  	  sfxVolume = val;
	  }

	public boolean tryPayRawBean(OwnDisplayInteger rawBean){
		// The balance is changed only when the result stays at zero or above; paying exactly the
		// full balance succeeds and leaves 0.
		OwnDisplayInteger result = this.rawBean.subtract(rawBean.toString());
		if(result.compareTo(OwnDisplayInteger.valueOf(0)) >= 0){
			this.rawBean = result;
			return true;
		}
		else{
			Node node =
				XMLParser.getInstance().getNode(getDocLang(),"popup","name","kurang_rawbean");
			MainGame mainGame = (MainGame) OwnGameController.Instance;
			String title = XMLParser.getInstance().getString(node,"title");
			// the shortfall is negative; drop the leading minus sign for display
			String deskripsi = String.format(XMLParser.getInstance().getString(node,"deskripsi"),
					(OwnDisplayInteger.valueOf(result.toString().substring(1)).printNumber())
					);
			mainGame.forceShowInfoHoverPopUp(title, deskripsi);
		}
		// Reached only after the shortage popup, so a false result always means the player was
		// told why.
		return false;
	  }
}
