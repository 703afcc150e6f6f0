/*
 * Carries one organization's operating figures for a report row, with plain getters and setters
 * for each figure. Rows are ordered by their average photo prints. The constructor fills every
 * field except ranking, so ranking stays 0 until setRanking is called.
 */
package com.bellalor.mgt.pojo.OperationReport;

public class OperationReportMsg implements Comparable<OperationReportMsg>{
	private int weixinCount;

	private int coinCount;

	private long weixinSpread;

	private long devAdAmount;

	private int averagePhotoPrint; //平均拍照打印次数

	private float devOnlineRate; //设备在线率


	private String orgcode;

	/**
	 * Not set by the constructor, so it defaults to 0.
	 */
	private int ranking;
	
	private int devOnlineCount;
	
	private int devCount;

	private int photoCount;
	
	public OperationReportMsg(String orgcode, int devCount, int devOnlineCount, int weixinCount, int coinCount, long weixinSpread, long devAdAmount,int averagePhotoPrint,float devOnlineRate,int photoCount ){
		this.devCount = devCount;
		this.devOnlineCount = devOnlineCount;
		this.setOrgcode(orgcode);
		// Integer division truncates toward zero: 12345 becomes 123, and any value from 0 to 99
		// becomes 0.
		this.weixinCount = weixinCount/100;
		this.coinCount = coinCount;
		this.weixinSpread = weixinSpread;
		this.devAdAmount = devAdAmount;
		this.averagePhotoPrint = averagePhotoPrint;
		this.devOnlineRate = devOnlineRate;
		this.photoCount = photoCount;
	}

	@Override
	public int compareTo(OperationReportMsg o) {
		if(this.averagePhotoPrint > o.averagePhotoPrint){
			return 1;
		} else if(this.averagePhotoPrint == o.averagePhotoPrint){
			return 0;
		} else {
			return -1;
		}
	}

	public int getAveragePhotoPrint() {
		return averagePhotoPrint;
	}

	public float getDevOnlineRate() {
		return devOnlineRate;
	}


	public void setAveragePhotoPrint(int averagePhotoPrint) {
		this.averagePhotoPrint = averagePhotoPrint;
	}

	public long getWeixinSpread() {
		return weixinSpread;
	}


	public long getDevAdAmount() {
		return devAdAmount;
	}

	public void setWeixinSpread(long weixinSpread) {
		this.weixinSpread = weixinSpread;
	}

	public void setDevAdAmount(long devAdAmount) {
		this.devAdAmount = devAdAmount;
	}

	public void setDevOnlineRate(float devOnlineRate) {
		this.devOnlineRate = devOnlineRate;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getDevOnlineCount() {
		return devOnlineCount;
	}

	public void setDevOnlineCount(int devOnlineCount) {
		this.devOnlineCount = devOnlineCount;
	}

	public int getDevCount() {
		return devCount;
	}

	public void setDevCount(int devCount) {
		this.devCount = devCount;
	}

	public int getWeixinCount() {
		return weixinCount;
	}

	public int getCoinCount() {
		return coinCount;
	}

	/**
	 * Stores the value unchanged, unlike the constructor, which divides by 100.
	 */
	public void setWeixinCount(int weixinCount) {
		this.weixinCount = weixinCount;
	}

	public void setCoinCount(int coinCount) {
		this.coinCount = coinCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
}
