/*
 * Holds the state for a series of form posts to the Weixin platform web console: login
 * credentials, the session token and cookies, and the request and referer URLs for login, home,
 * settings, the advanced developer pages, the callback form and the switch form. The body getters
 * rebuild a shared TreeMap from the current fields on every call. The URL getters fill the token
 * into a template, so setToken must run before any token-bearing body or URL is read. The cookie
 * table is kept here between calls.
 */
package com.bellalor.mgt.pojo.weixin;

import java.util.Hashtable;
import java.util.TreeMap;

public class WinXinReqInfor {

	/**
	 * Each body map is a single instance reused across calls, and its getter clears and refills
	 * it. A map that a caller kept from an earlier call therefore changes under it. TreeMap also
	 * yields the form fields in sorted key order.
	 */
	private TreeMap<String,String> logonbody= new TreeMap<String, String>();
	
	private TreeMap<String,String> fixbody= new TreeMap<String, String>();
	
	private TreeMap<String,String> startbody= new TreeMap<String, String>();
	
	private TreeMap<String,String> stopbody= new TreeMap<String, String>();
	
	/**
	 * A Hashtable with initial capacity 5. It throws NullPointerException on a null key or value,
	 * unlike the TreeMap bodies, which accept null values.
	 */
	private Hashtable<String,String> cookie =new Hashtable<String, String>(5);
	// record the setting page message
	private TreeMap<String,String> advancedbody = new TreeMap<String, String>();
	
	private TreeMap<String,String> setdbody = new TreeMap<String, String>();
	
	/**
	 * getLogonbody copies these credentials into the login body exactly as given.
	 */
	private String username,pwd;
	
	private String imgcode="";

	private String f="json"; 
	
	// home page req
	private String homereq ="https://mp.weixin.qq.com/cgi-bin/home?t=home/index&lang=zh_CN&token=";
	
	// home ref page
	private String homeref ="https://mp.weixin.qq.com/cgi-bin/loginpage?url=%2Fadvanced%2Fadvanced%3Faction%3Ddev%26t%3Dadvanced%2Fdev%26token%3D72418680%26lang%3Dzh_CN";

	// setpage req
	private String setPageReq= "https://mp.weixin.qq.com/cgi-bin/settingpage?t=setting/index&action=index&token=%s&lang=zh_CN";
	
	// setpage ref
	private String setPageRef ="https://mp.weixin.qq.com/cgi-bin/home?t=home/index&lang=zh_CN&token=%s";
	
	/**
	 * Each template holds one %s. The matching getters pass it through String.format with the
	 * current token, and a null token is formatted as the text "null".
	 */
	private String advancedreqUrl="https://mp.weixin.qq.com/advanced/advanced?action=dev&t=advanced/dev&token=%s&lang=zh_CN&f=json"; 

	private String advanceRef="https://mp.weixin.qq.com/advanced/advanced?action=dev&t=advanced/dev&token=%s&lang=zh_CN";
	// login req url
	private String loginreqUrl="https://mp.weixin.qq.com/cgi-bin/login";
	// login page	
	private String logref="https://mp.weixin.qq.com/";

	/**
	 * The start and stop referers and request URLs are identical pairs, so a switch-on request and
	 * a switch-off request differ only in the flag of their bodies.
	 */
	private String startref="https://mp.weixin.qq.com/advanced/advanced?action=dev&t=advanced/dev&lang=zh_CN";
	private String stopref="https://mp.weixin.qq.com/advanced/advanced?action=dev&t=advanced/dev&lang=zh_CN";
	
	private String startreqUrl="https://mp.weixin.qq.com/misc/skeyform?form=advancedswitchform";
	private String stopreqUrl="https://mp.weixin.qq.com/misc/skeyform?form=advancedswitchform";
	
	private String fixref="https://mp.weixin.qq.com/advanced/advanced?action=interface&t=advanced/interface&lang=zh_CN";
	private String fixreqUrl="https://mp.weixin.qq.com/advanced/callbackprofile?t=ajax-response&lang=zh_CN";
	
	/**
	 * These fields default to null. getFixbody and the start and stop bodies copy token, and
	 * getFixbody also copies url, callback_token and encoding_aeskey, so all of these must be set
	 * first.
	 */
	private String url,callback_token, encoding_aeskey, callback_encrypt_mode,operation_seq,data_bizuin,slave_user,slave_sid,token,flag,type;

	/**
	 * return get everytime
	 */
	public TreeMap<String, String> getLogonbody() {
		// Clearing first drops any keys a caller added, so the map holds exactly these four
		// entries; f is always "json" here.
		logonbody.clear();
		logonbody.put("username", username);
		logonbody.put("pwd", pwd);
		logonbody.put("imgcode", imgcode);
		logonbody.put("f", "json");
		return logonbody;
	}

	/**
	 * Replaces the shared instance, but the next getLogonbody still clears and refills it, so any
	 * entries put here are lost.
	 */
	public void setLogonbody(TreeMap<String, String> logonbody) {
		this.logonbody = logonbody;
	}

	/**
	 * return get everytime
	 */
	public TreeMap<String, String> getFixbody() {
		fixbody.clear();
		fixbody.put("token", token);
		fixbody.put("url", url);
		fixbody.put("callback_token", callback_token);
		fixbody.put("encoding_aeskey", encoding_aeskey);
		// The encrypt mode is always sent as the fixed "0", whatever setCallback_encrypt_mode
		// stored.
		fixbody.put("callback_encrypt_mode", "0");
		return fixbody;
	}

	public void setFixbody(TreeMap<String, String> fixbody) {
		this.fixbody = fixbody;
	}

	/**
	 * return get everytime
	 */
	public TreeMap<String, String> getStartbody() {
		startbody.clear(); 		
		startbody.put("token", token);
		// The start body sends flag "1" with type "2"; getStopbody builds the same map with flag
		// "0".
		startbody.put("flag", "1");
		startbody.put("type", "2");
		return startbody;
	}

	public void setStartbody(TreeMap<String, String> startbody) {
	
		this.startbody = startbody;
	}

	/**
	 * return get everytime
	 */
	public TreeMap<String, String> getStopbody() {
		stopbody.clear();
		stopbody.put("token", token);
		stopbody.put("flag", "0");
		stopbody.put("type", "2");
		return stopbody;
	}

	public void setStopbody(TreeMap<String, String> stopbody) {
		this.stopbody = stopbody;
	}

	public Hashtable<String, String> getCookie() {
		return cookie;
	}

	public void setCookie(Hashtable<String, String> cookie) {
		this.cookie = cookie;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getImgcode() {
		return imgcode;
	}

	public void setImgcode(String imgcode) {
		this.imgcode = imgcode;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getLogref() {
		return logref;
	}

	public void setLogref(String logref) {
		this.logref = logref;
	}

	public String getLoginreqUrl() {
		return loginreqUrl;
	}

	public void setLoginreqUrl(String loginreqUrl) {
		this.loginreqUrl = loginreqUrl;
	}

	public String getStartref() {
		return startref;
	}

	public void setStartref(String startref) {
		this.startref = startref;
	}

	public String getStopref() {
		return stopref;
	}

	public void setStopref(String stopref) {
		this.stopref = stopref;
	}

	public String getStartreqUrl() {
		return startreqUrl;
	}

	public void setStartreqUrl(String startreqUrl) {
		this.startreqUrl = startreqUrl;
	}

	public String getStopreqUrl() {
		return stopreqUrl;
	}

	public void setStopreqUrl(String stopreqUrl) {
		this.stopreqUrl = stopreqUrl;
	}

	public String getFixref() {
		return fixref;
	}

	public void setFixref(String fixref) {
		this.fixref = fixref;
	}

	public String getFixreqUrl() {
		return fixreqUrl;
	}

	public void setFixreqUrl(String fixreqUrl) {
		this.fixreqUrl = fixreqUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCallback_token() {
		return callback_token;
	}

	public void setCallback_token(String callback_token) {
		this.callback_token = callback_token;
	}

	public String getEncoding_aeskey() {
		return encoding_aeskey;
	}

	public void setEncoding_aeskey(String encoding_aeskey) {
		this.encoding_aeskey = encoding_aeskey;
	}

	public String getCallback_encrypt_mode() {
		return callback_encrypt_mode;
	}

	public void setCallback_encrypt_mode(String callback_encrypt_mode) {
		this.callback_encrypt_mode = callback_encrypt_mode;
	}

	public String getOperation_seq() {
		return operation_seq;
	}

	public void setOperation_seq(String operation_seq) {
		this.operation_seq = operation_seq;
	}

	public String getData_bizuin() {
		return data_bizuin;
	}

	public void setData_bizuin(String data_bizuin) {
		this.data_bizuin = data_bizuin;
	}

	public String getSlave_user() {
		return slave_user;
	}

	public void setSlave_user(String slave_user) {
		this.slave_user = slave_user;
	}

	public String getSlave_sid() {
		return slave_sid;
	}

	public void setSlave_sid(String slave_sid) {
		this.slave_sid = slave_sid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public TreeMap<String, String> getAdvancedbody() {
		// Returns the shared map emptied, for the caller to fill. Unlike the other body getters,
		// it adds no keys.
		advancedbody.clear();
		return advancedbody;
	}

	public void setAdvancedbody(TreeMap<String, String> advancedbody) {
		this.advancedbody = advancedbody;
	}

	public String getAdvancedreqUrl() {
		// For example, with token "123" the returned URL carries token=123 in its query. The
		// stored template never changes, so a later token change shows up on the next call.
		return String.format(advancedreqUrl, this.getToken());
	}

	public void setAdvancedreqUrl(String advancedreqUrl) {
		this.advancedreqUrl = advancedreqUrl;
	}

	public String getAdvanceRef() {
		return String.format(advanceRef, this.getToken());
	}

	public void setAdvanceRef(String advanceRef) {
		this.advanceRef = advanceRef;
	}

	/**
	 * return get everytime
	 */
	public TreeMap<String, String> getSetdbody() {
		// Follows the same pattern as getAdvancedbody: it returns the shared map emptied, with no
		// preset keys.
		setdbody.clear();
		return setdbody;
	}

	public void setSetdbody(TreeMap<String, String> setdbody) {
		this.setdbody = setdbody;
	}

	public String getHomereq() {
		// Returned unformatted: this template ends with an empty token parameter, so the caller
		// must append the token itself.
		return homereq;
	}

	public void setHomereq(String homereq) {
		this.homereq = homereq;
	}

	public String getHomeref() {
		return homeref;
	}

	public void setHomeref(String homeref) {
		this.homeref = homeref;
	}

	public String getSetPageReq() {
		return String.format(setPageReq, this.getToken());
	}

	public void setSetPageReq(String setPageReq) {
		this.setPageReq = setPageReq;
	}

	public String getSetPageRef() {
		return String.format(setPageRef, this.getToken());
	}

	public void setSetPageRef(String setPageRef) {
		this.setPageRef = setPageRef;
	}	
	
}
