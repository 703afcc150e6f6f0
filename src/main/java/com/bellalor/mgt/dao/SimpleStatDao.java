/*
 * Builds a per-day payment array and returns the first id from
 * DeviceDao.getDeviceMainWxNotNullByOrgcode for an org. doGetPayDatas queries history rows once
 * and indexes them by print-date string. It then fills an array in which each slot is the coin
 * count plus the Weixin count for one day. Unlike the other DAOs, a failing history query throws
 * IllegalStateException instead of returning partial data.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.pojo.statistics.DataStatisResParamsBean;
import com.bellalor.mgt.pojo.statistics.StatAmount;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SimpleStatDao {
	/**
	 * Used only by getMainWxid and supplied through setDeviceDao.
	 */
	private DeviceDao deviceDao;

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
	@Autowired
	private SqlMapClient sqlMapClient;

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * 微信支付 summary库中 数据
	 */
	public long[] doGetPayDatas(DataStatisResParamsBean paramsBean) {
		// One slot per date: slot 0 is the day before beginDate and slot i+1 is dates[i], so
		// dates[length-1] is never looked up. With dates D0,D1,D2 and begin B, the array holds
		// B-1, D0, D1. At least two dates are needed because endDate is read from dates[length-2].
		long[] payDatas = new long[paramsBean.getDates().length];
		int index = payDatas.length - 1;
		// the first slot holds the day before the begin date
		Calendar cal = Calendar.getInstance();
		cal.setTime(paramsBean.getBeginDate());
		cal.add(Calendar.DAY_OF_YEAR, -1);
		java.util.Date oldBeginDate = cal.getTime();
		// The caller's bean is changed here and at the end date, so the query spans the day before
		// begin through dates[length-2]; callers that reuse the bean see the shifted range.
		paramsBean.setBeginDate(oldBeginDate);

		int length = paramsBean.getDates().length;
		paramsBean.setEndDate(paramsBean.getDates()[length - 2]);
		List<StatAmount> statHistory = null;
		try {
			statHistory = (List<StatAmount>) this.sqlMapClient.queryForList("getPayDataHistory", paramsBean);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IllegalStateException("getPayDataHistory query failed", e);
		}

		Map<String, Object> temp = new HashMap<String, Object>(length);
		if (null != statHistory && !statHistory.isEmpty()) {
			for (Iterator<StatAmount> iterator = statHistory.iterator(); iterator.hasNext();) {
				StatAmount statAmount = iterator.next();
				// A later row with the same print date replaces an earlier one, and lookups below
				// only match when printDate is in the text form Tools.nyr produces.
				temp.put(statAmount.getPrintDate(), statAmount);
			}
		}
		SimpleDateFormat simpleDateFormat = Tools.nyr;
		StatAmount tempAmount = (StatAmount) temp.get(simpleDateFormat.format(paramsBean.getBeginDate()));
		// Days with no row count as 0; days with a row add coinCount and weixinCount, each passed
		// through Integer.valueOf.
		if (tempAmount == null)
			payDatas[0] = 0;
		else
			payDatas[0] = (Integer.valueOf(tempAmount.getCoinCount()).intValue() + Integer.valueOf(tempAmount.getWeixinCount()).intValue());
		Date[] tempDates = paramsBean.getDates();
		for (int i = 0; i < length - 1; ++i) {
			tempAmount = (StatAmount) temp.get(simpleDateFormat.format(tempDates[i]));
			if (tempAmount == null)
				payDatas[(i + 1)] = 0;
			else {
				payDatas[(i + 1)] = (Integer.valueOf(tempAmount.getCoinCount()).intValue() + Integer.valueOf(tempAmount.getWeixinCount()).intValue());
			}
		}
		temp.clear();
		return payDatas;
	}

	public long getMainWxid(String orgid) {
		// A null or empty orgid returns 0 without querying, while an org with no ids returns -1,
		// so 0 and -1 mark different misses.
		if (StringUtils.isEmpty(orgid)) {
			return 0;
		}
		List<Long> mainWeixinIds = deviceDao.getDeviceMainWxNotNullByOrgcode(orgid);
		if (mainWeixinIds.isEmpty()) {
			return -1L;
		}
		// Takes the first id in the list's order.
		return ((Long) mainWeixinIds.toArray()[0]).longValue();
	}

	public DeviceDao getDeviceDao() {
		return deviceDao;
	}

	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}

}
