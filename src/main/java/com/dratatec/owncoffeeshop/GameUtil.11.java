package com.dratatec.owncoffeeshop;

import android.util.Log;
import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.Arrays;
import org.json.JSONObject;

public class GameUtil {
	
	private int[] inventoryPoster, inventoryFurniture;
	private int[] nBeliPoster, nBeliFurniture;
	private long startSend;
	private long nextSale = 0;
	private boolean maySend0 = true, maySend30 = true, maySend60 = true;
	private boolean needAchievementCheck;
	private OwnDisplayInteger uang;
	private OwnDisplayInteger uangAT;
	private boolean[] harusCloud;
	private OwnDisplayInteger timerKueIAP;
	private int tipeKueIAP;
	private boolean[] isAbleToUnlock;
	private boolean beliTako;
	
	private void loadWarung(int method, JSONObject reqJSON) {
		try {
			uang = OwnDisplayInteger.valueOf(reqJSON.getString("asaskfne"));
			int arg2 = reqJSON.getInt("idenakca"); //tipe warung
			int tempArg3 = reqJSON.getInt("tamkfeps");
			// The saved value is capped at 50.
			int arg3 = tempArg3 > 50 ? 50:tempArg3;
			int arg4 = reqJSON.getInt("meieaksf");
			int arg5 = reqJSON.getInt("kfekfjaf");
			int arg6 = reqJSON.getInt("mkekafsj");
			int arg7 = reqJSON.getInt("pvldmess");
			int arg8 = reqJSON.getInt("oegmfasd");
			int arg9 = reqJSON.getInt("afekknas");
			int arg10 = reqJSON.getInt("ijekmdve");
			String[] minumanTemp = reqJSON.getString("jfawovme").split(",");
			int[] arg11 = new int[minumanTemp.length];
			for (int i = 0; i < minumanTemp.length; i++){
				arg11[i] = Integer.parseInt(minumanTemp[i]);
			}
			
			if(reqJSON.has("jveoasas")){
				uangAT = OwnDisplayInteger.valueOf(reqJSON.getString("jveoasas"));
			}
			int[] arg12;
			if(reqJSON.has("vkmewlsl")){
				String[] usedTemp = reqJSON.getString("vkmewlsl").split(",");
				arg12 = new int[usedTemp.length];
				for(int i = 0; i < usedTemp.length; i++){
					arg12[i] = Integer.parseInt(usedTemp[i]);
				}
			}
			else
				arg12 = null;
			
			int[] arg13;
			if(reqJSON.has("kvmekas")){
				String[] tempKoleksi = reqJSON.getString("kvmekas").split(",");
				arg13 = new int[tempKoleksi.length];
				for(int i = 0; i < arg13.length; i++){
					// Empty slots get defaults that depend on the shop type: 0 then 1 for type 1,
					// and 2 then a random 3–4 for the others.
					if (tempKoleksi[i].compareTo("") == 0){
						if (arg2 == 1){
							if (i == 0){
								arg13[i] = 0;
							}
							else{
								arg13[i] = 1;
							}
						}
						else
						{
							if (i == 0){
								arg13[i] = 2;
							}
							else{
								arg13[i] = OwnUtilities.getInstance().getRandom(3, 4);
							}
						}
					}
					else {
						arg13[i] = Integer.parseInt(tempKoleksi[i]);
					}
				}
			} else arg13 = new int[]{0};
			
			// Method 5 discards the loaded collection and uses a single entry of 5.
			if (method == 5) { 
				arg13 = new int[]{5};
			}
			
			int arg14;
			// When this key is missing, type 0 defaults to 0 and every other type defaults to 1.
			if (reqJSON.has("fkafksa")){
				arg14 = reqJSON.getInt("fkafksa");
			} else {
				if (arg2 == 0){
					arg14 = 0;
				}
				else {
					arg14 = 1;
				}
			}
			
			int arg15;
			arg15 = reqJSON.has("lofmasfs") ? reqJSON.getInt("lofmasfs") : 0;
			
			int arg16;
			arg16 = reqJSON.has("skeiakdm") ? reqJSON.getInt("skeiakdm") : 0;
			
			int arg17;
			arg17 = reqJSON.has("basmelge") ? reqJSON.getInt("basmelge") : 0;
			
			int arg18;
			arg18 = reqJSON.has("mekalfls") ? reqJSON.getInt("mekalfls") : 0;
			
			int arg19;
			arg19 = reqJSON.has("mmkaslfe") ? reqJSON.getInt("mmkaslfe") : 0;
			
			int arg20;
			arg20 = reqJSON.has("mlegtess") ? reqJSON.getInt("mlegtess") : 0;
			
			int arg21;
			arg21 = reqJSON.has("alseeessa") ? reqJSON.getInt("alseeessa") : 0;
			
			int arg22;
			arg22 = reqJSON.has("jeamwfles") ? reqJSON.getInt("jeamwfles") : 0;
			
			int arg23;
			arg23 = reqJSON.has("temlasppf") ? reqJSON.getInt("temlasppf") : 0;
			
			int arg24;
			arg24 = reqJSON.has("skciiemmaps") ? reqJSON.getInt("skciiemmaps") : 0;
			
			int arg25;
			arg25 = reqJSON.has("skiivmemasgep") ? reqJSON.getInt("skiivmemasgep") : 0;
			
			int arg26;
			arg26 = reqJSON.has("dkksoelmaslls") ? reqJSON.getInt("dkksoelmaslls") : 0;
			
			int arg27;
			arg27 = reqJSON.has("akmskasmkc") ? reqJSON.getInt("akmskasmkc") : 0;
			boolean arg28;
			boolean arg29;
			
			int arg32;
			arg32 = reqJSON.has("jeamwfles2") ? reqJSON.getInt("jeamwfles2") : 0;
			
			int arg33;
			arg33 = reqJSON.has("temlasppf2") ? reqJSON.getInt("temlasppf2") : 0;
			
			OwnDisplayInteger kuetimer = OwnDisplayInteger.valueOf(0);
			
			int arg31 = 0;
			if(reqJSON.has("kjaeisass")){
				String[] tempIsakses = reqJSON.getString("kjaeisass").split(",");
				arg28 = Boolean.parseBoolean(tempIsakses[0]);
				// When this key is present, it must hold at least three comma-separated fields.
				// The fourth, the cake type, is optional.
				arg29 = Boolean.parseBoolean(tempIsakses[1]);
				kuetimer = OwnDisplayInteger.valueOf(tempIsakses[2]);
				if (tempIsakses.length > 3){
					arg31 = Integer.parseInt(tempIsakses[3]);
				}
			}
			else{
				arg28 = false;
				arg29 = false;
				arg31 = 0;
			}
			
			// A purchased cake replaces the saved one when its type differs or the saved timer is
			// shorter. This only happens when arg10 is positive, and it also forces arg28 on.
			if (tipeKueIAP >= 2 && timerKueIAP.compareTo(OwnDisplayInteger.valueOf("0")) >= 0){
				if (arg31 != tipeKueIAP || kuetimer.compareTo(timerKueIAP) < 0){
					if (arg10 > 0){
							arg31 = tipeKueIAP;
							kuetimer = OwnDisplayInteger.valueOf(timerKueIAP.toString());
							arg28 = true;
					}
					Log.d("KUE_IAP", "MASUK_SINI?");
				}
			}
			Log.d("KUE_IAP", "" + arg31 + "," + timerKueIAP.printNumber());
			
			// The order matters: arg28, arg29 and arg31 sit between arg20 and arg21, and arg33
			// comes before arg32.
			Warung.getInstance().resume(arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16, arg17, arg18, arg19, arg20, arg28, arg29, arg31, arg21, arg22, arg23, arg24, arg25, arg26, arg27, arg33, arg32);
			Warung.getInstance().setUsedFrappe(getUsedFrappe(Warung.getInstance().getId()));
			if (reqJSON.has("timakslas")) {
				Warung.getInstance().setDayStartHati(reqJSON.getLong("timakslas"));
			}
			startSend = reqJSON.has("kaskfmakss0") ? reqJSON.getLong("kaskfmakss0") : System.currentTimeMillis();
			maySend0 = reqJSON.has("kaskfmakss1") ? reqJSON.getBoolean("kaskfmakss1") : true;
			maySend30 = reqJSON.has("kaskfmakss2") ? reqJSON.getBoolean("kaskfmakss2") : true;
			maySend60 = reqJSON.has("kaskfmakss3") ? reqJSON.getBoolean("kaskfmakss3") : true;
			
			// On a new day all three send flags reopen, whatever was saved.
			if (TimeUtil.getInstance().sudahGantiHari(startSend)){
				maySend0 = true;
	          	maySend30 = true;
	          	maySend60 = true;
			}
			
			if (reqJSON.has("novwasl")) {
				Warung.getInstance().setStateNotify(reqJSON.getInt("novwasl"));
			} else {
				// -1 is stored when no notify state was saved.
				Warung.getInstance().setStateNotify(-1);
			}
			
			if (reqJSON.has("jnvakagss")) {
				nextSale = reqJSON.getLong("jnvakagss");
			}

			// Keys suffixed 0, 1 and 2 must all exist. A missing one throws and ends the load at
			// this point. Each entry is "id,langganan,dialog" and entries are separated by "#".
			for (int i = 0; i < 3; i++){
				String pembeliSplit = reqJSON.getString("ksjakdma" + i);
				if (!pembeliSplit.isEmpty()){
					String[] pembeliReq = pembeliSplit.split("#");
					for (String pembeliReq1 : pembeliReq) {
						String[] pembeliData = pembeliReq1.split(",");
						int idPembeli = Integer.parseInt(pembeliData[0]);
						float langganan = Float.parseFloat(pembeliData[1]);
						String dialog = pembeliData[2];
						Warung.getInstance().addNewPembeli(idPembeli, langganan, dialog,
								i);
					}
				}
			}
			
			long timeDifference = 0;

			if(reqJSON.has("igemmkag")){
				long igemmkag = reqJSON.getLong("igemmkag");
				long lemlfage = reqJSON.getLong("lemlfage");
				long kgjwekmfa = reqJSON.getLong("kgjwekmfa");
				// ids from 100 up map to cloud indexes starting at 15
				int convertArg2 = arg2;
				if (arg2 >= 100){
					// Ids from 100 up index harusCloud by their position in this table plus 15.
					// For example, 100 maps to 15 and 301 maps to 19. Ids not in the table keep
					// their own value.
					int[] harusFrappe = {100,200,300,101,301,201,102,302,202,103,203,303};
					convertArg2 = arg2;
					for (int i = 0; i < harusFrappe.length; i++){
						if (arg2 == harusFrappe[i]){
							convertArg2 = 15+i;
						}
					}
				}
				// The conversion above only feeds the harusCloud lookup. arg2 itself is passed
				// unchanged everywhere else.
				timeDifference = TimeUtil.getInstance().getTimeDifference(lemlfage, igemmkag,arg2 >= 100 ? harusCloud[convertArg2] : harusCloud[arg2]);
				Log.d("Time Difference", "" + timeDifference);
				Warung.getInstance().getTako().resumeBangun(kgjwekmfa - timeDifference);
				Warung.getInstance().getTako().setForever(beliTako);
				if (reqJSON.has("akfafasss")){
					// One heart is added per 60 units of offline time on top of the saved count.
					// For example, 5 saved and a difference of 180 give 8.
					Warung.getInstance().setnHatiDiLayar((int)(reqJSON.getInt("akfafasss") + timeDifference / 60L));
				} else {
					Warung.getInstance().setnHatiDiLayar(10);
				}
				// A running purchased timer takes priority over the saved cake timer. The saved
				// timer alone is reduced by the offline time.
				if (timerKueIAP.compareTo(OwnDisplayInteger.valueOf("0")) > 0 && arg10 > 0){
					Log.d("KUE_IAP", "TIMER_IAP");
					Warung.getInstance().setTimerKue(timerKueIAP.toString());
				}
				else{
					Log.d("KUE_IAP", "TIMER_NORMAL");
					Warung.getInstance().setTimerKue(kuetimer.subtract("" + timeDifference).toString());
				}
			
				OwnDisplayInteger kopitime = OwnDisplayInteger.valueOf(0);
				if (reqJSON.has("kkmascees")){
					kopitime = OwnDisplayInteger.valueOf(reqJSON.getString("kkmascees"));
				}

				Log.d("kopi time 1", "" + kopitime);
				
				if (kopitime.compareTo(OwnDisplayInteger.valueOf("0")) <= 0){
					kopitime = OwnDisplayInteger.valueOf(0);
				}
				OwnDisplayInteger baseKopi = Warung.getInstance().getBaseJumlahBeliKopi();
				OwnDisplayInteger realHarga = Warung.getInstance().getRealHargaKopi();
				OwnDisplayInteger bonusHarga = Warung.getInstance().getBonusHargaKopi(realHarga);
				OwnDisplayInteger uangBackup = OwnDisplayInteger.valueOf(0);
				//KASIH TAKO KE ARRAY O KUE ORDER
				OwnDisplayInteger takotime = OwnDisplayInteger.valueOf(kgjwekmfa);
				OwnDisplayInteger kueTime = OwnDisplayInteger.valueOf(kuetimer.toString());
				OwnDisplayInteger timeLeft = OwnDisplayInteger.valueOf(timeDifference);
				if (beliTako){
					// When tako is bought forever, its end time is set so large that its segment
					// never completes, and its factor is never removed.
					takotime = OwnDisplayInteger.valueOf(Long.MAX_VALUE + "");
				}
				OwnDisplayInteger[] timearray = {takotime, kopitime, kueTime};
				String efekTako;
				try {
					String effectTako = RemoteConfigManager.getInstance().getString("efek_tako");
					JSONObject json = new JSONObject(effectTako);
					efekTako = json.getString("efek");
				} catch (Exception e) {
					// If the remote config is missing or unparsable, the tako effect falls back to
					// a multiplier of 2.
					efekTako = "2";
				}
				
				
				Log.d("kopi time", "" + kopitime.toString());

				// This is the reward per 60 time units with every boost active: base × cake effect
				// / 100 × tako effect × (price + bonus). For example, base 10, cake effect 150,
				// tako 2, price 5 and bonus 1 give 10×150/100 = 15, then 30, then 180.
				OwnDisplayInteger currReward = baseKopi.multiply(Warung.getInstance().getEfekKue(arg31, arg28).toString()).divide("100").multiply(efekTako).multiply(realHarga.add(bonusHarga.toString()).toString());
				Log.d("Time", "ppm: " + currReward.printNumber());
				
				if (Warung.getInstance().getId() == 9){
					if (getInstance().isBeliSkinGalaxy()){
						currReward = currReward.multiply("2");
					}
				}
				// Sorting puts the boost end times in ascending order, so the loop below walks the
				// offline period one expiry at a time. The identity checks at 317–325 still work
				// after the sort because the array holds the same three objects.
				Arrays.sort(timearray);
				OwnDisplayInteger tempTime = OwnDisplayInteger.valueOf(0);
				
				// offline earnings: the per-minute reward drops each time a boost runs out
				for (int currTime = 0; currTime < timearray.length; currTime++){
					// This is the length of the segment since the previous expiry. A boost that
					// had already run out before an earlier one gives a negative value and is
					// skipped, because its divisor was never applied.
					OwnDisplayInteger selisih = timearray[currTime].subtract(tempTime.toString());
					if (selisih.compareTo(OwnDisplayInteger.valueOf(0)) < 0){
						Log.d("Time", "continue " + selisih.toString());
						continue;
					}
					if (timeLeft.compareTo(selisih) >= 0){
						// Each full segment adds reward × length / 60. For example, a reward of
						// 180 over a segment of 30 adds 90, and timeLeft drops by 30.
						uangBackup = uangBackup.add(currReward.multiply(selisih.toString()).divide("60").toString());
						timeLeft = timeLeft.subtract(selisih.toString());
						tempTime = timearray[currTime];
						// After a segment the matching boost factor is divided back out, so later
						// segments earn less. The order of division mirrors the multiplications at
						// 295.
						if (timearray[currTime] == takotime){
							currReward = currReward.divide(efekTako);
							Log.d("Time", "1");
						}
						else if (timearray[currTime] == kopitime){
							currReward = currReward.divide(realHarga.add(bonusHarga.toString()).toString()).multiply(realHarga.toString());
							Log.d("Time", "2");
						}
						else if (timearray[currTime] == kueTime){
							currReward = currReward.multiply("100").divide(Warung.getInstance().getEfekKue(arg31, arg28).toString());
							Log.d("Time", "3");
						}
						Log.d("Time", currReward.printNumber() + " # " + uangBackup.printNumber() + " # " + timeLeft.printNumber());
					}
					else{
						// The offline time ends inside this segment, so only the remaining part is
						// paid and the loop stops.
						uangBackup = uangBackup.add(currReward.multiply(timeLeft.toString()).divide("60").toString());
						timeLeft = OwnDisplayInteger.valueOf(0);
						break;
					}
				}
				if (timeLeft.compareTo(OwnDisplayInteger.valueOf(0)) > 0){
					Log.d("Time", "sisa: " + timeLeft.printNumber());
					// Time that outlasts all three boosts is paid at the bare base × real price.
					uangBackup = uangBackup.add(baseKopi.multiply(realHarga.toString()).multiply(timeLeft.toString()).divide("60").toString());
				}
				
				float showDelay = 1f;
				// While the splash is showing, the earnings popup waits 4 instead of 1, so it
				// appears after the splash.
				if (((MainGame) OwnGameController.Instance).isShowSplash()) {
					showDelay = 4f;
				}
				final OwnDisplayInteger hasilAkhir = uangBackup;
				final long timerAkhir = timeDifference;
				OwnCallable showInfoAfterSetCallback = new OwnCallable() {
					@Override
					public void doNext() {
						((MainGame) OwnGameController.Instance)
								.forceShowInfoPopUpUang(hasilAkhir.printNumber(3), hasilAkhir, timerAkhir);
					}
				};
				new OwnScheduler(showInfoAfterSetCallback, showDelay);
			}
			
			if (reqJSON.has("lpekflamks")) {
				String dekor = reqJSON.getString("lpekflamks");
				if (!dekor.isEmpty()) {
					String[] dekorSplit = dekor.split("#");
					for (int i = 0; i < dekorSplit.length; i++) {
						String[] dekorPlit = dekorSplit[i].split(",");
						// Decor entries with three fields default the last flag to false. Entries
						// of any other length are ignored.
						if (dekorPlit.length == 3) {
							Warung.getInstance().addDekor(0,
									Integer.parseInt(dekorPlit[0]),
									Integer.parseInt(dekorPlit[1]),
									Integer.parseInt(dekorPlit[2]), false);
						}
						else if (dekorPlit.length == 4){
							Warung.getInstance().addDekor(0,
									Integer.parseInt(dekorPlit[0]),
									Integer.parseInt(dekorPlit[1]),
									Integer.parseInt(dekorPlit[2]),
									Boolean.parseBoolean(dekorPlit[3]));
						}
					}
				}
			}
			
			if(reqJSON.has("lfsnaksms")){
				String fasilitas = reqJSON.getString("lfsnaksms");
				if (!fasilitas.isEmpty()) {
					String[] fasilitasSplit = fasilitas.split("#");
					for (int i = 0; i < fasilitasSplit.length; i++) {
						String[] fasilitasPlit = fasilitasSplit[i].split(",");
						if (fasilitasPlit.length == 2) {
							Warung.getInstance().addDekor(1,
									Integer.parseInt(fasilitasPlit[0]),
									Integer.parseInt(fasilitasPlit[1]),
									0,
									false);
						} else if (fasilitasPlit.length == 3) {
							Warung.getInstance().addDekor(1,
									Integer.parseInt(fasilitasPlit[0]),
									Integer.parseInt(fasilitasPlit[1]),
									0,
									Boolean.parseBoolean(fasilitasPlit[2]));
						}
					}
				}
			}

			if(reqJSON.has("tilasfmles")){
				int idLantai = reqJSON.getInt("tilasfmles");
				if (idLantai != -1){
					// -1 means no floor is placed.
					Warung.getInstance().addDekor(13, idLantai, 0, 0, false);
				}
			}

			if(reqJSON.has("tgoemaslff")) {
				String tianginput = reqJSON.getString("tgoemaslff");
				Log.d("TIANG MENU", "LOAD: " + tianginput);
				if (!tianginput.isEmpty()) {
					String[] tiangxy = tianginput.split("#");
					for (int i = 0; i < tiangxy.length; i++) {
						String[] xy = tiangxy[i].split(",");
						Warung.getInstance().addDekor(14, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0, false);
					}
				}
			}

			if (reqJSON.has("irgmslessfd")) {
				// The offline difference stays 0 when the time keys are absent, so these restorers
				// then apply no elapsed time.
				Warung.getInstance().getDataTajil().setStringSave(reqJSON.getString("irgmslessfd"), timeDifference);
			}
			
			if (reqJSON.has("aiwfasdalls")) {
				Warung.getInstance().setFoodTruckProgress(reqJSON.getJSONObject("aiwfasdalls"), timeDifference);
			}
			
			if(method == 1){
				if (needAchievementCheck) {
					GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_1");
					GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_2");
					// Here the slot usage array is indexed at 2 and 3, so it must have been loaded
					// with at least four entries.
					if (arg14 == -1) {
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_3");
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_4");
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_5");
						if (arg12[2] > 0) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_6");
						}
						GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_7");
						if (arg12[3] > 0) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_8");
						}
					} else if (arg14 == 1) {
						if (isAbleToUnlock(1)) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_3");
						}
					} else if (arg14 == 2) {
						if (isAbleToUnlock(2)) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_5");
						}
					} else if (arg14 == 3) {
						if (isAbleToUnlock(3)) {
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_7");
						}
						if (arg12[2] > 0){
							GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_6");
						}
					}
					// The flag is cleared once the checks run, so achievements are sent only on
					// the first qualifying load.
					needAchievementCheck = false;
				}
				if(Warung.getInstance().getId() == 1){
					Warung.getInstance().tryRestoreDekor(inventoryPoster, inventoryFurniture, nBeliPoster, 
							nBeliFurniture);
				}
			} else if (method == 0){
				if (arg14 == 0 && needAchievementCheck) {
					GPlayService.getInstance().unlockAchievement("ACHIEVEMENT_ID_1");
					needAchievementCheck = false;
				}
			}
			
			
		} catch (Exception JSONException) {
			JSONException.printStackTrace();
		}
	}
}
