/*
 * Tracks a print session's progress as counts and positions for images, words, voice and video,
 * plus three string flags holding "Y" or "N". The no-argument constructor gives an idle state:
 * every flag is "N" and every counter is 0. The five-argument constructor starts a session with
 * inprint "Y".
 */
package com.bellalor.mgt.common.cache;

public class WeixinCustomerPrintStatusFlag 
{
	/**
	 * The flags are strings rather than booleans, and the setters store any text. Values other
	 * than "Y" and "N" are kept as given.
	 */
	private String inprint   = "N";
	private int    imageamount = 0;
	private int    imageindex = 0;
	private int    wordamount = 0;
	private int    wordindex = 0;
	private int    voiceamount = 0;
	private int    videoamount = 0;
	private String ready     = "N";
	private String codeok    = "N";
	/**
	 * This is the only field without a default, so it stays null until its setter is called.
	 */
	private String freeCode4CoinBuy;

	public WeixinCustomerPrintStatusFlag()
	{
		
	};
	/**
	 * There is no wordindex parameter, so wordindex stays 0, and ready and codeok stay "N".
	 * Example: new WeixinCustomerPrintStatusFlag(3,0,2,0,0) gives inprint "Y", imageamount 3,
	 * wordamount 2, and everything else at its default.
	 */
	public WeixinCustomerPrintStatusFlag(int imageamount,int imageindex,int wordamount,int voiceamount,int videoamount)
	{
		this.inprint     = "Y";
		this.imageamount = imageamount;
		this.imageindex  = imageindex;
		this.wordamount  = wordamount;
		this.voiceamount = voiceamount;
		this.videoamount = videoamount;
	}
	public String getInprint() {
		return inprint;
	}
	public void setInprint(String inprint) {
		this.inprint = inprint;
	}
	public int getImageamount() {
		return imageamount;
	}
	public void setImageamount(int imageamount) {
		this.imageamount = imageamount;
	}
	public int getWordamount() {
		return wordamount;
	}
	public void setWordamount(int wordamount) {
		this.wordamount = wordamount;
	}
	public int getVoiceamount() {
		return voiceamount;
	}
	public void setVoiceamount(int voiceamount) {
		this.voiceamount = voiceamount;
	}
	public String getReady() {
		return ready;
	}
	public void setReady(String ready) {
		this.ready = ready;
	}
	public int getImageindex() {
		return imageindex;
	}
	public void setImageindex(int imageindex) {
		this.imageindex = imageindex;
	}
	public int getWordindex() {
		return wordindex;
	}
	public void setWordindex(int wordindex) {
		this.wordindex = wordindex;
	}
	public String getCodeok() {
		return codeok;
	}
	public void setCodeok(String codeok) {
		this.codeok = codeok;
	}
	public int getVideoamount() {
		return videoamount;
	}
	public void setVideoamount(int videoamount) {
		this.videoamount = videoamount;
	}
	public String getFreeCode4CoinBuy() {
		return freeCode4CoinBuy;
	}
	public void setFreeCode4CoinBuy(String freeCode4CoinBuy) {
		this.freeCode4CoinBuy = freeCode4CoinBuy;
	}
}
