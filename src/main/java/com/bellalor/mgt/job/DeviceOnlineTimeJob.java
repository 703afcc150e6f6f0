/*
 * Keeps device status and accumulated times up to date on each scheduled pass of updateOnlineTime.
 * A per-minute slot drops repeat submissions. The online devices read through deviceService are
 * then split by whether their Redis online-signal key still exists. Devices whose key is gone are
 * marked offline first, and only the rest get their bound adverts' time added. The midnight reset
 * and the notify call come last and use the same hour and minute.
 */
package com.bellalor.mgt.job;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.service.device.DeviceProService;
import com.bellalor.mgt.service.device.DeviceService;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 每10分钟累计在线设备的在线时长及其广告播放时长(由JobPool在整10分的最后10秒提交)
 */
public class DeviceOnlineTimeJob {
	private Logger log = LoggerFactory.getLogger(getClass());

	private DeviceService deviceService;

	// 上次执行的时间槽(年内天数*10000+时*100+分), JobPool同一窗口内可能提交多次
	private int lastSlot = -1;

	public void updateOnlineTime() {
		Calendar c = Calendar.getInstance();
		int minute = c.get(Calendar.MINUTE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// Encodes day of year, hour and minute into one int. For example, day 45 at 13:20 gives
		// 45*10000 + 13*100 + 20 = 451320, so every submission within that minute yields the same
		// slot.
		int slot = c.get(Calendar.DAY_OF_YEAR) * 10000 + hour * 100 + minute;
		// The check and the update happen together under the lock, so only one of two concurrent
		// calls in the same minute gets through. The lock is released before the database work, so
		// passes from different minutes can still overlap.
		synchronized (this) {
			if (slot == lastSlot)
				return;
			lastSlot = slot;
		}
		log.info("updateOnlineTime_" + hour + ":" + minute);
		// 库中在线但已无在线信号的设备先置为离线, 不再累计时长
		List<Device> list = deviceService.getOnlineDeviceIds();
		// Ids are stored as Strings from String.valueOf, so the contains check further down must
		// build its key the same way to match.
		Set<String> offIds = new HashSet<String>();
		if (list != null) {
			for (Device d : list) {
				if (d != null && d.getId() != null && RedisCache.getVal(DeviceProService.ONLINE_SIGNAL_KEY + d.getId()) == null)
					offIds.add(String.valueOf(d.getId()));
			}
		}
		// This runs even when offIds is empty, and it runs before the time updates so that devices
		// just marked offline are left out of them.
		deviceService.updateDevicestatusNo(offIds);
		deviceService.updateDeviceOnlineTime();
		// 仍在线设备所绑定广告的播放时长(每次10分钟)
		if (list != null) {
			for (Device d : list) {
				// A device that was null, had no id, or was marked offline in this pass is
				// skipped, so its bound adverts get no added time.
				if (d != null && d.getId() != null && !offIds.contains(String.valueOf(d.getId())))
					deviceService.updateDevAdOnlineTime(deviceService.checkDevBangingAd(d.getId()));
			}
		}
		// 零点: 前一天的时长已加上, 备份后清零
		if (hour == 0 && minute == 0)
			deviceService.updateDeviceOnlineTimeZero();
		// Runs on every pass that gets past the slot check, after all updates, including the
		// midnight reset.
		deviceService.deviceOnlieNotify(minute, hour);
	}

	public DeviceService getDeviceService() {
		return deviceService;
	}

	public void setDeviceService(DeviceService deviceService) {
		this.deviceService = deviceService;
	}
}
