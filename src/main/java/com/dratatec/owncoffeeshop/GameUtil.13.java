package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameUtil {

	private Object lock = new Object();
	
	private int[] inventoryPoster;
	private int[] inventoryFurniture;
	private int[] inventoryMenu;
	
	private int[] nBeliPoster;
	private int[] nBeliFurniture;
	private int[] nBeliMenu;
	
	private boolean[] inventoryLogo;
	
	private boolean[] inventoryTiang;
	
	private boolean[][] listSkin;
	private int[][] listSkinFT;
	
	/**
	 * Types 0, 1 and 14 hold counts and types 16 to 19 hold skin counts, so amount may be negative
	 * to spend stock. Every other type is a yes/no flag: only amount == 1 sets it to owned, and
	 * any other amount, including -1, is ignored.
	 */
	public void addInventory(int type, int id, int amount){
		if(type == 0){
			inventoryPoster[id] += amount;
		}else if(type == 1){
			inventoryFurniture[id] += amount;
		}else if(type == 14){
			inventoryMenu[id] += amount;
		}else if(type >= 16 && type <= 19){
			listSkinFT[type - 16][id] += amount;
		}else{
			if(amount == 1){
				addInventory(type, id, true);
			}
		}
	}
	
	/**
	 * Only the counted skin types 16 to 19 can be overwritten; every other type is left unchanged.
	 */
	public void setInventory(int type, int id, int value){
		if(type >= 16 && type <= 19){
			listSkinFT[type - 16][id] = value;
		}
	}
	
	public void addInventory(int type, int id, boolean value){
		// types 3..12 map to skin rows 0..9, type 15 uses row 10
		if(type >= 3 && type <= 12){
			listSkin[type - 3][id] = value;
		}else if(type == 15){
			listSkin[10][id] = value;
		}else if(type == 2){
			inventoryLogo[id] = value;
		}else if(type == 13){
			inventoryTiang[id] = value;
		}
	}
	
	private int nSendEventDailyGift;
	/**
	 * The screen name carries a per-instance counter, so each claim in one session logs a distinct
	 * name, starting at "ambil_gift_1".
	 */
	public void sendEventDailyGift(){
		nSendEventDailyGift++;
		OwnAnalytics.Instance.setScreen("ambil_gift_"+nSendEventDailyGift);
	}
	
	/**
	 * Returns true when the item may be used now. Returns false both when coins were not enough
	 * and when an in-app purchase was started instead, since that purchase completes elsewhere and
	 * does not grant the item here.
	 */
	public boolean tryPayDekor(int type, int id){
		if(type == -1){
			if (id == 1) {
				IAPManager.getInstance().buyItem("paket_poster", false);
				return false;
			}
		} else if (type == 2) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 4){
					IAPManager.getInstance().buyItem("trex", false);
					return false;
				}
				if (id == 7) {
					IAPManager.getInstance().buyItem("ocs_logo", false);
					return false;
				}
				// Paying with coins only marks the logo as owned and logs it; a failed payment
				// falls through to the final return false.
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_logo_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 3) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_atap_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 13) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_tiang_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 4) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_cup_panas_"+id);
					addInventory(type, id, true);
					return true;
				}
			}
			
		} else if (type == 5) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 2){
					IAPManager.getInstance().buyItem("meja_bunga", false);
					return false;
				}
				if(id == 4){
					IAPManager.getInstance().buyItem("skin_bola_kassa", false);
					return false;
				}
				if(id == 8){
					IAPManager.getInstance().buyItem("mejakassa8", false);
					return false;
				}
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_meja_kassa"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 6) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 2){
					IAPManager.getInstance().buyItem("kopi_bunga", false);
					return false;
				}
				if(id == 4){
					IAPManager.getInstance().buyItem("skin_bola_kopi", false);
					return false;
				}
				if(id == 8){
					IAPManager.getInstance().buyItem("mejakopi8", false);
					return false;
				}
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_meja_kopi"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 15) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(id == 3){
					IAPManager.getInstance().buyItem("pelang_bunga", false);
					return false;
				}
				if (id == 9){
					IAPManager.getInstance().buyItem("pelang9", false);
					return false;
				}
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_pelang"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 10 || type == 11 || type == 12) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(type == 12 && id == 4){
					IAPManager.getInstance().buyItem("skin_bola_kue", false);
				}
				if(type == 12 && id == 8){
					IAPManager.getInstance().buyItem("mejakue8", false);
				}
				if(type == 12 && id >= 5 && id <= 7 && tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					OwnAnalytics.Instance.setScreen("beli_meja_kue"+id);
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type == 7 || type == 8 || type == 9) {
			if(getInventoryDekorasi(type, id) > 0){
				return true;
			}else{
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					addInventory(type, id, true);
					return true;
				}
			}
		} else if (type >= 16 && type <= 19) {
			if(getInventoryDekorasi(type, id) > 0){
				addInventory(type, id, -1);
				return true;
			}
		} else {
			if (getInventoryDekorasi(type, id) > 0) {
				addInventory(type, id, -1);
				return true;
			} else {
				if(tryPay(getPriceDekorasi(type, id), String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "barang_ini"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "dekorasi_ini")))){
					if(type == 0){
						OwnAnalytics.Instance.setScreen("beli_poster_"+id);
						nBeliPoster[id]++;
					}else if(type == 1){
						OwnAnalytics.Instance.setScreen("beli_furniture_"+id);
						nBeliFurniture[id]++;
					}else if(type == 14){
						OwnAnalytics.Instance.setScreen("beli_menu_"+id);
						nBeliMenu[id]++;
					}
					return true;
				}
			}
		}
		return false;
	}
	
	private IAPItem[] iapPromos;
	private int lastIapID;
	private String IAPRepeatData;

	private boolean isLoadPromoSelesai = false;

	/**
	 * Holds lock for the whole reload, so getPromoIAP cannot read a half-built array.
	 */
	public void tryLoadPromo(){
		synchronized (lock) {
			// Cleared first so that any parse failure below leaves no promos rather than a stale
			// list.
			iapPromos = null;
			try {
				JSONObject obj = new JSONObject(RemoteConfigManager
						.getInstance().getString("list_iap_promo_id"));
				JSONArray promos = obj.getJSONArray("list-item");
				iapPromos = new IAPItem[promos.length()];
				for (int i = 0; i < promos.length(); i++) {
					JSONObject o = promos.getJSONObject(i);
					iapPromos[i] = new IAPItem(o);
				}
				if(obj.has("id_promo")){
					int iapIDBaru = obj.getInt("id_promo");
					Log.d("IAP CONFIG", lastIapID+", " + iapIDBaru);
					// A higher id_promo means a new promo set. The saved repeat counts belong to
					// the old set, so they are not applied.
					if(lastIapID < iapIDBaru){ //Reset Full
						lastIapID = iapIDBaru;
					}else if(IAPRepeatData != null && !IAPRepeatData.isEmpty()){
						// Repeat counts are stored '#'-separated in list order. For example,
						// "2#0#1" sets the repeat of promos 0, 1 and 2. A non-number, or more
						// entries than promos, throws and ends this load through the catch below.
						String[] splitData = IAPRepeatData.split("#");
						for (int i = 0; i < splitData.length; i++) {
							int n = Integer.parseInt(splitData[i]);
							iapPromos[i].setRepeat(n);
						}
					}
				}
				if (RemoteConfigManager.getInstance().getBoolean(
						"is_punya_mini_game")) {
					JSONObject o = new JSONObject(RemoteConfigManager
							.getInstance().getString("mini_game_data"));
					String image_label = o.getString("image_label");
					GameUtil.getInstance().downloadBitmap(image_label,
							new BitmapDownloaderListener() {
								@Override
								public void onFinishDownload(final Bitmap bmp) {
									// The bitmap arrives on the download thread, so the OwnImage
									// is made through the scheduler 0.1 seconds later instead of
									// directly there.
									new OwnScheduler(
											new OwnCallable() {

												@Override
												public void doNext() {
													imageLabelMiniGame = new OwnImage(
															bmp);
												}
											}, 0.1f);
								}

								@Override
								public void onFailedDownload() {
								}
							});
				}

			} catch (Exception je) {
				je.printStackTrace();
			}
			// Set even after an exception, so callers stop waiting; iapPromos may then be null or
			// only partly filled.
			isLoadPromoSelesai = true;
		}
	}
	
	public OwnImage getImageLabelMiniGame(){
		return imageLabelMiniGame;
	}
	private OwnImage imageLabelMiniGame;

	/**
	 * Returns null until the first load has finished or when loading produced no list. Otherwise
	 * it returns a new array holding only the promos that are currently available, possibly empty.
	 */
	public IAPItem[] getPromoIAP(){
		if(iapPromos != null && isLoadPromoSelesai){
			synchronized (lock) {
				ArrayList<IAPItem> iaps = new ArrayList<IAPItem>();
				for (int i = 0; i < iapPromos.length; i++) {
					if(iapPromos[i].isAvailable()){
						iaps.add(iapPromos[i]);
					}
				}
				IAPItem[] im = new IAPItem[iaps.size()];
				for (int i = 0; i < im.length; i++) {
					im[i] = iaps.get(i);
				}
				return im;
			}
		}
		return null;
	}

	/**
	 * Each call starts its own thread, and both listener methods run on that thread, not the
	 * caller's. BitmapFactory.decodeStream returns null for data it cannot decode, and that null
	 * is passed to onFinishDownload. Only an IOException reaches onFailedDownload.
	 */
	public void downloadBitmap(final String url, final BitmapDownloaderListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
					listener.onFinishDownload(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
					listener.onFailedDownload();
				}
			}
		}).start();
	}

	/**
	 * Returns 2 raised to en as a decimal string, built with OwnDisplayInteger so large powers do
	 * not overflow. For example, en = 3 gives "8" and en = 0 gives "1".
	 */
	private String getMultiplier(int en){
		OwnDisplayInteger n = OwnDisplayInteger.valueOf(1);
		for (int i = 0; i < en; i++) {
			n = n.multiply("2");
		}
		return n.toString();
	}
	
	private String getPriceDekorasi(int type, int id){
		if(type == 0){
			String[] prices = new String[]{"500000", "500000", "5000000", "10000000",
					"99999999999999999", "1000000", "1000000", "1000000", "25000000", "99999999999999999", "1000000000",
					"2000000000", "10000000000", "25000000000", "50000000000", "3500000000", "3500000000", "3500000000",
					"1000000000", "1500000000", "2000000000", "2500000000", "1000000000", "500000000", "500000000",
					"500000000", "10000", "5000", "10000", "5000", "15000", "15000", "15000", "15000", "1000000000",
					"1000000000", "1000000000", "1000000000", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "250000000", "250000000", "250000000", "250000000", "250000000", "250000000",
					"250000000", "250000000", "250000000", "250000000", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999", "500000000",
					"1000000000", "1500000000", "1500000000", "1500000000"};
			// Price doubles with each earlier coin purchase of the same id. For example, poster 0
			// at "500000" bought twice before costs 500000 * 4 = 2000000.
			return OwnDisplayInteger.valueOf(prices[id]).multiply(getMultiplier(nBeliPoster[id])).toString();
		}else if(type == 1){
			String[] prices = new String[]{"50000000", "75000000", "200000000", "300000000",
					"99999999999999999", "500000000", "750000000", "1000000000", "5000000000", "10000000000",
					"25000000000", "1250000000", "2000000000", "5000000000", "10000000000", "500000000", "750000000",
					"1000000000", "1500000000", "5000000000", "10000000000", "100000000000", "999999999999999",
					"1000000000", "2500000000", "5000000000", "2000000000", "2500000000", "5000000000", "1000000",
					"2500000", "2000000", "5000000", "1000000000", "1000000000", "2000000000", "2000000000",
					"500000000", "1000000000", "2000000000", "5000000000", "500000000", "1000000000", "1000000000",
					"1500000000", "1500000000", "2000000000", "5000000000", "10000000000", "7500000000", "15000000000",
					"25000000000", "50000000000", "100000000000", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "5000000000", "10000000000", "25000000000", "250000000", "500000000",
					"15000000000", "1000000000", "100000000000", "100000000000", "1000000000000", "250000000",
					"500000000", "750000000", "1500000000", "2000000000", "5000000000", "99999999999999999",
					"99999999999999999"};
			return OwnDisplayInteger.valueOf(prices[id]).multiply(getMultiplier(nBeliFurniture[id])).toString();
		}else if (type == 2) {
			// One-time decorations have fixed prices returned as stored, with no purchase
			// multiplier. Index 0 in these tables holds "-1".
			String[] prices = new String[]{ "-1", "10000000", "100000000", "100000000000", "99999999999999999999999",
					"99999999999999999999999", "1000000000", "99999999999999999999999", "99999999999999999999999",
					"99999999999999999999999" };
			return prices[id];
		}else if (type == 3) {
			String[] prices = new String[]{ "-1", "100000000", "100000000", "100000000", "100000000", "100000000", "100000000",
					"100000000", "10000000000000", "10000000000", "10000000000" };
			return prices[id];
		}else if (type == 4) {
			String[] prices = new String[]{ "-1", "10000000000" };
			return prices[id];
		}else if (type == 5) {
			String[] prices = new String[]{ "-1", "100000000", "1000000000", "10000000000", "99999999999999999", "500000000",
					"1500000000", "5000000000", "99999999999999999"};
			return prices[id];
		}else if (type == 6) {
			String[] prices = new String[]{ "-1", "100000000", "1000000000", "10000000000", "99999999999999999", "500000000",
					"1500000000", "5000000000", "99999999999999999"};
			return prices[id];
		}else if (type == 7) {
			String[] prices = new String[]{ "-1", "3000000000", "3000000000", "3000000000", "3000000000", "3000000000",
					"3000000000", "3000000000", "3000000000", "6000000000", "6000000000", "6000000000", "30000000000",
					"30000000000", "30000000000", "30000000000", "99999999999999999", "5000000000000"};
			return prices[id];
		}else if (type == 8) {
			String[] prices = new String[]{ "-1", "2000000000", "2000000000", "2000000000", "2000000000", "2000000000",
					"2000000000", "2000000000", "2000000000", "4000000000", "4000000000", "4000000000", "20000000000",
					"20000000000", "20000000000", "20000000000", "10000000000", "25000000000" };
			return prices[id];
		}else if (type == 9) {
			String[] prices = new String[]{ "-1", "5000000000", "5000000000", "5000000000", "5000000000", "5000000000",
					"5000000000", "5000000000", "5000000000", "10000000000", "10000000000", "10000000000",
					"50000000000", "50000000000", "50000000000", "50000000000", "50000000000", "50000000000",
					"99999999999999999", "50000000000", "10000000000" };
			return prices[id];
		}else if (type == 12) {
			String[] prices = new String[]{ "-1", "99999999999999999", "99999999999999999", "99999999999999999",
					"99999999999999999", "500000000", "1500000000", "5000000000", "99999999999999999" };
			return prices[id];
		}else if (type == 13) {
			String[] prices = new String[]{ "50000000", "100000000", "250000000", "500000000"};
			return prices[id];
		}else if (type == 14) {
			String[] prices = new String[]{ "0", "0", "0", "0", "50000000", "50000000", "50000000",
					"50000000", "50000000", "50000000", "25000000", "25000000", "25000000", "25000000", "25000000",
					"25000000", "100000000", "100000000", "100000000", "100000000", "100000000", "100000000",
					"500000000", "500000000", "500000000", "500000000", "500000000", "500000000", "5000000000",
					"6000000000", "7000000000", "8000000000", "9000000000", "10000000000", "1500000000", "1000000000",
					"1500000000", "1000000000", "1500000000", "1000000000"};
			return OwnDisplayInteger.valueOf(prices[id]).multiply(getMultiplier(nBeliMenu[id])).toString();
		}
		else if (type == 15) {
			String[] prices = new String[]{ "0", "1000000000", "10000000000", "99999999999999999",
					"99999999999999999", "99999999999999999", "10000000000", "25000000000", "50000000000",
					"99999999999999999" };
			// Unlike types 2 to 13, this value passes through OwnDisplayInteger, but with no
			// purchase multiplier.
			return OwnDisplayInteger.valueOf(prices[id]).toString();
		}
		else{
			return "0";
		}
	}

}
