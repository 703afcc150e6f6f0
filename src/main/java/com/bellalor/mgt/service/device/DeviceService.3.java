package com.bellalor.mgt.service.device;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.common.util.jpush2.JpushDataUtil;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePayPolicy;
import com.bellalor.mgt.pojo.device.Printcode;
import com.bellalor.mgt.pojo.jpush.CoinpolicyItem;
import com.bellalor.mgt.pojo.weixin.Version;
import com.bellalor.mgt.pojo.weixin.Weixin;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Title: 设备逻辑业务
 * </p>
 */

public class DeviceService {
	private Logger log = LoggerFactory.getLogger(getClass());

	private DeviceDao deviceDao;

	private PrintcodeDao printcodeDao;

	private WeixinDao weixinDao;

	/**
	 * 根据设备，一共要生成若干个打印码，并更新根据每个code指定金币值。
	 * 
	 * @param device
	 * @param devicePayPolicy
	 */
	public List<String> geCoinsPayedCodes(Device device, DevicePayPolicy devicePayPolicy) {
		int money = devicePayPolicy.getMoney();
		int paper = devicePayPolicy.getPaper();

		// This guard keeps paper from being a divisor of zero below. Callers get null here, not an
		// empty list.
		if (money == 0 || paper == 0) {
			log.error("geCoinsPayedCodes: money=" + money + "-paper=" + paper);
			return null;
		}
		// 这样可以计算出设备OEM信息了。
		String orgname = deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner()) ? device
				.getOwner() : device.getOrgcode());
		// The loop below reads the first paper entries, so this list must hold at least paper
		// codes.
		List<String> codes = printcodeDao.createNewPrintcodeIspayY(device, orgname,
				Constants.ALOWWN_GE_CODE_NUM, paper, false);
		// Money is in hundredths of a coin and the price is split evenly across the codes. With
		// money=1000 and paper=3, 1000/100=10, 10/3=3, so itemWeight=300. Any part of money below
		// 100 is dropped by the integer division.
		int itemWeight = (money / 100) / paper * 100;
		String itemCode = null;
		int coincount = 0;
		for (int i = 0; i < paper; i++) {
			itemCode = codes.get(i);
			if (i == 0) {
				// 第一个打印码承担除不尽的余额
				coincount = (money - itemWeight * (paper - 1)) / 100;
			} else {
				coincount = itemWeight / 100;
			}
			printcodeDao.updatePrintcodeFree2paytypeCoin(device.getId(), itemCode, coincount);
		}
		return codes;
	}

	public void createExcel4AllCodes(OutputStream os, String deviceId, String orgcode)
			throws Exception {
		// On these early returns nothing is written to os and it stays open.
		if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(orgcode)) {
			return;
		}

		if (!StringUtils.isNumeric(deviceId)) {
			return;
		}

		// 打印码单元格
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 24, WritableFont.NO_BOLD, false,
				UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat wc = new WritableCellFormat(wf);
		wc.setAlignment(jxl.format.Alignment.CENTRE);
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);

		// 日期单元格
		WritableFont wf4Date = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, false,
				UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat wc4Date = new WritableCellFormat(wf4Date);
		wc4Date.setAlignment(jxl.format.Alignment.CENTRE);
		wc4Date.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc4Date.setBorder(Border.ALL, BorderLineStyle.THIN);

		// 获取工作簿
		WritableWorkbook workbook = Workbook.createWorkbook(os);

		Device device = deviceDao.getDeviceByParam(deviceId, orgcode);
		// The workbook already wraps os here, but on this return it is neither written nor closed.
		if (device == null || device.getId() == null || device.getId() <= 0) {
			return;
		}

		// 创建一个工作表
		WritableSheet sheet = workbook.createSheet(device.getDevicecode() + " pay code", 0);

		// The title in row 0 spans all four columns.
		sheet.mergeCells(0, 0, 3, 0);

		// ==========写入标题
		WritableFont bold = new WritableFont(WritableFont.ARIAL, 24, WritableFont.BOLD);
		WritableCellFormat titleFormate = new WritableCellFormat(bold);
		titleFormate.setAlignment(jxl.format.Alignment.CENTRE);
		titleFormate.setVerticalAlignment(VerticalAlignment.CENTRE);
		titleFormate.setBorder(Border.ALL, BorderLineStyle.THIN);
		// 单元格标题对象
		Label title = new Label(0, 0, "设备" + device.getDevicecode() + "的付费码", titleFormate);

		sheet.setColumnView(0, 24);
		sheet.setColumnView(1, 19);
		sheet.setColumnView(2, 24);
		sheet.setColumnView(3, 19);
		// Row heights are in twentieths of a point, so 1200 is 60 pt and 900 is 45 pt.
		sheet.setRowView(0, 1200, false);

		// 添加到工作表的第一个单元格（标题）
		sheet.addCell(title);

		// ===============写入关联的打印码信息
		List<Printcode> list = printcodeDao.getAllPayPrintcodeById(device.getId());
		int row = 0;
		Label floats = null;

		// Row 0 is the title, so the header goes in row 1 and data starts at row 2.
		floats = new Label(0, ++row, "打印码", wc);
		sheet.addCell(floats);

		floats = new Label(1, row, "生成时间", wc);
		sheet.addCell(floats);

		floats = new Label(2, row, "打印码", wc);
		sheet.addCell(floats);

		floats = new Label(3, row, "生成时间", wc);
		sheet.addCell(floats);

		sheet.setRowView(row, 900, false);

		int length = 0;
		if (list != null) {
			length = list.size();
		}

		if (length > 0) {

			// Two codes share a row. Even indexes open a new row in columns 0–1, and odd ones fill
			// columns 2–3 of that same row. With 5 codes, rows 2–4 are used and row 4 has only its
			// left half.
			for (int i = 0; i < length; i++) {
				if (i % 2 == 0) { // 偶数
					row++;
					floats = new Label(0, row, list.get(i).getPrintcode(), wc);
					sheet.addCell(floats);

					// 添加日期
					floats = new Label(1, row, Tools.nyrsfm_m.format(list.get(i).getCtime()),
							wc4Date);

					sheet.addCell(floats);

					sheet.setRowView(row, 900, false);
				} else {
					floats = new Label(2, row, list.get(i).getPrintcode(), wc);
					sheet.addCell(floats);
					// 添加日期
					floats = new Label(3, row, Tools.nyrsfm_m.format(list.get(i).getCtime()),
							wc4Date);
					sheet.addCell(floats);
				}

			}

			// The validity note goes one row below the last data row, merged across all four
			// columns.
			floats = new Label(0, ++row, "有效期七天哦", wc);
			sheet.addCell(floats);
			sheet.mergeCells(0, row, 3, row);
			sheet.setRowView(row, 900, false);

		} else {
			// With no codes, this message replaces the header in row 1 and is merged across the
			// four columns. row is still 1 at this point.
			floats = new Label(0, 1, "当前没有尚未使用的打印码哦", wc);
			sheet.addCell(floats);
			sheet.mergeCells(0, 1, 3, 1);
			sheet.setRowView(row, 900, false);
		}

		// The workbook must be written and closed before the stream is closed. This method closes
		// os, which the caller passed in.
		workbook.write();
		workbook.close();

		os.close();
	}

	/**
	 * 编辑设备信息。
	 * 
	 * @param id
	 * @param printerId
	 * @param deviceLocal
	 * @param inch
	 * @param touch
	 * @param coinFlag
	 * @param comPort
	 * @param loginCode
	 * @param advimage
	 * @param usea4
	 * @param a4rotate
	 * @param extad
	 * @param coinspayflag
	 * @param ticketflag
	 * @param devicePayPolicys
	 * @param roleId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String editDevice(String id, String printerId, String deviceLocal, String inch,
			String touch, String coinFlag, String comPort, String loginCode, String advimage,
			String usea4, String a4rotate, String extad, String coinspayflag, String ticketflag,
			List<DevicePayPolicy> devicePayPolicys, int roleId) {
		String res = "wxc0000-1";
		// Defaulted here so the monitor comparison further down never sees an empty value.
		if (StringUtils.isEmpty(inch)) {
			inch = Constants.MONITOR_TYPE_22;
		}
		// The return values are "wxc0000-1" for a bad id, "wxc00008" for an unknown device and
		// "wxc00000" for success.
		if (StringUtils.isEmpty(id) || !StringUtils.isNumeric(id)) {
			return res;
		}
		Device device = deviceDao.getDeviceByParam(id, loginCode);

		if (device == null || device.getId() == null || device.getId() <= 0) {
			return "wxc00008";
		}
		PageModel pager = new PageModel();
		pager.setPageSize(Constants.WEIXIN_MAXPAGEITEM);

		Map map = new HashMap<String, String>(3);
		map.put("printertypeid", printerId);
		map.put("id", id);
		map.put("locale", deviceLocal);
		map.put("touch", touch);
		map.put("imageduration", advimage);
		map.put("usea4", usea4);
		map.put("a4rotate", a4rotate);
		map.put("extad", extad);
		map.put("coinspayflag", coinspayflag);
		map.put("ticketflag", ticketflag);
		// 金币监听设置仅管理员或厂商可修改
		if (Tools.isAdmin(loginCode) || Constants.NUM_PRODUCER == roleId) {
			map.put("coinsflag", coinFlag);
			map.put("coinscom", comPort);
		} else {
			coinFlag = device.getCoinsflag();
			map.put("coinsflag", coinFlag);
			map.put("coinscom", device.getCoinscom());
		}

		// The device's own advert template is kept. A default is derived from its monitor type
		// only when none is set.
		if (StringUtils.isNotEmpty(device.getAdverttemplateid())) {
			map.put("adverttemplateid", device.getAdverttemplateid());
		} else {
			map.put("adverttemplateid",
					Tools.getDevicedeFaultAdverttemplateid(device.getMonitortypeid()));
		}
		DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);

		JPushData data = new JPushData();
		Map data2 = new HashMap<String, Object>();
		data2.put(Constants.ORGCODE, loginCode);
		data2.put("ticketflag", ticketflag);

		data.getMap().put(Constants.ORGCODE, loginCode);
		data.getMap().put("ticketflag", ticketflag);
		// An empty touch value is treated as a change.
		if (StringUtils.isEmpty(touch) || !touch.equals(device.getTouch() + "")) {
			data.getMap().put("touchflag", Constants.YES);
			deviceFlag.setAltertouchflag(Constants.YES);
		}
		// 更新金币计费策略
		delDevicePayPolicyByDevId(device.getId());
		if (devicePayPolicys != null && devicePayPolicys.size() != 0) {
			for (DevicePayPolicy item : devicePayPolicys) {
				item.setId(Tools.getUUID());
				item.setDeviceid(device.getId());
			}
			betchAddDevicePayPolicy(devicePayPolicys);
		}

		data.getMap().put("altercoins", Constants.YES);

		deviceFlag.setAltercoins(Constants.YES);

		List<CoinpolicyItem> coinpolicy = new ArrayList<CoinpolicyItem>();
		// A coin policy is pushed only to devices with regId2 and only when coin listening, coin
		// pay and ticket are all YES. Otherwise an empty list goes out.
		if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2()) && Constants.YES.equals(coinFlag)
				&& Constants.YES.equals(coinspayflag) && Constants.YES.equals(ticketflag)) {
			coinpolicy = JpushDataUtil.getCoinpolicyListInYuan(devicePayPolicys);
		}

		data2.put("coinpolicy", coinpolicy);

		// printerId, deviceLocal and advimage must be non-null. advimage must also parse as an
		// int. These checks run after the pay policies have been replaced.
		if (!printerId.equals(device.getPrintertypeid())) {
			data.getMap().put("printer", printerId);
			deviceFlag.setAlterprinter(Constants.YES);
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				// 设置打印机品牌与型号
				String brand = Constants.PRINTER_TYPE_AND_BRAND_MAP.get(printerId);
				Map printer = JpushDataUtil.getJpushDataConfigchangeDevicePrinter(brand, printerId);
				data2.putAll(printer);
			}
		}
		if (!deviceLocal.equalsIgnoreCase(device.getLocale())) {
			data.getMap().put("alterlocale", Constants.YES);
			deviceFlag.setAlterlocale(Constants.YES);
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				// 设置语言发送
				data2.put("language", deviceLocal);
			}
		}

		if (!inch.equalsIgnoreCase(device.getMonitortypeid())) {
			data.getMap().put("monitor", device.getMonitortypeid());
			deviceFlag.setAltermonitor(Constants.YES);
		}

		int imageduration = Integer.parseInt(advimage);
		if (device.getImageduration() != imageduration) {
			data.getMap().put("alterimageduration", Constants.YES);
			deviceFlag.setAlterimageduration(Constants.YES);

			// 推送广告间隔
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				JpushDataUtil.setJpushDataConfigchangeAdconfig(data2, imageduration);
			}

		}
		// 是否使用A4方式进行推送
		if (StringUtils.isNotEmpty(usea4) || !usea4.equals(device.getUsea4())) {
			if (Constants.OSTYPE_LINUX.equals(device.getOstype())) {
				String printerBrand = Constants.PRINTER_TYPE_AND_BRAND_MAP.get(printerId);
				if (Constants.PRINTER_BRAND_EPSON.equals(printerBrand)) {
					deviceFlag.setAlterprinterconfig(Constants.YES);
				}

			}
		}
		// The DB row is written before the cached flags are replaced. Only one push channel is
		// used: regId2 first, then regId, then easemob.
		deviceDao.editDevice(map);
		RedisCache.replaceDeviceFlag(deviceFlag);

		if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
			JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(),
					deviceFlag.getDevicecode(), data2);
		} else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())) {
			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
		} else if (deviceFlag.getEasemobpush() == 1) {
			EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
		}

		// 如果更新了语言，那么这里需要推送一个任务，重新下载模板的任务。安卓需要进行更新操作
		boolean localChange = data.getMap().get("alterlocale") == null ? false : Constants.YES
				.equalsIgnoreCase((String) data.getMap().get("alterlocale"));

		log.info("alterLocat:" + data.getMap().get("alterlocale") + ",localChange: " + localChange
				+ ",ostype: " + device.getOstype() + ",templateId:"
				+ device.getTemplatecontentid());

		// ostype must be non-null here. The template reload is sent only to Android devices.
		if (localChange && device.getOstype().indexOf(Constants.OSTYPE_ANDROID) > -1) {
			sendDeviceTemplateUpdate(device, 10000);
		}

		return "wxc00000";
	}

	/**
	 * Description: 版本列表
	 * 
	 * @param pager
	 * @param ver
	 * @return
	 */
	public PageModel listVer(PageModel pager, Version ver) {
		ver.setStart(pager.getStart());
		ver.setPageSize(pager.getPageSize());
		pager.setCount(deviceDao.getVersionCount(ver));
		// When the count is zero, the list query is skipped and the pager's data is left as it
		// was.
		if (pager.getCount() == 0) {
			return pager;
		}
		pager.setDatas(deviceDao.getVersionList(ver));
		return pager;
	}

	/**
	 * Description：将没有分配的设备分配给子代理商 --注释 按区域分配
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listNotAssignByPro(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		pager.setPageSize(device.getPageSize());
		pager.setCount(getNoCount(device));
		if (pager.getCount() == 0) {
			return pager;
		}
		pager.setDatas(deviceDao.getNotAssignListByPro(device));
		return pager;
	}

	/**
	 * 设备列表查询接口
	 * 
	 * @param device
	 */
	public int devicestatusCountlist(Device device, boolean isAssgin) {
		return deviceDao.devicestatusCountlist(isAssgin);
	}

	/**
	 * 设备运营状态查询
	 * 
	 * @param device
	 */
	public int devicestatusCount(Device device, boolean isAssgin) {
		return deviceDao.devicestatusCount(isAssgin);
	}

	/**
	 * 设备列表查询接口
	 * 
	 * @param orgcode
	 */
	public int devicestatusCountlistByOrgcode(String orgcode) {
		return deviceDao.devicestatusCountlistByOrgcode(orgcode);
	}

	/**
	 * 设备运营状态查询
	 * 
	 * @param orgcode
	 */
	public int devicestatusCountByOrgcode(String orgcode) {
		return deviceDao.devicestatusCountByOrgcode(orgcode);
	}

	/**
	 * 获取设备在线率
	 * 
	 * @return
	 */
	public double getRateByorgcode(String orgcode) {
		double devsum = deviceDao.devicestatusCountByOrgcode(orgcode);
		int devcount = deviceDao.devicestatusCountlistByOrgcode(orgcode);
		// A count of zero returns 0 instead of dividing. devsum is a double, so the division keeps
		// fractions.
		if (devcount == 0 && devcount == 0) {
			return 0.00;
		}
		double rate = (devsum / devcount) * 100.00;
		// The rate is rounded up, for example 7 of 9 gives 77.8, which becomes 78.
		return Math.ceil(rate);
	}

	/**
	 * 获取设备在线率
	 * 
	 * @return
	 */
	public double returnRate(boolean isAssgin) {
		double devsum = deviceDao.devicestatusCount(isAssgin);
		int devcount = deviceDao.devicestatusCountlist(isAssgin);
		if (devcount == 0 && devcount == 0) {
			return 0.00;
		}
		double rate = (devsum / devcount) * 100.00;
		// When DEVICE_RATE_FLAG is on, a rate below 50 is scaled before rounding up.
		if (Constants.DEVICE_RATE_FLAG && rate < 50.00) {
			rate = rate * Constants.DEVICE_RATE_MULTIPLE;
		}

		return Math.ceil(rate);
	}

	/**
	 * Description：将没有分配的设备分配给子代理商
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listNotAssign(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		// A non-zero page size on the pager wins. Otherwise the pager takes the device's page
		// size.
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getNoCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.getNotAssignDeviceList(device));
		}
		return pager;
	}

	/**
	 * 获取没有分配的设备总数
	 * 
	 * @param device
	 * @return
	 */
	public int getNoCount(Device device) {
		return deviceDao.getNotAssignDeviceCount(device);
	}

	/**
	 * 已经分配的设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listAssign(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		// This list always uses 10 rows per page, whatever the caller asked for.
		device.setPageSize(10);
		pager.setPageSize(device.getPageSize());
		pager.setCount(getAssignCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.listHasAssign(device));
		}
		return pager;
	}

	/**
	 * 获取已经分配的设备总数
	 * 
	 * @param device
	 * @return
	 */
	public int getAssignCount(Device device) {
		return deviceDao.listHasAssignCount(device);
	}

	/**
	 * 某个身份的设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public PageModel listMy(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getMyCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.getmyList(device));

			List<Device> lt = pager.getDatas();

			// One Weixin query runs per device on the current page. The device is marked as soon
			// as any linked Weixin has online pay other than PAYTYPE_NO.
			for (Device de : lt) {
				List list = weixinDao.getWeixinByDevice(de.getId());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Weixin wx = (Weixin) list.get(i);
						if (Constants.PAYTYPE_NO != wx.getOnlinePay()) {
							de.setWcPay(Constants.WX_OPERATE_ERROR_CODE);
							break;
						}
					}

				}
			}
		}
		return pager;
	}

	/**
	 * 某个运营总监分配给运营专员的设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public PageModel listMyOper(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getMyOperCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.listMyOper(device));
			List<Device> lt = pager.getDatas();

			for (Device de : lt) {
				List list = weixinDao.getWeixinByDevice(de.getId());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Weixin wx = (Weixin) list.get(i);
						if (Constants.PAYTYPE_NO != wx.getOnlinePay()) {
							de.setWcPay(Constants.WX_OPERATE_ERROR_CODE);
							break;
						}
					}

				}
			}
		}
		return pager;
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getMyCount(Device device) {
		return deviceDao.getmyCount(device);
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param params
	 * @return
	 */
	public int getThisDateMyCount(Map<String, Object> params) {
		return deviceDao.getThisDateMyCount(params);
	}

	/**
	 * 获取某个运营总监分配给运营专员的设备列表总数
	 * 
	 * @param params
	 * @return
	 */
	public int getThisDateMyOperDeviceCount(Map<String, Object> params) {
		return deviceDao.getThisDateMyOperDeviceCount(params);
	}

	/**
	 * 获取某个运营总监分配给运营专员的设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getMyOperCount(Device device) {
		return deviceDao.getMyOperCount(device);
	}

	/**
	 * 市场人员查看负责人设备列表（企业设备）
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listCus(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getMyCusCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.getCusDeviceList(device));
		}
		return pager;
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getMyCusCount(Device device) {
		return deviceDao.getCusDeviceCount(device);
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param params
	 * @return
	 */
	public int getThisDateMyCusCount(Map<String, Object> params) {
		return deviceDao.getThisDateMyCusCount(params);
	}

	/**
	 * 某个业务员设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listPro(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		pager.setPageSize(device.getPageSize());
		pager.setCount(getProCount(device));
		if (pager.getCount() == 0) {
			return pager;
		}
		pager.setDatas(deviceDao.myProlist(device));
		return pager;
	}

	/**
	 * 获取某个业务员设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getProCount(Device device) {
		return deviceDao.myProlistCount(device);
	}

}
