package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.OwnImage;

import java.util.ArrayList;
import java.util.LinkedList;

import org.w3c.dom.Node;

public class Chest {
	/**
	 * Cumulative percent thresholds per chest rarity and box level for Common, Uncommon, Rare,
	 * Legendary. A roll below an entry picks that tier; a trailing 0 means that tier is never
	 * picked.
	 */
	private static int[][][] persenCURL = { //jenis barang buat chest
		{//free, 100% munculnya
			{80, 99, 100, 0},//CURL
			{75, 99, 100, 0},
			{60, 90, 100, 0},
			{45, 85, 100, 0}
		},
		{//frappe mail box
			{70, 90, 100, 0},
			{60, 90, 100, 0},
			{58, 84, 99, 100},
			{45, 78, 98, 100}
		},
		{//frappe wooden box
			{10, 75, 95, 100},
			{10, 70, 95, 100},
			{5, 60, 95, 100},
			{0, 50, 90, 100}
		},
		{//frappe ultimate box
			{0, 70, 90, 100},
			{0, 60, 85, 100},
			{0, 50, 80, 100},
			{0, 40, 75, 100}
		},
		
		{// sama dengan yang di atas
			{70, 90, 100, 0},
			{60, 90, 100, 0},
			{58, 84, 99, 100},
			{45, 78, 98, 100}
		},
		{
			{10, 75, 95, 100},
			{10, 70, 95, 100},
			{5, 60, 95, 100},
			{0, 50, 90, 100}
		},
		{
			{0, 70, 90, 100},
			{0, 60, 85, 100},
			{0, 50, 80, 100},
			{0, 40, 75, 100}
		}
	};
	/**
	 * Display text only, with just three chest types; generateRandomKartu does not read it.
	 */
	public static String[][][] rangeJumlah = { //jenis barang buat chest
		{//free, 100% munculnya
			{"5-8", "0-2", "0-1", "0"},
			{"6-10", "0-3", "0-2", "0"},
			{"6-12", "1-4", "0-3", "0-1"},
			{"7-15", "2-6", "0-5", "0-1"}
		},
		{//frappe mail box
			{"12-15", "0-8", "0-6", "0-1"},
			{"13-15", "0-10", "0-8", "0-2"},
			{"13-15", "2-13", "0-10", "0-3"},
			{"14", "4-16", "0-12", "0-4"}
		},
		{//frappe wooden box
			{"20", "6-20", "2-10", "0-5"},
			{"24", "7-20", "3-15", "0-6"},
			{"26", "8-20", "4-15", "0-6"},
			{"30", "10-20", "5-15", "0-8"}
		}
		};//kalau tiap box 4 pilihan
	/**
	 * Most cards of each tier a chest may give, indexed like persenCURL. Rarities 4 to 6 repeat
	 * rows 1 to 3.
	 */
	private static int[][][] maxCURL = { //jenis barang buat chest
		{//free, 100% munculnya
			{5, 2, 1, 0},//CURL
			{7, 3, 1, 0},
			{9, 4, 2, 0},
			{12, 6, 3, 0}
		},
		{//frappe mail box
			{8, 2, 1, 0},
			{10, 3, 2, 0},
			{12, 4, 3, 1},
			{15, 6, 5, 1}
		},
		{//frappe wooden box
			{15, 8, 6, 1},
			{15, 10, 8, 2},
			{15, 13, 10, 3},
			{14, 16, 12, 4}
		},
		{//frappe ultimate box
			{20, 20, 10, 5},
			{24, 20, 15, 6},
			{26, 20, 15, 6},
			{30, 20, 15, 8}
		},
		
		{// sama dengan yang di atas
			{8, 2, 1, 0},
			{10, 3, 2, 0},
			{12, 4, 3, 1},
			{15, 6, 5, 1}
		},
		{
			{15, 8, 6, 1},
			{15, 10, 8, 2},
			{15, 13, 10, 3},
			{14, 16, 12, 4}
		},
		{
			{20, 20, 10, 5},
			{24, 20, 15, 6},
			{26, 20, 15, 6},
			{30, 20, 15, 8}
		}
	};
	
	/**
	 * Guaranteed count per tier; each nonzero entry also reserves one card kind up front.
	 */
	private static int[][][] minCURL = {
		{//free
			{3, 0, 0, 0},
			{4, 0, 0, 0},
			{5, 0, 0, 0},
			{6, 0, 0, 0}
		},
		{
			{5, 0, 0, 0},
			{6, 0, 0, 0},
			{6, 1, 0, 0},
			{7, 2, 0, 0}
		},
		{
			{12, 0, 0, 0},
			{13, 0, 0, 0},
			{13, 2, 0, 0},
			{14, 4, 0, 0}
		},
		{
			{20, 6, 2, 0},
			{24, 7, 3, 0},
			{26, 8, 4, 0},
			{30, 10, 5, 0}
		},
		
		{
			{5, 0, 0, 0},
			{6, 0, 0, 0},
			{6, 1, 0, 0},
			{7, 2, 0, 0}
		},
		{
			{12, 0, 0, 0},
			{13, 0, 0, 0},
			{13, 2, 0, 0},
			{14, 4, 0, 0}
		},
		{
			{20, 6, 2, 0},
			{24, 7, 3, 0},
			{26, 8, 4, 0},
			{30, 10, 5, 0}
		}
	};
	
	private static int[][] minVarianPerChest = {//jumlah jenis barang min
		{ 2, 2,   3, 3 },//berdasarkan rarity chest per level
		{ 3, 3,   4, 4 },
		{ 4, 4,   4, 4 },
		{5, 5,   6, 6 },
		
		{ 3, 3,   4, 4 },
		{ 4, 4,   4, 4 },
		{5, 5,   6, 6 }
	};
	
	private static int[][] maxVarianPerChest = {//jumlah jenis barang max
		{ 2, 2,   3, 3 },//paling sedikit 2 rasa
		{ 4, 4,   5, 5 },
		{ 6, 6,   7, 7 },
		{8, 8,   9, 9 },
		
		{ 4, 4,   5, 5 },
		{ 6, 6,   7, 7 },
		{8, 8,   9, 9 }
	};
	
	/**
	 * Total cards per chest. The starting minimums are taken from this first, so the minimums must
	 * not add up to more than the total.
	 */
	public static int[][] jumlahPerChest = {//jumlah frappe total dari box
		{5, 7, 9, 12 },//berdasarkan rarity chest per level
		{8, 10, 12, 15 },
		{20, 23, 26, 30 },
		{40, 45,  50, 60 },
		
		{8, 10, 12, 15 },
		{20, 23, 26, 30 },
		{40, 45,  50, 60 }
	};
	
	private boolean isUnlocked = false;
	private boolean isSedangBuka = false;
	private int rarity;
	private String idXML;
	private int levelBox;
	private OwnImage iconChest;
	
	private long waktuBerakhirMillis;
	
	public Chest(int rarity, int levelBox) {
		this.rarity = rarity;
		isUnlocked = false;
		idXML = "free_frappe_box";
		if (rarity == 1)
			idXML = "frappe_mail_box";
		else if (rarity == 2)
			idXML = "frappe_wooden_box";
		else if (rarity == 3)
			idXML = "ultimate_frappe_box";
		
		this.levelBox = levelBox;
		if (rarity != 0) {
			//pakai gambar khusus
			if (rarity == 4)
				iconChest = ImagePool.getInstance().loadImage("ui/ultah/ic_frappebox_lv1.png");
			else if (rarity == 5)
				iconChest = ImagePool.getInstance().loadImage("ui/ultah/ic_frappebox_lv2.png");
			else if (rarity == 6)
				iconChest = ImagePool.getInstance().loadImage("ui/ultah/ic_frappebox_spec.png");
			else {
				// Rarities 1 to 3 take their icon from the language XML; rarity 0 gets no icon
				// from this constructor.
				Node chestNode = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", idXML);
				String iconPath = XMLParser.getInstance().getString(chestNode, "icon");
				iconChest = ImagePool.getInstance().loadImage(iconPath);
			}
		}
		
	}
	
	public Chest(int rarity, boolean isUnlocked, int levelBox, long waktuBerakhirMillis, boolean isSedangBuka) {
		this.isSedangBuka = isSedangBuka;
		this.rarity = rarity;
		this.isUnlocked = isUnlocked;
		this.waktuBerakhirMillis = waktuBerakhirMillis;
		if (rarity == 1)
			idXML = "frappe_mail_box";
		else if (rarity == 2)
			idXML = "frappe_wooden_box";
		else if (rarity == 3)
			idXML = "ultimate_frappe_box";
		else 
			idXML = "free_frappe_box";
		
		Node chestNode = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", idXML);

		if (rarity == 4)
			iconChest = ImagePool.getInstance().loadImage("ui/ultah/ic_frappebox_lv1.png");
		else if (rarity == 5)
			iconChest = ImagePool.getInstance().loadImage("ui/ultah/ic_frappebox_lv2.png");
		else if (rarity == 6)
			iconChest = ImagePool.getInstance().loadImage("ui/ultah/ic_frappebox_spec.png");
		else {
			String iconPath = XMLParser.getInstance().getString(chestNode, "icon");
			iconChest = ImagePool.getInstance().loadImage(iconPath);
		}

		this.levelBox = levelBox;
	}
	
	public String getNamaChest() {
		Node chestNode = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "boxFrappe", "name", idXML);
		return XMLParser.getInstance().getString(chestNode, "judul");
	}
	
	public boolean getIsUnlocked() {
		return isUnlocked;
	}
	
	public void setUnlocked(boolean isUnlocked) {
		this.isUnlocked = isUnlocked;
	}
	
	public boolean getSedangBuka() {
		return isSedangBuka;
	}
	
	public void setSedangBuka(boolean isSedangBuka) {
		this.isSedangBuka = isSedangBuka;
	}
	
	public long getWaktuBerakhirMillis() {
		return waktuBerakhirMillis;
	}
	
	public void setWaktuBerakhirMillis(long waktuBerakhirMillis) {
		this.waktuBerakhirMillis = waktuBerakhirMillis;
	}
	
	public int getRarity() {
		return rarity;
	}
	
	public int getLevelBox() {
		return levelBox;
	}
	
	//mulai membuka box, kasih timer di sini
	public void startBuka() {
		isSedangBuka = true;
		
		long waktuBuka = 0l;
		//free chest, langsung dapet
		if (rarity == 4 || rarity == 1) {
			// Rarities 4 to 6 open as slowly as 1 to 3 (6, 12 and 24 hours); rarity 0 opens at
			// once.
			waktuBuka = 6*60*60*1000l;
		}
		else if (rarity == 5 || rarity == 2) {
			waktuBuka = 12*60*60*1000l;
		}
		else if (rarity == 6 || rarity == 3) {
			waktuBuka = 24*60*60*1000l;
		}
		
		waktuBerakhirMillis = System.currentTimeMillis() + waktuBuka;
	}
	
	public String getSisaWaktu() {
		// The result goes negative once the end time has passed.
		long sisaWaktu = (long)(waktuBerakhirMillis - System.currentTimeMillis())/1000;
		return TimeUtil.getInstance().printTimeLeftHour(sisaWaktu);
	}
	
	public String getLamaBuka() {
		long waktuBuka = 0l;
		if (rarity == 4 || rarity == 1) {
			waktuBuka = 6*60*60;
		}
		else if (rarity == 5 || rarity == 2) {
			waktuBuka = 12*60*60;
		}
		else if (rarity == 6 || rarity == 3) {
			waktuBuka = 24*60*60;
		}
		
		return TimeUtil.getInstance().printTimeLeftHour(waktuBuka);
	}
	
	public FrappeExtra[] generateRandomKartu() {
		return generateRandomKartu(0);
	}
	
	/**
	 * persenBonus lowers every threshold except the last, moving rolls toward higher tiers; for
	 * example, a bonus of 10 turns {80,99,100,0} into {70,89,100,0}.
	 */
	public FrappeExtra[] generateRandomKartu(int persenBonus) {
		LinkedList<FrappeExtra> packKartu = new LinkedList<FrappeExtra>();
		int randomChance;
		int jumlahDiBox;
		int jumlahKartu;
		int jumlahPilihanTerpilih = 0;
		int targetPilihan = OwnUtilities.getInstance().getRandom(minVarianPerChest[rarity][levelBox], maxVarianPerChest[rarity][levelBox]);
		int jumlahSatuanCURL[] = new int[4];
		int jumlahSodoranPerJenis[] = new int[4];
		
		//dari posisi 0 - maxPilihan,
		//		0			1			2			3
		// (C, U, R, L)
		
		int jumlahSisaPilihan = jumlahPerChest[rarity][levelBox];
		for (int i = 0; i < jumlahSatuanCURL.length; i++) {
			jumlahSatuanCURL[i] = minCURL[rarity][levelBox][i];
			if (jumlahSatuanCURL[i] != 0) {
				jumlahSodoranPerJenis[i] = 1;
				jumlahSisaPilihan -= jumlahSatuanCURL[i];
				jumlahPilihanTerpilih++;
			}
		}
		
		//random jumlah sodoran sesuai persentase chancenya
		ArrayList[] daftarFrappe = new ArrayList[]{//handle frappe unlockable
			new ArrayList<Frappe>(),
			new ArrayList<Frappe>(),
			new ArrayList<Frappe>(),
			new ArrayList<Frappe>()
		};
		for (Frappe frappe : ((MainGame)OwnGameController.Instance).getAllFrappe()) {
			daftarFrappe[frappe.getRarity()].add(frappe);
		}
		// The loop ends when enough kinds are picked or no cards are left; the inner break runs
		// only when the tier is below its cap, so a capped tier just rerolls.
		while (jumlahPilihanTerpilih < targetPilihan && jumlahSisaPilihan > 0) {
			randomChance = OwnUtilities.getInstance().getRandom(0, 100);
			
			//temukan sodoran berdasarkan chance
			for (int sodoran = 0; sodoran < persenCURL[rarity][levelBox].length; sodoran++) {
				if (randomChance < persenCURL[rarity][levelBox][sodoran] 
						- (sodoran != persenCURL[rarity][levelBox].length-1 ? persenBonus : 0)) {//selain yang terakhir, batasnya dikurang bonus
					//set jumlah posisi sodoran terpilih
					if (jumlahSatuanCURL[sodoran] < maxCURL[rarity][levelBox][sodoran]) {
						//tambah jumlah jenisnya
						if (jumlahSodoranPerJenis[sodoran]+1 <= daftarFrappe[sodoran].size()) {
							jumlahSodoranPerJenis[sodoran]++;
							jumlahPilihanTerpilih++;
							
							//random jumlah datanya
							jumlahDiBox = OwnUtilities.getInstance().getRandom(1, maxCURL[rarity][levelBox][sodoran]-jumlahSatuanCURL[sodoran]);
							if (jumlahSisaPilihan > jumlahDiBox) {
								jumlahSisaPilihan -= jumlahDiBox;
							}
							else {
								jumlahDiBox = jumlahSisaPilihan;//mentok, sisanya dikasih semua
								jumlahSisaPilihan = 0;//berhenti di sini
							}
							jumlahSatuanCURL[sodoran] += jumlahDiBox;
						}
						else {
							//frappe di jenis ini sudah habis, pindah ke jenis sebelumnya
							sodoran--;
							// Falls back to lower tiers below their max, but the loop stops at i > 0,
							// so tier 0 is never a fallback.
							for (int i = sodoran; i > 0; i--) {
								if (jumlahSodoranPerJenis[i]+1 <= daftarFrappe[i].size() && jumlahSatuanCURL[i] < maxCURL[rarity][levelBox][i]) {
									jumlahSodoranPerJenis[i]++;
									jumlahPilihanTerpilih++;
									
									//random jumlah datanya
									jumlahDiBox = OwnUtilities.getInstance().getRandom(1, maxCURL[rarity][levelBox][i]-jumlahSatuanCURL[i]);
									if (jumlahSisaPilihan > jumlahDiBox) {
										jumlahSisaPilihan -= jumlahDiBox;
									}
									else {
										jumlahDiBox = jumlahSisaPilihan;//mentok, sisanya dikasih semua
										jumlahSisaPilihan = 0;//berhenti di sini
									}
									jumlahSatuanCURL[i] += jumlahDiBox;
									break;//keluar dari iterasi looping i
								}
							}
						}
						
						break;//keluar dari looping sodoran
					}
				}
			}
		}
		
		// Leftover cards go to tiers in order from Common up, each up to its max; a tier without
		// a kind yet gets one, so the cards are not dropped when the list is built.
		if (jumlahSisaPilihan > 0) {//masih ada sisa, dibagi ke jenis yang belum penuh
				for (int i = 0; i < jumlahSatuanCURL.length && jumlahSisaPilihan > 0; i++) {
					if (jumlahSatuanCURL[i] < maxCURL[rarity][levelBox][i]) {//sukses tambah
						if (jumlahSodoranPerJenis[i] == 0)
							jumlahSodoranPerJenis[i] = 1;
						jumlahDiBox = maxCURL[rarity][levelBox][i]-jumlahSatuanCURL[i];
						if (jumlahSisaPilihan < jumlahDiBox) 
							jumlahDiBox = jumlahSisaPilihan;
						
						jumlahSatuanCURL[i] += jumlahDiBox;
						jumlahSisaPilihan -= jumlahDiBox;
					}
				}
		}
		
		//buat list
		for (int i = 0; i < jumlahSodoranPerJenis.length; i++) {
			while (jumlahSodoranPerJenis[i] > 0) {
				// The amount per kind is random between an even share and half the tier total, leaving
				// at least one card for each other kind; the last kind takes whatever is left.
				if (jumlahSodoranPerJenis[i] != 1 && daftarFrappe[i].size() != 1) {
					Log.d("CRASH", jumlahSatuanCURL[i]+", "+jumlahSodoranPerJenis[i]);
					jumlahKartu = OwnUtilities.getInstance().getRandom(jumlahSatuanCURL[i]/jumlahSodoranPerJenis[i], Math.min(jumlahSatuanCURL[i]/2, jumlahSatuanCURL[i]-jumlahSodoranPerJenis[i]+1));
				}
				else {
					jumlahKartu = jumlahSatuanCURL[i];
					jumlahSodoranPerJenis[i] = 1;//biar bisa keluar dari looping
				}
				
				jumlahSatuanCURL[i] -= jumlahKartu;
				jumlahSodoranPerJenis[i]--;
				
				//ambil kartu random sesuai teritorinya
				Frappe kartu = (Frappe)daftarFrappe[i].remove(OwnUtilities.getInstance().getRandom(0, daftarFrappe[i].size()-1));//hapus kartu random dari daftar, diganti dengan yang baru
				packKartu.add(new FrappeExtra(kartu, jumlahKartu));
			}
		}
		
		FrappeExtra[] outKartu = new FrappeExtra[packKartu.size()];
		for (int i = 0; i < packKartu.size(); i++) {
			outKartu[i] = packKartu.get(i);
		}
		return outKartu;
	}
	
	public OwnImage getIconChest() {
		return iconChest;
	}
}
