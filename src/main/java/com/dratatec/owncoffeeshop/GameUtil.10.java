package com.dratatec.owncoffeeshop;

import com.facebook.appevents.AppEventsLogger;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import java.util.Calendar;
import org.json.JSONObject;

public class GameUtil {
	private int diffToT;
	private int idCoffeeDisable;
	private int idRandomTargetToT;
	private boolean isTrick = true, pernahBeliBundle;
	private AppEventsLogger fbLogger;

	private String versi;

	private int lastNewsId,lastNotifBazaarId,lastIdBazaarTutup;
	public JSONObject lastDataBazaar;// data detail bazaar

	private int[] inventoryPoster;

	// mengembalikan difficulty yang ada sekarang. Difficulty = Target toT
	public int getDiffToT() {
		return diffToT;
	}

	public int getIdDisableKopi() {
		return idCoffeeDisable;
	}

	public void setIsTrick(boolean trick) {
		isTrick = trick;
	}

	public boolean isTrick() {
		return isTrick;
	}

	public int getIdTargetToT() {
		return idRandomTargetToT;
	}

	public boolean isDisableCoffee(int kopi) {
		// A coffee is disabled only while isTrick is on.
		if (isTrick())
			if (kopi == getIdDisableKopi())
				return true;
		return false;
	}

	public void sendAnalytics(String string) {
		OwnAnalytics.Instance.setScreen(string);
		fbLogger.logEvent(string);
	}

	public void setLastNewsId(int idNews) {
		lastNewsId = idNews;
	}

	public boolean needShowAlertStatistik() {
		// True when the remote news id is newer than the last one seen.
		if (lastNewsId < RemoteConfigManager.getInstance().getLong(
				"last_news_id"))
			return true;
		else
			return false;
	}
	
	public void tryGiveNotifBazaar(){
		// Nothing to do once bazaar details are already loaded.
		if(lastDataBazaar!=null)return;
		// Runs only when the remote event id is newer than the last closed one.
		if(lastIdBazaarTutup<RemoteConfigManager.getInstance().getLong("id_event_bazaar_to_show")){
			String dataStr = RemoteConfigManager.getInstance().getString("bazaar_data");
			if(dataStr!=null&&!dataStr.isEmpty()){
				try{
					JSONObject data = new JSONObject(dataStr);
					String tglMulais = data.getString("tanggal_mulai");
					String[] split1a = tglMulais.split(" ");
					String[] split1b = split1a[0].split("-");
					String[] split1c = split1a[1].split(":");
					Calendar calendar = Calendar.getInstance();
			        // Calendar months are zero-based, so "2024-03-05 10:00:00" needs month 2; any
			        // other layout throws and the catch below ignores it.
			        calendar.set(Integer.parseInt (split1b[0]), Integer.parseInt (split1b[1])-1, Integer.parseInt (split1b[2]), Integer.parseInt (split1c[0]), Integer.parseInt (split1c[1]), Integer.parseInt (split1c[2]));
			        long millisDue= calendar.getTimeInMillis();
					// Once the start time has passed, the alert shows only once per event id;
					// before that it shows on every call.
					if(System.currentTimeMillis()>millisDue){
						if(lastNotifBazaarId<RemoteConfigManager.getInstance().getLong("id_event_bazaar_to_show")){
							// The remote id is a long narrowed to int, so ids above
							// Integer.MAX_VALUE wrap.
							lastNotifBazaarId = (int)RemoteConfigManager.getInstance().getLong("id_event_bazaar_to_show");
							((MainGame)OwnGameController.Instance).getBoxMenuBawah().setVisibleAlert(4);
						}
					}else{
						((MainGame)OwnGameController.Instance).getBoxMenuBawah().setVisibleAlert(4);
					} 


				}catch(Exception e){
					// data bazaar yang tidak valid diabaikan
				}
			}
		}
	}
	
	public int countPoster() {
		int jumlah = 0;
		// Covers slots 63 to 84 inclusive, 22 posters, so inventoryPoster needs at least 85
		// entries.
		for (int i = 63; i <= 84; ++i) {
			if (inventoryPoster[i] > 0)
				jumlah++;
		}
		return jumlah;
	}
	
	public void setPernahBeliBundle(boolean janganmemberiBundleCoffeshop){
		pernahBeliBundle = janganmemberiBundleCoffeshop;
	}

	public String getVersi() {
		return versi;
	}
}
