/*
 * Holds one row of per-account event and print counts plus derived totals for reporting, as a
 * serializable bean with a getter and setter for each stored field. Every count is a primitive
 * long that starts at 0 and is set by callers, and nothing is computed on assignment. Three
 * getters are derived rather than stored: getApiPrint adds the four phApi counts, and
 * getPhotoPrint and getInteractive both return the stored sum, so sum has to be set before either
 * is read.
 */
package com.bellalor.mgt.pojo;

import java.io.Serializable;
import java.util.Date;

public class LogData implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes such as added
	 * fields; changing it makes data serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = -3938477224673490002L;

	private long id;
	private long wxid;
	/**
	 * The request counts come in pairs, get against post and aes against notAes, each stored on
	 * its own with no check that a pair adds up to anything.
	 */
	private long methodGet;
	private long methodPost;
	private long aes;
	private long notAes;
	/**
	 * The event counts from subscribe down to otherEvent are separate fields, and none of them
	 * feeds a derived getter.
	 */
	private long subscribe;
	private long unsubscribe;
	private long scan;
	private long location;
	private long click;
	private long view;
	private long notCheckCard;
	private long checkCard;
	private long getCard;
	private long delCard;
	private long viewCard;
	private long consumeCard;
	private long sendCard;
	private long otherEvent;
	private long thirdExchange;
	private long news;
	private long txt;
	private long voice;
	private long video;
	private long shortVideo;
	private long payCode;
	private long freeCode;
	/**
	 * phStatus3 to phStatus6 are plain counts with no getter that combines them.
	 */
	private long phStatus3;
	private long phStatus4;
	private long phStatus5;
	private long phStatus6;
	/**
	 * These four phApi counts are the only inputs to getApiPrint; phFree, phWxPay, phCion and
	 * phBatchPay below are stored separately and not added in.
	 */
	private long phApiFree;
	private long phApiWxPay;
	private long phApiCion;
	private long phApiBatchPay;
	private long phFree;
	private long phWxPay;
	private long phCion;
	private long phBatchPay;
	private long phDevice;
	private long phWeb;
	private long image;
	/**
	 * utime and ctime are Date objects kept by the reference the setter receives, unlike date,
	 * which is a String whose format is set by whoever calls setDate.
	 */
	private Date utime;
	private Date ctime;
	
	private String date;
	/**
	 * Backs getSum, getPhotoPrint and getInteractive; nothing in this class computes it from the
	 * other counts.
	 */
	private long sum;
	private long spread;
	private long customercount;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getWxid() {
		return wxid;
	}
	public void setWxid(long wxid) {
		this.wxid = wxid;
	}
	public long getMethodGet() {
		return methodGet;
	}
	public void setMethodGet(long methodGet) {
		this.methodGet = methodGet;
	}
	public long getMethodPost() {
		return methodPost;
	}
	public void setMethodPost(long methodPost) {
		this.methodPost = methodPost;
	}
	public long getAes() {
		return aes;
	}
	public void setAes(long aes) {
		this.aes = aes;
	}
	public long getNotAes() {
		return notAes;
	}
	public void setNotAes(long notAes) {
		this.notAes = notAes;
	}
	public long getSubscribe() {
		return subscribe;
	}
	public void setSubscribe(long subscribe) {
		this.subscribe = subscribe;
	}
	public long getUnsubscribe() {
		return unsubscribe;
	}
	public void setUnsubscribe(long unsubscribe) {
		this.unsubscribe = unsubscribe;
	}
	public long getScan() {
		return scan;
	}
	public void setScan(long scan) {
		this.scan = scan;
	}
	public long getLocation() {
		return location;
	}
	public void setLocation(long location) {
		this.location = location;
	}
	public long getClick() {
		return click;
	}
	public void setClick(long click) {
		this.click = click;
	}
	public long getView() {
		return view;
	}
	public void setView(long view) {
		this.view = view;
	}
	public long getNotCheckCard() {
		return notCheckCard;
	}
	public void setNotCheckCard(long notCheckCard) {
		this.notCheckCard = notCheckCard;
	}
	public long getCheckCard() {
		return checkCard;
	}
	public void setCheckCard(long checkCard) {
		this.checkCard = checkCard;
	}
	public long getGetCard() {
		return getCard;
	}
	public void setGetCard(long getCard) {
		this.getCard = getCard;
	}
	public long getDelCard() {
		return delCard;
	}
	public void setDelCard(long delCard) {
		this.delCard = delCard;
	}
	public long getViewCard() {
		return viewCard;
	}
	public void setViewCard(long viewCard) {
		this.viewCard = viewCard;
	}
	public long getConsumeCard() {
		return consumeCard;
	}
	public void setConsumeCard(long consumeCard) {
		this.consumeCard = consumeCard;
	}
	public long getSendCard() {
		return sendCard;
	}
	public void setSendCard(long sendCard) {
		this.sendCard = sendCard;
	}
	public long getOtherEvent() {
		return otherEvent;
	}
	public void setOtherEvent(long otherEvent) {
		this.otherEvent = otherEvent;
	}
	public long getThirdExchange() {
		return thirdExchange;
	}
	public void setThirdExchange(long thirdExchange) {
		this.thirdExchange = thirdExchange;
	}
	public long getNews() {
		return news;
	}
	public void setNews(long news) {
		this.news = news;
	}
	public long getTxt() {
		return txt;
	}
	public void setTxt(long txt) {
		this.txt = txt;
	}
	public long getVoice() {
		return voice;
	}
	public void setVoice(long voice) {
		this.voice = voice;
	}
	public long getVideo() {
		return video;
	}
	public void setVideo(long video) {
		this.video = video;
	}
	public long getShortVideo() {
		return shortVideo;
	}
	public void setShortVideo(long shortVideo) {
		this.shortVideo = shortVideo;
	}
	public long getFreeCode() {
		return freeCode;
	}
	public void setFreeCode(long freeCode) {
		this.freeCode = freeCode;
	}
	public long getPhApiBatchPay() {
		return phApiBatchPay;
	}
	public void setPhApiBatchPay(long phApiBatchPay) {
		this.phApiBatchPay = phApiBatchPay;
	}
	public long getPhBatchPay() {
		return phBatchPay;
	}
	public void setPhBatchPay(long phBatchPay) {
		this.phBatchPay = phBatchPay;
	}
	public long getPayCode() {
		return payCode;
	}
	public void setPayCode(long payCode) {
		this.payCode = payCode;
	}
	public long getPhStatus3() {
		return phStatus3;
	}
	public void setPhStatus3(long phStatus3) {
		this.phStatus3 = phStatus3;
	}
	public long getPhStatus4() {
		return phStatus4;
	}
	public void setPhStatus4(long phStatus4) {
		this.phStatus4 = phStatus4;
	}
	public long getPhStatus5() {
		return phStatus5;
	}
	public void setPhStatus5(long phStatus5) {
		this.phStatus5 = phStatus5;
	}
	public long getPhStatus6() {
		return phStatus6;
	}
	public void setPhStatus6(long phStatus6) {
		this.phStatus6 = phStatus6;
	}
	public long getPhApiFree() {
		return phApiFree;
	}
	public void setPhApiFree(long phApiFree) {
		this.phApiFree = phApiFree;
	}
	public long getPhApiWxPay() {
		return phApiWxPay;
	}
	public void setPhApiWxPay(long phApiWxPay) {
		this.phApiWxPay = phApiWxPay;
	}
	public long getPhApiCion() {
		return phApiCion;
	}
	public void setPhApiCion(long phApiCion) {
		this.phApiCion = phApiCion;
	}
	public long getPhFree() {
		return phFree;
	}
	public void setPhFree(long phFree) {
		this.phFree = phFree;
	}
	public long getPhWxPay() {
		return phWxPay;
	}
	public void setPhWxPay(long phWxPay) {
		this.phWxPay = phWxPay;
	}
	public long getPhCion() {
		return phCion;
	}
	public void setPhCion(long phCion) {
		this.phCion = phCion;
	}
	public long getPhWeb() {
		return phWeb;
	}
	public void setPhWeb(long phWeb) {
		this.phWeb = phWeb;
	}
	public long getPhDevice() {
		return phDevice;
	}
	public void setPhDevice(long phDevice) {
		this.phDevice = phDevice;
	}
	public long getImage() {
		return image;
	}
	public void setImage(long image) {
		this.image = image;
	}
	public Date getUtime() {
		return utime;
	}
	public void setUtime(Date utime) {
		this.utime = utime;
	}
	public Date getCtime() {
		return ctime;
	}
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
	
	public long getSum() {
		return sum;
	}
	public void setSum(long sum) {
		this.sum = sum;
	}
	public long getApiPrint() {
		// Plain long addition with no range check: counts 2, 3, 0 and 1 give 6, and a negative
		// value passed to a setter lowers the total.
		return phApiFree + phApiWxPay + phApiCion + phApiBatchPay;
	}
	public long getPhotoPrint() {
		// Returns sum unchanged, so it always equals getSum() and getInteractive().
		return sum;
	}
	public long getInteractive() {
		// Bean tools that read getters see apiPrint, photoPrint and interactive as read-only
		// properties, because none of them has a setter.
		return sum;
	}
	public long getSpread() {
		return spread;
	}
	public void setSpread(long spread) {
		this.spread = spread;
	}
	/**
	 * Stays null until setDate is called; it is not derived from ctime or utime.
	 */
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getCustomercount() {
		return customercount;
	}
	public void setCustomercount(long customercount) {
		this.customercount = customercount;
	}	
	
}
