/*
 * Holds one row of long-valued tallies, one per named category, plus a numeric id and two
 * timestamps, as a plain mutable bean. It computes nothing: each setter overwrites its field and
 * each getter returns it, so callers do any summing, incrementing or resetting and decide when the
 * two dates are stamped. The no-argument constructor and the getter/setter pairs are the only way
 * in, which suits code that builds the object by reflection and fills it property by property.
 */
package com.bellalor.mgt.pojo;

import java.util.Date;

public class LogDataAmount {
  /**
   * Primary identifier; as a primitive long it reads 0 until set, so a fresh instance looks the
   * same as one whose id really is 0.
   */
  private long id;
  /**
   * From here through image there are 41 long fields; each starts at 0, never null, so a value
   * that was never filled reads the same as a zero tally.
   */
  private long methodGet;
  private long methodPost;
  private long aes;
  private long notAes;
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
   * The four phStatus fields differ only by the trailing number in their names; no array or index
   * backs them, so adding another means a new field plus its own getter and setter.
   */
  private long phStatus3;
  private long phStatus4;
  private long phStatus5;
  private long phStatus6;
  /**
   * The phApi group and the ph group after it share suffixes, but the bean keeps them as separate
   * fields and never relates or adds one group to the other.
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
   * utime and ctime are the only reference-typed fields, so unlike the counters they stay null
   * until a setter is called.
   */
  private Date utime;
  private Date ctime;

  /**
   * Leaves every counter at 0 and both dates null; no constructor takes values.
   */
  public LogDataAmount() {
    super();
  }

  public long getId() {
    return id;
  }

  /**
   * This setter and the ones below accept any long, negatives included, without checks.
   */
  public void setId(long id) {
    this.id = id;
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

  public long getPayCode() {
    return payCode;
  }

  public void setPayCode(long payCode) {
    this.payCode = payCode;
  }

  public long getFreeCode() {
    return freeCode;
  }

  public void setFreeCode(long freeCode) {
    this.freeCode = freeCode;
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

  public long getPhApiBatchPay() {
    return phApiBatchPay;
  }

  public void setPhApiBatchPay(long phApiBatchPay) {
    this.phApiBatchPay = phApiBatchPay;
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

  public long getPhBatchPay() {
    return phBatchPay;
  }

  public void setPhBatchPay(long phBatchPay) {
    this.phBatchPay = phBatchPay;
  }

  public long getPhDevice() {
    return phDevice;
  }

  public void setPhDevice(long phDevice) {
    this.phDevice = phDevice;
  }

  public long getPhWeb() {
    return phWeb;
  }

  public void setPhWeb(long phWeb) {
    this.phWeb = phWeb;
  }

  public long getImage() {
    return image;
  }

  public void setImage(long image) {
    this.image = image;
  }

  /**
   * Returns the stored Date itself, not a copy, so a caller that mutates it also changes this
   * bean's value.
   */
  public Date getUtime() {
    return utime;
  }

  /**
   * Keeps the caller's Date reference, so later changes to that object show through getUtime;
   * passing null clears the value.
   */
  public void setUtime(Date utime) {
    this.utime = utime;
  }

  public Date getCtime() {
    return ctime;
  }

  /**
   * Same reference behaviour as setUtime: the Date is stored as given, null included.
   */
  public void setCtime(Date ctime) {
    this.ctime = ctime;
  }
}
