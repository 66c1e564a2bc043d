/*
 * Records a grant of extra frappe copies: the constructor adds amount to the frappe's count at
 * once and keeps the earlier count, so isNew is true when none were owned before.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.ui.OwnUIStaticImage;

public class FrappeExtra {
	
	private OwnUIStaticImage icon;
	private Frappe theFrappe;
	private int extraAmount, curAmount;
	
	public FrappeExtra(Frappe frappe, int amount){
		this.icon = frappe.getIcon();
		this.theFrappe = frappe;
		this.extraAmount = amount;
		this.curAmount = frappe.getJumlahYangDimiliki();
		frappe.setJumlahYangDimiliki(this.curAmount+amount);
	}
	
	public OwnUIStaticImage getIcon(){
		return icon;
	}
	
	public int getExtraAmount(){
		return extraAmount;
	}
	
	public Frappe getTheFrappe(){
		return theFrappe;
	}
	
	public int getCurAmount(){
		return curAmount;
	}
	
	public boolean isNew(){
		return (curAmount == 0);
	}

}
