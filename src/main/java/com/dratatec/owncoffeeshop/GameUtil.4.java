package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;
import android.util.Log;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class GameUtil{
	private static GameUtil Instance;
	private OwnDisplayInteger rawBean = OwnDisplayInteger.valueOf(0), totCandy = OwnDisplayInteger.valueOf(0), mulitplierFT;
	private boolean isAbleToUnlock[], isEventDialog, isUnlockPembeli[];
	private String instantData;
	private JSONObject dataMisiFT[], stringSave;
	private Bitmap image;
	private int yPergeseranSementara, yPergeseranTotal, xPergeseranSementara, xPergeseranTotal, curCharacterId, jumlahBeresinKiosk, attachmentPembeli[], levelPelangganSpesial[], inventoryPelangganSpesial[];
	private XMLDocument docLang;
	private String activeLang;

	public void setCurCharacterId(int id){curCharacterId = id;}

	/**
	 * Builds a Story from lines split on "|". Field 0 picks the kind: "*" adds an actor, a leading
	 * "#" adds a story step with an optional callback, "$" adds options, anything else is a
	 * dialogue line. A malformed number in any line throws NumberFormatException and aborts the
	 * whole build.
	 */
	public Story changeToStory(String str[]){
        Story newStory = new Story();
        String namaKopi = "";
        // Set by a "#" line whose field 1 is "mult" and consumed by the next plain dialogue line,
        // which then formats in the kiosk multiplier percentage.
        boolean mult = false;
        for(int i=0;i<str.length;i++){
            String dataSplit[] = str[i].split("\\|");
            Log.d("STORY", str[i]);
            // Actor line. Field 2 is either a single id or "id,extra". Field 1 is read with
            // Boolean.parseBoolean, so any text other than "true" gives false.
            if(dataSplit[0].compareTo("*")==0){
                if(dataSplit[2].contains(",")){
                    String data[] = dataSplit[2].split(",");
                    newStory.addActor(Integer.parseInt(data[0]), Boolean.parseBoolean(dataSplit[1]), Integer.parseInt(data[1]));
                }else
                    newStory.addActor(Integer.parseInt(dataSplit[2]), Boolean.parseBoolean(dataSplit[1]));
            }
            else if(dataSplit[0].charAt(0)=='#'){
                // An optional "&n" suffix on the "#" token gives the position. Without it pos
                // stays -1.
                String posExt[] = dataSplit[0].split("&");
                int pos = -1;
                if(posExt.length==2) pos = Integer.parseInt(posExt[1]);
                // The three-field form has no numeric target, so it is added with -1. Only the
                // literal "nextStory" gets a callback, and that callback does nothing.
                if(dataSplit.length==3){
                    Log.d("ATTACHMENT", "MASUK 1: "+dataSplit[2]);
                    OwnCallable next = null;
                    if(dataSplit[2].compareTo("nextStory")==0)
                        next = new OwnCallable(){
                            @Override
                            public void doNext(){}
                        };
                    if(dataSplit[1].compareTo("mult")==0)
                        mult = true;
                    newStory.addStory(dataSplit[1], -1, next, pos);
                }else{
                    // The callback spec is "#"-separated:
                    // "attPlus#idAttachment#variant#popupName". The indices 1 to 3 are read only
                    // when the spec has more than one part, and a shorter spec throws inside
                    // doNext, not here.
                    final String panggilan[] = dataSplit[3].split("#");
                    OwnCallable callAble = null;
                    if(dataSplit[3].compareTo("nextStory")==0) callAble = new OwnCallable(){
                        @Override
                        public void doNext(){}
                    };
                    else{
                        Log.d("ATTACHMENT", "MASUK 2: "+dataSplit[3]);
                        // The callback runs later, when the story step fires, so it uses
                        // curCharacterId as set at that time and not the value when the story was
                        // parsed.
                        if(panggilan[0].compareTo("attPlus")==0) callAble = new OwnCallable(){
                            @Override
                            public void doNext(){
                                Log.d("ATTACHMENT", "CALLED "+curCharacterId+": "+attachmentPembeli[curCharacterId]);
                                attachmentPembeli[curCharacterId]++;
                                if(panggilan.length>1){
                                    int idAttachment = Integer.parseInt(panggilan[1]), variant = Integer.parseInt(panggilan[2]);
                                    addInventory(idAttachment, variant, 1);
                                    String imgPath = DragableDekorasi.constructPath(idAttachment, variant);
                                    Node popup = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "popup", "name", panggilan[3]);
                                    String titlePop = XMLParser.getInstance().getString(popup, "title"), descPop = String.format(XMLParser.getInstance().getString(popup, "desk")), textOk = XMLParser.getInstance().getString(popup, "button");
                                    OwnImage img = ImagePool.getInstance().loadImage(imgPath);
                                    // Fits the reward image into 226x113 while keeping its aspect
                                    // ratio, using the smaller of the two scales. For example, a
                                    // 300x100 image gives s1=1.13 and s2=0.753, so it is scaled by
                                    // 0.753 to about 226x75.
                                    if(img.getHeight()>113||img.getWidth()>226){
                                        float s1 = 113f/img.getHeight(), s2 = 226f/img.getWidth();
                                        if(s1>s2) img = ImagePool.getInstance().loadScaledImage(imgPath, s2);
                                        else img = ImagePool.getInstance().loadScaledImage(imgPath, s1);
                                    }
                                    ((MainGame) OwnGameController.Instance).forceShowPopUpSpecial(titlePop, descPop, textOk, img);
                                }
                            }
                        };
                    }
                    // Field 2 may list several targets joined by "&". Every target except the last
                    // gets "@noWait" on its name, so only the last one blocks, and all of them
                    // share the same callback object.
                    if(dataSplit[2].indexOf("&")==-1) newStory.addStory(dataSplit[1], Integer.parseInt(dataSplit[2]), callAble, pos);
                    else{
                        String posisi[] = dataSplit[2].split("&");
                        for(int p=0;p<posisi.length;p++){
                            if(p==posisi.length-1) newStory.addStory(dataSplit[1], Integer.parseInt(posisi[p]), callAble, pos);
                            else newStory.addStory(dataSplit[1]+"@noWait", Integer.parseInt(posisi[p]), callAble, pos);
                        }
                    }
                    // This is checked after the add, so the flag affects the next dialogue line,
                    // not this step.
                    if(dataSplit[1].compareTo("mult")==0)
                        mult = true;
                }
            }else if(dataSplit[0].compareTo("$")==0)
                newStory.addOptions(null, str[i]);
            else{
                int ext=-1;
                // An optional fourth field is passed through as ext. Otherwise ext is -1.
                if(dataSplit.length==4) ext = Integer.parseInt(dataSplit[3]);
                if(dataSplit[0].indexOf("&")==-1){
                    if(mult){
                        // The multiplier is 100 + (kiosk cleanups + 1) * 50 percent, so with 0
                        // cleanups the text gets "150%" and with 2 cleanups it gets "250%".
                        newStory.addStory(Integer.parseInt(dataSplit[0]), String.format(dataSplit[2], (100+((jumlahBeresinKiosk+1)*50))+"%"), dataSplit[1], null, ext);
                        mult = false;
                    }else
                        newStory.addStory(Integer.parseInt(dataSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                }else{
                    // The speaker token has the form "id&key[&arg]". The key chooses which value
                    // is formatted into the text.
                    String extSplit[] = dataSplit[0].split("&");
                    if(extSplit[1].compareTo("waktu")==0){
                        String pewaktuan = XMLParser.getInstance().getString(docLang, "String", "name", "pagi");
                        // Evening greeting from 17:00 up to before 06:00. Every other hour uses
                        // the morning string.
                        if(TimeUtil.getInstance().getHour()>=17||TimeUtil.getInstance().getHour()<6)
                            pewaktuan = XMLParser.getInstance().getString(docLang, "String", "name", "malam");
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), pewaktuan), dataSplit[1], null, ext);
                    }else if(extSplit[1].compareTo("toko")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), getNamaToko()), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("nama_misi")==0){
                        // A failure here prints the stack trace and skips this line entirely, so
                        // the story continues with one line fewer.
                        try{
                            JSONObject obj = new JSONObject(getDataToTActive()).getJSONObject("trick");
                            String mode[] = {"Espresso","Americano","Doppio","Ristretto"};
                            String desk = obj.getString("story-"+GameUtil.getInstance().getActiveLang());
                            // Both difficulty 0 and difficulty 2 insert the disabled coffee name.
                            // For any other difficulty, the description is used unformatted.
                            if(GameUtil.getInstance().getDiffToT()==0){
                                desk = String.format(desk, mode[GameUtil.getInstance().getIdDisableKopi()]);
                            }
                            else if(GameUtil.getInstance().getDiffToT()==2){
                                desk = String.format(desk, mode[GameUtil.getInstance().getIdDisableKopi()]);
                            }
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), desk), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("jumlah_buah")==0){
                        try{
                            JSONObject obj = new JSONObject(getDataToTActive());
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), obj.getInt("treat")), dataSplit[1], null, ext);
                        }catch(Exception e){}
                    }else if(extSplit[1].compareTo("move")==0){
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%")), dataSplit[1], null, ext)
                                .setdGeserChat(Integer.parseInt(extSplit[2]));
                    }else if(extSplit[1].compareTo("lebaran")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "isLebaran"}, new String[]{"text_story_kue_1", "false"}).replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("kueLebaran")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "isLebaran"},
                                new String[]{"nama_snack", ""+false}).replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("ukuranKue")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "tipeTajil"},
                                new String[]{"ukuran_snack", ""+Warung.getInstance().getDataTajil().getTipeTajil()}).replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("waktuKue")==0){
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), Warung.getInstance().getDataTajil().getTimer()), dataSplit[1], null, ext);
                    }
                    else if(extSplit[1].compareTo("ambilKue")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(XMLParser.getInstance().getString(getInstance().getDocLang(), "String", new String[]{"name", "tipeTajil"},
                                new String[]{"ambil_snack", ""+Warung.getInstance().getDataTajil().getTipeTajil()}).replaceAll("\\\\", "%"), Warung.getInstance().getDataTajil().getKeuntunganTajil().printNumber()), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("multFT")==0)
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), Warung.getInstance().getBonusMultiplier(getUangAllTime(), getMulitplierFT().subtract("100"))+"%"), dataSplit[1], null, ext);
                    else if(extSplit[1].compareTo("misi")==0){
                        try{
                            // The mission id is 1-based and dataMisiFT is 0-based, so an id of 0
                            // indexes -1 and the line is skipped through the catch.
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), dataMisiFT[getIdMisiAktif()-1].getString("title-"+activeLang)), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("tiang")==0){
                        try{
                            int idStage = dataMisiFT[getIdMisiAktif()-1].getInt("id_stage"), idTiang = dataMisiFT[getIdMisiAktif()-1].getInt("id_tiang");
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), XMLParser.getInstance().getString(getInstance().getDocLang(), "string", "name", "tiang_"+idStage+"_"+idTiang)), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("hadiah")==0){
                        try{
                            JSONArray arr = dataMisiFT[getIdMisiAktif()-1].getJSONArray("reward");
                            // Reward index 1 fills the first placeholder and index 0 fills the
                            // second.
                            String item1 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(1)), item2 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(0));
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), item1, item2), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("hadiah1")==0){
                        try{
                            JSONArray arr = dataMisiFT[getIdMisiAktif()-1].getJSONArray("reward");
                            String item1 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(1));
                            ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(0));
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), item1), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("hadiah2")==0){
                        try{
                            JSONArray arr = dataMisiFT[getIdMisiAktif()-1].getJSONArray("reward");
                            ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(1));
                            String item2 = ((MainGame) OwnGameController.Instance).getItemName(arr.getJSONObject(0));
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), item2), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("durasi")==0){
                        try{
                            // Unlike the other mission lookups, this one indexes with
                            // getIdMisiAktif() without subtracting 1.
                            long lamaMisi = dataMisiFT[getIdMisiAktif()].getLong("lama_misi");
                            newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), TimeUtil.getInstance().printLargestPrefix(lamaMisi)), dataSplit[1], null, ext);
                        }catch(Exception e){e.printStackTrace();}
                    }else if(extSplit[1].compareTo("kopi")==0){
                        // Picked once per story, so every "kopi" line in the same story names the
                        // same coffee.
                        if(namaKopi.compareTo("")==0){
                            String mode[] = {"Espresso","Americano","Doppio","Ristretto", "Short Macchiato", "Long Macchiato", "Cafe Latte", "Cappucinno", "Piccolo Latte", "Con Panna",
                                    "Mocha", "Affogato", "Cold Brew", XMLParser.getInstance().getString(getInstance().getDocLang(), "string", "name", "nama_kopi_vietnam"),"Cafezinho"};
                            // The random upper bound follows the coffee machine level and is
                            // clamped to the last entry, so levels above the list size all map to
                            // "Cafezinho".
                            int id = OwnUtilities.getInstance().getRandom(0, Warung.getInstance().getLevelMesinKopi());
                            if(id>=mode.length) id = mode.length-1;
                            namaKopi = mode[id];
                        }
                        // This branch always passes -1, ignoring any fourth field.
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%"), namaKopi), dataSplit[1], null, -1);
                    }else
                        newStory.addStory(Integer.parseInt(extSplit[0]), String.format(dataSplit[2].replaceAll("\\\\", "%")), dataSplit[1], null, ext);
                }
            }
        }
        return newStory;
    }

	public int getJumlahBeresinKiosk(){return jumlahBeresinKiosk;}
	public void upJumlahBeresinKiosk(){jumlahBeresinKiosk++;}

	public void addMultiplierFT(String number){mulitplierFT = mulitplierFT.add(number);}
	public boolean isUnlockPembeli(int posisi){return isUnlockPembeli[posisi];}
	/**
	 * Reads the saved levels from the comma-separated list and returns entry id. It always reads
	 * the save slot with suffix 1, whatever the id. It returns 0 if that slot is absent.
	 */
	public int getLevelPembeliWarung(int id){
		try{
			if(stringSave.has("akfnckea"+1)){
				JSONObject obj = new JSONObject(stringSave.getString("akfnckea"+1));
				int lvl[] = null;
				if(obj.has("vkmewlsl")){
					String dataLv[] = obj.getString("vkmewlsl").split(",");
					lvl = new int[dataLv.length];
					for(int i=0;i<dataLv.length;i++)
						lvl[i] = Integer.parseInt(dataLv[i]);
				}
				// If the inner key is absent, lvl stays null and this throws NullPointerException,
				// which the JSONException catch does not handle.
				return lvl[id];
			}
		}catch(JSONException e){e.printStackTrace();}
		return 0;
	}
	/**
	 * Counts unlocked regular buyers plus special customers that have either a level or inventory
	 * above zero. It assumes levelPelangganSpesial and inventoryPelangganSpesial have the same
	 * length.
	 */
	public int nPembeliUnlocked(){
		int k=0;
		for(int i=0;i<isUnlockPembeli.length;i++)
			if(isUnlockPembeli[i]) k++;
		for(int i=0;i<levelPelangganSpesial.length;i++)
			if(levelPelangganSpesial[i]>0||inventoryPelangganSpesial[i]>0) k++;
		return k;
	}
	public void setIsUnlockPembeli(int posisi, boolean isUnlock){isUnlockPembeli[posisi] = isUnlock;}

	public void addRawBean(int valBean){rawBean = rawBean.add(""+valBean);}
	public void addCandy(int valCand){totCandy = totCandy.add(""+valCand);}
	public boolean isAbleToUnlock(int i){return isAbleToUnlock[i];}
	public void setAbleToUnlock(int posisi, boolean isAble){
		isAbleToUnlock[posisi] = isAble;
		Log.d("Kantor", isAbleToUnlock[posisi]+" "+posisi);
	}

	public boolean isEventDialog(){return isEventDialog;}
	public void setEventDialog(boolean isEventDialog) {
		this.isEventDialog = isEventDialog;
		Log.d("Tajil", ""+isEventDialog());
	}

	/**
	 * Lazily created singleton without synchronization, so it should be first used from a single
	 * thread.
	 */
	public static GameUtil getInstance(){
		if(Instance==null) Instance = new GameUtil();
		return Instance;
	}
	public void setInstantData(String strData){
		// Reports the instant-app entry screen to analytics before storing the data.
		OwnAnalytics.Instance.setScreen("dari_instant_apps");
		instantData = strData;
	}

	public void resetScroll(){
		yPergeseranTotal = yPergeseranSementara = 0;
	}
	/**
	 * Starts the accumulated vertical scroll at yPos and clears the in-progress offset.
	 */
	public void resetScroll(int yPos){
		yPergeseranTotal = yPos;
		yPergeseranSementara = 0;
	}
	public void resetXScroll(){xPergeseranTotal = xPergeseranSementara = 0;}
}
