/*
 * Checks on each scheduled run which online devices still send a Redis online signal and records
 * status changes and timeouts in the device_pro tables. It also purges status records older than a
 * month, once per day. checkDeviceStatus keeps state between runs in netException and clearDay, so
 * the same instance must perform every check.
 */
package com.bellalor.mgt.service.device;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.DeviceProDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePro;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设备扩展信息及设备状态记录
 */
public class DeviceProService {
	private Logger log = LoggerFactory.getLogger(getClass());

	/** 设备在线信号的Redis key前缀, 与deviceOnlieNotify相同 */
	public static final String ONLINE_SIGNAL_KEY = "device_online_signal_channel_";

	private DeviceProDao deviceProDao;
	private DeviceDao deviceDao;

	// 上一次检查是否为网络异常
	private boolean netException = false;
	// 上次清理一个月前状态记录的日期(DAY_OF_YEAR)
	private int clearDay = -1;

	/**
	 * 设置了运行时段的设备, 查询失败时为null
	 */
	public List<DevicePro> getSettingRunTimeDevices() {
		return deviceProDao.getSettingRunTimeDevices();
	}

	/**
	 * 比较在线设备的在线信号与其当前状态记录: 有信号的刷新状态, 无信号的记一次超时;
	 * 全部在线设备同时无信号时视为网络异常(Redis取值失败也返回null), 不记超时, 网络恢复后删除异常期间的记录。
	 * 每次JobPool调度都先执行, 不抛出异常。
	 */
	public void checkDeviceStatus() {
		try {
			// Comparing the day of the year makes the month-old purge run on the first check of
			// each day. For example, with clearDay 44, the first check on day 45 purges and sets
			// clearDay to 45, and later checks that day skip the purge. The initial value -1 makes
			// the very first run purge.
			int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
			if (today != clearDay) {
				deviceProDao.clearDeviceStatusOfMonthAgo();
				clearDay = today;
			}
			List<Device> list = deviceDao.getOnlineDeviceIds();
			if (list == null || list.size() == 0)
				return;
			List<Device> lost = new ArrayList<Device>();
			List<Device> alive = new ArrayList<Device>();
			for (Device d : list) {
				if (d == null || d.getId() == null || d.getId() <= 0)
					continue;
				// initDeviceStatus is called for every valid online device before its signal is
				// tested, whichever list the device then joins.
				deviceProDao.initDeviceStatus(d);
				if (RedisCache.getVal(ONLINE_SIGNAL_KEY + d.getId()) == null)
					lost.add(d);
				else
					alive.add(d);
			}
			// For example, with three online devices and no signal from any of them, alive is 0
			// and lost is 3. Only the network-exception compare runs, and the method returns
			// before any timeout is inserted.
			if (alive.size() == 0 && lost.size() > 0) {
				log.warn("checkDeviceStatus_all_signal_lost_" + lost.size());
				netException = true;
				for (Device d : lost)
					deviceProDao.cmpAllDeviceStatusByNetException(d);
				return;
			}
			for (Device d : alive) {
				// On the first run after a network exception, the records of that period are
				// deleted for each alive device before the normal compare.
				if (netException)
					deviceProDao.deleteNetExceptionPeriodStatus(d);
				deviceProDao.cmpAllDeviceStatus(d);
			}
			// The flag is cleared only here, after at least one signal was seen. A run with no
			// online devices returns earlier and leaves the flag unchanged.
			netException = false;
			for (Device d : lost) {
				Device cur = deviceProDao.getCurrentDeviceStatus(d.getId());
				// 已记为离线的不再重复记录
				if (cur != null && cur.getDevicestatus() == Constants.NUMBER_INT_ONE)
					continue;
				d.setDevicestatus(Constants.NUMBER_INT_ONE);
				deviceProDao.insertDeviceTimeOutStatus(d);
			}
		} catch (Throwable e) {
			log.error("checkDeviceStatus_" + e.getMessage(), e);
		}
	}

	public DeviceProDao getDeviceProDao() {
		return deviceProDao;
	}

	public void setDeviceProDao(DeviceProDao deviceProDao) {
		this.deviceProDao = deviceProDao;
	}

	public DeviceDao getDeviceDao() {
		return deviceDao;
	}

	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}
}
