/*
 * Assembles one response object from flat values: the large constructor spreads its arguments into
 * nested CodeUrlBean, AdconfigBean and TouchurlBean objects and two lists. The field initialisers
 * create those nested objects and lists before the constructor body runs, so the body can call
 * their setters and add to them directly. Built with the no-argument constructor instead, the
 * nested objects and lists are empty but not null, touchurl stays null and language is zh_CN.
 */
package com.bellalor.mgt.pojo.jpush;

import java.util.ArrayList;
import java.util.List;

public class SyncInfoResponse {
	private int isbind;     //0-未绑定，1-已绑定  数字
	private String qrcode;  //str 绑定二维码
	private String devicepwd; //设备登录密码
	
	/**
	 * Created eagerly so the constructor can call setCode and setUrl without a null check;
	 * setAppversion can still replace it with null.
	 */
	private CodeUrlBean appversion = new CodeUrlBean();   //object
	private CodeUrlBean resversion = new CodeUrlBean();  //object
	private AdconfigBean adconfig = new AdconfigBean();
	/**
	 * The constructor copies the given items into this list rather than keeping the caller's list,
	 * but setCoinpolicy stores the passed list itself.
	 */
	private List<CoinpolicyItem> coinpolicy = new ArrayList<CoinpolicyItem>();
	private List<StartadItem> startad = new ArrayList<StartadItem>();
	
	private String ticketflag;
	
	private TouchurlBean touchurl;
	
	/**
	 * Only the no-argument constructor keeps this default; the full constructor overwrites it with
	 * pLanguage even when that is null.
	 */
	private String language = "zh_CN";
	
	public SyncInfoResponse() {}
	
	public SyncInfoResponse(int isbind, String qrcode, String devicepwd, String appversioncode, String appversionurl,
	        String resversioncode, String resversionurl, int imagedelay, List<CoinpolicyItem> pCcoinpolicy,
	        List<String> pStartad, String ticketflag, String pTouchurl, String pLanguage) {
	    
	    this.isbind = isbind;
	    this.qrcode = qrcode;
	    this.devicepwd = devicepwd;
	    this.appversion.setCode(appversioncode);
	    this.appversion.setUrl(appversionurl);
	    this.resversion.setCode(resversioncode);
	    this.resversion.setUrl(resversionurl);
	    this.adconfig.setImagedelay(imagedelay);
	    // A null list leaves coinpolicy empty instead of making addAll throw.
	    if (pCcoinpolicy != null) {
	        this.coinpolicy.addAll(pCcoinpolicy);
	    }
	    // Each string becomes one StartadItem in the same order, so two strings give a two-item
	    // list; null or empty input leaves the list empty.
	    if (pStartad != null && pStartad.size() != 0) {
	    	for (String item : pStartad) {
	    		this.startad.add(new StartadItem(item));
	    	}
	    }
	    this.ticketflag = ticketflag;
	    // A TouchurlBean is created here even when pTouchurl is null, so touchurl is non-null
	    // after this constructor.
	    this.touchurl = new TouchurlBean(pTouchurl);
	    this.language = pLanguage;
	}

	public String getDevicepwd() {
		return devicepwd;
	}

	public void setDevicepwd(String devicepwd) {
		this.devicepwd = devicepwd;
	}

	public CodeUrlBean getAppversion() {
		return appversion;
	}
	public void setAppversion(CodeUrlBean appversion) {
		this.appversion = appversion;
	}
	public CodeUrlBean getResversion() {
		return resversion;
	}
	public void setResversion(CodeUrlBean resversion) {
		this.resversion = resversion;
	}
	public AdconfigBean getAdconfig() {
		return adconfig;
	}
	public void setAdconfig(AdconfigBean adconfig) {
		this.adconfig = adconfig;
	}
	public int getIsbind() {
		return isbind;
	}
	public void setIsbind(int isbind) {
		this.isbind = isbind;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public List<StartadItem> getStartad() {
		return startad;
	}
	public void setStartad(List<StartadItem> startad) {
		this.startad = startad;
	}

	public List<CoinpolicyItem> getCoinpolicy() {
		return coinpolicy;
	}
	public void setCoinpolicy(List<CoinpolicyItem> coinpolicy) {
		this.coinpolicy = coinpolicy;
	}
	public String getTicketflag() {
		return ticketflag;
	}
	public void setTicketflag(String ticketflag) {
		this.ticketflag = ticketflag;
	}
	public TouchurlBean getTouchurl() {
		return touchurl;
	}
	public void setTouchurl(TouchurlBean touchurl) {
		this.touchurl = touchurl;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
