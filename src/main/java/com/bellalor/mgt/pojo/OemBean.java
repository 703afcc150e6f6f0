/*
 * Carries the two print-template logo strings; the two-argument constructor takes the 2:1 logo
 * first and the 1:1 logo second, and nothing is validated, so either may be null.
 */
package com.bellalor.mgt.pojo;

public class OemBean {

  public OemBean() {
    super();
  }
  
  public OemBean(String logo21, String logo11) {
    super();
    this.logo21 = logo21;
    this.logo11 = logo11;
  }

  private String logo21;// 打印模板分辨率为2:1的logo
  private String logo11;// 打印模板分辨率为1:1的logo
  public String getLogo21() {
    return logo21;
  }
  public void setLogo21(String logo21) {
    this.logo21 = logo21;
  }
  public String getLogo11() {
    return logo11;
  }
  public void setLogo11(String logo11) {
    this.logo11 = logo11;
  }
  
}
