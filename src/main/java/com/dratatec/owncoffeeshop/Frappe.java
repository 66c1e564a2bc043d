/*
 * Holds one collectable frappe: its localized name and description, the count owned, its upgrade
 * level, and per-level bonus tables, and it builds its extra-effect text. Counts and levels are
 * stored as OwnDisplayInteger and parsed back to int for each check. The shared syarat tables give
 * the copies and coins an upgrade costs for each rarity and current level. upgrade pays through
 * GameUtil.tryPay, raises the level and removes those copies. The first copies set through
 * setJumlahYangDimiliki start the frappe at level 1, and per-level bonuses are read at index level
 * minus one.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;

import org.w3c.dom.Node;

public class Frappe {

    
	/**
	 * Rows are rarity 0 to 3 and columns are current levels 1 to 7 at index level minus one. For
	 * example, rarity 1 at level 3 needs 10 copies here and 32000 coins in the coin table.
	 */
	public static int[][] syaratUpgradeFrappeDimiliki = {{2, 4, 10, 25, 50, 100, 200}, {2, 4, 10, 20, 45, 90, 175}, {2, 4, 10, 20, 40, 80, 125}, {2, 4, 10, 15, 25, 50, 75}};
	/**
	 * Costs are decimal strings, several beyond int range such as 3276800000, and they are
	 * compared and paid as OwnDisplayInteger values or strings.
	 */
	public static String[][] syaratUpgradeFrappeCoin = {{"100", "200", "400", "800", "3200", "12800", "51200"},{"2000", "8000", "32000", "128000", "512000", "2048000", "8192000"},{"50000", "200000", "800000", "6400000", "51200000", "409600000", "3276800000"},{"1000000", "8000000", "64000000", "512000000", "4096000000", "45056000000", "495616000000"}};
	
	
	private String namaXMLFrappe;

	
	public String getDeskripsi() {
		return deskripsi;
	}
	
	public String getTextEfekUpgrade(){
		// Any rarity other than 0 appends the extra-effect text on a new line; rarity 0 gives an
		// empty string.
		if(this.getRarity()!=0){
			return "\n"+getDeskripsiExtraEffect();
		}
		else return "";
	}
	
	/**
	 * Re-reads the title and description from the current language document with the same menu and
	 * item lookup as the constructor.
	 */
	public void updateDeskripsi(){
		Node node = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "menu", "name", "frappe");
        Node sub = XMLParser.getInstance().getNode(node, "item", "name", namaXMLFrappe);
        this.namaFrappe = XMLParser.getInstance().getString(sub, "title");
        this.deskripsi = XMLParser.getInstance().getString(sub, "deskripsi");
	}
	
	private String namaFrappe, icon, deskripsi;
	private OwnDisplayInteger jumlahYangDimiliki, levelUpgrade;
	private int rarity, id, tipeExtraEffect;
	private String[] hargaBonusKopi;
	private int maxLevel, dipakeDiIdWarung;
	private String[] bonusEfek;
	private int urutan;
	
	/**
	 * Untuk Deskripsi Game ini akan mereferensi ke file di String.xml
	 * @param tipeExtraEffect 0 : tidak ada, 1 : gagan, 2 : lisa, 3 : tila, 4: kratos, 5 : load, 6 : load_counter, 7 : load_total, 8 : all, 9 : lisa_counter, 10 : tila_counter, 11 : kratos_counter
	 * @param bonusEfek dalam persen, formatnya contoh -> 0.5% maka di String kita masukkan 5
	 * @param maxLevel level maksimum
	 */
	public Frappe(int id, String namaFrappe, int rarity, int tipeExtraEffect,
			String[] hargaBonusKopi, String[] bonusEfek, int maxLevel) {
		this.namaXMLFrappe = namaFrappe;
		this.icon = "ui/icon/frappe/ic_" + namaFrappe + ".png";
		// -1 marks a frappe not assigned to any warung; urutan also starts at -1.
		this.dipakeDiIdWarung = -1;
		
		// The localized title and description come from the item named by the key under the frappe
		// menu. The key stays in namaXMLFrappe and also forms the icon path.
		Node node = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "menu", "name", "frappe");
        Node sub = XMLParser.getInstance().getNode(node, "item", "name", namaFrappe);
        this.namaFrappe = XMLParser.getInstance().getString(sub, "title");
        this.deskripsi = XMLParser.getInstance().getString(sub, "deskripsi");
		
		this.rarity = rarity;
		this.jumlahYangDimiliki = OwnDisplayInteger.valueOf(0);
		this.id = id;
		this.levelUpgrade = OwnDisplayInteger.valueOf(0);
		this.tipeExtraEffect = tipeExtraEffect;
		this.hargaBonusKopi = hargaBonusKopi;
		this.maxLevel = maxLevel;
		this.bonusEfek = bonusEfek;
		this.urutan = -1;
	}
	
	private String getBonusEfekNextString(){
		String a;
		a = this.getBonusEfekNext().toString();
		if(a.length()>4){
			a = new OwnDisplayInteger(a).divide("10").printNumber(3);
		}
		else if (a.charAt(a.length()-1)=='0'){
			a = new OwnDisplayInteger(a).divide("10").printNumber(3);
		}
		else a = a.substring(0, a.length()-1) +"."+ a.charAt(a.length()-1);
		return a;
	}
	
	private OwnDisplayInteger getBonusEfekNext(){
		int a = Integer.parseInt(this.levelUpgrade.toString());
		// At level a this reads bonusEfek[a], the entry after the current one; past the table it
		// yields 0.
		if(a+1>0 && a<bonusEfek.length){
			return new OwnDisplayInteger(bonusEfek[a]);
		}
		else return new OwnDisplayInteger("0");
	}
	
	/**
	 * Values are in tenths of a percent. Strings longer than four digits or ending in 0 are
	 * divided by 10 and printed with printNumber(3); otherwise a point is placed before the last
	 * digit, so "15" becomes "1.5" and "5" becomes ".5".
	 */
	private String getBonusEfekString(){
		String a = this.getBonusEfek().toString();
		if(a.length()>4){
			a = new OwnDisplayInteger(a).divide("10").printNumber(3);
		}
		else if (a.charAt(a.length()-1)=='0'){
			a = new OwnDisplayInteger(a).divide("10").printNumber(3);
		}
		else a = a.substring(0, a.length()-1) +"."+ a.charAt(a.length()-1);
		return a;
	}
	
	public OwnDisplayInteger getBonusEfek(){
		int a = Integer.parseInt(this.levelUpgrade.toString());
		// Level n reads bonusEfek[n-1]; level 0 has no bonus and gives 0.
		if(a > 0){
			return new OwnDisplayInteger(bonusEfek[a-1]);
		}
		else return new OwnDisplayInteger("0");
	}
	
	public void setUrutan(int urutan){
		this.urutan = urutan;
	}
	
	public int getUrutan(){
		return urutan;
	}
	
	public String printCurrentHargaBonusKopi(int level){
		// Unlike getPlusHargaKopi, level indexes hargaBonusKopi directly, and the result uses the
		// same tenths formatting as getBonusEfekString.
		String a = this.hargaBonusKopi[level];
		if(a.length()>4){
			a = new OwnDisplayInteger(a).divide("10").printNumber(3);
		}
		else if (a.charAt(a.length()-1)=='0'){
			a = new OwnDisplayInteger(a).divide("10").printNumber(3);
		}
		else a = a.substring(0, a.length()-1) +"."+ a.charAt(a.length()-1);
		return a;
	}
	
	public boolean isHaveExtraEffect(){
		return (tipeExtraEffect!=0);
	}
	
	public int getTipeExtraEffect(){
		return tipeExtraEffect;
	}
	
	public String getDeskripsiExtraEffect(){
		String a = "";
		if(tipeExtraEffect == 0){
			a = "";
		} else if((tipeExtraEffect >= 1 && tipeExtraEffect <= 4) || (tipeExtraEffect >= 9 && tipeExtraEffect <= 11)){
			String tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "name_char_"+tipeExtraEffect);
			a = String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "efek_frappe_mult_pembeli"), tipe, getBonusEfekString());
		} else if(tipeExtraEffect >= 5 && tipeExtraEffect <= 7){
			String tipe;
			if (tipeExtraEffect == 5) {
				tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "truk");
			} else if (tipeExtraEffect == 6) {
				tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kios");
			} else {
				tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "toko");
			}
			
			a = String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "efek_frappe_tap"), getBonusEfekString(), tipe);
		} else if(tipeExtraEffect == 8){
			String tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kios");
			a = String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "efek_frappe_multiplier_all"), getBonusEfekString()+"%", tipe);
		}
		return a;
	}
	
	public String getDeskripsiExtraEffectNext(){
		String a = "";
		if(tipeExtraEffect == 0){
			a = "";
		} else if((tipeExtraEffect >= 1 && tipeExtraEffect <= 4) || (tipeExtraEffect >= 9 && tipeExtraEffect <= 11)){
			String tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "name_char_"+tipeExtraEffect);
			a = String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "efek_frappe_mult_pembeli"), tipe, getBonusEfekNextString());
		} else if(tipeExtraEffect >= 5 && tipeExtraEffect <= 7){
			String tipe;
			if (tipeExtraEffect == 5) {
				tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "truk");
			} else if (tipeExtraEffect == 6) {
				tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kios");
			} else {
				tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "toko");
			}
			
			a = String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "efek_frappe_tap"), getBonusEfekNextString(), tipe);
		} else if(tipeExtraEffect == 8){
			String tipe = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "kios");
			a = String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "string", "name", "efek_frappe_multiplier_all"), getBonusEfekNextString()+"%", tipe);
		}
		return a;
	}
	
	public void setDipake(int id){
		this.dipakeDiIdWarung = id;
	}
	
	public int getDipakeDiIdWarung(){
		return this.dipakeDiIdWarung;
	}
	
	public int getMaxLevel(){
		return this.maxLevel;
	}
	
	public OwnUIStaticImage getIcon(){
		return new OwnUIStaticImage(ImagePool.getInstance().loadImage(this.icon), 0, 0);
	}
	
	public boolean haveFrappe(){
		int currentLevel = Integer.parseInt(this.levelUpgrade.toString());
		// A frappe counts as owned when copies are held or its level is above 0, so spending every
		// copy on upgrades keeps it owned.
		return ((Integer.parseInt(jumlahYangDimiliki.toString()) > 0) || (currentLevel>0));
	}
	
	public String getPathIcon(){
		return this.icon;
	}
	
	public int getLevelUpgrade(){
		return Integer.parseInt(this.levelUpgrade.toString());
	}
	
	public void setLevelUpgrade(int a){
		this.levelUpgrade = OwnDisplayInteger.valueOf(a);
	}
	
	public boolean isBisaUpgrade(){
		int currentLevel = Integer.parseInt(this.levelUpgrade.toString());
		int jumlah = Integer.parseInt(jumlahYangDimiliki.toString());
		
		// Level 0 (not owned) and levels at or above maxLevel cannot upgrade.
		if (currentLevel == 0 || currentLevel >= maxLevel)
			return this.upgrade();
		// Uses the same cost lookup as upgrade; when coins are at least b and copies at least a,
		// it returns true without paying.
		int a = syaratUpgradeFrappeDimiliki[this.rarity][currentLevel-1];
		String b = syaratUpgradeFrappeCoin[this.rarity][currentLevel-1];
		
		if(GameUtil.getInstance().getUang().compareTo(OwnDisplayInteger.valueOf(b)) >= 0 && jumlah >= a ){
			return true;
		}
		else {
			return this.upgrade();
		}
	}
	
	public boolean isMaxLevel(){
		// Max is reached at maxLevel, where upgrade stops and the buttons show "MAX".
		return (this.levelUpgrade.compareTo(OwnDisplayInteger.valueOf(maxLevel))>=0);
	}
	
	public boolean upgrade(){
		int currentLevel = Integer.parseInt(this.levelUpgrade.toString());
		int jumlah = Integer.parseInt(jumlahYangDimiliki.toString());
		
		if (currentLevel == 0 || currentLevel >= maxLevel)
			return false;
			
		int a = syaratUpgradeFrappeDimiliki[this.rarity][currentLevel-1];
		String b = syaratUpgradeFrappeCoin[this.rarity][currentLevel-1];
		// The level rises and the copies are removed only when tryPay accepts. For example, rarity
		// 0 at level 2 with 6 copies costs "200" coins and 4 copies, leaving level 3 and 2 copies.
		if(GameUtil.getInstance().tryPay(b, jumlah, a)){
			this.levelUpgrade = OwnDisplayInteger.valueOf(currentLevel + 1);
			this.jumlahYangDimiliki = OwnDisplayInteger.valueOf(jumlah-a);
			return true;
		}
		else {
			return false;
		}
	}
	
	public int getRarity(){
		return this.rarity;
	}
	
	public int getPlusHargaKopi(){
		int a = Integer.parseInt( this.levelUpgrade.toString());
		if ( a > 0){
			// Level n adds hargaBonusKopi[n-1], parsed as an int.
			return Integer.parseInt(this.hargaBonusKopi[a-1]);
		}
		else return 0;
	}


	public int getJumlahYangDimiliki() {
		return Integer.parseInt(this.jumlahYangDimiliki.toString());
	}
	
	public void setJumlahYangDimiliki(int a) {
		// Copies gained while both count and level are 0 start the frappe at level 1; setting 3 on
		// a fresh frappe gives level 1 and count 3.
		if(jumlahYangDimiliki.compareTo(OwnDisplayInteger.valueOf(0)) == 0 && a >  0 && levelUpgrade.compareTo(OwnDisplayInteger.valueOf(0)) == 0)
			levelUpgrade = OwnDisplayInteger.valueOf(1);
		this.jumlahYangDimiliki = OwnDisplayInteger.valueOf(a);
	}

	public String getNamaFrappe() {
		return namaFrappe;
	}

	public int getId() {
		return this.id;
	}
	
}
