/*
 * Periodic job body. Each call runs the device status check on the calling thread and logs the
 * minute, the second, the running call count and how long the check took. When the call starts in
 * seconds 50 to 59 of a minute divisible by ten, it also hands the online-time update to the
 * shared executor, so that update runs off the calling thread. Both collaborators are injected
 * through the setters and must be set before the first call.
 */
package com.bellalor.mgt.common.pool;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.job.DeviceOnlineTimeJob;
import com.bellalor.mgt.service.device.DeviceProService;

import java.util.Calendar;

public class JobPool {
	private static Logger log = LoggerFactory.getLogger(JobPool.class);
	/**
	 * Static, so the count is shared by all instances; the pre-increment makes the first call log
	 * 1.
	 */
	private static int count = 0;
	
	private DeviceProService deviceProService;
	private DeviceOnlineTimeJob deviceOnlineTimeTob;
	
	public void excpool(){

		// Minute and second are read before the status check, so the ten-minute test uses the time
		// the call started, not when the check finished.
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		int second = Calendar.getInstance().get(Calendar.SECOND);
		long s = System.currentTimeMillis();
		
		deviceProService.checkDeviceStatus();
		log.info(minute+" min "+second+"sec_run_times_"+(++count)+" total_cost_time_"+(System.currentTimeMillis()-s));
		// Example: minute 30, second 52 passes both tests and queues the update, while minute 31
		// or second 49 skips it.
		if(minute%10==0 && second>=50 ){
			log.info(minute+" -updateOnlineTime- "+second);
			Tools.executorService.execute(new Runnable() {
				@Override
				public void run() {
					deviceOnlineTimeTob.updateOnlineTime();
				}
			});
		}

	}

	public DeviceProService getDeviceProService() {
		return deviceProService;
	}

	public void setDeviceProService(DeviceProService deviceProService) {
		this.deviceProService = deviceProService;
	}

	public DeviceOnlineTimeJob getDeviceOnlineTimeTob() {
		return deviceOnlineTimeTob;
	}

	public void setDeviceOnlineTimeTob(DeviceOnlineTimeJob deviceOnlineTimeTob) {
		this.deviceOnlineTimeTob = deviceOnlineTimeTob;
	}
	
}
