package com.dratatec.owncoffeeshop;
import android.util.Log;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import java.util.Arrays;
import java.util.LinkedList;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class GameUtil
{
	private OwnDisplayInteger uang;
	private OwnDisplayInteger uangAT;
	
	private int[] inventoryPoster;
	private int[] inventoryFurniture;
	private boolean[] inventoryLogo;
	private boolean[][] listSkin;
	private int[] inventoryMenu;
	private int[][] listSkinFT;
	private boolean[] inventoryTiang;
	private String versi;
	private int[] levelPelangganSpesial;
	private int[] inventoryPelangganSpesial;
	private boolean beliTako;
	private long nextSale = 0L;
	private JSONObject stringSave;
	private boolean isNewGame;
	
	/**
	 * Stalls 1 and 9 are always open; 6, 7, 8 and 10 to 13 open once saved data exists or they are
	 * the current stall. The rest open by progress level.
	 */
	public boolean isOpenStall(int id)
	{
		if(id == 1 || id == 9)
		{
			return true;
		}
		else if(id == 6 || id == 7 || id == 8 || id == 10 || id == 11 || id == 12 || id == 13)
		{
			if(hasSaveData(id) || Warung.getInstance().getId() == id)
			{
				return true;
			}
		}
		else
		{
			// level ends as the first customer tier that is unlocked but whose next tier cannot
			// yet be unlocked, or 1 if tier 1 cannot be unlocked; it stays -1 otherwise, which
			// closes the stall.
			int level = -1;
			if(!getInstance().isAbleToUnlock(1))
			{
				level = 1;
			}
			else				
			{
				if(getInstance().isUnlockPembeli(1) && !getInstance().isAbleToUnlock(2))
				{
					level = 2;
				}
				else if(getInstance().isUnlockPembeli(2) && !getInstance().isAbleToUnlock(3))
				{
					level = 3;
				}
				else if(getInstance().isUnlockPembeli(3) && !getInstance().isAbleToUnlock(4))
				{
					level = 4;
				}
				else if(getInstance().isUnlockPembeli(4) && !getInstance().isAbleToUnlock(5))
				{
					level = 5;
				}
				else if(getInstance().isUnlockPembeli(5) && !getInstance().isAbleToUnlock(6))
				{
					level = 6;
				}
				else if(getInstance().isUnlockPembeli(6) && !getInstance().isAbleToUnlock(7))
				{
					level = 7;
				}
				else if(getInstance().isUnlockPembeli(7) && !getInstance().isAbleToUnlock(8))
				{
					level = 8;
				}
				else if(getInstance().isUnlockPembeli(8) && !getInstance().isAbleToUnlock(9))
				{
					level = 9;
				}
				else if(getInstance().isUnlockPembeli(9) && !getInstance().isAbleToUnlock(10))
				{
					level = 10;
				}
				else if(getInstance().isUnlockPembeli(10) && !getInstance().isAbleToUnlock(11))
				{
					level = 11;
				}
			}
			
			if(level == -1 || doNewSaveData(id, level))
			{
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	private void load(int id)
	{
		try
		{
			JSONObject json = new JSONObject(stringSave.getString("akfnckea"+id));
			
			loadWarung(id, json);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			uang = OwnDisplayInteger.valueOf(0);
			uangAT = OwnDisplayInteger.valueOf(0+"");
			Warung.getInstance().resume(id, 0, 0, 0, 0, 0, 0, 0, 0, null, null, new int[]{0}, 0, 0, 0,0, 0, 0, 0, false, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			if(!isNewGame)
				((MainGame)OwnGameController.Instance).setShowPopUpCorrupt();
		}
	}
	
	/**
	 * Estimates money earned over the given number of seconds, stepping through the tako, tip and
	 * cake bonuses as each one expires.
	 */
	public String getRevenueFor(String seconds)
	{
		OwnDisplayInteger basePpm = Warung.getInstance().getBaseJumlahBeliKopi();
		OwnDisplayInteger hargaKopi = Warung.getInstance().getRealHargaKopi();
		OwnDisplayInteger nilaiTip = Warung.getInstance().getBonusHargaKopi(hargaKopi);
		OwnDisplayInteger outputPpm;
		OwnDisplayInteger currentTime = OwnDisplayInteger.valueOf(0);
		OwnDisplayInteger timerTako = OwnDisplayInteger.valueOf(Warung.getInstance().getTako().getSisaWaktu());
		OwnDisplayInteger tempTime = OwnDisplayInteger.valueOf(0);
		OwnDisplayInteger timerKue = OwnDisplayInteger.valueOf(Warung.getInstance().getTimerKue().toString());
		OwnDisplayInteger timerTip = OwnDisplayInteger.valueOf(getTimerBonusKopi().toString());
		OwnDisplayInteger totalTime = OwnDisplayInteger.valueOf(seconds);
		
		if(beliTako)
		{
			// A bought tako never expires, so its timer is set past any requested span.
			timerTako = OwnDisplayInteger.valueOf(Long.MAX_VALUE);
		}
		
		int curChoice = Warung.getInstance().getTipeKue();
		boolean isADS = Warung.getInstance().isUdahAds();
		
		// Negative timers mean an expired bonus; clamping to zero keeps the span math from running
		// backwards.
		if(timerTako.compareTo(OwnDisplayInteger.valueOf(0)) < 0) 
			timerTako = OwnDisplayInteger.valueOf(0);
		if(timerTip.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			timerTip = OwnDisplayInteger.valueOf(0);
		if(timerKue.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			timerKue = OwnDisplayInteger.valueOf(0);
		
		OwnDisplayInteger[] t = {timerTako, timerTip, timerKue};
		String efekTako = "2";
		// Falls back to a multiplier of 2 when the remote value is missing or not valid JSON.
		try
		{
			JSONObject efek = new JSONObject(RemoteConfigManager.getInstance().getString("efek_tako"));
			efekTako = efek.getString("efek");
		}
		catch (Exception e)
		{
		}
		// Rate per minute with all active bonuses: base times cake percent over 100, times tako
		// factor, times price plus tip. Timers are in seconds, hence the later division by 60.
		outputPpm = basePpm.multiply(Warung.getInstance().getEfekKue(curChoice, isADS).toString()).divide("100").multiply(efekTako).multiply(hargaKopi.add(nilaiTip.toString()).toString());
		if(Warung.getInstance().getId() == 9 && getInstance().isBeliSkinGalaxy())
			outputPpm = outputPpm.multiply("2");
		Log.d("Time", "ppm: "+outputPpm.printNumber());
		
		// bonuses run out one after another, from the shortest timer on
		Arrays.sort(t);
		
		
		for(int i = 0; i < t.length; i++)
		{
			// Span from the previous bonus's expiry to this one's; t is sorted, so it is never
			// negative.
			OwnDisplayInteger dingdong = t[i].subtract(tempTime.toString());
			
			// The requested time ends before this bonus runs out, so the rest is earned at the
			// current rate and the loop stops.
			if(totalTime.compareTo(dingdong) < 0)
			{
				OwnDisplayInteger abc = outputPpm.multiply(totalTime.toString());
				abc = abc.divide("60");
				currentTime = currentTime.add(abc.toString());
				totalTime = OwnDisplayInteger.valueOf(0);
				break;
			}
			
			OwnDisplayInteger abc = outputPpm.multiply(dingdong.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
			totalTime = totalTime.subtract(dingdong.toString());
			tempTime = t[i];
			// Reference comparison finds which bonus just ended; when two timers hold equal
			// values, the first matching branch wins and only that bonus is removed at this step.
			if(t[i]==timerTako)
			{
				// Tako doubles output by default, so its expiry divides the rate back by the same
				// factor.
				outputPpm = outputPpm.divide(efekTako);
				Log.d("Time", "1");
			}
			else if(t[i]==timerTip)
			{
				OwnDisplayInteger temp2 = outputPpm;
				// Tip expiry swaps the price factor from hargaKopi plus tip back to plain
				// hargaKopi.
				temp2 = temp2.divide((hargaKopi.add(nilaiTip.toString())).toString());
				outputPpm = temp2.multiply(hargaKopi.toString());
				Log.d("Time", "2");
			}
			else if(t[i] == timerKue)
			{
				// Cake expiry undoes the percent multiplier applied in outputPpm.
				outputPpm = outputPpm.multiply("100").divide(Warung.getInstance().getEfekKue(curChoice, isADS).toString());
				Log.d("Time", "3");
			}
			Log.d("Time", outputPpm.printNumber()+" # "+currentTime.printNumber()+" # "+totalTime.printNumber());
		}
		
		// Time left after every bonus has expired is earned at the bare base rate times price, per
		// minute.
		if(totalTime.compareTo(OwnDisplayInteger.valueOf(0)) > 0)
		{
			Log.d("Time", "sisa: "+totalTime.printNumber());
			OwnDisplayInteger abc = basePpm.multiply(hargaKopi.toString()).multiply(totalTime.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
		}
		
		// Mba Pur adds her percent of all revenue computed above.
		currentTime = currentTime.add(getRevenueForMbaPur(currentTime.toString()));
		
		return currentTime.toString();
	}
	
	/**
	 * Same estimate as getRevenueFor but with only the tip bonus; the price includes the tip until
	 * timerTip runs out, then drops to hargaKopi.
	 */
	public String getRevenueTajilFor(String seconds)
	{
		OwnDisplayInteger basePpm = Warung.getInstance().getBaseJumlahBeliKopi();
		OwnDisplayInteger hargaKopi = Warung.getInstance().getRealHargaKopi();
		OwnDisplayInteger nilaiTip = Warung.getInstance().getBonusHargaKopi(hargaKopi);
		OwnDisplayInteger currentTime = OwnDisplayInteger.valueOf(0);
		OwnDisplayInteger timerTip = OwnDisplayInteger.valueOf(getTimerBonusKopi().toString());
		OwnDisplayInteger totalTime = OwnDisplayInteger.valueOf(seconds);
		
		if(timerTip.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			timerTip = OwnDisplayInteger.valueOf(0);
		
		// The whole span fits inside the tip bonus.
		if(timerTip.compareTo(totalTime) > 0) // timer tip > totalTime
		{
			OwnDisplayInteger abc = basePpm.multiply(hargaKopi.add(nilaiTip.toString()).toString());
			abc = abc.multiply(totalTime.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
		}
		else
		{
			OwnDisplayInteger abc = basePpm.multiply(hargaKopi.add(nilaiTip.toString()).toString());
			abc = abc.multiply(timerTip.toString());
			abc = abc.divide("60");
			currentTime = currentTime.add(abc.toString());
			
			totalTime = totalTime.subtract(timerTip.toString());
			if(totalTime.compareTo(OwnDisplayInteger.valueOf(0)) > 0)
			{
				abc = basePpm.multiply(hargaKopi.toString()).multiply(totalTime.toString());
				abc = abc.divide("60");
				currentTime = currentTime.add(abc.toString());
			}
		}
		return currentTime.toString();
	}
	
	public boolean isPunyaPelangganSpesial()
	{
		for(int i = 0; i < levelPelangganSpesial.length; i++)
		{
			if(levelPelangganSpesial[i] > 0 || inventoryPelangganSpesial[i] > 0)
				return true;
		}
		return false;
	}
	
	public boolean isLevelUpPelangganSpesial()
	{
		for(int i = 0; i < levelPelangganSpesial.length; i++)
		{
			if(levelPelangganSpesial[i] > 0)
				return true;
		}
		return false;
	}
	
	public String getRevenueForMbaPur(String duit)
	{
		OwnDisplayInteger du = OwnDisplayInteger.valueOf(duit);
		// levelPelangganSpesial[2] acts as a percentage: at level 5, 1000 of revenue gives 50
		// more.
		return du.multiply(levelPelangganSpesial[2]+"").divide("100").toString();
	}
	
	public boolean gaBisaMaen()
	{
		String s = RemoteConfigManager.getInstance().getString("versi_aktif");
		// Lexicographic string compare, so "1.10" sorts below "1.9".
		return versi.compareTo(s)<0;
	}
	
	/**
	 * Money and inventory must both cover the cost; the popup shown names whichever is short, or
	 * both.
	 */
	public boolean tryPay(String outsideUang, int inventory, int cost)
	{
		OwnDisplayInteger temp = uang.subtract(outsideUang);
		
		if(temp.compareTo(OwnDisplayInteger.valueOf(0)) >= 0 && inventory >= cost) 
		{
			uang = temp;
			((MainGame)OwnGameController.Instance).setCurAct(13);
			return true;
		}
		else
		{
			if(temp.compareTo(OwnDisplayInteger.valueOf(0)) < 0 && inventory < cost)
			{
				Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_uang_dan_frappe");
				((MainGame)OwnGameController.Instance).forceShowInfoHoverPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), OwnDisplayInteger.valueOf(temp.toString().substring(1)).printNumber(), cost-inventory+""));
			}
			else if(temp.compareTo(OwnDisplayInteger.valueOf(0)) < 0)
			{
				Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_uang_frappe");
				((MainGame)OwnGameController.Instance).forceShowInfoHoverPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), OwnDisplayInteger.valueOf(temp.toString().substring(1)).printNumber()));
			}
			else
			{
				Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_frappe");
				((MainGame)OwnGameController.Instance).forceShowInfoHoverPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), cost-inventory+""));
			}
		}
		return false;
	}
	
	public boolean tryPay(String outsideUang, String stringKurang)
	{
		OwnDisplayInteger temp = uang.subtract(outsideUang);
		if(temp.compareTo(OwnDisplayInteger.valueOf(0)) >= 0)
		{
			uang = temp;
			((MainGame)OwnGameController.Instance).setCurAct(13);
			return true;
		}
		Node kurang = XMLParser.getInstance().getNode(getDocLang(), "popup", "name", "kurang_uang");
		// temp is negative here, so dropping its leading sign gives the shortfall.
		OwnDisplayInteger kurangUang = OwnDisplayInteger.valueOf(temp.toString().substring(1));
		OwnDisplayInteger basePPM = Warung.getInstance().getPpm();
		OwnDisplayInteger hasil = OwnDisplayInteger.valueOf(0);
		// Above 60 per minute, dividing the rate to per second first avoids integer division to
		// zero; e.g. a shortfall of 600 at 120 per minute gives 600/2 = 300 seconds.
		if(basePPM.compareTo(OwnDisplayInteger.valueOf(60)) > 0)
		{
			hasil = kurangUang.divide(Warung.getInstance().getPpm().divide("60").toString());
		}
		else
		{
			hasil = kurangUang.divide(Warung.getInstance().getPpm().toString());
			hasil = hasil.multiply("60");
		}
		// Throws if the estimate exceeds long range.
		long detik = Long.parseLong(hasil.toString());
		String s = String.format(XMLParser.getInstance().getString(kurang, "deskripsi"), kurangUang.printNumber(), stringKurang);
		if(Warung.getInstance().getId() == 0 && Warung.getInstance().getTargetPembeli() == 0) // no promo offer at the starting stall yet
		{
			((MainGame)OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(kurang, "title"), 
					s);
			return false;
		}
		// Waiting time is only shown when under one week.
		if(hasil.compareTo(OwnDisplayInteger.valueOf(3600*24*7)) < 0)
			s += String.format(XMLParser.getInstance().getString(kurang, "deskripsi1"), TimeUtil.getInstance().printLargestPrefixPembulatan(detik));
		if(detik > (5*60))
			s += String.format(XMLParser.getInstance().getString(kurang, "deskripsi2"));
		// A promo pack is offered at most once per five minutes and only when the wait exceeds an
		// hour.
		if(System.currentTimeMillis() > nextSale && detik > (60*60) && RemoteConfigManager.getInstance().getBoolean("is_ada_promo"))
		{
			LinkedList<String> preLoadSalePackItem = new LinkedList<String>();
			// Only the first matching tier is added from each group, so the list holds at most one
			// piggy bank and one time pack.
			if(isWorthed(kurangUang, OwnDisplayInteger.valueOf("10000000")))
			{
				preLoadSalePackItem.add("celengan01");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf("1000000000")))
			{
				preLoadSalePackItem.add("celengan02");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf("10000000000")))
			{
				preLoadSalePackItem.add("celengan03");
			}
			
			// Time packs are valued at the revenue of 3, 7 and 21 days.
			if(isWorthed(kurangUang, OwnDisplayInteger.valueOf(getRevenueFor("259200"))))
			{
				preLoadSalePackItem.add("jam02");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf(getRevenueFor("604800"))))
			{
				preLoadSalePackItem.add("jam03");
			}
			else if(isWorthed(kurangUang, OwnDisplayInteger.valueOf(getRevenueFor("1814400"))))
			{
				preLoadSalePackItem.add("jam04");
			}
			
			if(preLoadSalePackItem.size()>0)
			{
				String deskAd = String.format(XMLParser.getInstance().getString(kurang, "deskripsi3"));
				int idx = OwnUtilities.getInstance().getRandom(0, preLoadSalePackItem.size()-1);
				String id = preLoadSalePackItem.get(idx);
				String price = IAPManager.getInstance().getPriceFor(id+"disc", false);
				deskAd = String.format(deskAd, getIapItemForId(id).getName());
				
				((MainGame)OwnGameController.Instance).forceShowInfoPopUp2ButtonHarga(XMLParser.getInstance().getString(kurang, "title"), 
						s + deskAd, "tawaran_iap", price, id);
				
				// Blocks another offer for 300000 ms, five minutes.
				nextSale = System.currentTimeMillis()+300000L;
				
				OwnAnalytics.Instance.setScreen("ditawarin_promo_iap");
			}
			else
			{
				((MainGame)OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(kurang, "title"), 
						s);
			}
		}
		else
		{
			((MainGame)OwnGameController.Instance).forceShowInfoPopUp(XMLParser.getInstance().getString(kurang, "title"), 
					s);
		}
		return false;
	}
	
	public void setNextSale(long next)
	{
		nextSale = next;
	}
	
	/**
	 * True when duit exceeds need by less than a fifth of duit; e.g. need 850 and duit 1000 gives
	 * 150 < 200.
	 */
	private boolean isWorthed(OwnDisplayInteger need, OwnDisplayInteger duit)
	{
		if(duit.compareTo(need) > 0)
		{
			// the pack gives more than needed, by less than a fifth of its own value
			if(duit.subtract(need.toString()).compareTo(duit.divide("5")) < 0)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isPunyaDekorasi(int kategori, int idx)
	{
		if(kategori == 0)
		{
			return inventoryPoster[idx] > 0 ? true : false;
		}
		else if(kategori == 1)
		{
			return inventoryFurniture[idx] > 0 ? true : false;
		}
		else if(kategori == 2)
		{
			return inventoryLogo[idx];
		}
		else
		{
			// Categories 3 and up index listSkin from 0; categories of 16 and up fall outside
			// listSkin's use in getInventoryDekorasi.
			return listSkin[kategori-3][idx];
		}
	}
	
	public int getInventoryDekorasi(int kategori, int idx)
	{
		if(kategori == 0)
		{
			return inventoryPoster[idx];
		}
		else if(kategori == 1)
		{
			return inventoryFurniture[idx];
		}
		else if(kategori == 2)
		{
			// An owned item in use counts as 0 spare, since only one of each can be placed.
			return inventoryLogo[idx] && Warung.getInstance().getTipeLogo() != idx ? 1 : 0;
		}
		else if(kategori == 3)
		{
			return listSkin[0][idx] && Warung.getInstance().getSkinAtap() != idx ? 1 : 0;
		}
		else if(kategori == 4)
		{
			return listSkin[1][idx] && Warung.getInstance().getSkinBasePanas() != idx ? 1 : 0;
		}
		else if(kategori == 5)
		{
			return listSkin[2][idx] && Warung.getInstance().getSkinMejaKassa() != idx ? 1 : 0;
		}
		else if(kategori == 6)
		{
			return listSkin[3][idx] && Warung.getInstance().getSkinMejaKopi() != idx ? 1 : 0;
		}
		else if(kategori == 7)
		{
			return listSkin[4][idx] && Warung.getInstance().getSkinAtapToko() != idx ? 1 : 0;
		}
		else if(kategori == 8)
		{
			// Road and wall skins have two slots, so an item used in either is not spare.
			return listSkin[5][idx] && Warung.getInstance().getSkinJalan() != idx && Warung.getInstance().getSkinJalan2() != idx ? 1 : 0;
		}
		else if(kategori == 9)
		{
			return listSkin[6][idx] && Warung.getInstance().getSkinTembok() != idx && Warung.getInstance().getSkinTembok2() != idx ? 1 : 0;
		}
		else if(kategori == 10)
		{
			return listSkin[7][idx] && Warung.getInstance().getSkinBaseDingin() != idx ? 1 : 0;
		}
		else if(kategori == 11)
		{
			return listSkin[8][idx] && Warung.getInstance().getSkinSedotan() != idx ? 1 : 0;
		}
		else if(kategori == 12)
		{
			if(idx == 0)
				listSkin[9][idx] = true;
			
			return listSkin[9][idx] && Warung.getInstance().getSkinMejaKue() != idx ? 1 : 0;
		}
		else if(kategori == 13)
		{
			return inventoryTiang[idx] && Warung.getInstance().getTipeTiang() != idx ? 1 : 0;
		}
		else if(kategori == 14)
		{
			return inventoryMenu[idx];
		}
		else if(kategori == 15)
		{
			return listSkin[10][idx] && Warung.getInstance().getSkinPelang() != idx ? 1 : 0;
		}
		else if(kategori >= 16 && kategori <= 19)
		{
			// Categories 16 to 19 hold counts in listSkinFT, not owned flags.
			return listSkinFT[kategori-16][idx];
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Only categories of 16 and up are checked; any lower category returns false.
	 */
	public boolean punyaSkin(int kategori)
	{
		if(kategori >= 16)
		{
			for(int i = 0; i < listSkinFT[kategori-16].length; i++)
			{
				if(listSkinFT[kategori-16][i] > 0)
					return true;
			}
			return false;
		}
		return false;
	}
}
