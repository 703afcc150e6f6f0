/*
 * Builds statistics data for the index page and the two chart views. The date helpers turn a rule
 * of "weeks", "mouths" or "years" into a start and end time, then into one Date per day. doList
 * and doListDetail store that day array on the request bean and fetch series through
 * StatisticsService.getChartData. They stop on any errorCode other than wxc00000 and pass the rest
 * to toLineChartBean. The three collaborators come in through setters and must be set before any
 * instance method runs.
 */
package com.bellalor.mgt.service.statistics;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.SimpleStatDao;
import com.bellalor.mgt.pojo.statistics.DataStatisResParamsBean;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SimpStatService {

	public Logger log = LoggerFactory.getLogger(getClass());
	private SimpleStatDao simpleStatDao;

	private StatisticsService statisticsService;
	
	private DeviceDao deviceDao;

	/**.
	 * 根据"日期规则:有：周、月、年"，返回一个具体日期的一个数组（包含两个日期，第一个为开始日期，第二个为截止日期）<br>
	 * 功能：如果规则是：周，意思是往推，推到一星期之前的时间，如果规则是：月，意思是往推，推到一个月之生的时间<br>
	 * @param dateRule	时间规则:有：周、月、年
	 * @return
	 */
	public static Date[] getDate(String dateRule) {
		// Index 1 is the current time, read before the calendar moves; index 0 is that time
		// shifted back, so "weeks" gives exactly seven days earlier at the same clock time.
		Date[] dates = new Date[2];
		
		Calendar cal = Calendar.getInstance();
		dates[1] = cal.getTime();
		if("weeks".equals(dateRule)) {
			cal.add(Calendar.WEEK_OF_YEAR, -1);
		} else if("mouths".equals(dateRule)) {
			cal.add(Calendar.MONTH, -1);
		} else if("years".equals(dateRule)) {
			cal.add(Calendar.YEAR, -1);
		} else {
			// Any other rule, null included, yields null, which callers report as wxc00007.
			return null;
		}
		dates[0] = cal.getTime();
		
		return dates;
	}
	/**.
	 * 根据一个开始时间和一个结束时间，返回一个日期数组<br>
	 * 数组包含从开始时间到结束时间的每一天<br>
	 * @param begin 开始时间
	 * @param end 结束时间
	 * @return
	 */
	public static Date[] getDateArray(Date begin, Date end) {
		// Null bounds or a begin later than end give null instead of an array.
		if(begin == null || end == null || begin.getTime() > end.getTime()) {
			return null;
		}
		int days = StatisticsService.daysBetweenTwoDates(begin, end);
		// One slot per day including both ends: if daysBetweenTwoDates reports 7, the array holds
		// 8 dates.
		Date[] dateArr = new Date[days + 1];
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(end);
		// Filled backwards from end, one day earlier per slot, so every entry keeps end's clock
		// time and the last slot equals end.
		for (int i = dateArr.length - 1; i >= 0; i--) {
			dateArr[i] = cal.getTime();
			cal.add(Calendar.DAY_OF_YEAR, -1);
		}
		return dateArr;
	}

	/**.
	 * 首页统计
	 * 		
	 * @param orgid
	 * @return
	 */
	public Map<String, Object> doShowIndex(String orgid) {
		Map<String, Object> map = new HashMap<String, Object>(2);
		
		long wxid = simpleStatDao.getMainWxid(orgid);
		map.put("wxid", wxid);
		
		int deviceNum = deviceDao.getDeviceCountByOrgid(orgid);
		map.put("deviceNum", deviceNum);
		return map;
	}

	/**.
	 * 界面两个圆包含的内容显示
	 * @param paramsBean
	 * @return
	 */
	public Map<String, Object> doList(DataStatisResParamsBean paramsBean) {
		if(paramsBean == null) {
			return null;
		}
		Map<String, Object> res = new HashMap<String, Object>();
		// A dateRule other than "weeks", "mouths" or "years" returns errorCode wxc00007.
		Date[] tempDates = getDate(paramsBean.getDateRule());
		if(tempDates == null) {
			res.put("errorCode", "wxc00007");
			return res;
		}
		Date[] dates = getDateArray(tempDates[0], tempDates[1]);
		// The day array goes on the bean before getChartData, which reads its input from the bean.
		paramsBean.setDates(dates);
		
		Map<String, Object> chartData = statisticsService.getChartData(paramsBean);
		if(!"wxc00000".equals(chartData.get("errorCode"))) {
			res.put("errorCode", chartData.get("errorCode"));
			return res;
		}
		
		// dateList is added only after the error check, so a failed result carries nothing but
		// errorCode.
		chartData.put("dateList", dates);
		// 折线图对应的数据
		Map<String, Object> lineChartBean = statisticsService.toLineChartBean(paramsBean, chartData);
		res.put("lineChartBean", lineChartBean);
		
		return res;
	}
	/**.
	 * 界面图表 查询
	 * @return
	 */
	public Map<String, Object> doListDetail(DataStatisResParamsBean paramsBean) {
		if(paramsBean == null) {
			return null;
		}
		Map<String, Object> res = new HashMap<String, Object>();
		Date[] tempDates = getDate(paramsBean.getDateRule());
		if(tempDates == null) {
			res.put("errorCode", "wxc00007");
			return res;
		}
		Date[] dates = getDateArray(tempDates[0], tempDates[1]);
		paramsBean.setDates(dates);
		Map<String, Object> chartData = statisticsService.getChartData(paramsBean);
		if(!"wxc00000".equals(chartData.get("errorCode"))) {
			res.put("errorCode", chartData.get("errorCode"));
			return res;
		}
		chartData.put("dateList", dates);
		// Appends "pay" to the legend and stores the DAO's pay series in the nested "res" map
		// under that key, so toLineChartBean sees it beside the other series.
		String[] items = { "pay" };
		String[] legendDatas = (String[]) chartData.get("legendData");
		chartData.put("legendData", addItem2Legenddata(legendDatas, items));
		long[] payDatas = simpleStatDao.doGetPayDatas(paramsBean);
		Map<String, Object> temp = (Map<String, Object>) chartData.get("res");
		temp.put("pay", payDatas);

		int totalUser = 0;
		int totalprintNum = 0;
		int totalPay = 0;

		legendDatas = (String[]) chartData.get("legendData");

		// Legend positions 0, 1 and 2 are summed as print count, users and pay; this matches only
		// when getChartData returned two legend entries before "pay" was appended, and the other
		// two arrays must be at least as long as the first.
		long[] tempData0 = (long[]) temp.get(legendDatas[0]);
		long[] tempData1 = (long[]) temp.get(legendDatas[1]);
		long[] tempData2 = (long[]) temp.get(legendDatas[2]);
		for (int i = 0; i < tempData0.length; i++) {
			totalprintNum += tempData0[i];
			totalUser += tempData1[i];
			totalPay += tempData2[i];
		}
		res.put("totalUser", totalUser);
		res.put("totalprintNum", totalprintNum);
		res.put("totalPay", totalPay);

		// 折线图对应的数据
		Map<String, Object> lineChartBean = statisticsService.toLineChartBean(paramsBean, chartData);
		res.put("lineChartBean", lineChartBean);

		return res;
	}

	/**
	 * Returns a new array of legendDatas followed by items, e.g. {"a","b"} plus {"pay"} gives
	 * {"a","b","pay"}; neither input array is changed.
	 */
	public static String[] addItem2Legenddata(String[] legendDatas, String[] items) {
		String[] res = new String[legendDatas.length + items.length];
		int index = 0;
		for (int i = 0; i < legendDatas.length; i++) {
			res[index] = legendDatas[i];
			index++;
		}
		for (int j = 0; j < items.length; j++) {
			res[index] = items[j];
			index++;
		}
		return res;
	}

	public SimpleStatDao getSimpleStatDao() {
		return simpleStatDao;
	}

	public void setSimpleStatDao(SimpleStatDao simpleStatDao) {
		this.simpleStatDao = simpleStatDao;
	}
	public StatisticsService getStatisticsService() {
		return statisticsService;
	}
	public void setStatisticsService(StatisticsService statisticsService) {
		this.statisticsService = statisticsService;
	}
	/**
	 * @return the deviceDao
	 */
	public DeviceDao getDeviceDao() {
		return deviceDao;
	}
	/**
	 * @param deviceDao the deviceDao to set
	 */
	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}
}
