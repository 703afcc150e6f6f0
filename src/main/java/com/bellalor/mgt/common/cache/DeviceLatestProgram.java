/*
 * Holds one device's latest program id in three separate slots named linux, windows and
 * windowsexe. Each slot is an independent string that stays null until its setter is called.
 * Setting one slot leaves the other two untouched.
 */
package com.bellalor.mgt.common.cache;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;

//存储每台设备的最新的客户程序ID
public class DeviceLatestProgram 
{
	private Logger 		log= LoggerFactory.getLogger(getClass());
	private String 		linuxLatestProgramId;
	private String 		windowsLatestProgramId;
	private String 		windowsexeLatestProgramId;

	public String getLinuxLatestProgramId() {
		return linuxLatestProgramId;
	}
	public void setLinuxLatestProgramId(String linuxLatestProgramId) {
		this.linuxLatestProgramId = linuxLatestProgramId;
	}
	public String getWindowsLatestProgramId() {
		return windowsLatestProgramId;
	}
	public void setWindowsLatestProgramId(String windowsLatestProgramId) {
		this.windowsLatestProgramId = windowsLatestProgramId;
	}
	public String getWindowsexeLatestProgramId() {
		return windowsexeLatestProgramId;
	}
	public void setWindowsexeLatestProgramId(String windowsexeLatestProgramId) {
		this.windowsexeLatestProgramId = windowsexeLatestProgramId;
	}

}
