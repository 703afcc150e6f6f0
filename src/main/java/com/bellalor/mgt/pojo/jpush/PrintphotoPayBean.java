/*
 * Holds the pay part of a PrintphotoBean: a mode string and an int coin count, which is 0 when the
 * no-argument constructor is used.
 */
package com.bellalor.mgt.pojo.jpush;

public class PrintphotoPayBean {
	private String mode; //str
	private int coins;//int
	
	public PrintphotoPayBean()
	{
		
	}
	
	public PrintphotoPayBean(String mode, int coins) {
		this.mode = mode;
		this.coins = coins;
	}
	
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public int getCoins() {
		return coins;
	}
	public void setCoins(int coins) {
		this.coins = coins;
	}

	
}
