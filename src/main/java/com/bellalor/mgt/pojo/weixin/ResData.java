/*
 * Carries the display resources of one device and its template: logo, background and area image
 * lists, touch pages, ids and names. Most string getters are not pure reads: they replace a null
 * or empty field with "" and store that back, and six list getters also drop one leading ';' and
 * store the result. Repeated reads can therefore change the field, and what a later serializer or
 * caller sees depends on which getters ran first. decode rewrites name in place, and calling it
 * twice decodes already decoded text.
 */
package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.pojo.system.BaseData;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @功能: 设备，前端UI资源等相关信息
 *
 */
public class ResData extends BaseData
{
	private static final long serialVersionUID = -6856947638904885122L;
private Long id;
  private String orgid;
  private String templateid;
  private String name;
  private String logourl;
  private String backgroundurls;
  private String mainurls;
  private String lefturls;
  private String centerurls;
  private String righturls;
  private String bottomurls;
  private String newplayurls;
  private String inused;
  private Long deviceId;
  private String customTempUrl;

  // ================其他属性==================
  private String orgName;
  /**
   * Primitive int, so an unset defaultFace reads as 0.
   */
  private int defaultFace;
  private String touchurl;
  private String devicecode;
  private long adId;
  private String qrcode;
  private String ddTouchUrl; // 触摸屏 touch html

  /**
   * Primitive long that defaults to 0; the accessors keep the underscore, so bean introspection
   * sees a property named advert_content_id.
   */
  private long advert_content_id;

  public long getAdvert_content_id() {
      return advert_content_id;
  }

  public void setAdvert_content_id(long advert_content_id) {
      this.advert_content_id = advert_content_id;
  }

  public Long getId()
  {
    return id;
  }
  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Null or empty becomes "" and is written back to the field, so this never returns null.
   * getOrgid, getTemplateid, getName, getBackgroundurls, getBottomurls and getInused follow the
   * same pattern.
   */
  public String getTouchurl()
  {
    if(StringUtils.isEmpty(touchurl))
    {
      touchurl="";
    }
    return touchurl;
  }

  public void setTouchurl(String touchurl)
  {
    this.touchurl = touchurl;
  }

  public String getOrgid()
  {
    if(StringUtils.isEmpty(orgid))
    {
      orgid="";
    }
    return orgid;
  }

  public void setOrgid(String orgid)
  {
    this.orgid = orgid;
  }

  public String getTemplateid()
  {
    if(StringUtils.isEmpty(templateid))
    {
      templateid="";
    }
    return templateid;
  }

  public void setTemplateid(String templateid)
  {
    this.templateid = templateid;
  }

  public String getName()
  {
    if(StringUtils.isEmpty(name))
    {
      name="";
    }
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getLogourl()
  {
    if(StringUtils.isEmpty(logourl))
    {
      logourl="";
    }
    
    // The empty check above leaves "" for missing values, so this step only acts on real text. One
    // leading ';' is removed and saved, e.g. ";a.png;b.png" becomes "a.png;b.png". Only one is
    // removed per call, so ";;a.png" gives ";a.png" and a second call gives "a.png".
    if (StringUtils.isNotEmpty(logourl) &&logourl.indexOf(";") == 0) {
        logourl = logourl.substring(1);
    }
    
    return logourl;
  }

  public void setLogourl(String logourl)
  {
    this.logourl = logourl;
  }

  public String getBackgroundurls()
  {
    if(StringUtils.isEmpty(backgroundurls))
    {
      backgroundurls="";
    }
    return backgroundurls;
  }

  public void setBackgroundurls(String backgroundurls)
  {
    this.backgroundurls = backgroundurls;
  }

  /**
   * Same two steps as getLogourl. getLefturls, getCenterurls, getRighturls and getNewplayurls
   * share them, while getBackgroundurls and getBottomurls keep any leading ';'.
   */
  public String getMainurls()
  {
    if(StringUtils.isEmpty(mainurls))
    {
      mainurls="";
    }
    if (StringUtils.isNotEmpty(mainurls) && mainurls.indexOf(";") == 0) {
        mainurls = mainurls.substring(1);
    }
    return mainurls;
  }

  public void setMainurls(String mainurls)
  {
    this.mainurls = mainurls;
  }

  public String getLefturls()
  {
    if(StringUtils.isEmpty(lefturls))
    {
      lefturls="";
    }
    
    if (StringUtils.isNotEmpty(lefturls) && lefturls.indexOf(";") == 0) {
        lefturls = lefturls.substring(1);
    }
    
    return lefturls;
  }

  public void setLefturls(String lefturls)
  {
    this.lefturls = lefturls;
  }

  public String getCenterurls()
  {
    if(StringUtils.isEmpty(centerurls))
    {
      centerurls="";
    }
    
    if (StringUtils.isNotEmpty(centerurls) && centerurls.indexOf(";") == 0) {
        centerurls = centerurls.substring(1);
    }
    return centerurls;
  }

  public void setCenterurls(String centerurls)
  {
    this.centerurls = centerurls;
  }

  public String getRighturls()
  {
    if(StringUtils.isEmpty(righturls))
    {
      righturls="";
    }
    if (StringUtils.isNotEmpty(righturls) && righturls.indexOf(";") == 0) {
        righturls = righturls.substring(1);
    }
    return righturls;
  }

  public void setRighturls(String righturls)
  {
    this.righturls = righturls;
  }

  public String getBottomurls()
  {
    if(StringUtils.isEmpty(bottomurls))
    {
      bottomurls="";
    }
    return bottomurls;
  }

  public void setBottomurls(String bottomurls)
  {
    this.bottomurls = bottomurls;
  }

  public String getNewplayurls()
  {
    if(StringUtils.isEmpty(newplayurls))
    {
      newplayurls="";
    }
    
    if (StringUtils.isNotEmpty(newplayurls) && newplayurls.indexOf(";") == 0) {
        newplayurls = newplayurls.substring(1);
    }
    return newplayurls;
  }

  public void setNewplayurls(String newplayurls)
  {
    this.newplayurls = newplayurls;
  }

  public String getInused()
  {
    if(StringUtils.isEmpty(inused))
    {
      inused="";
    }
    return inused;
  }

  public void setInused(String inused)
  {
    this.inused = inused;
  }

  /**
   * 换name编码方式
   * @throws UnsupportedEncodingException 
   */
  public void decode() throws UnsupportedEncodingException
  {
    // A null name is left as is, so calling this before name is set does nothing.
    if(name != null)
    {
      // Turns each char back into one ISO-8859-1 byte and reads those bytes as UTF-8, which
      // repairs UTF-8 text that was decoded as ISO-8859-1: "Ã©" becomes "é". Running it again on
      // repaired text garbles it, since "é" alone is not valid UTF-8.
      name = new String(name.getBytes("iso-8859-1"),"UTF-8");
    }
  }

  public Long getDeviceId()
  {
    return deviceId;
  }

  public void setDeviceId(Long deviceId)
  {
    this.deviceId = deviceId;
  }

  public String getOrgName()
  {
    return orgName;
  }

  public void setOrgName(String orgName)
  {
    this.orgName = orgName;
  }

  public int getDefaultFace()
  {
    return defaultFace;
  }

  public void setDefaultFace(int defaultFace)
  {
    this.defaultFace = defaultFace;
  }

  /**
   * Returns the field unchanged, possibly null. getId, getDeviceId, getOrgName and the getters
   * from here down skip the empty-to-"" step.
   */
  public String getCustomTempUrl()
  {
    return customTempUrl;
  }

  public void setCustomTempUrl(String customTempUrl)
  {
    this.customTempUrl = customTempUrl;
  }
  public String getDevicecode()
  {
    return devicecode;
  }
  public void setDevicecode(String devicecode)
  {
    this.devicecode = devicecode;
  }
  public long getAdId()
  {
    return adId;
  }
  public void setAdId(long adId)
  {
    this.adId = adId;
  }
  
  
  public String getQrcode() {
    return qrcode;
  }

  public void setQrcode(String qrcode) {
    this.qrcode = qrcode;
  }

  public String getDdTouchUrl() {
    return ddTouchUrl;
  }

  public void setDdTouchUrl(String ddTouchUrl) {
    this.ddTouchUrl = ddTouchUrl;
  }

  public static final String JSON_CAST_NAME="ResData";
}
