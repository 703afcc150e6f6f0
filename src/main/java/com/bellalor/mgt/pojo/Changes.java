/*
 * Builds the set of changes to send to one device from a DeviceFlag, its Device record and a
 * DeviceAdvertCurrent. In init, a value is copied into a field only when the matching DeviceFlag
 * flag equals Constants.YES; otherwise the field stays null. When Tools.isStartQiniu() is true,
 * convertRelatePathToAbsolutionPath turns the media URL lists from relative to absolute. Before
 * those lists are copied, checkForbid reads and updates per-minute and per-day download counters
 * in RedisCache. When a limit is hit, it clears the matching flag on the passed DeviceFlag, so the
 * later copy step skips that URL.
 */
package com.bellalor.mgt.pojo;

import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.DownloadZipFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;

import org.apache.commons.lang.StringUtils;

public class Changes {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private String alterprintcode;
	private String alterprogram;
	private String programversion;
	private String alterweb;
	private String altertemplate;
	private String alterlocale;
	private String locale;
	private String altercoins;
	private String alterimageduration;
	private String alterMenu;
	private String alteralarm;
	private String qrcode;
	private String logo;
	private String alterpayedlogo;
	private String mainurls;
	private String lefturls;
	private String centerurls;
	private String righturls;
	private String bottomurls;

	private String newplayurls;

	private String printer;
	private String monitor;
	private String touchflag;
	private String touchurl;
	private String memo;
	private String customTempUrl;
	private String systemCommand;
	private String sleepCommand;
	private String devicepwd;
	private String uploadlog;
	/**
	 * alterprinterconfig and alterosup start as Constants.NO, while the other alter fields stay
	 * null until init sets them to YES. A Changes with no raised flags therefore reports NO for
	 * these two and null for the rest.
	 */
	private String alterprinterconfig = Constants.NO;
	private String alterosup = Constants.NO;

	/**
	 * deviceFlag must be non-null because its id is read first. device and dac may be null, in
	 * which case the fields drawn from them stay null. deviceFlag itself is modified when download
	 * limits apply. The alter fields are only ever set to YES here, so a second init on the same
	 * instance never clears one.
	 */
	public void init(DeviceFlag deviceFlag, Device device, String qrcode, DeviceAdvertCurrent dac,String downloadForbidFlag) {
		long deviceId = deviceFlag.getDeviceid();
		if (Constants.YES.equals(deviceFlag.getAlterprintcode())) {
			this.alterprintcode = Constants.YES;
		}
		if (Constants.YES.equals(deviceFlag.getAlterprogram())) {
			this.alterprogram = Constants.YES;
		}
		if (Constants.YES.equals(deviceFlag.getAlterweb())) {
			this.alterweb = Constants.YES;
		}
		if (Constants.YES.equals(deviceFlag.getAltertemplate())) {
			this.altertemplate = Constants.YES;
		}
		if (Constants.YES.equals(deviceFlag.getAlterlocale())) {
			this.alterlocale = Constants.YES;
			// The locale is set only when the alterlocale flag is YES. It falls back to
			// Constants.LOCALE_ZH_CN when device is null or its locale is empty.
			if (device != null) {
				this.locale = device.getLocale();
			}
			if (StringUtils.isEmpty(locale)) {
				this.locale = Constants.LOCALE_ZH_CN;
			}
		}
		if (Constants.YES.equals(deviceFlag.getAltercoins())) {
			this.altercoins = Constants.YES;
		}
		if (Constants.YES.equals(deviceFlag.getAlterMenu())) {
			this.alterMenu = Constants.YES;
		}
		if (Constants.YES.equals(deviceFlag.getAlterimageduration())) {
			this.alterimageduration = Constants.YES;
		}
		if (Constants.YES.equals(deviceFlag.getAlteralarm())) {
			this.alteralarm = Constants.YES;
		}


		if (Constants.YES.equals(deviceFlag.getAlterpayedlogo())) {
			this.alterpayedlogo = Constants.YES;
		}

		if (Constants.YES.equals(deviceFlag.getAlterprinterconfig())) {
			this.alterprinterconfig = Constants.YES;
		}

		if (Constants.YES.equals(deviceFlag.getAlterosup())) {
			this.alterosup = Constants.YES;
		}

		// Read once and reused for the qrcode, the logo and every URL list below.
		boolean isStartQiniu=Tools.isStartQiniu();
		if (Constants.YES.equals(deviceFlag.getAlterqrcode())) {
			this.qrcode = qrcode;
			if(isStartQiniu&& StringUtils.isNotEmpty(qrcode)&&qrcode.indexOf("http://")<0&&qrcode.indexOf("https://")<0){
				this.qrcode=Constants.QINIU_DOMAIN_NO_CDN+qrcode;
			}
		}
		if (device != null) {
			if (Constants.YES.equals(deviceFlag.getAlterprinter())) {
				this.printer = device.getPrintertypeid();
			}
			if (Constants.YES.equals(deviceFlag.getAltermonitor())) {
				this.monitor = device.getMonitortypeid();
			}
			if (Constants.YES.equals(deviceFlag.getAltertouchflag())) {
				// Only the value 1 yields "Y"; any other touch value, 0 included, yields "N".
				int touch = device.getTouch();
				if (touch == 1) {
					this.touchflag = "Y";
				} else {
					this.touchflag = "N";
				}
			}
			if (Constants.YES.equals(deviceFlag.getAlterbaseinfo())) {
				this.memo = device.getMemo();
			}
		}
		// When dac is null, everything drawn from it and every download limit check is skipped.
		// The custom template URL from deviceFlag is then passed through unchecked.
		if (dac != null) {
			log.info("downloadForbidFlag:"+downloadForbidFlag);
			// The limit checks run only when downloadForbidFlag is YES, and they must run before
			// the copies below. They switch the alter*urls flags on deviceFlag to NO, and that is
			// what makes those copies skip the field.
			if(Constants.YES.equals(downloadForbidFlag))
			{

				// Only a custom template URL without "http" in it is counted. When forbidden, it
				// is blanked on deviceFlag, so the isNotEmpty test further down leaves
				// customTempUrl null.
				if(StringUtils.isNotEmpty(deviceFlag.getCustomTempUrl())&&deviceFlag.getCustomTempUrl().indexOf("http")<0)
				{
					if(checkForbid(deviceId,Constants.DOWNLOAD_FORBID_URLCUSTOMTEMP))
					{

						deviceFlag.setCustomTempUrl("");
					}
				}


				// Each checkForbid call counts as a download attempt even when it returns false,
				// so every flagged area raises its own counter on each init.
				if (Constants.YES.equals(deviceFlag.getAltermainurls())) {
					if(checkForbid(deviceId,Constants.DOWNLOAD_FORBID_URLSMAIN))
					{
						deviceFlag.setAltermainurls(Constants.NO);
					}
				}

				if (Constants.YES.equals(deviceFlag.getAlterlefturls())) {
					if(checkForbid(deviceId,Constants.DOWNLOAD_FORBID_URLSLEFT))
					{
						deviceFlag.setAlterlefturls(Constants.NO);
					}
				}

				if (Constants.YES.equals(deviceFlag.getAltercenterurls())) {
					if(checkForbid(deviceId,Constants.DOWNLOAD_FORBID_URLSCENTER))
					{
						deviceFlag.setAltercenterurls(Constants.NO);
					}
				}

				if (Constants.YES.equals(deviceFlag.getAlterrighturls())) {
					if(checkForbid(deviceId,Constants.DOWNLOAD_FORBID_URLSRIGHT))
					{
						deviceFlag.setAlterrighturls(Constants.NO);
					}
				}

				if (Constants.YES.equals(deviceFlag.getAlterbottomurls())) {
					if(checkForbid(deviceId,Constants.DOWNLOAD_FORBID_URLSBOTTOM))
					{
						deviceFlag.setAlterbottomurls(Constants.NO);
					}
				}



			}




			// The logo has no download limit check; it is copied whenever alterlogo is YES.
			if (Constants.YES.equals(deviceFlag.getAlterlogo())) {
				this.logo = dac.getLogourl();
				if(isStartQiniu){
					this.logo=convertRelatePathToAbsolutionPath(this.logo);
				}

			}


			// convertRelatePathToAbsolutionPath returns null for an empty value, so an empty list
			// from dac ends up null rather than "".
			if (Constants.YES.equals(deviceFlag.getAltermainurls())) {
				this.mainurls = dac.getMainurls();
				if(isStartQiniu){
					this.mainurls=convertRelatePathToAbsolutionPath(this.mainurls);
				}
			}
			if (Constants.YES.equals(deviceFlag.getAlterlefturls())) {
				this.lefturls = dac.getLefturls();
				if(isStartQiniu){
					this.lefturls=convertRelatePathToAbsolutionPath(this.lefturls);
				}
			}
			if (Constants.YES.equals(deviceFlag.getAltercenterurls())) {
				this.centerurls = dac.getCenterurls();
				if(isStartQiniu) {
					this.centerurls = convertRelatePathToAbsolutionPath(this.centerurls);
				}
			}
			if (Constants.YES.equals(deviceFlag.getAlterrighturls())) {
				this.righturls = dac.getRighturls();
				if(isStartQiniu) {
					this.righturls = convertRelatePathToAbsolutionPath(this.righturls);
				}
			}
			if (Constants.YES.equals(deviceFlag.getAlterbottomurls())) {
				this.bottomurls = dac.getBottomurls();
				if(isStartQiniu) {
					this.bottomurls = convertRelatePathToAbsolutionPath(this.bottomurls);
				}
			}
			// newplayurls likewise has no download limit check.
			if (Constants.YES.equals(deviceFlag.getAlternewplayurls())) {
				this.newplayurls = dac.getNewplayurls();
				if(isStartQiniu){
					this.newplayurls=convertRelatePathToAbsolutionPath(this.newplayurls);
				}
			}
			if (Constants.YES.equals(deviceFlag.getAltertouchurl())) {
				this.touchurl = dac.getTouchurl();
				// Once its flag is YES, touchurl is never null: a missing value becomes "".
				if (this.touchurl == null) {
					this.touchurl = "";
				}
			}
		}

		// programversion and devicepwd are set on every call, whatever the flags say; an empty
		// version becomes "1.0".
		this.programversion = StringUtils.isEmpty(deviceFlag.getProgramversion()) ? "1.0"
				: deviceFlag.getProgramversion();
		this.devicepwd = deviceFlag.getDevicepwd();
		if (StringUtils.isNotEmpty(deviceFlag.getCustomTempUrl())) 
		{
			this.customTempUrl = deviceFlag.getCustomTempUrl();
		}
		
		if(StringUtils.isNotEmpty(deviceFlag.getSystemCommand())) {
			this.systemCommand = deviceFlag.getSystemCommand();
		}

		// Any non-empty uploadlog value, not only YES, becomes Constants.YES.
		if (StringUtils.isNotEmpty(deviceFlag.getUploadlog())) {
			this.uploadlog = Constants.YES;
		}
		
		// A null sleep command leaves sleepCommand null, while an empty one becomes "00:00-00:00".
		if (Constants.YES.equals(deviceFlag.getAltersleep())) {
			if (deviceFlag.getSleepCommand() != null) {
				if ("".equals(deviceFlag.getSleepCommand())) {
					this.sleepCommand = "00:00-00:00";
				} else {
					this.sleepCommand = deviceFlag.getSleepCommand();
				}
			}
		}
	}
	
	/**
	 * 检查是否禁止下载
	 * @param deviceid				设备id
	 * @param urlName				下载路径
	 * @return	是否禁止下载（禁止/不禁止）
	 */
	private boolean checkForbid(long deviceid,String urlName){
		// Each device and URL name has two entries. The one read with true is stored with the day
		// timeout, and the one read with false with the minute timeout. Once the day count reaches
		// TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_DAY, the URL is refused before the minute entry
		// is even read.
		DownloadZipFlag downloadZipFlag4Day = RedisCache.getDownloadForbidFlag(deviceid,urlName, true);
		
		if (downloadZipFlag4Day != null && downloadZipFlag4Day.getTimes() >= Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_DAY) {
			log.error(deviceid+"---"+urlName
					+ "--already are forbidded downloading for a day!");
			return true;
		}
		
		DownloadZipFlag downloadZipFlag4Min = RedisCache.getDownloadForbidFlag(deviceid,urlName, false);
		
		// A missing minute entry starts a new window: it is stored with count 1 and the day count
		// is raised by one. The day counter thus tallies minute windows, not single downloads.
		// Example with a minute limit of 3: calls one to three store counts 1, 2 and 3 and return
		// false. The fourth finds 3 >= 3 and returns true until the minute entry expires.
		if (downloadZipFlag4Min == null) {
			downloadZipFlag4Min = new DownloadZipFlag();
			downloadZipFlag4Min.setDeviceid(deviceid);
			downloadZipFlag4Min.setUrlName(urlName);
			downloadZipFlag4Min.setTimes(1);
			
			RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Min,
					Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_MIN,false);
			
			if (downloadZipFlag4Day == null) {
				downloadZipFlag4Day = new DownloadZipFlag();
				downloadZipFlag4Day.setDeviceid(deviceid);
				downloadZipFlag4Day.setUrlName(urlName);
				downloadZipFlag4Day.setTimes(1);
				RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Day,
						Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_DAY,true);
			} else {
				downloadZipFlag4Day.setTimes(downloadZipFlag4Day.getTimes() + 1);
				RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Day,
						Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_DAY,true);
			}
			
			log.error(deviceid+"---"+urlName
					+ "--has been downloadded for "+downloadZipFlag4Min.getTimes()+" times in "
					+Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN +" minutes!");
			
		} else {
			// A refused call raises neither count.
			if (downloadZipFlag4Min.getTimes() >= Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN) {
				
				log.error(deviceid+"---"+urlName
						+ "-- is forbidded downloading in +"+Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN +" minutes, "
								+ "and this is the "+downloadZipFlag4Day.getTimes()+" times in a day !");
				
				return true;
			}
			
			downloadZipFlag4Min.setTimes(downloadZipFlag4Min.getTimes() + 1);
			RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Min,
					Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_MIN,false);
			
			
			log.error(deviceid+"---"+urlName
					+ "--has been downloadded for "+downloadZipFlag4Min.getTimes()+" times in "
					+Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN +" minutes!");
		}
		
		return false;
	}
	
	private String convertRelatePathToAbsolutionPath(String urls) {
		if(StringUtils.isEmpty(urls)) {
			return null;
		}
		
		String[] urlArrays=urls.split(";");
		StringBuilder res=new StringBuilder();
		for(String relateUrl:urlArrays) {
			if (StringUtils.isNotEmpty(relateUrl) && relateUrl.indexOf("http://") < 0 && relateUrl.indexOf("https://") < 0) {
				res.append(Constants.QINIU_DOMAIN_NO_CDN+relateUrl).append(";");
			}else {
				res.append(relateUrl).append(";");
			}
		}
		
		// Drops the ";" appended after the last entry. Empty slots between separators are kept, so
		// "a;;b" becomes "Da;;Db".
		return res.toString().substring(0, res.toString().length()-1);
	}
	
	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getAlterprogram() {
		return alterprogram;
	}

	public void setAlterprogram(String alterprogram) {
		this.alterprogram = alterprogram;
	}

	public String getAlterweb() {
		return alterweb;
	}

	public void setAlterweb(String alterweb) {
		this.alterweb = alterweb;
	}

	public String getAltertemplate() {
		return altertemplate;
	}

	public void setAltertemplate(String altertemplate) {
		this.altertemplate = altertemplate;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMainurls() {
		return mainurls;
	}

	public void setMainurls(String mainurls) {
		this.mainurls = mainurls;
	}

	public String getLefturls() {
		return lefturls;
	}

	public void setLefturls(String lefturls) {
		this.lefturls = lefturls;
	}

	public String getCenterurls() {
		return centerurls;
	}

	public void setCenterurls(String centerurls) {
		this.centerurls = centerurls;
	}

	public String getRighturls() {
		return righturls;
	}

	public void setRighturls(String righturls) {
		this.righturls = righturls;
	}

	public String getBottomurls() {
		return bottomurls;
	}

	public void setBottomurls(String bottomurls) {
		this.bottomurls = bottomurls;
	}

	public String getNewplayurls() {
		return newplayurls;
	}

	public void setNewplayurls(String newplayurls) {
		this.newplayurls = newplayurls;
	}

	public String getAlterlocale() {
		return alterlocale;
	}

	public void setAlterlocale(String alterlocale) {
		this.alterlocale = alterlocale;
	}

	public String getPrinter() {
		return printer;
	}

	public void setPrinter(String printer) {
		this.printer = printer;
	}

	public String getMonitor() {
		return monitor;
	}

	public void setMonitor(String monitor) {
		this.monitor = monitor;
	}

	public String getTouchflag() {
		return touchflag;
	}

	public void setTouchflag(String touchflag) {
		this.touchflag = touchflag;
	}

	public String getTouchurl() {
		return touchurl;
	}

	public void setTouchurl(String touchurl) {
		this.touchurl = touchurl;
	}

	public String getAltercoins() {
		return altercoins;
	}

	public void setAltercoins(String altercoins) {
		this.altercoins = altercoins;
	}

	public String getAlterimageduration() {
		return alterimageduration;
	}

	public void setAlterimageduration(String alterimageduration) {
		this.alterimageduration = alterimageduration;
	}

	public String getAlterMenu() {
		return alterMenu;
	}

	public void setAlterMenu(String alterMenu) {
		this.alterMenu = alterMenu;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCustomTempUrl() {
		return customTempUrl;
	}

	public void setCustomTempUrl(String customTempUrl) {
		this.customTempUrl = customTempUrl;
	}
	public String getAlterprintcode() {
		return alterprintcode;
	}

	public void setAlterprintcode(String alterprintcode) {
		this.alterprintcode = alterprintcode;
	}

	public String getAlteralarm() {
		return alteralarm;
	}

	public void setAlteralarm(String alteralarm) {
		this.alteralarm = alteralarm;
	}

	public String getSystemCommand() {
		return systemCommand;
	}

	public void setSystemCommand(String systemCommand) {
		this.systemCommand = systemCommand;
	}
	public String getSleepCommand() {
		return sleepCommand;
	}

	public void setSleepCommand(String sleepCommand) {
		this.sleepCommand = sleepCommand;
	}

	public String getProgramversion() {
		return programversion;
	}

	public void setProgramversion(String programversion) {
		this.programversion = programversion;
	}

	public String getDevicepwd() {
		return devicepwd;
	}

	public void setDevicepwd(String devicepwd) {
		this.devicepwd = devicepwd;
	}
	public String getAlterpayedlogo() {
		return alterpayedlogo;
	}

	public void setAlterpayedlogo(String alterpayedlogo) {
		this.alterpayedlogo = alterpayedlogo;
	}

	public String getUploadlog() {
		return uploadlog;
	}

	public void setUploadlog(String uploadlog) {
		this.uploadlog = uploadlog;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * Returns NO rather than null when init saw no YES for this flag; getAlterosup behaves the
	 * same way.
	 */
	public String getAlterprinterconfig() {
		return alterprinterconfig;
	}

	public void setAlterprinterconfig(String alterprinterconfig) {
		this.alterprinterconfig = alterprinterconfig;
	}

	public String getAlterosup() {
		return alterosup;
	}

	public void setAlterosup(String alterosup) {
		this.alterosup = alterosup;
	}
}
