/*
 * Holds a read-only money-to-pages pair: the constructor fixes both values and only getters are
 * exposed.
 */
package com.bellalor.mgt.pojo.jpush;

/**
 * 投币计费策略：money 元 打印 paper 张
 */
public class CoinpolicyItem {

	private int money;
	private int paper;

	public CoinpolicyItem(int money, int paper) {
		this.money = money;
		this.paper = paper;
	}

	public int getMoney() {
		return money;
	}

	public int getPaper() {
		return paper;
	}
}
