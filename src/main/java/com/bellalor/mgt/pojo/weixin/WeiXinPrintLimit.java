/*
 * Mutable record of one print-count limit: the allowed amount, the amount already printed, a start
 * date, a days value, and ids linking it to a role, organisation, target, cycle and wxId.
 * Accessors store and return values unchanged, so keeping amountprinted within amountlimit is left
 * to the code that uses it. Two static names, "userLimt" and "accountLimt", are exposed as
 * constants and through static getters.
 */
package com.bellalor.mgt.pojo.weixin;

import java.sql.Date;

public class WeiXinPrintLimit
{
  private Long id;//唯一主键
  private Long roleid;
  private String name;
  private String orgid;// 机构ID
  private String targetid;
  private String cycleid;
  private Integer days;
  /**
   * amountlimit and amountprinted are primitive ints that read 0 when unset, while days is a boxed
   * Integer that stays null.
   */
  private int amountlimit;
  private String orgname;//机构名称
  private Long    wxId;
  /**
   * This is java.sql.Date, per the import, not the java.util.Date used in the other classes here,
   * so setStartdate needs the SQL type.
   */
  private Date    startdate;
  private int     amountprinted;

  private String  tableName;
  
  
  
  public Long getId()
  {
    return id;
  }
  public void setId(Long id)
  {
    this.id = id;
  }
  public String getName()
  {
    return name;
  }
  public void setName(String name)
  {
    this.name = name;
  }
  public String getOrgid()
  {
    return orgid;
  }
  public void setOrgid(String orgid)
  {
    this.orgid = orgid;
  }
  public String getTargetid()
  {
    return targetid;
  }
  public void setTargetid(String targetid)
  {
    this.targetid = targetid;
  }
  public String getCycleid()
  {
    return cycleid;
  }
  public void setCycleid(String cycleid)
  {
    this.cycleid = cycleid;
  }
  public Integer getDays()
  {
    return days;
  }
  public void setDays(Integer days)
  {
    this.days = days;
  }
public int getAmountlimit()
{
	return amountlimit;
}
public void setAmountlimit(int amountlimit)
{
	this.amountlimit = amountlimit;
}

public String getOrgname()
{
	return orgname;
}
public void setOrgname(String orgname)
{
	this.orgname = orgname;
}

public Long getWxId() {
    return wxId;
}
public void setWxId(Long wxId) {
    this.wxId = wxId;
}
public Date getStartdate() {
    return startdate;
}
public void setStartdate(Date startdate) {
    this.startdate = startdate;
}
public int getAmountprinted() {
    return amountprinted;
}
public void setAmountprinted(int amountprinted) {
    this.amountprinted = amountprinted;
}

public String getTableName() {
    return tableName;
}
public void setTableName(String tableName) {
    this.tableName = tableName;
}
public Long getRoleid() {
    return roleid;
}
public void setRoleid(Long roleid) {
    this.roleid = roleid;
}

public static final String JSON_CAST_NAME_USER="userLimt";

public static String getJsonCastNameUser()
{
  return JSON_CAST_NAME_USER;
}
 public static final String JSON_CAST_NAME="accountLimt";

public static String getJsonCastName()
{
  return JSON_CAST_NAME;
}
 
}
