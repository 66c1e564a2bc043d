package com.dratatec.owncoffeeshop;

import android.os.SystemClock;
import android.util.Log;
import com.dratatec.engine.OwnSaveData;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtil
{

	private int lastIdEvent = 0, idBukaEvent = 0;
	private boolean doAutoSignIn = true;

	private String userCode;
	private OwnDisplayInteger uang, uangAT;

	private OwnSaveData saveData, saveDataBaru;
	private JSONObject stringSave;
	private boolean isNewGame;
	private int idxWarungAktif;

	private boolean[] isUnlockPembeli, isAbleToUnlock;
	private int[] attachmentPembeli;
	private int jumlahBeresinKiosk;
	private boolean isBetaUser;
	private boolean bolehCloudSave;

	private String dataBazaarChurn;
	private int idBukaBazaar;
	private int idBazaarChurn;
	private int lastIdTutupBazaarChurn;

	public JSONObject lastDataBazaar;

	private String lastEventData;

	private boolean restartOpenBeta;
	private String instantData;
	private boolean beliTako;
	private boolean[] harusCloud;

	private OwnDisplayInteger timerBonusKopi;

	private int idBazaarWonderland;
	private int idBazaarPantai;
	private int idBazaarChina;

	private JSONObject dataBazaarWonderland;
	private JSONObject dataBazaarPantai;
	private JSONObject dataBazaarChina;
	private int lastIdBazaarTutup;
	private int lastIdBazaarWonderland;
	private int lastIdBazaarPantai;
	private int lastIdBazaarChina;

	private long startSend;
	private boolean maySend0=true, maySend30=true, maySend60=true;
	private long nextSale = 0;

	private String specialBazaarData;

	/**
	 * The id is cast from long to int, so values above Integer.MAX_VALUE wrap. Types other than 6
	 * and 10 to 13 are ignored.
	 */
	public void setLiveOpsData(int typeBazaarId, long idBazaar, JSONObject data){
		if(typeBazaarId==6) {
			lastDataBazaar=data;
			idBukaBazaar=(int) idBazaar;
		}
		else if(typeBazaarId==10){
			// Churn data is kept as a string, which lets setDataBazaarChurn replace it directly.
			dataBazaarChurn=data.toString();
			idBazaarChurn=(int) idBazaar;
		}
		else if(typeBazaarId==11){
			dataBazaarWonderland=data;
			idBazaarWonderland=(int) idBazaar;
		}
		else if(typeBazaarId==12){
			dataBazaarPantai=data;
			idBazaarPantai=(int) idBazaar;
		}
		else if(typeBazaarId==13){
			dataBazaarChina =data;
			idBazaarChina=(int) idBazaar;
		}
	}

	public void clearBazaarData(int typeBazaarId){
		if(typeBazaarId==13){
			dataBazaarChina=null;
		}
		else if(typeBazaarId==6) {
			lastDataBazaar = null;
		}
		else if(typeBazaarId==10) {
			dataBazaarChurn = null;
		}
		else if(typeBazaarId==11) {
			dataBazaarWonderland = null;
		}
		else if(typeBazaarId==12) {
			dataBazaarPantai = null;
		}
	}

	/**
	 * Any type other than 10 to 13 returns the type 6 id, unlike getIdLiveOps, which returns -1
	 * for unknown types.
	 */
	public int getIdBukaBazaarLiveoOps(int typeBazaarId){
		if(typeBazaarId==13)
			return idBazaarChina;
		else if(typeBazaarId==12)
			return idBazaarPantai;
		else if(typeBazaarId==11)
			return idBazaarWonderland;
		else if(typeBazaarId==10)
			return idBazaarChurn;
		else
			return idBukaBazaar;
	}

	public int getIdBukaBazaar() {
		return idBukaBazaar;
	}

	public JSONObject getLastDataBazaar(){
		return lastDataBazaar;
	}

	public void setSpecialBazaarData(String data){
		specialBazaarData=data;
	}

	public void setLastIdTutupBazaarChurn(int lastIdTutupBazaarChurn) {
		this.lastIdTutupBazaarChurn = lastIdTutupBazaarChurn;
	}

	public int getLastIdTutupBazaarChurn() {
		return lastIdTutupBazaarChurn;
	}

	public void setLastIdTutupBazaar(int typeBazaarId, int idBazaar){
		if(typeBazaarId==11)
			lastIdBazaarWonderland=idBazaar;
		else if(typeBazaarId==12)
			lastIdBazaarPantai=idBazaar;
		else if(typeBazaarId==6)
			lastIdBazaarTutup=idBazaar;
		else if(typeBazaarId==10)
			lastIdTutupBazaarChurn=idBazaar;
		else if(typeBazaarId==13)
			lastIdBazaarChina=idBazaar;
	}

	/**
	 * Returns -1 for a type with no stored closing id. Type 7 reads lastIdEvent.
	 */
	public int getLastIdTutupLiveOps(int typeLiveOpsId){
		if(typeLiveOpsId==6)
			return lastIdBazaarTutup;
		else if(typeLiveOpsId==7)
			return lastIdEvent;
		else if(typeLiveOpsId==10)
			return lastIdTutupBazaarChurn;
		else if(typeLiveOpsId==11)
			return lastIdBazaarWonderland;
		else if(typeLiveOpsId==12)
			return lastIdBazaarPantai;
		else if(typeLiveOpsId==13)
			return lastIdBazaarChina;
		return -1;
	}

	public int getIdLiveOps(int typeLiveOpsId){
		if(typeLiveOpsId==6)
			return idBukaBazaar;
		else if(typeLiveOpsId==7)
			return idBukaEvent;
		else if(typeLiveOpsId==10)
			return idBazaarChurn;
		else if(typeLiveOpsId==11)
			return idBazaarWonderland;
		else if(typeLiveOpsId==12)
			return idBazaarPantai;
		else if(typeLiveOpsId==13)
			return idBazaarChina;
		return -1;
	}

	/**
	 * For each live-ops type, a closed stall always reads its remote-config key. An open stall
	 * prefers the cached data and falls back to remote config when nothing is cached. Unknown
	 * types return null.
	 */
	public String getDataBazaar(int typeLiveOpsId){
		if(typeLiveOpsId==6) {
			if(!isOpenStall(typeLiveOpsId)) {
				return RemoteConfigManager.getInstance().getString("bazaar_data");
			}
			if(lastDataBazaar!=null){
				return lastDataBazaar.toString();
			}
			else{
				return RemoteConfigManager.getInstance().getString("bazaar_data");
			}
		}
		else if(typeLiveOpsId==8) {
			if(!isOpenStall(typeLiveOpsId)){
				return RemoteConfigManager.getInstance().getString("special_bazaar_data");}
			if(specialBazaarData!=null){
				return specialBazaarData.toString();
			}
			else{
				return RemoteConfigManager.getInstance().getString("special_bazaar_data");
			}
		}
		else if(typeLiveOpsId==10) {
			if(!isOpenStall(typeLiveOpsId)) {
				return RemoteConfigManager.getInstance().getString("churn_data");
			}
			// For churn, an empty string counts as no cached data, because it is stored as text
			// rather than as a JSONObject.
			if(dataBazaarChurn !=null&& dataBazaarChurn.compareTo("")!=0){
				Log.d("LIVEOPS GET PREV DATA", dataBazaarChurn);
				return dataBazaarChurn;
			}
			else{
				Log.d("LIVEOPS GET NEW DATA", RemoteConfigManager.getInstance().getString("churn_data"));
				return RemoteConfigManager.getInstance().getString("churn_data");
			}
		}
		else if(typeLiveOpsId==11){
			if(isOpenStall(11)){
				if(dataBazaarWonderland!=null){
					return dataBazaarWonderland.toString();
				}
				else{
					return RemoteConfigManager.getInstance().getString("wonderland_data");
				}
			}
			else{
				return RemoteConfigManager.getInstance().getString("wonderland_data");
			}
		}
		else if(typeLiveOpsId==12){
			if(isOpenStall(12)){
				if(dataBazaarPantai!=null){
					return dataBazaarPantai.toString();
				}
				else{
					return RemoteConfigManager.getInstance().getString("beach_data");
				}
			}
			else{
				return RemoteConfigManager.getInstance().getString("beach_data");
			}
		}
		else if(typeLiveOpsId==13){
			if(!isOpenStall(typeLiveOpsId)) {
				return RemoteConfigManager.getInstance().getString("china_data");
			}
			if(dataBazaarChina !=null){
				return dataBazaarChina.toString();
			}
			else{
				return RemoteConfigManager.getInstance().getString("china_data");
			}
		}
		else if(typeLiveOpsId==7) {
			if(!isOpenStall(typeLiveOpsId))
				return RemoteConfigManager.getInstance().getString("event_data");
			if(lastEventData!=null){
				return lastEventData;
			}
			else{
				return RemoteConfigManager.getInstance().getString("event_data");
			}
		}
		return null;
	}

	public void setDataBazaarChurn(String data){
		dataBazaarChurn =data;
	}

	public int getIdBazaarChurn() {
		return idBazaarChurn;
	}

	public void setIdBazaarChurn(int idBazaarChurn) {
		this.idBazaarChurn = idBazaarChurn;
	}

	// Shifts every character down by 5; the flag is not used.
	public String geser(String str, boolean encrypt){
		String baru="";
		for(int i=0;i<str.length();i++) {
			char c= str.charAt(i);
			baru+=(char)(c-5);
		}
		return baru;
	}

	public String getLastDataEvent(){
		if(lastEventData!=null)
			return lastEventData;
		else
			return RemoteConfigManager.getInstance().getString("event_data");
	}

	public boolean isBeliTako() {
		return beliTako;
	}

	/**
	 * Serialises the active stall into stringSave under "akfnckea" plus the stall id, so each
	 * stall keeps its own entry. The entry is put only after every field has been added, so a
	 * JSONException thrown partway leaves the previous entry for that stall unchanged.
	 */
	private void save(){
		JSONObject jsondata = new JSONObject();
		try {
			jsondata.put("asaskfne", uang.toString());
			jsondata.put("jveoasas", uangAT.toString());
			jsondata.put("idenakca", Warung.getInstance().getId());
			jsondata.put("lofmasfs", Warung.getInstance().getTipeLogo());
			jsondata.put("skeiakdm", Warung.getInstance().getSkinAtap());
			jsondata.put("basmelge", Warung.getInstance().getSkinBasePanas());
			jsondata.put("mekalfls", Warung.getInstance().getSkinMejaKassa());
			jsondata.put("mmkaslfe", Warung.getInstance().getSkinMejaKopi());
			jsondata.put("alseeessa", Warung.getInstance().getSkinAtapToko());
			jsondata.put("jeamwfles", Warung.getInstance().getSkinJalan());
			jsondata.put("temlasppf", Warung.getInstance().getSkinTembok());
			jsondata.put("jeamwfles2", Warung.getInstance().getSkinJalan2());
			jsondata.put("temlasppf2", Warung.getInstance().getSkinTembok2());
			jsondata.put("skciiemmaps", Warung.getInstance().getSkinBaseDingin());
			jsondata.put("skiivmemasgep", Warung.getInstance().getSkinSedotan());
			jsondata.put("dkksoelmaslls", Warung.getInstance().getSkinMejaKue());
			jsondata.put("akmskasmkc", Warung.getInstance().getSkinPelang());
			jsondata.put("tamkfeps", Warung.getInstance().getLevelTapPower());
			jsondata.put("meieaksf", Warung.getInstance().getLevelMesinKasir());
			jsondata.put("kfekfjaf", Warung.getInstance().getLevelMejaKassa());
			jsondata.put("mkekafsj", Warung.getInstance().getLevelMejaKopi());
			jsondata.put("pvldmess", Warung.getInstance().getLevelPelang());
			jsondata.put("oegmfasd", Warung.getInstance().getLevelToko());
			jsondata.put("afekknas", Warung.getInstance().getLevelMejaKue());
			jsondata.put("ijekmdve", Warung.getInstance().getLevelMesinKopi());
			jsondata.put("jfawovme", Warung.getInstance().getLevelKopi2an());
			jsondata.put("vkmewlsl", Warung.getInstance().getLevelPelanggan());
			jsondata.put("fkafksa", Warung.getInstance().getTargetPembeli());
			jsondata.put("kvmekas", Warung.getInstance().getPenjual());
			jsondata.put("novwasl", Warung.getInstance().getStateNotify());
			jsondata.put("mlegtess", Warung.getInstance().getLevelMesinKasir2());
			String nBuat=Warung.getInstance().isBeliKue()+","+Warung.getInstance().isUdahAds()+","+Warung.getInstance().getTimerKue()+","
					+Warung.getInstance().getTipeKue();
			jsondata.put("kjaeisass", nBuat);
			// Three customer queues, indexes 0 to 2, are saved under "ksjakdma0" to "ksjakdma2".
			// Customers are separated by "#" and their fields by ",", for example
			// "3,120,5#1,40,0". An empty queue saves as "".
			for(int iWe=0;iWe<3;iWe++){
				ConcurrentLinkedQueue<Pembeli> listPembeli=Warung.getInstance().getListPembeliAktif(iWe);
				String sPem="";
				Iterator<Pembeli> listIt=listPembeli.iterator();
				while(listIt.hasNext()){
					Pembeli pem=listIt.next();
					if(!sPem.isEmpty())
						sPem+="#";
					sPem+=pem.getTipe()+","+pem.getLamaDiLayar()+","+pem.getTips();
				}
				jsondata.put("ksjakdma"+iWe, sPem);
			}

			// Both clocks are saved. elapsedRealtime restarts from zero after a reboot, while
			// currentTimeMillis follows the wall clock, so any time-based logic that reads them
			// back must allow for either one jumping.
			jsondata.put("igemmkag", SystemClock.elapsedRealtime());
			jsondata.put("lemlfage", System.currentTimeMillis());
			jsondata.put("kgjwekmfa", Warung.getInstance().getTako().getSisaWaktu());
			jsondata.put("lpekflamks", Warung.getInstance().getListPoster());
			jsondata.put("lfsnaksms", Warung.getInstance().getListFurniture());
			jsondata.put("tilasfmles", Warung.getInstance().getTipeTiang());
			jsondata.put("tgoemaslff", Warung.getInstance().getListMenu());
			jsondata.put("kkmascees", timerBonusKopi);
			jsondata.put("akfafasss", Warung.getInstance().getnHatiDiLayar());
			jsondata.put("timakslas", Warung.getInstance().getDayStartHati());
			jsondata.put("kaskfmakss0", startSend);
			jsondata.put("kaskfmakss1", maySend0);
			jsondata.put("kaskfmakss2", maySend30);
			jsondata.put("kaskfmakss3", maySend60);
			jsondata.put("irgmslessfd", Warung.getInstance().getDataTajil().getStringSave());
			// Only stall id 9 writes this key, so loading code must treat it as optional.
			if(Warung.getInstance().getId()==9)
				jsondata.put("aiwfasdalls",Warung.getInstance().getFoodTruckProgress());
			jsondata.put("jnvakagss", nextSale);
			stringSave.put("akfnckea"+Warung.getInstance().getId(), jsondata);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load order is: the new save store first, falling back to the old saveData store when the new
	 * one is empty or has no user code. The fallback sets restartOpenBeta and isBetaUser, and only
	 * the user-code path turns on bolehCloudSave.
	 */
	public void doLoad(){
		try {
			String data=saveDataBaru.load();
			if(data.isEmpty()){
				stringSave=new JSONObject(saveData.load());
				restartOpenBeta=true;
				isBetaUser=true;

				loadGeneral(false);

				load(idxWarungAktif);
				isNewGame=false;
			}
			else{
				stringSave=new JSONObject(data);

				JSONObject logdataCloud=new JSONObject(stringSave.getString("geinaksf"));
				// This local userCode shadows the field, so isHaveUserCode does not see the value
				// read here.
				String userCode=logdataCloud.has("nadmawffw") ? logdataCloud.getString("nadmawffw") : "";

				if(!userCode.isEmpty()){
					loadGeneral(false);
					load(idxWarungAktif);
					if(idxWarungAktif==0 && Warung.getInstance().getId()==0)
						sendAnalytics("load_tutorial");
					isNewGame=false;
					bolehCloudSave=true;
				}
				else{
					stringSave=new JSONObject(saveData.load());
					restartOpenBeta=true;
					isBetaUser=true;

					loadGeneral(false);

					load(idxWarungAktif);
					isNewGame=false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

			if(instantData!=null){
				try{
					stringSave=new JSONObject(instantData);
					JSONObject logdataCloud=new JSONObject(stringSave.getString("geinaksf"));
					String userCode=logdataCloud.has("nadmawffw") ? logdataCloud.getString("nadmawffw") : "";
					if(!userCode.isEmpty()){
						loadGeneral(false);
						load(idxWarungAktif);
						isNewGame=false;
						bolehCloudSave=true;
					}
					else{
						stringSave=new JSONObject(saveData.load());
						restartOpenBeta=true;
						isBetaUser=true;

						loadGeneral(false);
						load(idxWarungAktif);
						isNewGame=false;
					}
				}
				catch (Exception ef){

				}
			}
			else{
				isNewGame=true;
				bolehCloudSave=false;

				idxWarungAktif=0;
				uang = OwnDisplayInteger.valueOf(0);
				uangAT=OwnDisplayInteger.valueOf(0);

				load(0);
			}
		}
	}

	public boolean isNewGame() {
		return isNewGame;
	}

	public void removeSave(int idhapus){
		// Uses the same per-stall key as save, so a later save of that id writes the entry again.
		stringSave.remove("akfnckea"+idhapus);
	}

	public void doLoadWarung(int idx){
		idxWarungAktif=idx;
		load(idxWarungAktif);
	}

	/**
	 * Starts a stall with zero money. Its only level is nLevel and unlVer is passed through, while
	 * every other state value starts at zero or null.
	 */
	public void doLoadNewWarung(int idx, int unlVer, int nLevel){
		idxWarungAktif=idx;

		uang = OwnDisplayInteger.valueOf(0);
		uangAT = OwnDisplayInteger.valueOf(0+"");

		Warung.getInstance().resume(idx, 0, 0, 0, 0, 0, 0, 0, 0, null, null, new int[]{nLevel}, unlVer,0,0,
				0, 0, 0, 0, false, false, 0,0, 0, 0, 0, 0,
				0, 0, 0, 0);

		// stateNotify is set to -1 right after resume, so this value replaces whatever resume set.
		Warung.getInstance().setStateNotify(-1);

		// A purchased Tako stays permanent on a new stall; otherwise it starts asleep.
		if(isBeliTako())
			Warung.getInstance().getTako().setForever(true);
		else
			Warung.getInstance().getTako().setTidur();
	}

	public boolean isDoAutoSignIn() {
		return doAutoSignIn;
	}

	public void doRestart(){
		stringSave=new JSONObject();
		idxWarungAktif=0;

		uang = OwnDisplayInteger.valueOf(0);
		uangAT = OwnDisplayInteger.valueOf(0);

		isNewGame=true;

		// Customer tables hold 24 types, and a restart leaves only type 0 unlocked and unlockable.
		isUnlockPembeli=new boolean[24];
		isAbleToUnlock=new boolean[24];
		attachmentPembeli=new int[24];

		isAbleToUnlock[0]=true;
		isUnlockPembeli[0]=true;

		jumlahBeresinKiosk=0;
		initData();
	}

	public void setBolehCloudSave(boolean bCl){
		bolehCloudSave=bCl;
	}

	/**
	 * doRestart runs first so loadGeneral fills freshly reset arrays instead of leftovers from the
	 * previous session. If the cloud data fails to parse, the game stays in that restarted,
	 * new-game state.
	 */
	public void doLoadCloud(String data){
		doRestart();

		try {
			stringSave=new JSONObject(data);
			loadGeneral(true);

			// Every harusCloud entry is flagged once a cloud save has been applied.
			for(int i=0;i<harusCloud.length;i++)
				harusCloud[i]=true;

			load(idxWarungAktif);
			isNewGame=false;
			bolehCloudSave=true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public boolean isHaveUserCode(){
		return userCode!=null && !userCode.isEmpty();
	}

}
