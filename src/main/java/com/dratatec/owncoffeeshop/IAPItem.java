/*
 * Represents one in-app store item, built in one of three ways: from a JSON promo definition
 * (downloaded icon, texts per language, schedule, reward string), from an idName that selects
 * localized XML text, or from a plain name and description. The text getters check those sources
 * in a fixed order, with special cases for the three frappe box IDs. getPrice fetches the price
 * lazily from IAPManager, and when a lookup fails, static fields make every item wait before
 * asking again. isAvailable combines the icon, the time window, the repeat limit and the reward
 * checks; doReward applies the JSON reward string to game state and returns a dollar value.
 */
package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;
import android.util.Log;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class IAPItem {
	private String iapID;
	private JSONObject jsonIAP;
	private String name;
	private String desc;
	private String icon;
	/**
	 * Set later, from the bitmap downloaded by the JSON constructor; getIcon and isIconNotNull
	 * read it.
	 */
	private OwnImage iIcon;
	private String price;
	private boolean forever;
	/**
	 * Count of purchases of a promo bundle: doReward increments it and ableToRepeatBuy compares it
	 * with the JSON "repeat" limit.
	 */
	private int repeat;
	private boolean isSubs;
	private OwnDisplayInteger stockHadiah;
	private String idName;
	private boolean forcePromo;
	/**
	 * Read by getEndTime only while forcePromo is set by changeToPromo.
	 */
	private long endTime;
	
	
	/**
	 * Price starts as "N/A" so that getPrice asks IAPManager on first use; idName stays null, so
	 * the text getters fall through to the frappe box cases or to name and desc.
	 */
	IAPItem(String name, String desc, String iapID, String icon, boolean forever, boolean isSubs){
		this.name = name;
		this.desc = desc;
		this.iapID = iapID;
		this.price = "N/A";
		this.icon = icon;
		this.forever = forever;
		this.jsonIAP = null;
		this.isSubs = isSubs;
		stockHadiah = OwnDisplayInteger.valueOf(0);
	}
	
	public boolean isSubs(){
		return isSubs;
	}
	
	/*****
	 * repeat of promo bundle
	 * @param repeat
	 */
	public void setRepeat(int repeat){
		this.repeat = repeat;
	}
	
	public int getRepeat(){
		return repeat;
	}
	
	
	/**
	 * Requires the "id" and "icon" keys; any exception here is swallowed. The icon arrives
	 * asynchronously, and getIcon returns a placeholder until it does.
	 */
	IAPItem(JSONObject jsonIAP){
		stockHadiah = OwnDisplayInteger.valueOf(0);
		this.isSubs = false;
		this.jsonIAP = jsonIAP;
		
		try {
			this.iapID = jsonIAP.getString("id");
			this.price = "N/A";
			
			GameUtil.getInstance().downloadBitmap(jsonIAP.getString("icon"), new BitmapDownloaderListener() {
				@Override
				public void onFinishDownload(final Bitmap bmp) {
					// The OwnImage is created through an OwnScheduler with a 0.1 delay rather than
					// directly in the callback; a null bitmap leaves iIcon unset.
					new OwnScheduler(new OwnCallable() {
						@Override
						public void doNext() {
						    if(bmp != null){
						    	 iIcon = new OwnImage(bmp);
						    }
						}
					}, 0.1f);
				}
				
				@Override
				public void onFailedDownload() {
					Log.d("FAILED DOWNLOAD", "IMG IAP " + iapID);
				}
			});
			this.forever = false;
			
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Does work only for idName items: it loads their icon into ImagePool and triggers the first
	 * price lookup.
	 */
	public void precacheString(){
		if(idName != null){
			ImagePool.getInstance().loadImage(icon);
			
			getPrice();
		}
	}
	
	
	IAPItem(String idName, String iapID, String icon, boolean forever, boolean isSubs){
		this.idName = idName;
		this.iapID = iapID;
		this.price = "N/A";
		this.icon = icon;
		this.forever = forever;
		this.jsonIAP = null;
		stockHadiah = OwnDisplayInteger.valueOf(0);
		this.isSubs = isSubs;
	}
	
	/**
	 * Same as the five-argument constructor with forever set to false.
	 */
	IAPItem(String idName, String iapID, String icon, boolean isSubs){
		this(idName, iapID, icon, false, isSubs);
	}
	
	public void upStockHadiah(int jumlah){
		// OwnDisplayInteger.add takes the amount as a string, and its result replaces the field.
		stockHadiah = stockHadiah.add("" + jumlah);
	}
	
	public void setStockHadiah(int jumlah){
		stockHadiah = OwnDisplayInteger.valueOf(jumlah);
	}
	
	public boolean isForever(){
		return forever;
	}
	
	/**
	 * Source priority is the idName XML entry, then the JSON title, then the frappe box XML
	 * titles, then name. An active language of "id" selects the "-ind" JSON keys, and any other
	 * selects "-eng". A JSONException falls through to name, which is null for JSON items.
	 */
	public String getName(){
		if(idName != null){
			Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "menu", "name", "iap");
			Node node = XMLParser.getInstance().getNode(doc, "item", "name", idName);
			
			return XMLParser.getInstance().getString(node, "title");			
		}else if(jsonIAP != null){
			try {
				if(GameUtil.getInstance().getActiveLang().compareTo("id") == 0){
					return jsonIAP.getString("title-ind");
				}else{
					return jsonIAP.getString("title-eng");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			
			if(iapID.compareTo("frappe_box_0") == 0){
				Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", "frappe_mail_box");
				return String.format(XMLParser.getInstance().getString(doc, "judul")); 
			}else if(iapID.compareTo("frappe_box_1") == 0){
				Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", "frappe_wooden_box");
				return String.format(XMLParser.getInstance().getString(doc, "judul")); 
			}else if(iapID.compareTo("frappe_box_2") == 0){
				Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", "ultimate_frappe_box");
				return String.format(XMLParser.getInstance().getString(doc, "judul")); 
			}
		}
		return name;
	}
	
	/**
	 * Uses the same source order as getName. Box IDs 0, 1 and 2 fill the "desk" format with
	 * Chest.jumlahPerChest rows 1, 2 and 3 at the current box level.
	 */
	public String getDescription(){
		if(idName != null){
			Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "menu", "name", "iap");
			Node node = XMLParser.getInstance().getNode(doc, "item", "name", idName);
			
			return String.format(XMLParser.getInstance().getString(node, "deskripsi"));	
		}else if(jsonIAP != null){
			try {
				if(GameUtil.getInstance().getActiveLang().compareTo("id") == 0){
					return String.format(jsonIAP.getString("text-ind"));
				}else{
					return String.format(jsonIAP.getString("text-eng"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			
			
			if(iapID.compareTo("frappe_box_0") == 0){
				Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", "frappe_mail_box");
				return String.format(XMLParser.getInstance().getString(doc, "desk"), Chest.jumlahPerChest[1][((MainGame)OwnGameController.Instance).getBoxLevel()]); 
			}else if(iapID.compareTo("frappe_box_1") == 0){
				Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", "frappe_wooden_box");
				return String.format(XMLParser.getInstance().getString(doc, "desk"), Chest.jumlahPerChest[2][((MainGame)OwnGameController.Instance).getBoxLevel()]); 
			}else if(iapID.compareTo("frappe_box_2") == 0){
				Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", "ultimate_frappe_box");
				return String.format(XMLParser.getInstance().getString(doc, "desk"), Chest.jumlahPerChest[3][((MainGame)OwnGameController.Instance).getBoxLevel()]); 
			}
			
		}
		return desc;
	}
	
	
	/**
	 * Unlike getName, this checks JSON before idName. Each frappe box passes five values: its
	 * jumlahPerChest count (rows 1 to 3) and four entries of Chest.rangeJumlah (rows 0 to 2) at
	 * the current box level. Items matching no case get "".
	 */
	public String getInfo(){
		
		if(jsonIAP !=null){
			try{
				if(GameUtil.getInstance().getActiveLang().compareTo("id") == 0 ){
					return jsonIAP.getString("info-ind");
				}else{
					return jsonIAP.getString("info-eng");
				}
				
			}catch(JSONException e){
				e.printStackTrace();
			}
		}else if(idName != null){
			Node doc = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "menu", "name", "iap");
			Node node = XMLParser.getInstance().getNode(doc, "item", "name", idName);
			
			return XMLParser.getInstance().getString(node, "popupdeskripsi");	
		}else{
			if(iapID.compareTo("frappe_box_0") == 0){
				int level = ((MainGame)OwnGameController.Instance).getBoxLevel();
				String[] text = Chest.rangeJumlah[0][level];
				String isi1 = ""+ Chest.jumlahPerChest[1][level];
				String isi2 = ""+ text[0];
				String isi3 = ""+ text[1];
				String isi4 = ""+ text[2];
				String isi5 = ""+ text[3];
				return String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "deskripsi_frappe_box"), isi1, isi2, isi3, isi4, isi5); 
			}else if(iapID.compareTo("frappe_box_1") == 0){
				int level = ((MainGame)OwnGameController.Instance).getBoxLevel();
				String[] text = Chest.rangeJumlah[1][level];
				String isi1 = ""+ Chest.jumlahPerChest[2][level];
				String isi2 = ""+ text[0];
				String isi3 = ""+ text[1];
				String isi4 = ""+ text[2];
				String isi5 = ""+ text[3];
				return String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "deskripsi_frappe_box"), isi1, isi2, isi3, isi4, isi5); 
			}else if(iapID.compareTo("frappe_box_2") == 0){
				int level = ((MainGame)OwnGameController.Instance).getBoxLevel();
				String[] text = Chest.rangeJumlah[2][level];
				String isi1 = ""+ Chest.jumlahPerChest[3][level];
				String isi2 = ""+ text[0];
				String isi3 = ""+ text[1];
				String isi4 = ""+ text[2];
				String isi5 = ""+ text[3];
				return String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "deskripsi_frappe_box"), isi1, isi2, isi3, isi4, isi5); 
			}
		}
		
		return "";
	}
	
	
	public JSONObject getJsonIAP(){
		return jsonIAP;
	}
	
	public String getIapID(){
		return iapID;
	}
	
	/**
	 * For JSON items, returns the downloaded image if present and the unknown-bundle placeholder
	 * otherwise; for other items, loads the icon path through ImagePool.
	 */
	public OwnImage getIcon(){
		if(jsonIAP != null){
			if(iIcon != null){
				return iIcon;
			}else{
				return ImagePool.getInstance().loadImage("ui/icon/ic_premiumBundleUnknown.png");
			}
		}else{
			return ImagePool.getInstance().loadImage(icon);
		}
	}
	
	public boolean isIconNotNull(){
		return iIcon != null;
	}
	
	
	
	
	/**
	 * Static, so they are shared by every item: after one failed lookup, no item queries
	 * IAPManager until the timer runs out.
	 */
	static boolean noConnection;
	static float timer;
	
	
	/**
	 * The timer decreases by OwnGameController.DTIME on each call, so it counts down only while
	 * getPrice keeps being called. Once it reaches 0, the next call retries the lookup.
	 */
	public String getPrice(){
		if(noConnection){
			timer -= OwnGameController.DTIME;
			if(timer <= 0){
				noConnection = false;
			}
		}
		
		// A price other than "N/A" is cached and not fetched again unless setPrice replaces it. A
		// fresh "N/A" result starts a new wait of 600.
		if(price.compareTo("N/A") == 0 && !noConnection){
			price = IAPManager.getInstance().getPriceFor(iapID, isSubs);	
			if(price.compareTo("N/A") == 0){
				noConnection = true;
				timer = 600;
			}
		}
		return price;
		
	}
	
	
	public OwnDisplayInteger getStockHadiah(){
		return stockHadiah;
	}
	
	public void setPrice(String price){
		this.price = price;
	}


	public boolean isPromo() {
		return forcePromo || jsonIAP != null;
	}
	
	/**
	 * "end-time" is read as day-month-year separated by dashes, and the month is shifted to
	 * Calendar's 0-based months at local midnight. It returns 0 for non-JSON items that are not
	 * promos and when parsing fails, which makes isAvailable false.
	 */
	public long getEndTime(){
		if(forcePromo){
			return endTime;
		}
		
		if(jsonIAP == null){
			return 0;
		}
		
		long rett = 0;		
		try {
			String[] array = jsonIAP.getString("end-time").split("-");
			Calendar c = Calendar.getInstance();
			c.set(Integer.parseInt(array[2]), Integer.parseInt(array[1]) - 1, Integer.parseInt(array[0]), 0, 0, 0);
			
			long timeMilis = c.getTimeInMillis();
			// Calendar.set leaves the current millisecond field in place, so it is removed here to
			// give a whole second.
			timeMilis -= timeMilis %1000;
			rett = timeMilis;
			
		} catch (Exception e) {
		}
		return rett;
	}
	
	
	/**
	 * Defaults to one day before now, so the start check in isAvailable passes when "start-time"
	 * is missing. A null jsonIAP throws inside the try and is caught, which also leaves the
	 * default.
	 */
	public long getStartTime(){
		if(forcePromo){
			return System.currentTimeMillis() - 86400000;
		}
		
		
		long rett = System.currentTimeMillis() - 86400000;		
		try {
			
			if(jsonIAP.has("start-time")){
				String[] array = jsonIAP.getString("start-time").split("-");
				Calendar c = Calendar.getInstance();
				c.set(Integer.parseInt(array[2]), Integer.parseInt(array[1]) - 1, Integer.parseInt(array[0]), 0, 0, 0);
				
				long timeMilis = c.getTimeInMillis();
				timeMilis -= timeMilis %1000;
				rett = timeMilis;
			}
			
		} catch (Exception e) {
		}
		return rett;
	}
	
	
	
	/**
	 * Blocks the item only when its reward list has a "tako" entry and tako was already bought;
	 * the first tako entry decides.
	 */
	public boolean checkBisaKasihReward(){
		if(jsonIAP == null){
			return true;
		}
		
		try {
			String[] rewards = jsonIAP.getString("reward").split(";");
			for(int i = 0; i < rewards.length; i++){
				String[] isi = rewards[i].split(":");
				if(isi[0].compareTo("tako") == 0){
					return !GameUtil.getInstance().isBeliTako();
				}
			}
		} catch (Exception e) {
		}
		
		
		
		
		return true;
	}
	
	
	/**
	 * A JSON "repeat" of -1 means unlimited. For example, with a limit of 2, two doReward calls
	 * make repeat 2, and the check returns false. A missing key or a null jsonIAP returns true.
	 */
	public boolean ableToRepeatBuy(){
		if(forcePromo){
			return true;
		}
		
		try{
			if(jsonIAP.has("repeat")){
				int bolehRepeat = jsonIAP.getInt("repeat");
				if(bolehRepeat == -1){
					return true;
				}
				return bolehRepeat > repeat;	
			}
		}catch (Exception e){
		}
		
		return true;
	}


	/**
	 * All checks must pass. Items that are neither JSON nor forced promos fail, because their end
	 * time is 0.
	 */
	public boolean isAvailable() {
		return (jsonIAP != null && getIcon() != null || jsonIAP == null) && 
					getEndTime() > System.currentTimeMillis() && getStartTime() <= System.currentTimeMillis() &&
					ableToRepeatBuy() && checkBisaKasihReward();
	}


	/**
	 * Rewards are ";"-separated entries of the form type:arg[:arg...], for example
	 * "uang:500;telor:2". repeat is incremented before parsing. If an entry throws, the entries
	 * before it stay applied and 0 is returned.
	 */
	public float doReward() {
		if(jsonIAP != null){
			repeat +=1;
			try{
				String[] rewards = jsonIAP.getString("reward").split(";");
				Log.d("ISI REWARD", Arrays.toString(rewards));
				for(int i = 0; i < rewards.length; i++){
					String[] isi = rewards[i].split(":");
					
					if(isi[0].compareTo("rev") == 0){
						GameUtil.getInstance().addUang(GameUtil.getInstance().getRevenueFor(isi[1]));					}
					else if(isi[0].compareTo("kopi") == 0){
						GameUtil.getInstance().addTimerBonusKopi(isi[1]);
					}else if(isi[0].compareTo("telor") == 0){
						OwnDisplayInteger inte = GameUtil.getInstance().getnTelorRare().add(isi[1]);
						GameUtil.getInstance().setnTelorRare(inte);
					}else if(isi[0].compareTo("kue") == 0){
						Warung.getInstance().setBeliKueIAP(Integer.parseInt(isi[1]), isi[2]);
					}else if(isi[0].compareTo("uang") == 0){
						GameUtil.getInstance().addUang(isi[1]);
					}else if(isi[0].compareTo("tako") == 0){
						GameUtil.getInstance().setBeliTako(true);
						// 60 * 60 * 2 = 7200 is passed to resumeBangun.
						Warung.getInstance().getTako().resumeBangun(60 * 60 * 2);
						Warung.getInstance().getTako().setForever(true);
					}else if(isi[0].compareTo("dekorasi") == 0){
						// Decoration IDs 0, 1 and 14 take a third number; other IDs pass true
						// instead.
						if(isi[1].compareTo("0") == 0 || isi[1].compareTo("1") == 0 || isi[1].compareTo("14") == 0){
							GameUtil.getInstance().addInventory(Integer.parseInt(isi[1]), Integer.parseInt(isi[2]), Integer.parseInt(isi[3]));	
						}else{
							GameUtil.getInstance().addInventory(Integer.parseInt(isi[1]), Integer.parseInt(isi[2]), true);
						}
					}else if(isi[0].compareTo("box_frappe") == 0){
						// The chest is added with the current time, and the new-chest flag is set
						// so the game can react.
						int tipeChest = Integer.parseInt(isi[1]);
						int stepJumlah = Integer.parseInt(isi[2]);
						((MainGame)OwnGameController.Instance).addChest(
								new Chest(tipeChest,
										false, 
										stepJumlah,
										System.currentTimeMillis(),
										false));
						((MainGame)OwnGameController.Instance).setHaveNewChest(true);
					}
				}
				
				// The dollar value comes from "harga_dollar" if present, otherwise from a fixed
				// amount for the two starter bundle IDs; any other item returns 0.
				if(jsonIAP.has("harga_dollar")){
					return (float) jsonIAP.getDouble("harga_dollar");
				}else if (iapID.compareTo("starterbundle") == 0){
					return 3.99f;
				}else if (iapID.compareTo("starterbundlemurah") == 0){
					return 0.99f;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		return 0;
	}


	/**
	 * Makes isPromo true and ableToRepeatBuy unrestricted, sets the end time to lh, and sets the
	 * start time to one day before now.
	 */
	public void changeToPromo(long lh) {
		forcePromo = true;
		endTime = lh;
		
	}
}
