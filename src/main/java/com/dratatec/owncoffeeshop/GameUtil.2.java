package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class GameUtil {
	public String getUserCode() {
		return userCode;
	}
	private static GameUtil Instance;
	private long lastRedeemTime;
	private String userCode;

	public void setLastRedeemTime(long lastRedeemTime) {
		this.lastRedeemTime = lastRedeemTime;
	}
	
	private long startPlay;
	public void setStartPlay(long startPlay) {this.startPlay = startPlay;}
	public long getStartPlay() {return startPlay;}
	/**
	 * A startPlay of 0 means no play-time data has been recorded yet.
	 */
	public boolean isHavePlayTimeData(){return startPlay != 0; }
	
	private long lastToT;
	private long lastPlayedToT;
	private String dataToTActive;
	private int nBukaIklan;
	private int diffToT;
	private int idRandomTargetToT;
	/**
	 * Marks the current ToT as played and clears the active data, so getDataToTActive returns null
	 * until the next setDataToTActive.
	 */
	public void updateLastToT(){
		lastPlayedToT = lastToT;
		dataToTActive = null;
	}
	public long getLastToT() {
		return lastToT;
	}
	public long getLastPlayedToT() {
		return lastPlayedToT;
	}
	public String getDataToTActive() {
		return dataToTActive;
	}
	/**
	 * Starts a new ToT round and stamps its start time. For difficulty 0 or 2, getRandom(0, 3)
	 * also picks which coffee is disabled for this round.
	 */
	public void setDataToTActive(String dataToTActive, int idRandomTargetToT, int diffToT) {
		lastToT = System.currentTimeMillis();
		this.dataToTActive = dataToTActive;
		this.idRandomTargetToT = idRandomTargetToT;
		this.diffToT = diffToT;
		if(diffToT == 0 || diffToT==2) {
			idCoffeeDisable = OwnUtilities.getInstance().getRandom(0, 3);
		}
		isTrick = true;
	}
	public int getnBukaIklan() {
		return nBukaIklan;
	}
	public void setnBukaIklan(int nBukaIklan) {
		this.nBukaIklan = nBukaIklan;
	}
	private int lastIdEvent;
	private int idBukaEvent = 0;

	private int idCoffeeDisable;

	private boolean isTrick = true;
	
	public boolean udahPernahShareFG() {
		return udahPernahShareFG;
	}
	public void setUdahPernahShareFG(boolean udahPernahShareFG) {
		this.udahPernahShareFG = udahPernahShareFG;
	}
	public boolean belumDitawariRating() {
		return !udahTawarRating;
	}
	public void setTawarRating(boolean udahTawarRating) {
		this.udahTawarRating = udahTawarRating;
	}
	
	public void setLastIdEvent(int lastIdEvent) {
		this.lastIdEvent =lastIdEvent;
	}
	/**
	 * Reads the current event id from remote config, which is separate from idBukaEvent set by
	 * setEventData.
	 */
	public int getIdEvent() {
		return (int) RemoteConfigManager.getInstance().getLong("id_event");
	}
	public int getIdBukaEvent() {
		Log.d("ID BUKA EVENT", ""+ idBukaEvent);
		return idBukaEvent; 
	}
	/**
	 * Returns the stored tier for an event-type stall only when that stall is open. Any other
	 * stall id, or a closed stall, gives 0.
	 */
	public int getTierNumber(int idWarung) {
		if (isOpenStall(idWarung)) {
			if(idWarung == 6){
				return tierNumberBazaar;
			}
			if(idWarung == 7) {
				return tierNumberEvent;
			}
			if(idWarung == 10){
				return tierNumberChurn;
			}
			if(idWarung == 11){
				return tierNumberWonderland;
			}
			if(idWarung == 12){
				return tierNumberPantai;
			}
			if(idWarung == 13){
				return tierNumberChina;
			}
		}
		return 0;
	}

	/**
	 * Same mapping as getTierNumber without the open-stall check. Ids outside 6, 7, 10 through 13
	 * give 0.
	 */
	public int getTierNumberNoCheck(int idWarung) {
			if(idWarung == 6){
				return tierNumberBazaar;
			}
			if(idWarung == 7) {
				return tierNumberEvent;
			}
			if(idWarung == 10){
				return tierNumberChurn;
			}
			if(idWarung == 11){
				return tierNumberWonderland;
			}
			if(idWarung == 12){
				return tierNumberPantai;
			}
			if(idWarung == 13){
				return tierNumberChina;
			}
		return 0;
	}

	/**
	 * Stall ids outside 6, 7, 10 through 13 are ignored without error.
	 */
	public void setTierNumber(int tier, int tierNumber) {
		if(tier == 6) {
			tierNumberBazaar = tierNumber;
		}
		if(tier == 7) {
			tierNumberEvent = tierNumber;
		}
		if(tier == 10) {
			tierNumberChurn = tierNumber;
		}
		if(tier == 11) {
			tierNumberWonderland = tierNumber;
		}
		if(tier == 12) {
			tierNumberPantai = tierNumber;
		}
		if(tier == 13) {
			tierNumberChina = tierNumber;
		}
	}
	private boolean udahUpdateOC;
	private boolean autoLoginOC;
	
	private String lastEventData;
	/**
	 * The long event id is narrowed to int, and the value becomes what getIdBukaEvent and
	 * isBisaStoryEvent use.
	 */
	public void setEventData(String data, long l) {
		lastEventData = data;
		idBukaEvent = (int) l ;
	}
	
	private boolean udahTawarRating;
	private boolean udahPernahShareFG;
	private int nberesinToT = 0;
	private int nberesinDM = 0;
	private int nberesinDMImlek = 0;

	private int nBeliSnack = 0;
	public int getnBeliSnack() {
		return nBeliSnack;
	}
	public void upnBeliSnack() {
		nBeliSnack++;
	}
	public int getNberesinDM() {
		return nberesinDM;
	}
	
	public void upNberesinDM() {
		nberesinDM++;
	}
	
	public void upNberesinToT() {
		nberesinToT++;
	}
	
	public int getNberesinDMImlek() {
		return nberesinDMImlek;
	}
	
	public void upNberesinDMImlek() {
		nberesinDMImlek++;
	}
	private boolean isFirstTime = false;
	public boolean isFirstTime() {
		return isFirstTime;
	}
	public void setFirstTime(boolean isFirstTime) {
		this.isFirstTime = isFirstTime;
	}
	private int nStartMisi;
	public int getnStartMisi() {
		return nStartMisi;
	}
	public void upStartMisi() {
		nStartMisi++;
	}
	
	private int nBeresinMisi = 0;
	private int nRestart = 0;
	public int getnBeresinMisi() {
		return nBeresinMisi;
	}
	public void setnBeresinMisi(int nBeresinMisi) {
		this.nBeresinMisi = nBeresinMisi;
	}
	public int getnRestart() {
		return nRestart;
	}
	public void setnRestart(int nRestart) {
		this.nRestart = nRestart;
	}
	private boolean udahDapatBazaarTutorial;
	private int ctrTelor = 0;
	private OwnDisplayInteger nTelorHariIni;
	private OwnDisplayInteger nTelorCommon;
	private OwnDisplayInteger nTelorRare;
	private OwnDisplayInteger nTelorEmasHariIni;
	public int getCtrTelor() {return ctrTelor;}

	public void setCtrTelor(int ctrTelor) {this.ctrTelor = ctrTelor;}
	
	public void addCtrTelor() {ctrTelor++;}
	
	public OwnDisplayInteger getnTelorCommon() {return nTelorCommon;}
	
	public OwnDisplayInteger getnTelorHariIni() {return nTelorHariIni;}
	
	public OwnDisplayInteger getnTelorEmasHariIni() {return nTelorEmasHariIni;}

	public void setnTelorEmasHariIni(OwnDisplayInteger nTelorEmasHariIni) {
		this.nTelorEmasHariIni = nTelorEmasHariIni;
	}

	public OwnDisplayInteger getnTelorRare() {return nTelorRare;}

	public void setnTelorCommon(OwnDisplayInteger nTelorCommon) {
		this.nTelorCommon = nTelorCommon;
	}

	public void setnTelorHariIni(OwnDisplayInteger nTelorHariIni) {this.nTelorHariIni = nTelorHariIni;}

	public void setnTelorRare(OwnDisplayInteger nTelorRare) {
		this.nTelorRare = nTelorRare;
	}
	private float amountOfSpend = 0;
	public void addAmountOfSpend(float nSpend) {
		amountOfSpend += nSpend;
	}
	
	public float getAmountOfSpend() {
		return amountOfSpend;
	}
	
	public boolean isUdahDapatBazaarTutorial() {
		return udahDapatBazaarTutorial;
	}
	public void setUdahDapatBazaarTutorial(boolean udahDapatBazaarTutorial) {
		this.udahDapatBazaarTutorial = udahDapatBazaarTutorial;
	}
	public boolean isUdahUpdateOC() { return udahUpdateOC;}
	public void setUdahUpdateOC(boolean udahUpdateOC) {
		this.udahUpdateOC = udahUpdateOC;
	}
	public boolean isAutoLoginOC() {
		return autoLoginOC;
	}
	public void setAutoLoginOC(boolean autoLoginOC) {
		this.autoLoginOC = autoLoginOC;
	}
	
	/**
	 * Fills one slot per position 0..2 with the frappes assigned to the current stall, indexed by
	 * getUrutan(). A frappe whose position is -1, or whose slot is already taken by an earlier
	 * frappe in the list, is unassigned via setDipake(-1), so duplicates keep only the first one
	 * seen. A position of 3 or more would throw ArrayIndexOutOfBoundsException.
	 */
	public Frappe[] getUsedFrappe(int ganesha_idfrappe) {
		Frappe[] arrFrappe = new Frappe[3];
		Frappe[] listFrappe = ((MainGame) OwnGameController.Instance).getAllFrappe();
		for (Frappe frappe: listFrappe) {
			if (frappe.getDipakeDiIdWarung() == Warung.getInstance().getId()) {

				if (frappe.getUrutan() != -1
						&& arrFrappe[frappe.getUrutan()]==null) {
					arrFrappe[frappe.getUrutan()] = frappe;
				} else {
					frappe.setDipake(-1);
				}
			}
		}
		return arrFrappe;
	}
	
	private int curStallDM;
	
	public int getCurStallDM() {
		return curStallDM;
	}

	public void setCurStallDM(int curStallDM) {
		this.curStallDM = curStallDM;
	}
	
	/**
	 * Serialises each owned chest as "rarity,isUnlocked,level,endMillis,isOpening". Null chests
	 * leave a null entry, so the array length and indices still match the owned-chest slots.
	 */
	private String[] formatSavedChest(){
		Chest[] listChest = ((MainGame) OwnGameController.Instance).getOwnedChest();
		String[] arrBox = new String[listChest.length];
		for(int i=0; i<listChest.length; i++) {
			if (listChest[i] == null) continue;
			arrBox[i] = listChest[i].getRarity()+","
					+ listChest[i].getIsUnlocked()+","
					+listChest[i].getLevelBox()+","
					+listChest[i].getWaktuBerakhirMillis()+","
					+listChest[i].getSedangBuka();
		}
		return arrBox;
	}
	
	private long endCooldownFreeChest = 0;
	private String formatWaktuFreeChest = "";
	public void setEndCooldownFreeChest(long l) {endCooldownFreeChest = l;}
	public String getFormatWaktuFreeChest() {return formatWaktuFreeChest;}
	/**
	 * Returns true while the free-chest cooldown is still running and refreshes the formatted time
	 * left, which is converted from ms to seconds. When the cooldown has ended,
	 * formatWaktuFreeChest keeps its last value.
	 */
	public boolean updateFreeChestCooldown() {
		long sisaCD = endCooldownFreeChest-System.currentTimeMillis();
		if (sisaCD > 0) {
			formatWaktuFreeChest = TimeUtil.getInstance().printTimeLeftHour(sisaCD/1000);
			return true;
		} else {
			return false;
		}
	}
	
	private OwnImage promoImage;

	private String lastStorySatpam;
	
	private OwnDisplayInteger furthestStage;
	private OwnDisplayInteger furthestTiang;

	private String lastEventSatOrPam;
	private int progressStorySatpam;

	private ArrayList<DailyGiftHalloween> dailyGiftPermanent;
	public ArrayList<DailyGiftHalloween> getDailyGiftPermanent(){return dailyGiftPermanent;}
	private int progressStoryEvent;
	public int getProgressStoryEvent() {
		return progressStoryEvent;
	}
	public void setProgressStoryEvent(int progressStoryEvent) {
		this.progressStoryEvent = progressStoryEvent;
	}
	private boolean isNatalDitutup;
	public void setNatalDitutup(boolean isNatalDitutup) {
		this.isNatalDitutup = isNatalDitutup;
	}
	private int tierNumberWonderland;
	private int tierNumberPantai;
	private int tierNumberEvent;
	private int tierNumberBazaar;
	private int tierNumberChurn;

	private int tierNumberChina;

	public int[] getInventoryPelangganSpesial() {
		return inventoryPelangganSpesial;
	}

	public int[] getLevelPelangganSpesial() {
		return levelPelangganSpesial;
	}

	public int[] getMaxLevelPelangganSpesial() {
		return maxLevelPelangganSpesial;
	}

	private int[] levelPelangganSpesial;
	private int[] maxLevelPelangganSpesial;
	private int[] inventoryPelangganSpesial;

	private OwnDisplayInteger bonusMultBazaar;

	/**
	 * Replaces the reference rather than mutating it, because add returns a new value;
	 * bonusMultBazaar must be set before this is called.
	 */
	public void addBonusMult(int nMultiply) {
		bonusMultBazaar = bonusMultBazaar.add(""+ nMultiply);
	}
	
	/**
	 * Keeps the furthest stage and pole reached. A pole only counts when it is on the same stage,
	 * and a higher stage replaces both values. Values are copied through their string form, so the
	 * stored objects never alias the caller's.
	 */
	public void trySetFurthest (OwnDisplayInteger stage, OwnDisplayInteger tiang) {
		if (furthestStage.compareTo(stage) == 0) {
			if (furthestTiang.compareTo(tiang) < 0) {
				furthestTiang = OwnDisplayInteger.valueOf(tiang.toString());
			}
		} else if (furthestStage.compareTo(stage) < 0) {
			OwnDisplayInteger stageLama = OwnDisplayInteger.valueOf(furthestStage.toString());
			furthestStage = OwnDisplayInteger.valueOf(stage.toString());
			furthestTiang = OwnDisplayInteger.valueOf(tiang.toString());
			
			// Reaching stage 2 from stage 1 resets the first two achievement missions
			if (furthestStage.compareTo(OwnDisplayInteger.valueOf(2)) == 0
					&& stageLama.compareTo(OwnDisplayInteger.valueOf(1)) == 0) {
				// Exceptions from resetting the missions are swallowed, so the new furthest values
				// stay recorded even if the reset fails.
				try {
					getInstance().setMisiAchievement(1, getInstance().generateMisiDefault());
					getInstance().setMisiAchievement(2, getInstance().generateMisiDefault());
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Decides whether the next story step of the active event is unlocked, by comparing uangAT
	 * with a fraction of the event stall's sales target (stall 7). Each event id has its own
	 * thresholds; for example, event 24 with a target of 1000 unlocks steps at 100, 300, 500, 700
	 * and then 1000. Once progress passes the last step it returns false, and unknown event ids
	 * return false.
	 */
	public boolean isBisaStoryEvent() {
		if(idBukaEvent == 23) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				// Multiplying before dividing keeps the full precision of the quarter; with a
				// target of 1000 the thresholds are 250, then 750, then 1000.
				return (uangAT.compareTo(target.multiply("1").divide("4")) >= 0);
			} else if(progressStoryEvent == 1) {
				// Here the division comes first, so with integer division a target of 1001 gives
				// 250 * 3 = 750 rather than 750.75.
				return (uangAT.compareTo(target.divide("4").multiply("3")) >= 0);
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 3) {
				return false;
			}
		} else if(idBukaEvent == 24) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("10")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target.multiply("3").divide("10")) >= 0 );
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target.multiply("5").divide("10")) >= 0 );
			} else if(progressStoryEvent == 3) {
				return (uangAT.compareTo(target.multiply("7").divide("10")) >= 0 );
			} else if(progressStoryEvent == 4) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 5) {
				return false;
			}
		} else if(idBukaEvent == 25) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("10")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target.multiply("3").divide("10")) >= 0 );
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target.multiply("5").divide("10")) >= 0 );
			} else if(progressStoryEvent == 3) {
				return (uangAT.compareTo(target.multiply("7").divide("10")) >= 0 );
			} else if(progressStoryEvent == 4) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 5) {
				return false;
			}
		} else if(idBukaEvent >= 26 && idBukaEvent <= 27) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("2")) >= 0);
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target) >= 0 );
			} else if(progressStoryEvent >= 2) {
				return false;
			}
		} else if(idBukaEvent == 28) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("4")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target.multiply("3").divide("4")) >= 0 );
			} else if(progressStoryEvent == 2) {
				return (uangAT.compareTo(target) >= 0);
			} else if(progressStoryEvent >= 3) {
				return false;
			}
		} else if(idBukaEvent >= 29 && idBukaEvent <= 30) {
			OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
			if(progressStoryEvent == 0) {
				return (uangAT.compareTo(target.multiply("1").divide("2")) >= 0 );
			} else if(progressStoryEvent == 1) {
				return (uangAT.compareTo(target) >= 0 );
			} else if(progressStoryEvent >= 2) {
				return false;
			}
		} else {
			return false;
		}

		// Reached only for a negative progressStoryEvent inside a known event branch, which counts
		// as unlocked.
		return true;
	}
	
	/**
	 * Returns the cached image for this URL, or null on a cache miss while a background thread
	 * downloads it. The caller has to handle null and pick up the image once updateImgPromo is
	 * called. Every miss starts a new download, so repeated calls before the first one finishes
	 * fetch the same URL again.
	 */
	public OwnImage getPromoImage(String url) {
		if(listImageLO.get(url) != null) return listImageLO.get(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the game thread; on any failure the stack trace is printed and
					// nothing is cached, so the next call for this URL retries.
					Bitmap bmp = BitmapFactory.decodeStream(new URL(url).openStream());
					// The bitmap is wrapped and cached inside a scheduled callback rather than
					// directly on the download thread, so listImageLO and promoImage are written
					// from the scheduler's callback.
					new OwnScheduler(new OwnCallable() {
						@Override
						public void doNext() {
							promoImage = new OwnImage(bmp);
							listImageLO.put(url,promoImage);
							((MainGame) OwnGameController.Instance).updateImgPromo(url);
						}
					},0.1F);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}

	public boolean isBisaEventSatpam(){
		return TimeUtil.getInstance().sudahGantiHari(lastEventSatOrPam);
	}
	public void setLastEventSatOrPam(String str){
		lastEventSatOrPam = str;
	}
	
	public int getProgressStorySatpam() {
		return progressStorySatpam;
	}
	
	/**
	 * Stamps today's date so isBisaStorySatpam stays false until the day changes.
	 */
	public void upProgressStorySatpam() {
		progressStorySatpam++;
		lastStorySatpam = TimeUtil.getInstance().printDate();
	}
	
	public boolean isBisaStorySatpam() {
		return TimeUtil.getInstance().sudahGantiHari(lastStorySatpam);
	}
	
	private OwnDisplayInteger uangAT;
	private boolean isVIPMember = false;
	private OwnDisplayInteger playTime;

	public boolean isVIPMember() {
		return isVIPMember;
	}
	public void setVIPMember(boolean isVIPMember) {
		this.isVIPMember = isVIPMember;
	}
	
	/**
	 * Like addBonusMult, this needs playTime to be set first; the long is passed through its
	 * decimal string.
	 */
	public void addPlayTime(long l) {
		playTime = playTime.add(""+l);
	}
	private boolean[] isUnlockPembeli;
	private boolean[] isAbleToUnlock;
	private int[] attachmentPembeli;
	
	public boolean[] getIsAbleToUnlock() {
		return isAbleToUnlock;
	}
	public boolean[] getIsUnlockPembeli() {
		return isUnlockPembeli;
	}
	 
	public int[] getAttachmentPembeli() {
		return attachmentPembeli;
	}

	private HashMap<String,OwnImage> listImageLO = new HashMap<>();
}
