/*
 * Describes one entry in a shop or upgrade menu: its title, icon, description, per-level price
 * table, availability checker and the action run when it is bought. Each constructor fixes an id.
 * getPrice, isAble and tryDelegate branch on that id to format the price, check availability and
 * decide how to pay. The IAP constructor ties the entry to an IAPItem and skips in-game payment.
 * Prices come from harga at curLevel+1. They can be summed over several levels through
 * multiplierHarga, which multiplyHarga stops at multiples of batas. Before paying, tryDelegate
 * refreshes the multiplier from the bottom menu's current choice, so getHarga charges for that
 * many levels.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;

public class ItemDataHelper {
	private String title;
	private String icon;
	private String label;
	private String deskripsi;
	/**
	 * Price per level: harga[n] is the cost of reaching level n, so getHarga never reads index 0
	 * while curLevel is non-negative.
	 */
	private String[] harga;
	private String buttonText;
	private String textDepan;
	private OwnImage labelImage;
	private boolean adaAttachment = false;
	private int tipePembeli;
	private int curLevel;
	private int maxLevel;
	private int tipeDekor;
	private int idDekor;
	private boolean gabisaDimultiply;
	/**
	 * Number of levels bought at once: 1 means only the next level and -1 means every level up to
	 * maxLevel. Only multiplyHarga changes it.
	 */
	private int multiplierHarga = 1;
	private boolean forceShow;
	private boolean isPembeliSpesial;
	/**
	 * Batch size used by multiplyHarga; 0 turns batching off.
	 */
	private int batas = 0;
	private int isKunjungi;
	/**
	 * Kind tag: the constructors set 0, 1, 2, 4 or 5, setTimer sets 3 and setId sets any value.
	 * getPrice, isAble and tryDelegate branch on it.
	 */
	private int id;
	/**
	 * When true, tryDelegate runs the delegate without charging in-game currency; of the
	 * constructors, only the IAP one sets it.
	 */
	private boolean notYetPay;
	private boolean hasTextDepan;
	private boolean bakalPunyalabel;
	private boolean bagiHarga;
	private int baseUpgrade = 0;
	private IAPItem item;
	private long msMulai;
	private long msBerakhir;
	private int tipeItemKios = -1;
	private String baseDeskripsi = "";
	
	private OwnCallable delegate;
	private OwnCallable delegateInfo;
	private ItemDataChecker syarat;
	
	/**
	 * Wraps a store item: title, icon path and description come from the IAPItem, and availability
	 * is decided by syaratIAP.
	 */
	public ItemDataHelper(IAPItem _item) {
		title = _item.getName();
		icon = _item.getIcon().getPath();
		deskripsi = _item.getDescription();
		item = _item;
		id = 0;
		curLevel = 0;
		maxLevel = 1;
		delegate = new OwnCallable() {
			@Override
			public void doNext() {
				// use the free gift stock before going to the store
				if(_item.getStockHadiah().compareTo(OwnDisplayInteger.valueOf("0")) > 0){
					_item.upStockHadiah(-1);
					// Reports the purchase as successful through IAPManager without going through
					// the store purchase.
					IAPManager.getInstance().callSuccessBuy(_item.getIapID());
				} else {
					IAPManager.getInstance().buyItem(_item.getIapID(),_item.isSubs());
				}
			}
		};
		
		syarat = syaratIAP;
		// Makes tryDelegate call the purchase delegate directly instead of charging in-game money.
		notYetPay = true;
		
		// The info action opens the IAP purchase popup, so hasInfo is true for IAP entries.
		setDelegateInfo(new OwnCallable() {
			@Override
			public void doNext() {
				((MainGame)OwnGameController.Instance).showPopUpDelegateBelanjaIAP(_item);
			}
		});
	}
	
	/**
	 * Label entry (id 1): isAble ignores the level cap and only consults the checker; isKunjungi
	 * starts at 4.
	 */
	public ItemDataHelper(String _label, String _title, String _deskripsi, ItemDataChecker _syarat, OwnCallable _delegate) {
		title = _title;
		label = _label;
		deskripsi = _deskripsi;
		syarat = _syarat;
		delegate = _delegate;
		
		forceShow = false;
		curLevel = 0;
		maxLevel = 1;
		gabisaDimultiply = false;
		id = 1;
		isKunjungi = 4;
		
		delegateInfo = null;
		notYetPay = false;
		
	}

	/**
	 * Time-window entry (id 4); the two timestamps are only stored here and read back by
	 * getMsMulai and getMsBerakhir.
	 */
	public ItemDataHelper(String _icon, String _label, String _title, String _deskripsi, ItemDataChecker _syarat, OwnCallable _delegate, int _isKunjungi, long _msMulai, long _msBerakhir) {
		icon = _icon;
		title = _title;
		label = _label;
		deskripsi = _deskripsi;
		syarat = _syarat;
		delegate = _delegate;
		
		forceShow = false;
		isKunjungi = _isKunjungi;
		curLevel = 0;
		maxLevel = 1;
		gabisaDimultiply = false;
		id = 4;
		
		delegateInfo = null;
		notYetPay = false;
		
		msMulai = _msMulai;
		msBerakhir = _msBerakhir;
	}
	
	/**
	 * Label entry (id 1) like the one above, but with an icon and a caller-chosen isKunjungi.
	 */
	public ItemDataHelper (String _icon, String _label, String _title, String _deskripsi, ItemDataChecker _syarat, OwnCallable _delegate,int _isKunjungi){
		icon = _icon;
		title = _title;
		label = _label;
		deskripsi = _deskripsi;
		syarat = _syarat;
		delegate = _delegate;
		forceShow = false;
		isKunjungi = _isKunjungi;
		curLevel = 0;
		maxLevel = 1;
		gabisaDimultiply = false;
		id = 1;
		
		delegateInfo = null;
		notYetPay = false;
	}
	
	/**
	 * Leveled upgrade (id 0): _harga needs an entry for every level up to _maxLevel, because
	 * getHarga reads harga[curLevel+1] while curLevel is below maxLevel.
	 */
	public ItemDataHelper(String _icon, String _title, String _deskripsi, int _curLevel, int _maxLevel, String[] _harga, ItemDataChecker _syarat, OwnCallable _delegate) {
		icon = _icon;
		title = _title;
		deskripsi = _deskripsi;
		harga = _harga;
		curLevel = _curLevel;
		syarat =  _syarat; 
		delegate = _delegate;
		maxLevel = _maxLevel;
		
		forceShow = false;
		gabisaDimultiply = false;
		id = 0;
		
		delegateInfo = null;
		notYetPay = false;
		
	}
	
	/**
	 * Plain entry (id 5) with no price table: getHarga returns "0", and tryDelegate runs the
	 * delegate without charging because harga is null.
	 */
	public ItemDataHelper(String _title, String _deskripsi, ItemDataChecker _syarat, OwnCallable _delegate) {
		title = _title;
		deskripsi = _deskripsi;
		delegate = _delegate;
		syarat = _syarat;
		curLevel = 0;
		maxLevel = 1;
		
		gabisaDimultiply = false;
		delegateInfo = null;
		notYetPay = false;
		id = 5;
	}
	
	/**
	 * Decoration entry (id 2) with a placeholder price table: getPrice asks GameUtil for the
	 * decoration price, and tryDelegate runs the delegate without paying. With no checker, isAble
	 * passes until curLevel reaches maxLevel.
	 */
	public ItemDataHelper( String _icon, String _title, String _deskripsi, int _curLevel, int _maxLevel, int _tipeDekor, int _idDekor, OwnCallable _delegate) {
		icon = _icon;
		title = _title;
		deskripsi = _deskripsi;
		harga = new String[]{"0", "0"};
		curLevel = _curLevel;
		tipeDekor = _tipeDekor;
		idDekor = _idDekor;
		delegate = _delegate;
		maxLevel = _maxLevel;
		
		forceShow = false;
		gabisaDimultiply = false;
		id = 2;
		
		notYetPay = false;
		
		
	}
	
	/**
	 * Decoration entry (id 2) like the one above, plus an availability checker.
	 */
	public ItemDataHelper( String _icon, String _title, String _deskripsi, int _curLevel, int _maxLevel, int _tipeDekor, int _idDekor, ItemDataChecker _syarat ,OwnCallable _delegate) {
		icon = _icon;
		title = _title;
		deskripsi = _deskripsi;
		harga = new String[]{"0", "0"};
		curLevel = _curLevel;
		tipeDekor = _tipeDekor;
		idDekor = _idDekor;
		delegate = _delegate;
		maxLevel = _maxLevel;
		
		syarat = _syarat;
		forceShow = false;
		gabisaDimultiply = false;
		id = 2;
		
		notYetPay = false;
		
		
	}
	
	public void setBatas(int batas) {
		this.batas = batas;
	}
	
	public void setBaseUpgrade(int x){
		baseUpgrade = x;
	}
	
	public int getBaseUpgrade(){
		return baseUpgrade;
	}
	
	/**
	 * Checker shared by IAP entries. If any package named by the encoded list is installed, it
	 * returns a non-empty reason, which makes isAble false. Otherwise it returns "".
	 */
	private static ItemDataChecker syaratIAP = new ItemDataChecker() {
	
		@Override
		public String checkSyarat(int curLevel) {
			String packageName[] = {"``-nbghjwf-eqffgln","fjh+hdwn`qpkijfn`w+cw``"};
			String penyebab[] = {"O{llmfd","Dh{bl})\\gefjbl{"};
			// Each string is decoded character by character before the install check: XOR with 3
			// for even list positions and 5 for odd ones.
			for(int i = 0; i < packageName.length; i++){
				String hasil = "";
				for(int p = 0; p < packageName[i].length(); p++){
					if(i % 2 == 0)
						hasil += (char)(packageName[i].charAt(p) ^ 3);
					else
						hasil += (char)(packageName[i].charAt(p) ^ 5);
				}
				
				if(GameUtil.getInstance().alreadyInstalledApp(hasil, ((MainGame)OwnGameController.Instance).getActivity())){
					// Sends the matching package name to analytics before refusing.
					OwnAnalytics.Instance.sendEvent("Report", "Kode",hasil, 1L);
					return "Coba cek koneksi Anda";
				}
			}
			
			
			return "";
		}
	};
	
	public void setAdaAttachment(boolean adaAttachment,int tipePembeli){
		this.adaAttachment = adaAttachment;
		this.tipePembeli = tipePembeli;
	}
	
	public int getTipePembeli(){
		return this.tipePembeli;
	}
	
	public boolean isAdaAttachment(){
		return this.adaAttachment;
	}
	
	public void setBakalPunyalabel(boolean bakalPunyalabel){
		this.bakalPunyalabel = bakalPunyalabel;
	}
	
	public void setLabelImage(OwnImage img){
		this.labelImage = img;
	}
	
	public boolean isBakalPunyalabel(){
		return this.bakalPunyalabel;
	}
	
	public OwnImage getLabelImage(){
		return this.labelImage;
	}
	
	/**
	 * Once text is set, hasTextDepan stays true for this object, since nothing shown clears it.
	 */
	public void setTextDepan(String text){
		this.hasTextDepan = true;
		this.textDepan = text;
	}
	
	public String getTextDepan(){
		return this.textDepan;
	}
	
	public boolean isHasTextDepan(){
		return this.hasTextDepan;
	}
	
	public int getIdDekor(){
		return idDekor;
	}
	
	/**
	 * Stores the special-customer id in idDekor; getPrice and tryDelegate use it as the index into
	 * GameUtil's special-customer inventory.
	 */
	public void setPembeliSpesial(boolean _t, int pembeliSpesialID){
		isPembeliSpesial = _t;
		idDekor = pembeliSpesialID;
	}
	
	public void setSyarat(ItemDataChecker _check){
		syarat = _check;
	}
	
	public void setIsKunjungi(int t){
		isKunjungi = t;
	}
	
	public void setId(int i){
		id = i;
	}
	
	public long getMsBerakhir(){
		return msBerakhir;
	}
	
	public long getMsMulai(){
		return msMulai;
	}
	
	public void addIAP(IAPItem _item){
		item = _item;
	}
	
	/**
	 * Needs an IAPItem, set either by the IAP constructor or by addIAP.
	 */
	public void updateTitle(){
		title = item.getName();
	}
	
	public void setNotYetPay(boolean t){
		notYetPay = t;
	}
	
	public void setDelegateInfo(OwnCallable _delegate){
		delegateInfo = _delegate;
	}
	
	/**
	 * Marks the entry as timed (id 3): getPrice then shows the cake timer or the price from level
	 * 0, and isAble ignores the level cap.
	 */
	public void setTimer(){
		id = 3;
	}
	
	public boolean hasInfo(){
		return (delegateInfo ==  null?false:true);
	}
	
	/**
	 * Call only when hasInfo is true; delegateInfo is null unless the IAP constructor or
	 * setDelegateInfo has set it.
	 */
	public void delegateInfo(){
		delegateInfo.doNext();
	}
	
	public void setGabisaDimultiply(boolean t){
		gabisaDimultiply = t;
	}
	
	public boolean isGabisaDimultiply(){
		return gabisaDimultiply;
	}
	
	
	public void setBagiHarga(boolean t){
		bagiHarga = t;
	}
	
	public int isKunjungi(){
		return isKunjungi;
	}
	
	public void setForceShow(boolean t) {
		forceShow = t;
	}
	
	/**
	 * Prefers an explicit labelImage; otherwise it loads the image named by label through
	 * ImagePool.
	 */
	public OwnImage getLabel(){
		if(labelImage != null)
			return labelImage;
		
		return ImagePool.getInstance().loadImage(label);
	}
	
	public void setButtonText(String t){
		buttonText = t;
	}
	
	public String getButtonText(){
		return buttonText;
	}
	
	public int getId(){
		return id;
	}
	
	
	/**
	 * Icon sources in priority order: the IAP item's icon, then the icon path, else null.
	 */
	public OwnImage getIcon() {
		if(item != null)
			return item.getIcon();
		
		if(icon == null)
			return null;
		
		return ImagePool.getInstance().loadImage(icon);
	}

	public String getTitle() {
		return title;
	}
	
	public String getDeskripsi() {
		return deskripsi;
	}
	
	/**
	 * Returns "0" when there is no price table, and "-1" when single-level pricing is already at
	 * max level.
	 */
	public String getHarga() {
		if(harga == null)
			return "0";
		
		// gabisaDimultiply forces single-level pricing whatever the multiplier is.
		if(multiplierHarga == 1 || gabisaDimultiply) {
			if(isMaxLevel())
				return "-1";
			
			// For example, curLevel 2 reads harga[3], the price of level 3.
			OwnDisplayInteger result = OwnDisplayInteger.valueOf(harga[curLevel+1]);
			
			// bagiHarga and a Warung id of 14 each divide by 5, so with both set "500" becomes
			// "20".
			if(bagiHarga){
				result = result.divide("5");
			}
			
			if(Warung.getInstance().getId() == 14) {
				
				result = result.divide("5");
				
			}
			
			return result.toString();
		}
		
		
		
		// sum the prices of the next levels covered by the multiplier (-1 means up to max level)
		OwnDisplayInteger result = OwnDisplayInteger.valueOf(0);
		// Example with curLevel 2, maxLevel 5 and harga of length 6: -1 sums harga[3] to harga[5],
		// and a multiplier of 2 sums harga[3] and harga[4]. Both loops also stop at the end of
		// harga. At max level the -1 loop adds nothing and yields "0".
		if(multiplierHarga == -1) {
			for (int i = curLevel+1; i < harga.length && i <= maxLevel; i++) {
				result = result.add(harga[i]);
			}
		} else {
			for (int i = curLevel+1; i < harga.length && i < curLevel+1+multiplierHarga; i++) {
				result = result.add(harga[i]);
			}
		}
		
		if(bagiHarga){
			result = result.divide("5");
		}
		
		if(Warung.getInstance().getId() == 14) {
			
			result = result.divide("5");
			
		}
		
		
		return result.toString();
	}
	
	/**
	 * Picks the display price in this order: IAP item (decoration price for id 2, else store
	 * price), special-customer count, id 3 timer, id 7 tajil timer, decoration price, next-level
	 * price. Once curLevel reaches maxLevel the fallback is "N/A".
	 */
	public String getPrice() {
		if(item != null) {
			
			if(id == 2)
				return GameUtil.getInstance().getPriceDekorasiDisplay(tipeDekor, idDekor);
			
			return item.getPrice();
		}
		
		if(isPembeliSpesial) {
			return "x"+GameUtil.getInstance().getInventoryPelangganSpesial()[idDekor];
		}
		
		if(id==3){
			if(Warung.getInstance().isBeliKue()) {
				return TimeUtil.getInstance().printTimeLeftHour(Warung.getInstance().getTimerKue());
			}
			
			// Resets curLevel to 0 on this object so the price is computed from harga[1] onward;
			// the reset persists after the call.
			curLevel = 0;
			String hargax = getHarga();
			OwnDisplayInteger result = new OwnDisplayInteger(hargax);
			return result.printNumber(3);			
			
		}
		
		// While the tajil data is active, the remaining time is shown instead of a price.
		if(id == 7){
			DataTajil data = Warung.getInstance().getDataTajil();
			
			if (data.isActive()) {
				return TimeUtil.getInstance().printTimeLeftHour(data.getActiveTime());
			}
			
			String hargax = getHarga();
			OwnDisplayInteger result = new OwnDisplayInteger(hargax);
			return result.printNumber(3);
		}
		
		
		if(id == 2) {
			return GameUtil.getInstance().getPriceDekorasiDisplay(tipeDekor, idDekor);
		}
		if (curLevel<maxLevel) {
			String _price = getHarga();
			OwnDisplayInteger result = new OwnDisplayInteger(_price);
			return result.printNumber(3);	
		}
		return "N/A";
	}
	
	/**
	 * Limits the multiplier so a purchase ends at the next multiple of batas. Example: batas 10,
	 * curLevel 23, _multiplier 10 gives levelInBatch 3, and 3 + 10 > 10, so multiplierHarga
	 * becomes 7 and the purchase ends at level 30. From curLevel 30 the multiplier drops to 1.
	 */
	public void multiplyHarga(int _multiplier) {
		Log.d("MULTIPLY", "DIPANGGIL MULTIPLYHARGA");
		if(batas != 0) {
			if(curLevel % batas == 0 && curLevel != 0) {
				multiplierHarga = 1;
				return;
			}
			

			// position of the current level within its batch of size batas
			int levelInBatch = curLevel;
			// The loop compares with > rather than >=, so it leaves a value from 1 to batas (0 for
			// curLevel 0); exact multiples already returned above.
			while (levelInBatch>batas) {
				levelInBatch-=batas;
			}
			
			
			
			if (levelInBatch+_multiplier>batas) {
				
				while (levelInBatch>batas) {
					levelInBatch-= batas;
				}
				
				multiplierHarga = batas-levelInBatch;
			}else {
				multiplierHarga = _multiplier;
			}
			
			
		} else {
			multiplierHarga  = _multiplier;
		}
	}
	
	public int getMultiplier() {
		return multiplierHarga;
	}
	
	/**
	 * Runs the purchase after refreshing the multiplier. It then does one of three things: runs
	 * the delegate directly, spends a special-customer unit, or charges getHarga through
	 * GameUtil.tryPay and runs the delegate only if payment succeeds.
	 */
	public void tryDelegate() {
		Log.d("DELEGATE", id + " " + notYetPay);
		// Only bottom-menu tabs 0 to 2 change the multiplier, and a menu value of -1 becomes
		// maxLevel - curLevel, meaning all remaining levels. Other tabs keep the previous
		// multiplier.
		if(BoxMenuBawah.getActiveTab()>=0 && BoxMenuBawah.getActiveTab()<=2) {
			if(BoxMenuBawah.getCurMultiplier() != -1) {
				multiplyHarga(BoxMenuBawah.getCurMultiplier());
			} else {
				multiplyHarga(maxLevel - curLevel);
			}
		}
		
		if(id == 2 || notYetPay) {
			delegate.doNext();
			return;
		}
		
		// Consumes one unit from inventory slot idDekor; with none left, nothing happens and the
		// delegate is not run.
		if(isPembeliSpesial) {
			if(GameUtil.getInstance().getInventoryPelangganSpesial()[idDekor] > 0) {
				GameUtil.getInstance().getInventoryPelangganSpesial()[idDekor]--;
				delegate.doNext();
			}
			return;
		}
		
		// The payment prompt names the item by formatting the localised "barang_ini" string with
		// title.
		if(harga == null || GameUtil.getInstance().tryPay(getHarga(),String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),"string","name","barang_ini"),title))) {
			delegate.doNext();
		}
	}
	
	public int getCurLevel() {
		return curLevel;
	}
	
	public IAPItem getIAPItem() {
		return item;
	}
	
	public boolean hasItem() {
		return item != null;
	}
	
	public int getMaxLevel() {
		return maxLevel;
	}
	
	public boolean forceShow() {
		return forceShow;
	}
	
	public boolean isMaxLevel() {
		return curLevel >= maxLevel;
	}
	
	/**
	 * Ids 3 and 1 only ask the checker; other ids are also blocked when curLevel equals maxLevel.
	 * A checker result of null or "" means allowed; any other text is the reason getPenyebab
	 * returns.
	 */
	public boolean isAble() {
		if(id == 3){
			if(syarat == null)
				return true;
			
			return (syarat.checkSyarat(curLevel) == null || syarat.checkSyarat(curLevel).compareTo("") == 0);
		}
		if(id == 1){
			if(syarat == null)
				return true;
			
			return (syarat.checkSyarat(curLevel) == null || syarat.checkSyarat(curLevel).compareTo("") == 0);
		}
		
		
		if(curLevel == maxLevel)
			return false;
		
		if(syarat == null)
			return true;
		
		String _syarat = syarat.checkSyarat(curLevel);
		
		return (_syarat == null || _syarat.compareTo("") == 0);
	}
	
	/**
	 * Below max level this needs a non-null syarat.
	 */
	public String getPenyebab(){
		if(curLevel == maxLevel)
			return title + " sudah maksimum";
		
		return syarat.checkSyarat(curLevel);
	}
	
	public boolean isPromo(){
		if(item == null)
			return false;
		
		return item.isPromo();
	}
	
	/**
	 * IAP ids containing "frappe_box_" mark frappe boxes.
	 */
	public boolean isFrappe(){
		if(item == null)
			return false;
		
		return (item.getIapID().contains("frappe_box_"));
	}
	
	public void setTipeItemKios(int i){
		tipeItemKios = i;
	}
	
	public int getTipeItemKios(){
		return tipeItemKios;
	}
	
	public void setBaseDeskripsi(String s){
		baseDeskripsi = s;
	}
	
	public String getBaseDeskripsi(){
		return baseDeskripsi;
	}
	
}
