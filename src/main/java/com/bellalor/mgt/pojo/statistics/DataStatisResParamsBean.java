/*
 * Carries the parameters and chart labels for one statistics request: function codes, a date range
 * held both as Date and as String, the table name, titles, legend and series names, org id, portal
 * role, device codes and export flags. It has only getters and setters, with no validation and no
 * link between related fields, so callers keep them consistent themselves.
 */
package com.bellalor.mgt.pojo.statistics;

import java.util.Date;

public class DataStatisResParamsBean {
		private long id;
		/**
		 * The single funcCode and the funcCodes array are separate fields; setting one never fills
		 * or checks the other.
		 */
		private int funcCode; //功能编码
		private String dateRule; //日期规则
		private String tableName; //表名
		private String title; //标题
		private Date beginDate; //开始时间
		private Date endDate; //结束时间
		/**
		 * The dates array is stored and returned by reference, so code holding it after setDates
		 * can still change the bean's contents.
		 */
		private Date[] dates; //日期
		private String[] legendData; //图例
		/**
		 * Nothing parses or formats between beginDate and beginDate1, or between endDate and
		 * endDate1. Updating one form leaves the other form as it was.
		 */
		private String beginDate1; //开始时间（string）
		private String endDate1; //结束时间（string）
		private int[] funcCodes; //功能编码数组
		private String seriesName; //图例名称
		private String subTitle; //二级标题
		private String name; //名称
		private String type; //类型
		private String orgid; //机构ID
		/**
		 * The two download flags are independent booleans that both start false; nothing stops
		 * both from being true at once.
		 */
		private boolean downloadTable = false; //是否下载表格版的excel表
		private boolean downloadDetailTable = false; //是否下载表格版（详细版）的excel表
		private boolean showDevice = false; //是否显示设备码
		/**
		 * A bean built with no setSpreadRole call carries 3, so readers see that value, not 0.
		 */
		private int spreadRole = 3; //门户类型，默认3
		/**
		 * The codes stay as one raw string here; splitting on the newline and trimming empty
		 * entries is left to whoever reads it.
		 */
		private String deviceCodes; //设备码以\n隔开
		private String weixinName; //对应微信名称
		
		/**
		 * Returns the stored array itself, not a copy.
		 */
		public int[] getFuncCodes() {
			return funcCodes;
		}
		public Date[] getDates() {
			return dates;
		}
		public void setFuncCodes(int[] funcCodes) {
			this.funcCodes = funcCodes;
		}
		public void setDates(Date[] dates) {
			this.dates = dates;
		}
		public String getTitle() {
			return title;
		}
		public String getSubTitle() {
			return subTitle;
		}
		public String getName() {
			return name;
		}
		public String[] getLegendData() {
			return legendData;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setLegendData(String[] legendData) {
			this.legendData = legendData;
		}
		public long getId() {
			return id;
		}
		public int getFuncCode() {
			return funcCode;
		}
		public String getDateRule() {
			return dateRule;
		}
		public void setId(long id) {
			this.id = id;
		}
		public void setFuncCode(int funcCode) {
			this.funcCode = funcCode;
		}
		public void setDateRule(String dateRule) {
			this.dateRule = dateRule;
		}
		public Date getEndDate() {
			return endDate;
		}
		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}
		public Date getBeginDate() {
			return beginDate;
		}
		public void setBeginDate(Date beginDate) {
			this.beginDate = beginDate;
		}
		public String getTableName() {
			return tableName;
		}
		public void setTableName(String tableName) {
			this.tableName = tableName;
		}
		public String getSeriesName() {
			return seriesName;
		}
		public void setSeriesName(String seriesName) {
			this.seriesName = seriesName;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public boolean isDownloadTable() {
			return downloadTable;
		}
		public void setDownloadTable(boolean downloadTable) {
			this.downloadTable = downloadTable;
		}
		public String getBeginDate1() {
			return beginDate1;
		}
		public void setBeginDate1(String beginDate1) {
			this.beginDate1 = beginDate1;
		}
		public String getEndDate1() {
			return endDate1;
		}
		public void setEndDate1(String endDate1) {
			this.endDate1 = endDate1;
		}
		public boolean isShowDevice() {
			return showDevice;
		}
		public void setShowDevice(boolean showDevice) {
			this.showDevice = showDevice;
		}
		public String getOrgid() {
			return orgid;
		}
		public void setOrgid(String orgid) {
			this.orgid = orgid;
		}
		public int getSpreadRole() {
			return spreadRole;
		}
		public void setSpreadRole(int spreadRole) {
			this.spreadRole = spreadRole;
		}
		public String getDeviceCodes() {
			return deviceCodes;
		}
		public void setDeviceCodes(String deviceCodes) {
			this.deviceCodes = deviceCodes;
		}
		public boolean isDownloadDetailTable() {
			return downloadDetailTable;
		}
		public void setDownloadDetailTable(boolean downloadDetailTable) {
			this.downloadDetailTable = downloadDetailTable;
		}
		public String getWeixinName() {
			return weixinName;
		}
		public void setWeixinName(String weixinName) {
			this.weixinName = weixinName;
		}
}
