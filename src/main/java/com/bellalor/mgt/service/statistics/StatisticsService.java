/*
 * Serves the statistics screens: paged and summed print and payment figures, per-day chart series,
 * spread series per agent, order bills, device fault figures and .xls exports written with jxl.
 * Data comes from five DAOs set through setters and from one HTTP call for ad income. Many methods
 * change the params map they receive, clearing the org filter for admins and adding start and
 * pageSize for paging. For admins with Constants.tableStatFlag on, several paths double six
 * counters in place. Chart and spread paths run getDate, then getChartData or getSpreadData, then
 * a chart builder or fillChart.
 */
package com.bellalor.mgt.service.statistics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.common.cache.printcode.PrintcodeManager;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.DateUtils;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.StatisticsDao;
import com.bellalor.mgt.dao.SystemDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.AdIncomeBean;
import com.bellalor.mgt.pojo.AdIncomeResultBean;
import com.bellalor.mgt.pojo.LogData;
import com.bellalor.mgt.pojo.OperationReport.StatRunData;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.Printcode;
import com.bellalor.mgt.pojo.pay.OrderModel;
import com.bellalor.mgt.pojo.statistics.BrokenLineChartBean;
import com.bellalor.mgt.pojo.statistics.DataStatisResParamsBean;
import com.bellalor.mgt.pojo.statistics.DevPhotoPrintBean;
import com.bellalor.mgt.pojo.statistics.PieChartBeanTimeLine;
import com.bellalor.mgt.pojo.statistics.Stat4Xifen;
import com.bellalor.mgt.pojo.statistics.StatAmount;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysUser;
import com.bellalor.mgt.pojo.weixin.Weixin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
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
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

public class StatisticsService {
	/**
	 * Logger for this class; it records re-matched weixin ids, export progress per page and failed
	 * ad-income calls, which makes it the main runtime trace of those paths.
	 */
	public Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Source of nearly every statistics query, sum, count and update here; it is injected through
	 * setStatisticsDao and must be set before any public method runs.
	 */
	private StatisticsDao statisticsDao;
	/**
	 * Print-code DAO, used by the daily job in statYestoday and synchronizePrintcodes to find,
	 * clean and delete codes.
	 */
	private PrintcodeDao printcodeDao;
	/**
	 * Device DAO, used to read a device's bound print code, a customer's device codes for spread
	 * data, a device by code in exportBills and the cached device flag.
	 */
	private DeviceDao deviceDao;
	/**
	 * System DAO, used to turn an order's owner org code or a login name into the account fields
	 * shown in bills.
	 */
	private SystemDao systemDao;
	/**
	 * Weixin DAO, used only in listStatAmount to re-match an account id by its name.
	 */
	private WeixinDao weixinDao;
	
	public SystemDao getSystemDao() {
		return systemDao;
	}

	public void setSystemDao(SystemDao systemDao) {
		this.systemDao = systemDao;
	}

	/**
	 * Fills the pager with amount rows, from the today queries when isToday is set and from the
	 * history queries otherwise. The caller's params map is changed: an admin org code is replaced
	 * by an empty string before the DAO runs, so those queries are not filtered by org. Rows whose
	 * weixin id has no cached name are re-matched by name, and admin results may then be doubled.
	 */
	public PageModel listStatAmount(PageModel pager,Map params, boolean isToday) {
		
		String wxc=(String) params.get("orgCode");
		boolean isAdmin=false;
		if (Tools.isAdmin(wxc)) {
			isAdmin=true;
			// The DAO receives the empty orgCode for admins; the value passed in survives only in
			// wxc, which is only checked for admin rights above.
			params.put("orgCode", "");
		}
		
		if (isToday) {
			// The list query runs only when the count is non-zero, so an empty result costs one
			// query instead of two.
			pager.setCount(statisticsDao.getStatTodayCount(params));
			if (pager.getCount()!=0) {
				pager.setDatas(statisticsDao.getStatTodayList(params));
			}
		} else {
			pager.setCount(statisticsDao.getStatAmountNotCurrentCount(params));
			if (pager.getCount()!=0) {
				pager.setDatas(statisticsDao.getStatAmountNotCurrentList(params));
			}
		}
		//缓存中找不到公众号名称时，按名称重新匹配公众号id
		List<StatAmount> list=pager.getDatas();
		if (list==null) {
			return pager;
		}
		int size=list.size();
		WeixinFlag flag=null;
		for (int i = 0; i < size; i++) {
			Weixin wx=null;
			Object obj=list.get(i);
			if (obj!=null) {
				StatAmount st=(StatAmount)obj;
				// A row is re-matched when the cached flag is absent or has an empty account name.
				// The row's name is then looked up through weixinDao, and only a found account
				// with a positive id replaces the row's weixinid, logged as old_rematch_new.
				flag=Tools.getWXFlag(st.getWeixinid(), null, null);
				if (flag==null||!StringUtils.isNotEmpty(flag.getWeixinname())) {
					wx=weixinDao.getweixinbyName(st.getName());
					if (wx!=null&&wx.getId()!=null&&wx.getId()>0) {
						log.info(st.getWeixinid()+"_rematch_"+wx.getId());
						st.setWeixinid(wx.getId());
					}
				}
			}
		}
		
		// Doubling needs both an admin caller and Constants.tableStatFlag; non-admin callers get
		// the DAO figures as they are.
		if (isAdmin&&Constants.tableStatFlag) {
			this.multipleStatData(pager);
		}
		
		return pager;
	}
	
	//做一些倍数的处理，主要体现到数据上去
	public PageModel multipleStatData(PageModel pager){
		// Multiplies the six coin, weixin, free and pay-code counters of every row by two in place
		// and stores the rows back in a new list of the same order; a null pager, null list or
		// empty list is returned as given.
		if (pager==null||pager.getDatas()==null||pager.getDatas().isEmpty()) {
			return pager;
		}
		
		// Each counter is multiplied by 2 and rounded up to an int: a coinCount of 7 becomes 14.
		int multuple=2;
		List<StatAmount> newStatList=new ArrayList<StatAmount>(pager.getDatas().size());
		List<StatAmount> statList=pager.getDatas();
		Iterator<StatAmount> its=statList.iterator();
		StatAmount statAmount=null;
		while (its.hasNext()) {
			statAmount=its.next();
			statAmount.setCoinCount((int)Math.ceil(statAmount.getCoinCount()*multuple));
			statAmount.setWeixinCount((int)Math.ceil(statAmount.getWeixinCount()*multuple));
			statAmount.setCoinAmount((int)Math.ceil(statAmount.getCoinAmount()*multuple));
			statAmount.setWeixinAmount((int)Math.ceil(statAmount.getWeixinAmount()*multuple));
			statAmount.setFreeAmount((int)Math.ceil(statAmount.getFreeAmount()*multuple));
			statAmount.setPayCodeAmount((int)Math.ceil(statAmount.getPayCodeAmount()*multuple));
			// The same StatAmount objects go into the new list, so anyone holding the old list
			// also sees the doubled values.
			newStatList.add(statAmount);
		}
		pager.setDatas(newStatList);
		
		
		return pager;
	}
	
	/**
	 * Returns the summed row for the period. Unlike listStatAmount it passes params unchanged, so
	 * an admin org code reaches the DAO as is. The sum is doubled when orgCode is empty or an
	 * admin code and Constants.tableStatFlag is set; a null sum is returned untouched.
	 */
	public StatAmount getStatAmountSum(Map<String,Object> params, boolean isToday) {
		StatAmount statAmountSum = null;
		if (isToday) {
			statAmountSum = statisticsDao.getStatTodaySum(params);
		} else {
			statAmountSum = statisticsDao.getStatAmountNotCurrentSum(params);
		}
		String orgid=(String) params.get("orgCode");
		if ((StringUtils.isEmpty(orgid)||Tools.isAdmin(orgid))&&Constants.tableStatFlag) {
			multipleStatSumData(statAmountSum);
		}
		
		return statAmountSum;
	}
	
	/**
	 * Same sum as getStatAmountSum, but doubling depends on the viewer's loginOrgid rather than on
	 * the orgCode filter, so an admin viewing a single org still gets doubled figures.
	 */
	public StatAmount staticStatAmountSum(Map<String,Object> params, boolean isToday){
		StatAmount statAmountSum = null;
		if (isToday) {
			statAmountSum = statisticsDao.getStatTodaySum(params);
		} else {
			statAmountSum = statisticsDao.getStatAmountNotCurrentSum(params);
		}

		String orgid=(String) params.get("loginOrgid");
		if (Tools.isAdmin(orgid)&&Constants.tableStatFlag) {
			multipleStatSumData(statAmountSum);
		}
		return statAmountSum;
	}
	
	/**
	 * History-only sum by org id; doubling follows the same loginOrgid rule as
	 * staticStatAmountSum.
	 */
	public StatAmount staticStatAmountSumByOrgId(Map<String,Object> params){
		StatAmount statAmountSum = null;
		statAmountSum = statisticsDao.getStatAmountNotCurrentSumByOrgId(params);
		String orgid=(String) params.get("loginOrgid");
		if (Tools.isAdmin(orgid)&&Constants.tableStatFlag) {
			multipleStatSumData(statAmountSum);
		}
		return statAmountSum;
	}
	
	//如果是管理员，将数据进行加倍处理
	public StatAmount staticStatOperAmountSum(Map<String,Object> params){
		// Operation sum from its own DAO query, with the loginOrgid doubling rule applied to the
		// result.
		StatAmount statAmountSum = null;
		statAmountSum = statisticsDao.staticStatOperAmountSum(params);
		String orgid=(String) params.get("loginOrgid");
		if (Tools.isAdmin(orgid)&&Constants.tableStatFlag) {
			multipleStatSumData(statAmountSum);
		}
		return statAmountSum;
	}
	
	/**
	 * Doubles the six counters of one summed row in place; null is ignored, so callers can pass a
	 * DAO result straight through. The float factor makes each product a float before Math.ceil:
	 * 13 becomes 26.0 and then 26.
	 */
	private void multipleStatSumData(StatAmount statAmountSum){
		if (statAmountSum==null) {
			return;
		}
		
		float multuple=2;
		statAmountSum.setCoinCount((int)Math.ceil(statAmountSum.getCoinCount()*multuple));
		statAmountSum.setWeixinCount((int)Math.ceil(statAmountSum.getWeixinCount()*multuple));
		statAmountSum.setCoinAmount((int)Math.ceil(statAmountSum.getCoinAmount()*multuple));
		statAmountSum.setWeixinAmount((int)Math.ceil(statAmountSum.getWeixinAmount()*multuple));
		statAmountSum.setFreeAmount((int)Math.ceil(statAmountSum.getFreeAmount()*multuple));
		statAmountSum.setPayCodeAmount((int)Math.ceil(statAmountSum.getPayCodeAmount()*multuple));
	}
	
	/**
	 * Daily job, run in a fixed order. First, three groups of codes are handed back through
	 * PrintcodeManager: expired codes, codes from getPrintcodeUseed2DayAgo queried with the end of
	 * today, and codes from getPrintcodeUseed4wechatPayyestoday queried with the end of yesterday.
	 * Then print-code data is cleaned, the daily statistics are built, and the codes are
	 * synchronized. It returns true; DAO failures surface as exceptions.
	 */
	public boolean statYestoday() {
		//将过期的printcode做过期 处理 
		List<String> expirePrintcodes=printcodeDao.getAllExpirePrintcode();
		new PrintcodeManager().returnPrintcodes(expirePrintcodes);
		Calendar calendar=Calendar.getInstance();
		// The pattern writes the time as fixed text, so endTime is the current date followed by
		// 23:59:59 whatever hour the job runs.
		String endTime=DateUtils.getDateTimeFormatStr(calendar.getTime(), "yyyy-MM-dd 23:59:59");
		
		
		expirePrintcodes=printcodeDao.getPrintcodeUseed2DayAgo(endTime);
		new PrintcodeManager().returnPrintcodes(expirePrintcodes);
		
		
		// Moving the calendar back one day makes the second endTime the end of yesterday, which
		// bounds the wechat-pay query.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		endTime=DateUtils.getDateTimeFormatStr(calendar.getTime(), "yyyy-MM-dd 23:59:59");
		expirePrintcodes=printcodeDao.getPrintcodeUseed4wechatPayyestoday(endTime);
		new PrintcodeManager().returnPrintcodes(expirePrintcodes);
		
		
		
		//清理printcode数据
		printcodeDao.cleanPrintcodeData();
		
		// Statistics are built after codes are returned and data is cleaned, and before
		// synchronization changes the device bindings.
		statisticsDao.statYestoday();
		//同步所有的printcode
		synchronizePrintcodes();
		
		return true;
	}
	
	/**
	 * Brings the print-code pool in line through PrintcodeManager. It then walks the devices
	 * reported by getDevicePrintcodeFreeStatusZeroMultiCount and deletes each of their listed
	 * codes that differs from the code bound on the device record.
	 */
	private void synchronizePrintcodes(){
		PrintcodeManager printcodeManager=new PrintcodeManager();
		printcodeManager.synchronizePrintcodes(printcodeDao);
		//一机多码时，清理绑定码以外的其他码，确保一机一码
		List<Printcode> multiPrintcodeCounts=printcodeDao.getDevicePrintcodeFreeStatusZeroMultiCount();
		if (multiPrintcodeCounts==null||multiPrintcodeCounts.isEmpty()) {
			return;
		}
		Iterator<Printcode> its=multiPrintcodeCounts.iterator();
		Printcode currentDevicePrintcode;
		List<Printcode> deviceFrees;
		Iterator<Printcode> itsF;
		Device device;
		while (its.hasNext()) {
			currentDevicePrintcode=its.next();
			//获取当前设备对应的正确的绑定码
			device=deviceDao.getDeviceById(currentDevicePrintcode.getDeviceid());
			// Devices that cannot be loaded or carry no bound code are skipped, so none of their
			// codes are deleted.
			if (device==null||device.getPrintcode()==null||StringUtils.isEmpty(device.getPrintcode())) {
				continue;
			}
			deviceFrees=printcodeDao.getDevicePrintcodeFreeStatusZeroMultiList(currentDevicePrintcode.getDeviceid());
			if (deviceFrees==null||deviceFrees.isEmpty()) {
				continue;
			}
			itsF=deviceFrees.iterator();
			while (itsF.hasNext()) {
				// The outer variable is reused for the inner codes; the device id was already read
				// from it, and the outer loop reassigns it on its next pass.
				currentDevicePrintcode=itsF.next();
				// Only codes that differ from the bound one are deleted, so the bound code
				// survives even when it appears in the list.
				if (!device.getPrintcode().equals(currentDevicePrintcode.getPrintcode())) {
					printcodeDao.deletePrintcode(currentDevicePrintcode);
				}
			}
		}
		
	}

	

	public StatisticsDao getStatisticsDao() {
		return statisticsDao;
	}

	public void setStatisticsDao(StatisticsDao statisticsDao) {
		this.statisticsDao = statisticsDao;
	}

	/**
	 * Writes the amount list as one .xls sheet to os: row 0 holds fileName merged across all
	 * columns, row 1 the headers, and data starts at row 2. Rows are fetched 500 at a time, and
	 * more than 30000 matches yield only a warning row. params must hold weidu and the date keys
	 * the DAO expects; start and pageSize are overwritten in it.
	 */
	public boolean downloadStatToExecl(OutputStream os, String fileName,Map params,boolean isToday) throws Exception{
		String orgcode = (String)params.get("orgCode");
		String[] title = {"公共号", "投币金额", "微信支付金额", "投币打印数量","微信打印数量","付费码打印数量","免费打印数量","日期",""}; 
		// For the device dimension the first column shows the device code, a device-name column is
		// put at 7 and the date moves to 8; otherwise column 8 keeps an empty header.
		if (params.get("weidu").equals(Constants.STAT_DEVICE)) {
			title[0] = "设备编号";
			title[7] = "设备名称";
			title[8] = "日期";
		}
		List<StatAmount> res = null;
		WritableFont wf_title = new WritableFont(WritableFont.ARIAL, 11,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				jxl.format.Colour.BLACK);// 定义格式 字体 下划线 斜体 粗体 颜色
		WritableCellFormat wc = new WritableCellFormat(wf_title); // 单元格定义
		wc.setAlignment(Alignment.CENTRE); // 设置对齐方式
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		WritableWorkbook wwb; 
		wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(fileName, 0);
		sheet.mergeCells(0,0,title.length-1,0);		
		sheet.setColumnView(0, 20);
		sheet.setColumnView(1, 30);
		sheet.setColumnView(2, 30);
		sheet.setColumnView(3, 30);
		sheet.setColumnView(4, 30);
		sheet.setColumnView(5, 30);
		sheet.setColumnView(6, 30);
		sheet.setColumnView(7, 40);
		if (params.get("weidu").equals(Constants.STAT_DEVICE)) {
			sheet.setColumnView(8, 40);
		}
		int row = 0;
		Label label = new Label(0, row, fileName, wc);
		sheet.addCell(label);
		row++;
		for (int i = 0;i < title.length; i++) {
			sheet.addCell(new Label(i,row, title[i],wc));
		}
		// Pages hold 500 rows: 1201 matches give 1201/500 = 2 plus 1 for the remainder, so three
		// queries with start 0, 500 and 1000.
		int count = 0;
		int pageSize=500;
		if (isToday) {
			count = statisticsDao.getStatByWeixinTodayCount(params);
			if (count != 0) {
				// Above 30000 matches nothing is fetched; a single merged row states the count,
				// and the method still returns true.
				if (count > 30000) {
					row++;
					label = new Label(0,row , "实获得查询记录条数 "+count + " 条， 超过最大限制行数 "+30000+" ，请进一步缩小查询范围", wc);
					sheet.addCell(label);
					sheet.mergeCells(0,row,title.length-1,row);
					wwb.write();
					wwb.close();
					return true;
				}
				int totalPage=count/pageSize +(count%pageSize>0?1:0);
				int startindex=0;
				for (int curePage = 0; curePage < totalPage; curePage++) {
					log.info("downloadStatToExecl-"+orgcode+"-"+row+"-"+curePage+"-"+totalPage);
					startindex=curePage*pageSize;
					params.put("pageSize",pageSize);
					params.put("start", startindex);
					res = statisticsDao.getStatByWeixinTodayList(params);
					if (res != null) {
						// The helper returns the last row it wrote, so each page continues
						// directly below the previous one.
						row = writeData2Excel4WxDev(sheet, res, row, wc, orgcode, params);
					}
				}
			}
			
		} else {
			count = statisticsDao.getStatAmountNotCurrentCount(params);
			if (count != 0) {
				if (count > 30000) {
					row++;
					label = new Label(0,row , "实获得查询记录条数 "+count + " 条， 超过最大限制行数 "+30000+" ，请进一步缩小查询范围", wc);
					sheet.addCell(label);
					sheet.mergeCells(0,row,title.length-1,row);
					wwb.write();
					wwb.close();
					return true;
				}
				int totalPage=count/pageSize +(count%pageSize>0?1:0);
				int startindex=0;
				for (int curePage = 0; curePage < totalPage; curePage++) {
					log.info("downloadStatToExecl-"+orgcode+"-"+row+"-"+curePage+"-"+totalPage);
					startindex=curePage*pageSize;
					params.put("pageSize",pageSize);
					params.put("start", startindex);
					res = statisticsDao.getStatAmountNotCurrentList(params);
					if (res != null) {
						row = writeData2Excel4WxDev(sheet, res, row, wc, orgcode, params);
					}
				}
			}
		}
		wwb.write();
		wwb.close();
		return true;
	}

	private Object totalPage(int curePage) {
		return null;
	}

	/**
	 * Appends one row per non-null StatAmount below row, the last row already used, and returns
	 * the new last row; null entries are skipped without taking a row.
	 */
	private int writeData2Excel4WxDev(WritableSheet sheet,
			List<StatAmount> res, int row, WritableCellFormat wc,
			String orgcode, Map params) throws RowsExceededException,
			WriteException {
		StatAmount entity;
		int resSize = res.size();
		for (int i = 0; i < resSize; i++) {
			if ((entity = res.get(i)) != null) {
				row++;
				sheet.addCell(new Label(0,row, entity.getName(),wc));
				// For the ORG_TYPE_WXC org code the figures are doubled, except the second column,
				// which takes weixinCount/50 by integer division: 275 gives 5 here, while the
				// other branch gives 275/100 = 2.
				if ((Constants.ORG_TYPE_WXC).equals(orgcode)){
					sheet.addCell(new Label(1,row, String.valueOf(entity.getCoinCount()*2),wc));
					sheet.addCell(new Label(2,row, String.valueOf(Integer.valueOf(entity.getWeixinCount()).intValue()/50),wc));   	
					sheet.addCell(new Label(3,row, String.valueOf(Integer.valueOf(entity.getCoinAmount()).intValue()*2),wc));
					sheet.addCell(new Label(4,row, String.valueOf(Integer.valueOf(entity.getWeixinAmount()).intValue()*2),wc));
					sheet.addCell(new Label(5,row, String.valueOf(Integer.valueOf(entity.getPayCodeAmount()).intValue()*2),wc));
					sheet.addCell(new Label(6,row, String.valueOf(Integer.valueOf(entity.getFreeAmount()).intValue()*2),wc));
				}else{
					sheet.addCell(new Label(1,row, String.valueOf(entity.getCoinCount()),wc));
					sheet.addCell(new Label(2,row, String.valueOf(Integer.valueOf(entity.getWeixinCount()).intValue()/100),wc));
					sheet.addCell(new Label(3,row, String.valueOf(Integer.valueOf(entity.getCoinAmount())),wc));
					sheet.addCell(new Label(4,row, String.valueOf(Integer.valueOf(entity.getWeixinAmount())),wc));
					sheet.addCell(new Label(5,row, String.valueOf(Integer.valueOf(entity.getPayCodeAmount())),wc));
					sheet.addCell(new Label(6,row, String.valueOf(Integer.valueOf(entity.getFreeAmount())),wc));
				}
				
				// Same layout switch as the headers: device rows add branchnews, or an empty cell
				// when it is empty, before the date.
				if (params.get("weidu").equals(Constants.STAT_DEVICE)) {
					sheet.addCell(new Label(7, row, StringUtils.isEmpty(entity.getBranchnews())?"":entity.getBranchnews(), wc));
					sheet.addCell(new Label(8, row, String.valueOf(entity.getPrintDate()), wc));
				} else {
					sheet.addCell(new Label(7, row, String.valueOf(entity.getPrintDate()), wc));
				}
			}
		}
		return row;
	}
	
	//下载
	public boolean downloadStatToExecl2(HttpServletResponse response, Map<String, Object> params){
		// Prepares an amount-list download. It reads isToday, weidu and orderRoleFunc from params,
		// maps the sort code to a column name, copies the date range into beginDate and endedDate,
		// builds the file name and streams the sheet through downloadStatToExecl. params must hold
		// a Boolean isToday and a non-empty orderRoleFunc, which are unboxed or indexed without
		// checks.
		boolean isToday = (Boolean)params.get("isToday");//取出查询条件
		String statWeidu = (String)params.get("weidu");
		String orderRoleFunc  = (String) params.get("orderRoleFunc");
	
	StringBuilder downloadStatFile = new StringBuilder();
	if (Constants.STAT_WEIXIN.equals(statWeidu)) {
		downloadStatFile.append("公共号统计");
	} else {
		downloadStatFile.append("设备统计");
	}
	String orderRole = null;

    // Only the first character selects the sort column: "3" and "3x" both sort by weixinCount, and
    // any character outside 1 to 7 sorts by name.
    char orderRoleTmp = orderRoleFunc.charAt(0);
		switch (orderRoleTmp) {
		case '1':
			orderRole = "name";
			break;
		case '2':
			orderRole = "coinCount";
			break;
		case '3':
			orderRole = "weixinCount";
			break;
		case '4':
			orderRole = "coinAmount";
			break;
		case '5':
			orderRole = "weixinAmount";
			break;
		case '6':
			orderRole = "payCodeAmount";
			break;
		case '7':
			orderRole = "freeAmount";
			break;
		default:
			orderRole = "name";
		}
		
		SimpleDateFormat df = Tools.nyr;
        String s_startDate = null;
        String s_endDate = null;
        // Today queries take Date objects from s_startDate and s_endDate and format them for the
        // file name; history queries take the strings as they are and pass them to the DAO
        // unchanged.
        if (isToday) {
                Date startDate = (Date)params.get("s_startDate");
                Date endDate = (Date)params.get("s_endDate");
                // 以下查询今天的sql 所需
                params.put("beginDate", startDate);
                params.put("endedDate", endDate);
                s_startDate = df.format(startDate);
                s_endDate = df.format(endDate);
        } else {
                // 以下查询今天以前的时间的sql 所需
                s_startDate = (String)params.get("s_startDate");
                s_endDate = (String)params.get("s_endDate");
                params.put("beginDate", s_startDate);
                params.put("endedDate", s_endDate);
        }
        // After the dimension label, a single day gives "(A)" and a range gives "(A至B)".
        downloadStatFile.append("("+s_startDate);
        if (s_startDate.equals(s_endDate)) {
			downloadStatFile.append(")");
        } else {
        	downloadStatFile.append("至"+s_endDate+")");
        }
        params.put("orderRole", orderRole);
        String downloadFileName = downloadStatFile.toString();
        // 设置文件输出的类型
        response.reset();
        try {
        	// Encoding the name as GB2312 and reading the bytes back as ISO-8859-1 gives one char
        	// per GB2312 byte, which the header then carries.
        	String strtmp = new String(downloadFileName.getBytes("GB2312"),
			"8859_1");
			response.setHeader("Content-disposition", "attachment; filename="
					+ strtmp + ".xls");
			response.setContentType("application/msexcel");
        } catch (UnsupportedEncodingException e1) {
        	e1.printStackTrace();
        }
        // 获取数据，输出
        try {
        	// Write failures are only printed; the method returns true in every case.
        	downloadStatToExecl(response.getOutputStream(), downloadFileName, params, isToday);
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return true;
	}
	
	
	//运营统计导出
	public boolean downloadOperStatToExl(HttpServletResponse response,
			Map<String, Object> params) {
		// Operation-statistics download, following the flow of downloadStatToExecl2 with a fixed
		// sort by name. For today it rewrites beginDate and endDate in params to full-day
		// datetimes before the query; the history branch leaves them as date strings.
		boolean isToday = (Boolean)params.get("isToday");//取出查询条件
		String statWeidu = (String)params.get("weidu");
	
	StringBuilder downloadStatFile = new StringBuilder();
	if (Constants.STAT_WEIXIN.equals(statWeidu)) {
		downloadStatFile.append("公共号统计");
	} else {
		downloadStatFile.append("设备统计");
	}
	String orderRole = "name";

		SimpleDateFormat df = Tools.nyr;
        String s_startDate = null;
        String s_endDate = null;
        if (isToday) {
                // 以下查询今天的sql 所需
                s_startDate =  (String)params.get("beginDate");
        		s_endDate = (String)params.get("endDate");
        		
        		// Appending the times turns "A" into "A 00:00:00" and "A 23:59:59"; the file name
        		// still uses the plain strings read just above.
        		String startDate = ((String) params.get("beginDate")) + " 00:00:00";
        		String endDate = ((String) params.get("endDate")) + " 23:59:59";
        		
        		params.put("beginDate", startDate);
        		params.put("endDate", endDate);
        } else {
                // 以下查询今天以前的时间的sql 所需
                s_startDate = (String)params.get("beginDate");
                s_endDate = (String)params.get("endDate");
        }
        downloadStatFile.append("("+s_startDate);
        if (s_startDate.equals(s_endDate)) {
			downloadStatFile.append(")");
        } else {
        	downloadStatFile.append("至"+s_endDate+")");
        }
        params.put("orderRole", orderRole);
        String downloadFileName = downloadStatFile.toString();
        // 设置文件输出的类型
        response.reset();
        try {
        	String strtmp = new String(downloadFileName.getBytes("GB2312"),
			"8859_1");
			response.setHeader("Content-disposition", "attachment; filename="
					+ strtmp + ".xls");
			response.setContentType("application/msexcel");
        } catch (UnsupportedEncodingException e1) {
        	e1.printStackTrace();
        }
        // 获取数据，输出
        try {
        	downloadOperStatToExl(response.getOutputStream(), downloadFileName, params, isToday);
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return true;
	}
	
	//运营统计导出
	public boolean downloadOperStatToExl(OutputStream os, String fileName,Map params,boolean isToday) throws Exception{
		// Writes operation rows to os from a single query, with no paging and no 30000-row cap.
		// The layout matches the other exports: merged title at row 0, headers at row 1, rows from
		// row 2.
		String orgcode = (String)params.get("orgcode");
		String[] title = {"设备编号", "设备名称", "投币打印数量（张）", "微信打印数量（张）", "付费码打印数量（张）","免费打印数量（张）","日期"}; 
		List<StatAmount> res = null;
		WritableFont wf_title = new WritableFont(WritableFont.ARIAL, 11,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				jxl.format.Colour.BLACK);// 定义格式 字体 下划线 斜体 粗体 颜色
		WritableCellFormat wc = new WritableCellFormat(wf_title); // 单元格定义
		wc.setAlignment(Alignment.CENTRE); // 设置对齐方式
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		WritableWorkbook wwb; 
		wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(fileName, 0);
		sheet.mergeCells(0,0,title.length-1,0);		
		sheet.setColumnView(0, 20);
		sheet.setColumnView(1, 30);
		sheet.setColumnView(2, 30);
		sheet.setColumnView(3, 30);
		sheet.setColumnView(4, 30);
		sheet.setColumnView(5, 30);
		sheet.setColumnView(6, 30);
		int row = 0;
		Label label = new Label(0, row, fileName, wc);
		sheet.addCell(label);
		row++;
		for (int i = 0;i < title.length; i++) {
			sheet.addCell(new Label(i,row, title[i],wc));
		}
		int count = 0;
		if (isToday) {
			count = statisticsDao.operStatListTodayCountDao(params);
			if (count != 0) {
				res = statisticsDao.operStatListTodayDao(params);
			}
		} else {
			count = statisticsDao.operStatListNotTodayCountDao(params);
			if (count != 0) {
				res = statisticsDao.operStatListNotTodayDao(params);
			}
		}
		// res stays null when the count is zero, leaving a sheet with only the title and headers.
		if (res != null) {
				StatAmount entity;
				int resSize = res.size();
				for (int i = 0; i < resSize; i++) {
					if ((entity = res.get(i)) != null) {
						row++;
						sheet.addCell(new Label(0,row, entity.getName(),wc));
						sheet.addCell(new Label(1,row, StringUtils.isEmpty(entity.getBranchnews())?"":entity.getBranchnews(),wc));
						sheet.addCell(new Label(2,row, String.valueOf(Integer.valueOf(entity.getCoinAmount())),wc));
						sheet.addCell(new Label(3,row, String.valueOf(Integer.valueOf(entity.getWeixinAmount())),wc));
						sheet.addCell(new Label(4,row, String.valueOf(Integer.valueOf(entity.getPayCodeAmount())),wc));
						sheet.addCell(new Label(5,row, String.valueOf(Integer.valueOf(entity.getFreeAmount())),wc));
						sheet.addCell(new Label(6,row, String.valueOf(entity.getPrintDate()),wc));
					}
				}
		}
		wwb.write();
		wwb.close();
		return true;
	}

	/**
	 * Streams the account-to-device sheet straight to the response, without resetting it first.
	 * checkIsToday, applied to the beginDate and endedDate strings, picks the today or history
	 * queries. Results are paged by 500 under the same 30000 cap.
	 */
	public boolean downAccountStatToExecl(HttpServletResponse response, Map<String, Object> params) throws Exception {
		OutputStream os = response.getOutputStream();
		// The account name from params goes into both the sheet name and the download file name.
		String fileName = "微信公众号下的商户设备数据统计(微信号：" + params.get("weixinname") + ")";
		String strtmp = new String(fileName.getBytes("GB2312"), "8859_1");
		response.setHeader("Content-disposition", "attachment; filename="
				+ strtmp + ".xls");
		response.setContentType("application/msexcel");
		String[] title = {"持有账号", "设备编号(备注)", "投币打印成功金额（元）", "投币打印数量（张）", "微信支付金额（元）","微信打印数量（张）","付费码打印数量（张）","免费打印数量（张）","日期"}; 
		WritableFont wf_title = new WritableFont(WritableFont.ARIAL, 11,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				jxl.format.Colour.BLACK);// 定义格式 字体 下划线 斜体 粗体 颜色
		WritableCellFormat wc = new WritableCellFormat(wf_title); // 单元格定义
		wc.setAlignment(Alignment.CENTRE); // 设置对齐方式
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(fileName, 0);
		sheet.mergeCells(0,0,title.length-1,0);		
		sheet.setColumnView(0, 20);
		sheet.setColumnView(1, 30);
		sheet.setColumnView(2, 30);
		sheet.setColumnView(3, 30);
		sheet.setColumnView(4, 30);
		sheet.setColumnView(5, 30);
		sheet.setColumnView(6, 30);
		sheet.setColumnView(7, 30);
		sheet.setColumnView(8, 30);
		int row = 0;
		Label label = new Label(0, row, fileName, wc);
		sheet.addCell(label);
		row++;
		for (int i = 0;i < title.length; i++) {
			sheet.addCell(new Label(i,row, title[i],wc));
		}
		List<StatAmount> statAmountList;
		String orgcode = (String)params.get("orgCode");
		int count = 0;
		int pageSize=500;
		if (this.checkIsToday((String)params.get("beginDate"), (String)params.get("endedDate"))) {
			count = statisticsDao.listPubRelatedDevTodayCountDao(params);
			if (count > 0) {
				if (count > 30000) {
					row++;
					label = new Label(0,row , "实获得查询记录条数 "+count + " 条， 超过最大限制行数 "+30000+" ，请进一步缩小查询范围", wc);
					sheet.addCell(label);
					sheet.mergeCells(0,row,title.length-1,row);
					wwb.write();
					wwb.close();
					return true;
				}
				int totalPage=count/pageSize +(count%pageSize>0?1:0);
				int startindex=0;
				for (int curePage = 0; curePage < totalPage; curePage++) {
					startindex=curePage*pageSize;
					params.put("pageSize",pageSize);
					params.put("start", startindex);
					statAmountList = statisticsDao.listPubRelatedDevTodayDao(params);
					if (statAmountList != null) {
						row = writeData2Excel4WxReDev(sheet, statAmountList, row, wc, orgcode, params);
					}
				}
			}
		} else {
			count = statisticsDao.listPubRelatedDevCountDao(params);
			if (count > 0) {
				if (count > 30000) {
					row++;
					label = new Label(0,row , "实获得查询记录条数 "+count + " 条， 超过最大限制行数 "+30000+" ，请进一步缩小查询范围", wc);
					sheet.addCell(label);
					sheet.mergeCells(0,row,title.length-1,row);
					wwb.write();
					wwb.close();
					return true;
				}
				int totalPage=count/pageSize +(count%pageSize>0?1:0);
				int startindex=0;
				for (int curePage = 0; curePage < totalPage; curePage++) {
					startindex=curePage*pageSize;
					params.put("pageSize",pageSize);
					params.put("start", startindex);
					statAmountList = statisticsDao.listPubRelatedDevDao(params);
					if (statAmountList != null) {
						row = writeData2Excel4WxReDev(sheet, statAmountList, row, wc, orgcode, params);
					}
				}
			}
		}
		wwb.write();
		wwb.close();
		return true;
	}
	
	/**
	 * Writes one row per non-null entry, joining the device code and its branchnews note as
	 * "code(note)"; a null list returns row unchanged.
	 */
	private int writeData2Excel4WxReDev(WritableSheet sheet,
			List<StatAmount> res, int row, WritableCellFormat wc,
			String orgcode, Map params) throws RowsExceededException,
			WriteException {
		StatAmount entity;
		if (res != null) {
			int resSize = res.size();
			for (int i = 0; i < resSize; i++) {
				if ((entity = res.get(i)) != null) {
					row++;
					sheet.addCell(new Label(0,row, entity.getName(),wc));
					if (StringUtils.isNotEmpty(entity.getBranchnews())) {
						sheet.addCell(new Label(1,row, String.valueOf(entity.getDeviceCode()+"("+entity.getBranchnews()+")"),wc));
					} else {
						sheet.addCell(new Label(1,row, String.valueOf(entity.getDeviceCode()),wc));
					}
					// For ORG_TYPE_WXC every figure is doubled; the weixin column doubles before
					// dividing, so 275 gives 550/100 = 5, against 275/100 = 2 for other orgs.
					if ((Constants.ORG_TYPE_WXC).equals(orgcode)){
						sheet.addCell(new Label(2,row, String.valueOf(entity.getCoinCount()*2),wc));
						sheet.addCell(new Label(3,row, String.valueOf(entity.getCoinAmount()*2),wc));
						sheet.addCell(new Label(4,row, String.valueOf(entity.getWeixinCount()*2/100),wc));
						sheet.addCell(new Label(5,row, String.valueOf(entity.getWeixinAmount()*2),wc));
						sheet.addCell(new Label(6,row, String.valueOf(entity.getPayCodeAmount()*2),wc));
						sheet.addCell(new Label(7,row, String.valueOf(entity.getFreeAmount()*2),wc));
					}else{
						sheet.addCell(new Label(2,row, String.valueOf(entity.getCoinCount()),wc));
						sheet.addCell(new Label(3,row, String.valueOf(entity.getCoinAmount()),wc));
						sheet.addCell(new Label(4,row, String.valueOf(entity.getWeixinCount()/100),wc));
						sheet.addCell(new Label(5,row, String.valueOf(entity.getWeixinAmount()),wc));
						sheet.addCell(new Label(6,row, String.valueOf(entity.getPayCodeAmount()),wc));
						sheet.addCell(new Label(7,row, String.valueOf(entity.getFreeAmount()),wc));
					}
					sheet.addCell(new Label(8, row, String.valueOf(entity.getPrintDate()), wc));
				}
			}
		} else {
			return row;
		}
		return row;
	}
	
	/**
	 * Writes one row per non-null run-report entry under the usual title and header rows; a null
	 * list yields headers only.
	 */
	public boolean downRunStatToExecl(OutputStream os, String fileName, List<StatRunData> srdList) 
			throws Exception{
		String[] title = {"日期", "总投放（台）", "今日开机数（台）", "开机率（%）","打印量（张）","每台平均打印量（张）","吸粉收入（元）","微信支付（元）","投币支付"}; 
		WritableFont wf_title = new WritableFont(WritableFont.ARIAL, 11,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				jxl.format.Colour.BLACK);// 定义格式 字体 下划线 斜体 粗体 颜色
		WritableCellFormat wc = new WritableCellFormat(wf_title); // 单元格定义
		wc.setAlignment(Alignment.CENTRE); // 设置对齐方式
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		WritableWorkbook wwb; 
		wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(fileName, 0);
		sheet.mergeCells(0,0,title.length-1,0);		
		sheet.setColumnView(0, 20);
		sheet.setColumnView(1, 30);
		sheet.setColumnView(2, 30);
		sheet.setColumnView(3, 30);
		sheet.setColumnView(4, 30);
		sheet.setColumnView(5, 30);
		sheet.setColumnView(6, 30);
		sheet.setColumnView(7, 40);
		sheet.setColumnView(8, 40);
	
		int row = 0;
		Label label = new Label(0, row, fileName, wc);
		sheet.addCell(label);
		row++;
		for (int i = 0;i < title.length; i++) {
			sheet.addCell(new Label(i,row, title[i],wc));
		}
		if (srdList != null) {
				StatRunData entity;
				int resSize = srdList.size();
				for (int i = 0; i < resSize; i++) {
					if ((entity = srdList.get(i)) != null) {
						row++;
						sheet.addCell(new Label(0,row, entity.getOperDate(),wc));
						sheet.addCell(new Label(1,row, String.valueOf(entity.getTotalAssignDev()),wc));
						sheet.addCell(new Label(2,row, String.valueOf(entity.getRunDev()),wc));
						// The rate text gets a "%" appended.
						sheet.addCell(new Label(3,row, String.valueOf(entity.getRate() + "%"),wc));
						sheet.addCell(new Label(4,row, String.valueOf(entity.getTotlaPrintCount()),wc));
						sheet.addCell(new Label(5,row, String.valueOf(entity.getPrePrintCount()),wc));
						sheet.addCell(new Label(6,row, String.valueOf(entity.getAbsorbIncome()),wc));
						sheet.addCell(new Label(7,row, String.valueOf(entity.getWeixinPay()),wc));
						sheet.addCell(new Label(8,row, String.valueOf(entity.getToubiPay()),wc));
					}
				}
		}
		wwb.write();
		wwb.close();
		return true;
	}
	
	/**
	 * 主要接口方法
	 * @param paramBean 查询参数，日期查询规则可选的值包括：weeks，mouths，years，days；
	 *        规则是days时开始、结束日期字符串遵从yyyy-MM-dd格式
	 * @return
	 */
	public Map<String,Object> doStatisticData(DataStatisResParamsBean paramBean){
		// Turns the date rule into a per-day Date array, loads the series through getChartData and
		// hands them to the line or pie builder that paramBean's type selects. A bad date rule or
		// an unknown type returns null. Any error code other than "wxc00000" returns the map that
		// getChartData built.
		Date[] dates=getDate(paramBean.getDateRule(),paramBean.getBeginDate1(),paramBean.getEndDate1());
		if (dates==null) {
			return null;
		}
		paramBean.setDates(dates);
		Map<String,Object> chartData=getChartData(paramBean);
		String errorCode=(String) chartData.get("errorCode");
		if (!"wxc00000".equals(errorCode)) {
			return chartData;
		}
		// The chart builders read the x-axis dates from this same map under dateList.
		chartData.put("dateList",paramBean.getDates());
		if (Constants.CHART_TYPE_LINE.equals(paramBean.getType())) {
			return this.toLineChartBean(paramBean,chartData);
		}
		if (Constants.CHART_TYPE_PIE.equals(paramBean.getType())) {
			return this.toPieChartBeanTimeLine(paramBean,chartData);
		}
		return null;
	}

	/**
	 * Builds one long series per legend from LogData rows. Legend names come from
	 * Constants.logDataMap under funcCode+"legendData", split on "#"; each legend maps through
	 * funcCode+legend to a getter that is invoked on every row. The map holds res (legend to
	 * long[]), legendData, and errorCode set to "wxc00000" once all series are built.
	 */
	public Map<String, Object> getChartData(DataStatisResParamsBean paramBean) {
		String errorCode="wxc00007";
		Map<String,Object> charsData=new HashMap<String, Object>();
		// A null bean, an empty date rule or a funcCode of zero or less returns only errorCode
		// "wxc00007"; a DAO exception does the same.
		if (paramBean==null||StringUtils.isEmpty(paramBean.getDateRule())||!(paramBean.getFuncCode()>0)) {
			charsData.put("errorCode", errorCode);
			return charsData;
		}
		// A positive id selects a per-account log table through Tools.getTableName; otherwise the
		// bean keeps its own table name.
		if (paramBean.getId()>0) {
			paramBean.setTableName(Tools.getTableName(Constants.weixin_logdata, paramBean.getId()));
		}
		LogData[] logDatas=null;
		try {
			logDatas=statisticsDao.getFuncData(paramBean);
		} catch (Exception e) {
			log.info("doStatisticData : logDatas");
			charsData.put("errorCode", errorCode);
			return charsData;
		}
			
			String legendData=Constants.logDataMap.get(paramBean.getFuncCode()+"legendData");
			if (StringUtils.isEmpty(legendData)) {
				charsData.put("errorCode", "wxc06090");
				return charsData;
			}
			String[] legendDatas=legendData.split("#");
			// Rows are legends and columns are log rows: two legends over 7 rows give a 2x7
			// matrix, all zero until filled.
			long[][] resDatas=new long[legendDatas.length][logDatas.length];
			Method method=null;
			Map<String,Object> temp=new HashMap<String, Object>();
			float multiple=1.0f;
			float narrow=1.0f;
			for (int j = 0; j < legendDatas.length; j++) {
				for (int i = 0; i < logDatas.length; i++) {
					try {
						// A getter name that resolves to no method aborts the whole call with
						// "wxc06091"; an invoke that throws is only logged and leaves that cell at
						// 0.
						method=getMethod(LogData.class, Constants.logDataMap.get(paramBean.getFuncCode()+legendDatas[j]));
						if (method==null) {
							charsData.put("errorCode", "wxc06091");
							return charsData;
						}
						 // The getter must return a Long; a null or another type makes the cast or
						 // unboxing throw, which the catch turns into a 0 cell.
						 resDatas[j][i]=(Long) method.invoke(logDatas[i]);
						
					} catch (Exception e) {
						log.info("doStatisticData : getMethod");
					}
				}
				
				// For admins with Constants.chartStatFlag the series is scaled: the unsubscribe
				// series, when Constants.unsubscribeFlag is also on, divides by narrow, and every
				// other series multiplies by multiple. Both are 1.0f here, so values only pass
				// through float and Math.ceil.
				if (Tools.isAdmin(paramBean.getOrgid())&&Constants.chartStatFlag) {
					if (Constants.GET_UNSUBSCRIBE.equals(Constants.logDataMap.get(paramBean.getFuncCode()+legendDatas[j]))&&
							Constants.unsubscribeFlag) {
						//取消关注的
						for (int i = 0; i < resDatas[j].length; i++) {
							resDatas[j][i]=(long) Math.ceil(resDatas[j][i]/narrow);
						}
						temp.put(legendDatas[j], resDatas[j]);
						continue;
					}else {
						for (int i = 0; i < resDatas[j].length; i++) {
							resDatas[j][i]=(long) Math.ceil(resDatas[j][i]*multiple);
						}
					}
				}
				
				temp.put(legendDatas[j], resDatas[j]);
			}
			charsData.put("res", temp);
			charsData.put("legendData", legendDatas);
			charsData.put("errorCode", "wxc00000");
		
		return charsData;
	}

	public Map<String,Object> toLineChartBean(DataStatisResParamsBean paramsBean, Map<String, Object> lineCharsData) {
		Date[] dateList=(Date[]) lineCharsData.get("dateList");
		if (dateList==null) {
			return null;
		}
		String[] dateStrs=changeDate2String(dateList);
		String[] legendDatas=(String[]) lineCharsData.get("legendData");
		if (legendDatas==null) {
			return null;
		}
		Map<String,Object> datas=(Map<String, Object>) lineCharsData.get("res");
		Object[] temp=new Object[legendDatas.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i]=datas.get(legendDatas[i]);
		}
		// The series names shown come from paramsBean.getLegendData(), while the data order
		// follows the configured legend keys, so both lists must be in the same order.
		String[] legendData=paramsBean.getLegendData();
		
		BrokenLineChartBean brokenLineChart=new BrokenLineChartBean("","",legendData,dateStrs,temp);
		Map<String,Object> resData=brokenLineChart.brokenLineChartInit();
		return resData;
	}

	/**
	 * Formats each date as yyyy-MM-dd, keeping the array order; null in gives null out.
	 */
	public String[] changeDate2String(Date[] dateList) {
		if (dateList==null) {
			return null;
		}
		SimpleDateFormat sf1=new SimpleDateFormat("yyyy-MM-dd");
		String[] dateStrs=new String[dateList.length];
		for (int i = 0; i < dateList.length; i++) {
			dateStrs[i]=sf1.format(dateList[i]);
		}
		return dateStrs;
	}
	
	/**
	 * 按照周，月，年，天，统计时，每天的数据显示，d1<=d2
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static int daysBetweenTwoDates(Date d1,Date d2) {
		if (d1==null||d2==null) {
			return 0;
		}
		if (d1.getTime()>d2.getTime()) {
			return 0;
		}
		// d1 is formatted with Tools.nyr, given a midnight time and parsed back with the same
		// format; when that format holds only the day, as the date strings in getBeginEndDate do,
		// this moves d1 to the start of its day.
		SimpleDateFormat sdf=Tools.nyr;
		String begindateStr= sdf.format(d1)+" 00:00:00";
		Date tempDate=null;
		try {
			tempDate=sdf.parse(begindateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long beginDateMill=tempDate.getTime();
		long endDateMill=d2.getTime();
		// The difference is divided by whole days and truncated: d1 at 15:00 on one day and d2 at
		// 09:00 two days later give 57 hours from midnight, so 2 days.
		return (int)((endDateMill-beginDateMill)/(24*60*60*1000));
	}

	/**
	 * Same extraction as toLineChartBean, handed to PieChartBeanTimeLine together with the whole
	 * parameter bean; a null bean, map, date list or legend list gives null.
	 */
	public Map<String,Object> toPieChartBeanTimeLine(DataStatisResParamsBean paramsBean,Map<String, Object> res) {
		if (paramsBean==null||res==null) {
			return null;
		}
		Date[] dateList=(Date[]) res.get("dateList");
		if (dateList==null) {
			return null;
		}
		String[] dateStrs=changeDate2String(dateList);
		String[] legendDatas=(String[]) res.get("legendData");
		if (legendDatas==null) {
			return null;
		}
		Map<String,Object> datas=(Map<String, Object>) res.get("res");
		Object[] temp=new Object[legendDatas.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i]=datas.get(legendDatas[i]);
		}
		
		PieChartBeanTimeLine pieChartBean=new PieChartBeanTimeLine(dateStrs,paramsBean,temp);
		return pieChartBean.pieChartBeanInit();
	}

	/**
	 * Returns one Date per day between the rule's start and end, or null when the rule is empty or
	 * no start date could be set.
	 */
	public static Date[] getDate(String dateRule, String beginDate,String endDate) {
		if (StringUtils.isEmpty(dateRule)) {
			return null;
		}
		Date[] beginEndDate=getBeginEndDate(dateRule, beginDate, endDate);
		return getDateArray(beginEndDate[0], beginEndDate[1]);
	}
	
	/**
	 * 日期生成规则   --周，月，年，天
	 * @param dateRule
	 * @param beginDate 只有当日期查询规则是天时生效，前台传过来的开始日期字符串，格式为yyyy-MM-dd
	 * @param endDate 只有当日期查询规则是天时生效，前台传过来的结束日期字符串，格式为yyyy-MM-dd
	 * @return 其他规则的结束日期为昨天
	 */
	public static Date[] getBeginEndDate(String dateRule,String beginDate,String endDate) {
		if (StringUtils.isEmpty(dateRule)) {
			return null;
		}
		Date[] dates=new Date[2];
		// The end date is first set to this moment minus one day; for weeks, mouths and years the
		// start is the same moment one week, month or year before that.
		Calendar curCalendar=Calendar.getInstance();
		curCalendar.add(Calendar.DATE, -1);
		dates[1]=curCalendar.getTime();
		if ("weeks".equals(dateRule)) {
			curCalendar.add(Calendar.WEEK_OF_YEAR, -1);
			dates[0]=curCalendar.getTime();
		}else if ("mouths".equals(dateRule)) {
			curCalendar.add(Calendar.MONTH, -1);
			dates[0]=curCalendar.getTime();
		}else if ("years".equals(dateRule)) {
			curCalendar.add(Calendar.YEAR, -1);
			dates[0]=curCalendar.getTime();
		}else if ("days".equals(dateRule)&&!StringUtils.isEmpty(beginDate)&&
				!StringUtils.isEmpty(endDate)) {
			SimpleDateFormat sdf=Tools.nyr;
			try {
				dates[0]=sdf.parse(beginDate);
				dates[1]=sdf.parse(endDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dates;
	}
	
	
	
	//根据首尾日期生成逐日的日期数组
	public static Date[] getDateArray(Date begin, Date end){
		// Walks back from end one day per step, so every element keeps end's time of day. A begin
		// on day 1 and an end on day 3 give 2 from daysBetweenTwoDates and an array of day 1, day
		// 2, day 3. A begin after end, or a null bound, gives null.
		if (begin==null||end==null||begin.getTime()>end.getTime()) {
			return null;
		}
		int days=daysBetweenTwoDates(begin, end);
		Date[] dateArr=new Date[days+1];
		Calendar cal=Calendar.getInstance();
		cal.setTime(end);
		for (int i = dateArr.length-1; i >=0; i--) {
			dateArr[i]=cal.getTime();
			cal.add(Calendar.DATE, -1);
		}
		return dateArr;
	}

	public List<Weixin> getWxList(String org_id) {
		// An empty org id returns null instead of querying.
		if (StringUtils.isEmpty(org_id)) {
			return null;
		}
		return statisticsDao.doGetWxList(org_id);
	}

	/**
	 * Exports the same chart data as doStatisticData to an .xls response through fillChart. The
	 * bean's title is the file name, and the title line joins the title, the rule label and the
	 * current time. It returns null in every case; a failed chart load, seen as an absent
	 * legendData, ends the call before any output.
	 */
	public String doDownloadChart(HttpServletResponse response, DataStatisResParamsBean paramsBean) {
		Date[] dates=getDate(paramsBean.getDateRule(),paramsBean.getBeginDate1(),paramsBean.getEndDate1());
		if (dates==null) {
			return null;
		}
		log.info("legend:"+paramsBean.getLegendData()+",title:"+paramsBean.getTitle());
		paramsBean.setDates(dates);
		Map<String,Object> chartData=getChartData(paramsBean);
		String[] dateStrs=changeDate2String(dates);
		String[] legendDatas=(String[]) chartData.get("legendData");
		if (legendDatas==null) {
			return null;
		}
		Map<String,Object> datas=(Map<String, Object>) chartData.get("res");
		long[][] chartDatas=new long[legendDatas.length][];
		for (int i = 0; i < chartDatas.length; i++) {
			chartDatas[i]=(long[]) datas.get(legendDatas[i]);
		}
		
		// One width per value in the first series plus one for the date column: seven values give
		// 40, then seven times 15.
		int[] columnWidth=new int[chartDatas[0].length+1];
		columnWidth[0]=40;
		for (int i = 1; i <=chartDatas[0].length; i++) {
			columnWidth[i]=15;
		}
		String dateRule=null;
		if ("weeks".equals(paramsBean.getDateRule())) {
			dateRule="周";
		}else if ("mouths".equals(paramsBean.getDateRule())) {
			dateRule="月";
		}else if ("years".equals(paramsBean.getDateRule())) {
			dateRule="年";
		}else if ("days".equals(paramsBean.getDateRule())) {
			dateRule="";
		}else {
			// Any rule other than the four known names is labelled as a week.
			dateRule="周";
		}
		String title=paramsBean.getTitle()+"("+dateRule+")"+"_"+Tools.nyrsfm.format(new Date());
		try {
			fillChart(response,paramsBean.getTitle(),title,paramsBean.getLegendData(),dateStrs,chartDatas,columnWidth);
		} catch (WriteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes a table in which each series is a column and each date a row. Row 0 holds title, row
	 * 1 the series names from column 1 on, and column 0 the dates from row 2 down; rowsData[i][j]
	 * lands in column i+1, row 2+j. With two series and three dates, the values fill columns 1 and
	 * 2 of rows 2 to 4. Each series must be as long as columnsName for values to line up with
	 * dates.
	 */
	public void fillChart(HttpServletResponse response,String fileName,
			String title,String[] rowsName,String[] columnsName,
			long[][] rowsData,int[] columnWidth
			) throws WriteException, IOException {
		response.reset();
		try {
        	String strtmp = new String(fileName.getBytes("GB2312"),
			"8859_1");
			response.setHeader("Content-disposition", "attachment; filename="
					+ strtmp + ".xls");
			response.setContentType("application/msexcel");
        } catch (UnsupportedEncodingException e1) {
        	e1.printStackTrace();
        }
		
		OutputStream os=  response.getOutputStream();
		
		
		WritableFont wf_title = new WritableFont(WritableFont.ARIAL, 11,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				jxl.format.Colour.BLACK);// 定义格式 字体 下划线 斜体 粗体 颜色
		WritableCellFormat wc = new WritableCellFormat(wf_title); // 单元格定义
		wc.setAlignment(Alignment.CENTRE); // 设置对齐方式
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);
		WritableWorkbook wwb = null; 
		try {
			wwb = Workbook.createWorkbook(os);
		} catch (IOException e) {
			e.printStackTrace();
		}
		WritableSheet sheet = wwb.createSheet(fileName, 0);
		// The title is merged over one column per series plus the date column.
		sheet.mergeCells(0,0,rowsName.length,0);		
		for (int i = 0; i < columnWidth.length; i++) {
			sheet.setColumnView(i, columnWidth[i]);
		}
		int row = 0;
		int column=0;
		Label label = new Label(0, row, title, wc);
		sheet.addCell(label);
		row++;
		for (int i = 0;i < rowsName.length; i++) {
			sheet.addCell(new Label(i+1,row, rowsName[i],wc));
		}
		row++;
		// The date loop starts at column 0, so the dates fill column 0 from row 2 down before
		// column moves to 1 for the values.
		for (int i = column;i < columnsName.length; i++) {
				sheet.addCell(new Label(column,i+row, columnsName[i],wc));
		}
		column++;
		for (int i = 0; i < rowsData.length; i++) {
			for (int j = 0; j < rowsData[i].length; j++) {
				sheet.addCell(new Label(i+column, row+j, String.valueOf(rowsData[i][j]), wc));
			}
		}
		try {
			wwb.write();
			wwb.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public PrintcodeDao getPrintcodeDao() {
		return printcodeDao;
	}

	public void setPrintcodeDao(PrintcodeDao printcodeDao) {
		this.printcodeDao = printcodeDao;
	}

	/**
	 * 根据orgid判断是否是推广客户
	 * @param org_id
	 * @return
	 */
	public boolean isSpreadCus(String org_id) {
		// An org counts as a spread customer when it appears among the values of
		// Constants.SPREAD_AGENT_MAP; an empty id never does.
		if (StringUtils.isEmpty(org_id)) {
			return false;
		}
		return Constants.SPREAD_AGENT_MAP.containsValue(org_id);
	}

	/**
	 * Builds a line chart of spread figures. It stores the per-day dates and their first and last
	 * day on the bean, gets name-to-series data from getSpreadData and passes names and series to
	 * BrokenLineChartBean as parallel arrays. Returns null when no dates, no data or no names come
	 * back.
	 */
	public Map<String, Object> doSpread(DataStatisResParamsBean dataStatisResParamsBean) {
		Date[] dates=getDate(dataStatisResParamsBean.getDateRule(),dataStatisResParamsBean.getBeginDate1(),
				dataStatisResParamsBean.getEndDate1());
		if (dates==null) {
			return null;
		}
		dataStatisResParamsBean.setDates(dates);
		dataStatisResParamsBean.setBeginDate(dates[0]);
		dataStatisResParamsBean.setEndDate(dates[dates.length-1]);
		Map<String,Object> res =getSpreadData(dataStatisResParamsBean);
		if (res==null) {
			return null;
		}
		// The map comes from convertMap as a HashMap, so legend order is its iteration order;
		// legends[i] and datas[i] always come from the same key.
		Set<String> nameSet=res.keySet();
		if (nameSet.isEmpty()) {
			return null;
		}
		int nameSetSize=nameSet.size();
		String[] legends=new String[nameSetSize];
		Object[] datas=new Object[nameSetSize];
		Iterator<String> iterator=nameSet.iterator();
		String name=null;
		int i=0;
		while (iterator.hasNext()) {
			name = iterator.next();
			legends[i]=name;
			datas[i++]=res.get(name);
		}
		String[] dateStrs=changeDate2String(dataStatisResParamsBean.getDates());
		BrokenLineChartBean brokenLineChart=new BrokenLineChartBean("","",legends,dateStrs,datas);
		Map<String,Object> resData=brokenLineChart.brokenLineChartInit();
		return resData;
		
	}

	/**
	 * Picks the viewer's role from the org id (admin 0, spread agent 1, customer 2), stores it on
	 * the bean for analysisData and runs the matching query; a null bean or empty org id gives
	 * null.
	 */
	public Map<String, Object> getSpreadData(DataStatisResParamsBean dataStatisResParamsBean) {
		if (dataStatisResParamsBean==null||StringUtils.isEmpty(dataStatisResParamsBean.getOrgid())) {
			return null;
		} 
		//0：admin，1：代理商，2：客户
		if (Tools.isAdmin(dataStatisResParamsBean.getOrgid())) {
			dataStatisResParamsBean.setSpreadRole(0);
		} else {
			if (isSpreadCus(dataStatisResParamsBean.getOrgid())) {
				dataStatisResParamsBean.setSpreadRole(1);
			} else {
				dataStatisResParamsBean.setSpreadRole(2);
			}
		}
		Map<String, Object> res=null;
		switch (dataStatisResParamsBean.getSpreadRole()) {
		case 0:
			res=spreadData_Admin(dataStatisResParamsBean);
			break;
		case 1:
			res=spreadData_Agent(dataStatisResParamsBean);
			break;
		case 2:
			res=spreadData_Cus(dataStatisResParamsBean);
			break;
		default:
			res=spreadData_Cus(dataStatisResParamsBean);
			break;
		}
		return res;
	}
    
	/**
	 * 功能说明：得到宣传公司的昨日的数据
	 * @param orgcode
	 * @param startDate
	 * @param endDate
	 * @return 若取不到广告收入的数据则置为0
	 *        
	 */
    public Map<String,Object> getYestodayData(String orgcode, String startDate,
			String endDate) {
    	// Returns xifenMoney, printMoney and printAmount for one org: the first comes from the ad
    	// server over HTTP, the other two from the history sum over startDate to endDate. A failed
    	// or unsuccessful ad call sets xifenMoney to Constants.NUMBER_INT_ZERO, and the print
    	// figures are still read.
    	Map<String,Object> map = new HashMap<String, Object>();
		// The ad server is queried with the MD5 hex of the org code, not the code itself.
		String agentId = DigestUtils.md5Hex(orgcode);
		String url = Constants.AD_SERVER_PATH + Constants.AD_INCOME + agentId;
		try {
		    String result = HttpUtils.getInstance().callHtmlRequestGet(url);
		    log.info("getYestodayData-" + result);
		    if (StringUtils.isEmpty(result)) {
			log.info("getYestodayData-failed-" + agentId);
		    }
		    Gson gson = new Gson();
		    AdIncomeResultBean adIncomeResultBean = gson.fromJson(result,
			    new TypeToken<AdIncomeResultBean>() {
			    }.getType());
		    if (adIncomeResultBean != null && adIncomeResultBean.isResultStatus()) {
	    		AdIncomeBean adIncomeBean = adIncomeResultBean.getResultData();
	    		if (adIncomeBean != null) {
	    		    // The three incomes are summed and cast to int, so any fractional part of the
	    		    // sum is dropped.
	    		    map.put("xifenMoney", (int)(adIncomeBean.getClick_income() +
	    			    adIncomeBean.getExposure_income() + adIncomeBean.getFans_income()));
	    		} else {
    		    	log.info("getYestodayData-failed-" + agentId);
    		    	map.put("xifenMoney", Constants.NUMBER_INT_ZERO);
    	    		}
		    } else {
			log.info("getYestodayData-failed-" + agentId);
			map.put("xifenMoney", Constants.NUMBER_INT_ZERO);
		    }
		    Map<String, Object> params = new HashMap<String, Object>();
			params.put("weidu", Constants.STAT_DEVICE);
			params.put("orgCode", orgcode);
			params.put("beginDate", startDate);
			params.put("endedDate", endDate);
    		StatAmount statAmountSum = statisticsDao.getStatAmountNotCurrentSum(params);
    		float printMoney = 0;
    		int printAmount = 0;
    		if (statAmountSum != null) {
    			// The weixin count is divided by 100 as an int before it is added, so coinCount 3
    			// and weixinCount 250 give 3 + 2 = 5.0.
    			printMoney = Integer.valueOf(statAmountSum.getCoinCount()) + Integer.valueOf(statAmountSum.getWeixinCount())/100;
    			printAmount = Integer.valueOf(statAmountSum.getWeixinAmount()) + Integer.valueOf(statAmountSum.getCoinAmount())
    			+ Integer.valueOf(statAmountSum.getPayCodeAmount())+ Integer.valueOf(statAmountSum.getFreeAmount());
    		}
    		map.put("printMoney", printMoney);
    		map.put("printAmount", printAmount);
		} catch (Exception e1) {
		    log.error("excepion" + e1.getMessage());
		    e1.printStackTrace();
		    map.put("xifenMoney", Constants.NUMBER_INT_ZERO);
		    Map<String, Object> params = new HashMap<String, Object>();
			params.put("weidu", Constants.STAT_DEVICE);
			params.put("orgCode", orgcode);
			params.put("beginDate", startDate);
			params.put("endedDate", endDate);
    		StatAmount statAmountSum = statisticsDao.getStatAmountNotCurrentSum(params);
    		float printMoney = 0;
    		int printAmount = 0;
    		if (statAmountSum != null) {
    			printMoney = Integer.valueOf(statAmountSum.getCoinCount()) + Integer.valueOf(statAmountSum.getWeixinCount())/100;
    			printAmount = Integer.valueOf(statAmountSum.getWeixinAmount()) + Integer.valueOf(statAmountSum.getCoinAmount())
    			+ Integer.valueOf(statAmountSum.getPayCodeAmount())+ Integer.valueOf(statAmountSum.getFreeAmount());
    		}
    		map.put("printMoney", printMoney);
    		map.put("printAmount", printAmount);			
		}
        return map;
	}

    public PageModel getXifenData(PageModel pager,String devicecode, String orgcode, 
    		String startDate, String endDate, int start, int pageSize,String orderRole) {
    	// Without a configured Constants.wxId4XiFenGuanggaozhu the count is zero and no list query
    	// runs; with one, the list is loaded only when the count is positive.
    	if (StringUtils.isNotEmpty(Constants.wxId4XiFenGuanggaozhu)) {
			pager.setCount(statisticsDao.getXiFenCount(orgcode, Constants.wxId4XiFenGuanggaozhu, 
			devicecode, startDate, endDate));
		} else {
			pager.setCount(Constants.NUMBER_INT_ZERO);
		}
    	if(pager.getCount()>0){
    		pager.setDatas(statisticsDao.getXiFenList(orgcode, Constants.wxId4XiFenGuanggaozhu, 
    				devicecode, startDate, endDate, start, pageSize,orderRole));
    	}
	return pager;
    }
    
    public Stat4Xifen getStaXifenSum(String devicecode, String orgcode, String startDate,
			String endDate) {
    	// An empty configured id yields a fresh Stat4Xifen instead of a query.
    	if (StringUtils.isNotEmpty(Constants.wxId4XiFenGuanggaozhu)) {
    		return statisticsDao.getStaXifenSum(orgcode, Constants.wxId4XiFenGuanggaozhu, 
        			devicecode, startDate, endDate);
		} else {
			return new Stat4Xifen();
		}
	}

	/**
	 * “客户“角色的推广统计
	 * @param dataStatisResParamsBean
	 * @return Map<String,Object> key值是名称，value是按日期排列的数据数组
	 */
	private Map<String, Object> spreadData_Cus(DataStatisResParamsBean dataStatisResParamsBean) {
		//取得客户对应的devicecode
		List<String> deviceCodes=deviceDao.getDeviceCodesByOrgcode(dataStatisResParamsBean.getOrgid());
		// A customer without devices gets null, so no chart data is built.
		if (deviceCodes==null||deviceCodes.isEmpty()) {
			return null;
		}
		StringBuilder temp=new StringBuilder();
		// Codes are quoted and comma-joined for the DAO: a and b become "'a','b'" once the
		// trailing comma is cut.
		for (String deviceCode : deviceCodes) {
			temp.append("'"+deviceCode+"'"+",");
		}
		String deviceCodeString=temp.toString();
		deviceCodeString=deviceCodeString.substring(0, deviceCodeString.length()-1);
		dataStatisResParamsBean.setDeviceCodes(deviceCodeString);
		//获取当前客户对应的信息
		List<DevPhotoPrintBean> devPhotoPrintBeans=statisticsDao.getSpreadDataCus(dataStatisResParamsBean);
		//分析数据，key为代理商orgcode，value为按日期排列的数据数组
		Map<String,Object> analysisMap=analysisData(devPhotoPrintBeans,dataStatisResParamsBean.getDates().length,
				dataStatisResParamsBean.getSpreadRole(),dataStatisResParamsBean.getDates());
		if (analysisMap==null) {
			return null;
		}
		//转换key为公共号名称，数据未变化
		return convertMap(analysisMap);
	}
	
	/**
	 * “代理商“角色的推广统计
	 * @param dataStatisResParamsBean
	 * @return Map<String,Object> key值是名称，value是按日期排列的数据数组
	 */
	private Map<String, Object> spreadData_Agent(DataStatisResParamsBean dataStatisResParamsBean) {
		// Agent query; a null list gives null, while an empty list still goes through
		// analysisData.
		if (dataStatisResParamsBean==null||StringUtils.isEmpty(dataStatisResParamsBean.getOrgid())) {
			return null;
		}
		//获取当前代理商对应的信息
		List<DevPhotoPrintBean> devPhotoPrintBeans=statisticsDao.getSpreadDataAgent(dataStatisResParamsBean);
		if (devPhotoPrintBeans==null) {
			return null;
		}
		//分析数据，key为代理商orgcode，value为按日期排列的数据数组
		Map<String,Object> analysisMap=analysisData(devPhotoPrintBeans,dataStatisResParamsBean.getDates().length,
				dataStatisResParamsBean.getSpreadRole(),dataStatisResParamsBean.getDates());
		if (analysisMap==null) {
			return null;
		}
		//转换key为公共号名称，数据未变化
		return convertMap(analysisMap);
	}
	
	/**
	 * “admin“角色的推广统计
	 * @param dataStatisResParamsBean
	 * @return Map<String,Object> key值是名称，value是按日期排列的数据数组
	 */
	private Map<String, Object> spreadData_Admin(DataStatisResParamsBean dataStatisResParamsBean) {
		// Admin query over all agents; a null list gives null.
		if (dataStatisResParamsBean==null) {
			return null;
		}
		//获取当前所有代理商对应的信息
		List<DevPhotoPrintBean> devPhotoPrintBeans=statisticsDao.getSpreadDataAdmin(dataStatisResParamsBean);
		if (devPhotoPrintBeans==null) {
			return null;
		}
		//分析数据，key为代理商orgcode，value为按日期排列的数据数组
		Map<String,Object> analysisMap=analysisData(devPhotoPrintBeans,dataStatisResParamsBean.getDates().length,
				dataStatisResParamsBean.getSpreadRole(),dataStatisResParamsBean.getDates());
		if (analysisMap==null) {
			return null;
		}
		//转换key为公共号名称，数据未变化
		return convertMap(analysisMap);
	}
	
	/**
	 * 分析数据
	 * @param devPhotoPrintBeans
	 * @param length
	 * @param spreadRole
	 * @param dates
	 * @return  key为代理商orgcode，value为长度为length的按日期排列的数据数组
	 */
	private Map<String, Object> analysisData(List<DevPhotoPrintBean> devPhotoPrintBeans, int length,
			int spreadRole,Date[] dates) {
		// Groups the rows by agentId into maps keyed by date string, then turns each group into a
		// long array over the given dates, with days that have no row left at 0. Rows for one
		// agent must arrive one after another: a group closes when agentId changes, and a later
		// run for the same agent replaces the earlier one.
		if (devPhotoPrintBeans==null) {
			return null;
		}
		String curString="";
		//获取数据map，key为代理商orgcode，value是一个Map,key为时间，value=DevPhotoPrintBean
		Map<String,Object> curDatas=null;
		Iterator<DevPhotoPrintBean> its=devPhotoPrintBeans.iterator();
		DevPhotoPrintBean printBean=null;
		int i=0;
		Map<String,Object> temp=new HashMap<String, Object>();
		while (its.hasNext()) {
			printBean=its.next();
			if (!curString.equals(printBean.getAgentId())) {
				if (!StringUtils.isEmpty(curString)) {
					temp.put(curString, curDatas);
				}
				curDatas=new HashMap<String, Object>();
				curString=printBean.getAgentId();
			}
			// The date key must match Tools.nyr's formatting of the dates below, or that day reads
			// as 0.
			curDatas.put(printBean.getDate(), printBean);
		}
		if (curDatas!=null) {
			temp.put(curString, curDatas);
		}
		
		Map<String,Object> res=new HashMap<String, Object>();
		SimpleDateFormat simpleFormat=Tools.nyr;
		// Agents get a single series. With no rows the key is "" with an array of null Longs.
		// Otherwise the array is filled from the first grouped map and stored under the last
		// agentId read; with only one agent present, both are the same agent.
		if (spreadRole==1) {
			if (temp.size()==0) {
				res.put("", new Long[length]);
				return res;
			}else {
				Map<String, Object> agentMap=(Map<String, Object>) temp.values().toArray()[0];
				long[] agentDatas=new long[length];
				DevPhotoPrintBean tempBean=null;
				for (int j = 0; j < length; j++) {
					tempBean=(DevPhotoPrintBean) agentMap.get(simpleFormat.format(dates[j]));
					if (tempBean!=null) {
						agentDatas[j]=tempBean.getNum();
					}
				}
				res.put(curString, agentDatas);
				return res;
			}
		} else {
			// Other roles keep only agents listed in Constants.SPREAD_AGENT_MAP and add a zero
			// series for each listed agent without rows, so the result has one entry per distinct
			// value in that map.
			Set<String> agentSet=realAngets(temp.keySet());
			Iterator<String> agentIterator=agentSet.iterator();
			String tempAgent=null;
			while (agentIterator.hasNext()) {
				tempAgent = agentIterator.next();
				Map<String, Object> tempAgentMap=(Map<String, Object>) temp.get(tempAgent);
				long[] tempDatas=new long[length];
				for (int k = 0; k < length; k++) {
					DevPhotoPrintBean tempDevPhotoPrintBean=(DevPhotoPrintBean) tempAgentMap.get(simpleFormat.format(dates[k]));
					if (tempDevPhotoPrintBean!=null) {
						tempDatas[k]=tempDevPhotoPrintBean.getNum();
					}
				}
				res.put(tempAgent, tempDatas);
			}
			//补齐没有数据的
			Collection<String> allAgentSet=Constants.SPREAD_AGENT_MAP.values();
			Iterator<String> its2=allAgentSet.iterator();
			String agentString=null;
			
			while (its2.hasNext()) {
				agentString =its2.next();
				if (!agentSet.contains(agentString)) {
					res.put(agentString, new long[length]);
				}
				
			}
			return res;
		}
		
	}

	/**
	 * 取得有用的公共号名称集合
	 * @param temp
	 * @return
	 */
	private Set<String> realAngets(Set<String> temp) {
		// retainAll works on the key set view, so agents outside the map are also removed from the
		// caller's map, not only from the returned set.
		Collection<String> agents=Constants.SPREAD_AGENT_MAP.values();
		temp.retainAll(agents);
		return temp;
	}

	/**
	 * 统一map中的orgcode为orgName
	 * @param map
	 * @return
	 */
	private Map<String, Object> convertMap(Map<String, Object> map) {
		// Replaces each org code key with its name from getOrgcodeToNameMap, keeping the series,
		// and returns null when no names come back. A code without a name ends up under a null
		// key, and when several codes share a name only the last series written survives.
		Set<String> orgCodeSet=map.keySet();
		Iterator<String> its=orgCodeSet.iterator();
		StringBuilder orgCodesTemp=new StringBuilder();
		while (its.hasNext()) {
			// The codes are sent as one quoted, comma-joined string, for example "'x','y'".
			orgCodesTemp.append("'"+its.next()+"'");
			orgCodesTemp.append(",");
		}
		String orgCodes=orgCodesTemp.toString();
		orgCodes=orgCodes.substring(0, orgCodes.length()-1);
		Map<String,String> orgcodeToNameMap=statisticsDao.getOrgcodeToNameMap(orgCodes);
		if (orgcodeToNameMap==null||orgcodeToNameMap.isEmpty()) {
			return null;
		}
		Map<String, Object> resMap=new HashMap<String, Object>(orgCodeSet.size());
		its=orgCodeSet.iterator();
		String key=null;
		while (its.hasNext()) {
			key=its.next();
			resMap.put(orgcodeToNameMap.get(key), map.get(key));
		}
		return resMap;
		
	}


	public DeviceDao getDeviceDao() {
		return deviceDao;
	}

	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}

	/**
	 * 下载推广数据
	 * @param response
	 * @param dataStatisResParamsBean
	 */
	public void downloadSpreadData(HttpServletResponse response,
			DataStatisResParamsBean dataStatisResParamsBean) {
		//获取当前客户,代理商或则admin下面的所有的数据
		Date[] dates=getDate(dataStatisResParamsBean.getDateRule(),dataStatisResParamsBean.getBeginDate1(),
				dataStatisResParamsBean.getEndDate1());
		// Writes the doSpread data as an .xls download: one column per name, one row per date,
		// with the file named after the current time. When there are no dates or no data the call
		// returns without writing anything.
		if (dates==null) {
			return;
		}
		dataStatisResParamsBean.setDates(dates);
		dataStatisResParamsBean.setBeginDate(dates[0]);
		dataStatisResParamsBean.setEndDate(dates[dates.length-1]);
		Map<String, Object> res =getSpreadData(dataStatisResParamsBean);
		if (res==null) {
			return;
		}
		Set<String> nameSet=res.keySet();
		if (nameSet.isEmpty()) {
			return;
		}
		int nameSetSize=nameSet.size();
		String[] legends=new String[nameSetSize];
		long[][] datas=new long[nameSetSize][];
		Iterator<String> iterator=nameSet.iterator();
		String name=null;
		int i=0;
		while (iterator.hasNext()) {
			name = iterator.next();
			legends[i]=name;
			datas[i++]=(long[]) res.get(name);
		}
		String[] dateStrs=changeDate2String(dataStatisResParamsBean.getDates());
		// The width array has one entry per date plus one, each 20; fillChart applies them to
		// columns 0 onward.
		int[] columnWidth=new int[dates.length+1];
		for (int j = 0; j < columnWidth.length; j++) {
			columnWidth[j]=20;
		}
		String fileName="推广("+Tools.nyrsfm.format(new Date())+")";
		String title=fileName;
		try {
			fillChart(response,fileName,title,legends,dateStrs,datas,columnWidth);
		} catch (WriteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void downloadSpreadDetailData(HttpServletResponse response,
			DataStatisResParamsBean dataStatisResParamsBean) {
	}
	
	
	/**
	 * 根据class和方法名称获取method
	 * @param c
	 * @param methodName
	 * @return
	 * @throws Exception
	 */
	public static Method getMethod(Class<?> c,String methodName) throws Exception{
		// Returns the first public method, inherited ones included, whose name matches; parameters
		// are not compared, and Class.getMethods returns methods in no set order, so an overloaded
		// name may resolve to any of its versions.
		if (c==null||StringUtils.isEmpty(methodName)) {
			return null;
		}
		Method[] methods=c.getMethods();
		Method m=null;
		for (Method method : methods) {
			m=method;
			String name=m.getName();
			if (name.equals(methodName)) {
				return m;
			}
		}
		return null;
	}
	
	/**
	 * 根据Filed值获取method名称
	 * @param filedName
	 * @return
	 */
	public static String getFiledName(String filedName){
		// Builds a getter name by upper-casing the first letter: "price" becomes "getPrice"; an
		// empty name gives null.
		if (StringUtils.isEmpty(filedName)) {
			return null;
		}
		String firstChar=filedName.substring(0, 1).toUpperCase();
		return "get"+firstChar+filedName.substring(1);
	}

	/**
	 * 返回方法名称，（如果方法名称与字段名称不一致，这里需要进行特殊处理）
	 * @param className
	 * @param filedName
	 * @return
	 */
	public static Method getMethodByClassNameAndFiled(String className,String filedName){
		// Loads the class by its full name and looks up the getter for the field; an unknown class
		// or any lookup error is printed and yields null.
		if (StringUtils.isEmpty(className)||StringUtils.isEmpty(filedName)) {
			return null;
		}
		
		Class<?> c=null;
		try {
			c=Class.forName(className);
			String filedGetMethodName=getFiledName(filedName);
			return getMethod(c, filedGetMethodName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Loads one page of account-to-device rows and their sum. start is pager.getStart() times
	 * Constants.PAGE_SIZE, so getStart holds a page index: page 2 at size 10 starts at row 20. The
	 * sum goes into jsonData under "sum", or an empty StatAmount when nothing matches; admin
	 * results are doubled when Constants.tableStatFlag is set.
	 */
	public void listPubRelatedDevSer(PageModel pager, Map<String, Object> params, JsonData jsonData) {
		if (pager==null||params==null) {
			this.log.info("statisticService_listPubRelatedDevSer error pager:"+pager+",params:"+params);
			return;
		}
		
		pager.setPageSize(Constants.PAGE_SIZE);
		params.put("start", pager.getStart()*Constants.PAGE_SIZE);
		params.put("pageSize", Constants.PAGE_SIZE);
		String wxc=(String) params.get("orgCode");
		boolean isAdmin=false;
		if (Tools.isAdmin(wxc)) {
			isAdmin=true;
			// As in listStatAmount, an admin code becomes an empty orgCode, so the DAO does not
			// filter by org.
			params.put("orgCode", "");
		}
		StatAmount sum=null;
		if (this.checkIsToday((String)params.get("beginDate"), (String)params.get("endedDate"))) {
			int count=statisticsDao.listPubRelatedDevTodayCountDao(params);
			pager.setCount(count);
			if (count > 0) {
				pager.setDatas(statisticsDao.listPubRelatedDevTodayDao(params));
				sum=statisticsDao.listPubRelatedDevTodaySumDao(params);
				if (isAdmin&&Constants.tableStatFlag) {
					this.multipleStatData(pager);
					this.multipleStatSumData(sum);
				}
				jsonData.getMap().put("sum", sum);
			} else {
				jsonData.getMap().put("sum", new StatAmount());
			}
		} else {
			int count=statisticsDao.listPubRelatedDevCountDao(params);
			pager.setCount(count);
			if (count > 0) {
				pager.setDatas(statisticsDao.listPubRelatedDevDao(params));
				sum=statisticsDao.listPubRelatedDevSumDao(params);
				if (isAdmin&&Constants.tableStatFlag) {
					this.multipleStatData(pager);
					this.multipleStatSumData(sum);
				}
				jsonData.getMap().put("sum", sum);
			} else {
				jsonData.getMap().put("sum", new StatAmount());
			}
		}
	}
	
	/**
	 * Variant that sets no paging itself: start and pageSize come from the caller's params, the
	 * count is not stored on the pager, and no "sum" is added when nothing matches. The doubling
	 * rule differs by branch: today needs an empty or admin orgCode plus tableStatFlag; history
	 * needs orgCode equal to ORG_TYPE_WXC and also empty or admin, without the flag.
	 */
	public void listPubRelatedDevSerAll(PageModel pager, Map<String, Object> params, JsonData jsonData) {
		if (pager==null||params==null) {
			this.log.info("statisticService_listPubRelatedDevSer error pager:"+pager+",params:"+params);
			return;
		}
		if (this.checkIsToday((String)params.get("beginDate"), (String)params.get("endedDate"))) {
			int count=statisticsDao.listPubRelatedDevTodayCountDao(params);
			if (count > 0) {
				pager.setDatas(statisticsDao.listPubRelatedDevTodayDao(params));
				StatAmount sum=statisticsDao.listPubRelatedDevTodaySumDao(params);
				String orgid=(String) params.get("orgCode");
				if ((StringUtils.isEmpty(orgid)||Tools.isAdmin(orgid))&&Constants.tableStatFlag) {
					this.multipleStatData(pager);
					multipleStatSumData(sum);
				}
				jsonData.getMap().put("sum", sum);
			}
		} else {
			int count=statisticsDao.listPubRelatedDevCountDao(params);
			if (count > 0) {
				pager.setDatas(statisticsDao.listPubRelatedDevDao(params));
				StatAmount sum=statisticsDao.listPubRelatedDevSumDao(params);
				String orgid=(String) params.get("orgCode");
				if (Constants.ORG_TYPE_WXC.equals(orgid)&&(StringUtils.isEmpty(orgid)||Tools.isAdmin(orgid))) {
					this.multipleStatData(pager);
					this.multipleStatSumData(sum);
				}
				jsonData.getMap().put("sum", sum);
			}
		}
	}
	
	/**
	 * True only when both strings are present, equal to each other and equal to today's date as
	 * Tools.nyr formats it; any range, even one ending today, counts as history.
	 */
	private boolean checkIsToday(String startDate,String endDate){
		if (StringUtils.isEmpty(startDate)||StringUtils.isEmpty(endDate)) {
			log.info("checkIsToday error");
			return false;
		}
		if (startDate.equals(endDate)) {
			SimpleDateFormat temp=Tools.nyr;
			String nowString=temp.format(new Date());
			if (startDate.equals(nowString)) {
				return true;
			}
		}
		return false;
	}

	

	public List<String> getAppidList(String orgcode) {
		return statisticsDao.getAppidByOrgcode(orgcode);
	}

	/**
	 * Loads a page of orders for the decorated org code, first turning an optional payName or
	 * LaunchName filter into an app id; an unknown name returns the pager without a count. Each
	 * order then has its fee integer-divided by 100, gets display names for the paying and
	 * launching accounts, and has its owner replaced by a login name.
	 */
	public PageModel getBills(Map<String, Object> params, PageModel pager,String loginOrg) {
		List<OrderModel> listmodel=null;
		params.put("orgcode", Tools.decoratorOrgcode((String)params.get("orgcode")));
		loginOrg= Tools.decoratorOrgcode(loginOrg);
		
		//需要转换微信支付号
		if (params.containsKey("payName")) {
			String payName=(String) params.get("payName");
			params.remove("payName");
			// The pay account is searched within the login org, while the launch account search
			// below passes an empty login code.
			String appid=this.getAppidByWxName(payName,loginOrg);
			if (StringUtils.isNotEmpty(appid)&&appid!=null) {
				params.put("payServerMchUser", appid);
			}
			else {
				return pager;
			}
		}
		boolean is_LaunchName=params.containsKey("LaunchName");
		if (is_LaunchName) {
			String LaunchName=(String) params.get("LaunchName");
			params.remove("LaunchName");
			String crossPayAppId=this.getAppidByWxName(LaunchName,"");
			if (StringUtils.isNotEmpty(crossPayAppId)&&crossPayAppId!=null) {
				params.put("crossPayAppId", crossPayAppId);
			}
			else {
				return pager;
			}
		}
		// The admin check runs on the decorated code and clears the org filter only after the name
		// lookups above.
		if (Tools.isAdmin((String) params.get("orgcode"))) {
			params.put("orgcode", "");
		}
		
		
		pager.setCount(statisticsDao.getOrderByAppidsCount(params));
		
		if (pager.getCount()!=Constants.MATERIAL_ZERO) {
			listmodel=statisticsDao.getOrderByAppids(params);
			int count=listmodel.size();
			String tempAppid=null;
			String CrossAppid=null;
			String orgcode=null;
			for (int i = 0; i < count; i++) {
				// Integer division cuts the fee to whole units: 1999 becomes 19.
				listmodel.get(i).setOrderFee(listmodel.get(i).getOrderFee().intValue()/100);
				
				tempAppid=listmodel.get(i).getPayServerMchUser();
				CrossAppid=listmodel.get(i).getCrossPayAppId();
				if (StringUtils.isEmpty(listmodel.get(i).getSrcWeixinName())) {
					listmodel.get(i).setPayName(statisticsDao.getwxNameByAppid(tempAppid));
				}else{
					listmodel.get(i).setPayName(listmodel.get(i).getSrcWeixinName());
				}
				// Without a cross-pay app id the launching account is the paying account.
				if (StringUtils.isEmpty(CrossAppid)) {
					listmodel.get(i).setLaunchName(listmodel.get(i).getPayName());
				}else{
					if (StringUtils.isEmpty(listmodel.get(i).getCrossPayWeixinName())) {
						listmodel.get(i).setLaunchName(statisticsDao.getwxNameByAppid(CrossAppid));
					}else{
						listmodel.get(i).setLaunchName(listmodel.get(i).getCrossPayWeixinName());
					}
				}
				
				
				
				
				orgcode=listmodel.get(i).getOwner();
				// When the order has no user login name but has an owner org code, the login name
				// is read from that org's user.
				if (StringUtils.isEmpty(listmodel.get(i).getUserLoginName())&&StringUtils.isNotEmpty(orgcode)) {
					SysUser sysUser=systemDao.getSysUserByOrgcode(orgcode);
					listmodel.get(i).setOwner(sysUser.getLoginname());
				}else{
					listmodel.get(i).setOwner(listmodel.get(i).getUserLoginName());
					
				}
			}
			
			pager.setDatas(listmodel);
		}
		
		return pager;
	
	}
	
	/**
	 * Streams a bill export straight to the response. Every input must be non-empty; the condition
	 * picks how keyword is resolved, and keyword is then stored under the condition string itself.
	 * A single message row replaces the table when inputs are empty, a name, account or device is
	 * not found, nothing matches, or more than 30000 rows match.
	 */
	public void exportBills(String s_startDate, String s_endDate,String condition,
			String keyword, String orgCode, HttpServletResponse res)
			throws Exception {
		res.reset();
		res.setHeader("Content-disposition","attachment; filename="+Tools.nyrsfm.format(new Date())+ ".xls");
		res.setContentType("application/msexcel");
		String[] title = {"交易时间", "商户订单号", "微信支付单号", "订单金额（元）", "收款账号", "发起支付公众号","发起支付的后台账号","发起支付设备号"};
		WritableFont wf_title = new WritableFont(WritableFont.ARIAL, 11,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				jxl.format.Colour.BLACK);// 定义格式 字体 下划线 斜体 粗体 颜色
		WritableCellFormat wc = new WritableCellFormat(wf_title); // 单元格定义
		wc.setAlignment(Alignment.CENTRE); // 设置对齐方式
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);
		WritableWorkbook excelBook = jxl.Workbook.createWorkbook(res.getOutputStream());
		WritableSheet sheet = excelBook.createSheet("流水账单", 0);
		sheet.mergeCells(0,0,title.length-1,0);		
		sheet.setColumnView(0, 20);
		sheet.setColumnView(1, 30);
		sheet.setColumnView(2, 30);
		sheet.setColumnView(3, 30);
		sheet.setColumnView(4, 30);
		sheet.setColumnView(5, 30);
		sheet.setColumnView(6, 30);
		sheet.setColumnView(7, 40);
		int row = 0;
		if (StringUtils.isEmpty(orgCode) || StringUtils.isEmpty(s_startDate) 
				|| StringUtils.isEmpty(s_endDate) || StringUtils.isEmpty(keyword)
				|| StringUtils.isEmpty(condition)) {
			Label label = new Label(0,row++, "参数有误，请联系管理员",wc);
			sheet.addCell(label);
			excelBook.write();
			excelBook.close();
			return;	
		}
		log.info(s_startDate.trim() + " - " + s_endDate.trim() + " - " + keyword.trim()
				+ " - " + condition.trim()+ " - " + orgCode.trim());
		Date startDate = Tools.date2DateTime(s_startDate,true);
		Date endDate = Tools.date2DateTime(s_endDate,false);
		Map map=new HashMap();
		List<OrderModel> listmodel = null;
		map.put("beginDate",startDate);
		map.put("endedDate",endDate);
		map.put("orgcode", Tools.decoratorOrgcode(orgCode));
		
		//多张条件查询
		if ("payName".equalsIgnoreCase(condition)) {
			String appid=this.getAppidByWxName(keyword,Tools.decoratorOrgcode(orgCode));
			if (StringUtils.isEmpty(appid)) {
				Label label = new Label(0,row++, "公众号不存在",wc);
				sheet.addCell(label);
				excelBook.write();
				excelBook.close();
				return;
			}
			map.put("payServerMchUser", appid);
		}else if ("LaunchName".equalsIgnoreCase(condition)) {
			String crossPayAppId=this.getAppidByWxName(keyword,Tools.decoratorOrgcode(orgCode));
			if (StringUtils.isEmpty(crossPayAppId)) {
				Label label = new Label(0,row++, "公众号不存在",wc);
				sheet.addCell(label);
				excelBook.write();
				excelBook.close();
				return;
			}
			map.put("crossPayAppId", crossPayAppId);
		}else if ("owner".equalsIgnoreCase(condition)) {
			SysOrg sysUser=systemDao.getSysOrgByLoginname(keyword);
			if (sysUser==null||StringUtils.isEmpty(sysUser.getId())) {
				Label label = new Label(0,row++, "登录账号不存在",wc);
				sheet.addCell(label);
				excelBook.write();
				excelBook.close();
				return;
			}
			//按机构号查询
			keyword=sysUser.getOrgcode();
		} else if ("devicecode".equalsIgnoreCase(condition)) {
			Device d = deviceDao.getDeviceByCode(keyword,Tools
					.decoratorOrgcode(orgCode));
			if (d == null || d.getId() == null || d.getId() <= 0) {
				Label label = new Label(0, row++, "设备不存在", wc);
				sheet.addCell(label);
				excelBook.write();
				excelBook.close();
				return;
			}
		}
		if (Tools.isAdmin(orgCode)) {
			map.put("orgcode", "");
		}
		// The key is the condition string as passed, so its case must match the key the DAO reads,
		// even though the checks above ignore case.
		map.put(condition,keyword);

		int total=0;
		int count=statisticsDao.getOrderByAppidsCount(map);
		if (count == 0) {
			Label label = new Label(0,row++, "未查询到任何结果",wc);
			sheet.addCell(label);
			excelBook.write();
			excelBook.close();
			return;
		}
		if (count > 30000) {
			Label label = new Label(0,row++, "实获得查询记录条数 "+count + " 条， 超过最大限制行数 "+30000+" ，请进一步缩小查询范围", wc);
			sheet.addCell(label);
			excelBook.write();
			excelBook.close();
			return;
		}
		// Row 0 holds the sheet title and row 1 the headers; the loop advances row before each
		// order, so orders start at row 2.
		Label label = new Label(0, row++, "流水账单", wc);
		sheet.addCell(label);
		for (int i = 0;i < title.length; i++) {
			sheet.addCell(new Label(i,row, title[i],wc));
		}
		int step = 500;
		// Same 500-row paging as the other exports: 1001 orders give three queries.
		int times=count/step+(count%step>0?1:0); 
		int startindex=0;
		for(int t=0;t<times;t++){
			startindex=step*t;
			map.put("pageSize",step);
			map.put("start",startindex);
			listmodel = statisticsDao.getOrderByAppids(map);
			if (listmodel == null || listmodel.size() == 0) {
				continue;
			}
			int size=listmodel.size();
			String tempAppid=null;
			String CrossAppid=null;
			for (int s = 0; s < size; s++) {
				row++;
				// total adds the full fee before it is cut down and is only logged at the end.
				total=total+listmodel.get(s).getOrderFee().intValue();
				// feeText is taken from the full fee before setOrderFee truncates it, so the two
				// decimals survive.
				String feeText=new DecimalFormat("0.00").format(listmodel.get(s).getOrderFee().intValue()/100.0);
				listmodel.get(s).setOrderFee(listmodel.get(s).getOrderFee().intValue()/100);
				tempAppid=listmodel.get(s).getPayServerMchUser();
				CrossAppid=listmodel.get(s).getCrossPayAppId();
				if (StringUtils.isEmpty(listmodel.get(s).getSrcWeixinName())) {
					listmodel.get(s).setSrcWeixinName(statisticsDao.getwxNameByAppid(tempAppid));
				}
				if (StringUtils.isEmpty(CrossAppid)) {
					listmodel.get(s).setCrossPayWeixinName(listmodel.get(s).getSrcWeixinName());
				}else{
					if (StringUtils.isEmpty(listmodel.get(s).getCrossPayWeixinName())) {
						listmodel.get(s).setCrossPayWeixinName(statisticsDao.getwxNameByAppid(CrossAppid));
					}
				}
				sheet.addCell(new Label(0, row, Tools.nyrsfm.format(listmodel
						.get(s).getPayTime()), wc));
				sheet.addCell(new Label(1, row, listmodel.get(s).getOrderId(),
						wc));
				sheet.addCell(new Label(2, row, listmodel.get(s)
						.getPayServerOrderId(), wc));
				if ("REFUND".equalsIgnoreCase(listmodel.get(s).getOrderStatus())) {
					// The fee is shown in yuan with two decimals, e.g. a fee of 1999 prints as
					// "+19.99", and a refund prints with "-".
					sheet.addCell(new Label(3, row,"-" + feeText,wc));
				} else {
					sheet.addCell(new Label(3, row,"+" + feeText,wc));
				}
				sheet.addCell(new Label(4, row, listmodel.get(s)
						.getSrcWeixinName(), wc));
				sheet.addCell(new Label(5, row, listmodel.get(s)
						.getCrossPayWeixinName(), wc));
				sheet.addCell(new Label(6, row, listmodel.get(s)
						.getUserLoginName(), wc));
				sheet.addCell(new Label(7, row, listmodel.get(s)
						.getDevicecode(), wc));
			}
		}
		log.info("total_"+total);
		excelBook.write();
		excelBook.close();
		return;
	}

	/**
	 * Looks up an app id by account name, limited to loginCode unless loginCode is an admin code.
	 */
	public String getAppidByWxName(String wxname,String loginCode) {
		Map map = new HashMap();
		if (!Tools.isAdmin(loginCode)) {
			map.put("loginCode", loginCode);
		}
		map.put("wxname", wxname);
		String appid = statisticsDao.getAppidByWxname(map);
		return appid;
	}

	/**
	 * Admins query without an org filter; others get the decorated org code in place of the one
	 * given.
	 */
	public List<OrderModel> getMoneyAndStatusByAppids(Map<String, Object> params) {
		if (Tools.isAdmin((String) params.get("orgcode"))) {
			params.put("orgcode", "");
		} else {
			params.put("orgcode",Tools.decoratorOrgcode((String)params.get("orgcode")));
		}
		List<OrderModel> list = statisticsDao.getMoneyAndStatusByAppids(params);
		return list;
	}

	/**
	 * Fills the cross-pay app id of cross orders. The text before "-cross-" in the order id is
	 * read as a weixin id ("123-cross-x" gives 123), and the cached flag's app id is written back.
	 * Returns true whenever orders were found, even if none were updated; a prefix that is not a
	 * number makes Long.valueOf throw.
	 */
	public boolean updateOrderId() {
		List<OrderModel> orderModels=statisticsDao.getCrossOrderModel();
		boolean flag=false;
		if (orderModels!=null&&orderModels.size()>0) {
			int count=orderModels.size();
			String wxid=null;
			WeixinFlag weixinFlag=null;
			for (int i = 0; i < count; i++) {
				wxid=orderModels.get(i).getOrderId().split("-cross-")[0];
				weixinFlag=Tools.getWXFlag(Long.valueOf(wxid), null, null);
				if (weixinFlag!=null) {
					orderModels.get(i).setCrossPayAppId(weixinFlag.getAppid());
					statisticsDao.updateCrossOrderModel(orderModels.get(i));
				}
			}
			flag=true;
		}
		
		return flag;
	}

	public Map<String, Object> getUserDevOnlineSer(String orgcode, Date date) {
		// Null or empty inputs give null without a query.
		if (StringUtils.isEmpty(orgcode)||date==null) {
			return null;
		}
		return statisticsDao.getUserDevOnlineDao(orgcode,date);
	}

	/**
	 * 设备详情页面需要根据devicecode查询对应的设备的打印数量
	 * @param devicecode
	 * @param queryType 查询类型：C今天，Y昨天，W近7天，M近30天
	 * @return
	 */
	public StatAmount getStatAmountSumByDeviceid(String devicecode,String queryType) {
		// Sums one device's figures over a preset period. C runs from getDaysIntervalDateBegin(0)
		// to now, Y covers day -1, and W and M start at day -7 and day -30 and end with day -1.
		// Any other type passes null dates. The device code goes in under the "deviceid" key, and
		// every type uses the same DAO query.
		StatAmount statAmountSum = null;
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("deviceid", devicecode);
		//使用预先定义的时间查询
		Date beginDate=null;
		Date endedDate=null;
		if ("C".equals(queryType)) {
			beginDate=DateUtils.getDaysIntervalDateBegin(0);
			endedDate=new Date();
		}else if ("Y".equals(queryType)) {
			beginDate=DateUtils.getDaysIntervalDateBegin(-1);
			endedDate=DateUtils.getDaysIntervalDateEnd(-1);
		}else if ("W".equals(queryType)) {
			beginDate=DateUtils.getDaysIntervalDateBegin(-7);
			endedDate=DateUtils.getDaysIntervalDateEnd(-1);
		}else if ("M".equals(queryType)) {
			beginDate=DateUtils.getDaysIntervalDateBegin(-30);
			endedDate=DateUtils.getDaysIntervalDateEnd(-1);
		}
		params.put("beginDate", beginDate);
		params.put("endedDate", endedDate);
		statAmountSum = statisticsDao.getStatTodaySumByDeviceid(params);
		
		return statAmountSum;
	}
	
	
	/**
	 * 设备详情页面需要根据devicecode查询对应的设备的打印数量
	 * @param devicecode
	 * @param queryType 查询类型：C今天，Y昨天，W近7天，M近30天
	 * @return
	 */
	public StatAmount getStatAmountSumByDevicecode(String devicecode,String orgCode,String queryType) {
		// Like getStatAmountSumByDeviceid, but the device code is passed as name with weidu "D". C
		// reads the today sum, every other type reads the history sum, and an unknown type passes
		// null dates.
		StatAmount statAmountSum = null;
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("name", devicecode);
		params.put("weidu", "D");
		params.put("orgCode", orgCode);
		
		//使用预先定义的时间查询
		Date beginDate=null;
		Date endedDate=null;
		if ("C".equals(queryType)) {
			beginDate=DateUtils.getDaysIntervalDateBegin(0);
			endedDate=new Date();
			params.put("beginDate", beginDate);
			params.put("endedDate", endedDate);
			statAmountSum = statisticsDao.getStatTodaySum(params);
		}else{
			if ("Y".equals(queryType)) {
				beginDate=DateUtils.getDaysIntervalDateBegin(-1);
				endedDate=DateUtils.getDaysIntervalDateEnd(-1);
			}else if ("W".equals(queryType)) {
				beginDate=DateUtils.getDaysIntervalDateBegin(-7);
				endedDate=DateUtils.getDaysIntervalDateEnd(-1);
			}else if ("M".equals(queryType)) {
				beginDate=DateUtils.getDaysIntervalDateBegin(-30);
				endedDate=DateUtils.getDaysIntervalDateEnd(-1);
			}
			params.put("beginDate", beginDate);
			params.put("endedDate", endedDate);
			statAmountSum = statisticsDao.getStatAmountNotCurrentSum(params);
		}
		
		return statAmountSum;
	}
	/**
	 * 
	 * @param orgcode 机构号
	 * @param deviceId 设备id
	 * @param m 查询方式
	 * @param queryType 查询类型 "Y"/"TWO"/"FIVE"/"SEVEN"，其他为今天
	 * @return
	 */
	public Map<String,Object> getDeviceStatusStaticsData(String orgcode, 
			long deviceId, String m,String queryType) {
		// Builds device-status figures for one device id, limited to orgcode unless the caller is
		// admin, over a window from today or from Y, TWO, FIVE or SEVEN days back to the end of
		// today. m chooses counts and percentages, a fault rate, the fault history, or
		// per-fault-type shares; an unknown m returns an empty map.
		Map<String,Object> resultMap = new HashMap<String,Object>();
		// query all on/off device
		Device device = new Device();
		device.setId(deviceId);
		if(!Tools.isAdmin(orgcode)){
			device.setOrgcode(orgcode);
		}
		// The device code comes from the cached flag; when no flag is found it stays unset.
		DeviceFlag flag=Tools.getDeviceFlag(deviceId, null, deviceDao);
		if(flag!=null){
			device.setDevicecode(flag.getDevicecode());
		}
		Date beginDate = null;
		Date endDate = null;
		if ("Y".equals(queryType)) {
			beginDate = DateUtils.getDaysIntervalDateBegin(-1);
			endDate = DateUtils.getDaysIntervalDateEnd(0);
		}else if("TWO".equals(queryType)){
			beginDate = DateUtils.getDaysIntervalDateBegin(-2);
			endDate = DateUtils.getDaysIntervalDateEnd(0);
		}else if("FIVE".equals(queryType)){
			beginDate = DateUtils.getDaysIntervalDateBegin(-5);
			endDate = DateUtils.getDaysIntervalDateEnd(0);
		}else if("SEVEN".equals(queryType)){
			beginDate = DateUtils.getDaysIntervalDateBegin(-7);
			endDate = DateUtils.getDaysIntervalDateEnd(0);
		}else {
			beginDate = DateUtils.getDaysIntervalDateBegin(0);
			endDate = DateUtils.getDaysIntervalDateEnd(0);
		}
		// ctime and utime on this probe object carry the query window, not device times.
		device.setCtime(beginDate);
		device.setUtime(endDate);		
		if("on_off".equals(m)){
			device.setDevicestatus(0);
			int onCount = statisticsDao.getCurrentCountByDevicestatus(device);
			device.setDevicestatus(1);
			int offCount = statisticsDao.getCurrentCountByDevicestatus(device);		
			resultMap.put("onCount", onCount);
			resultMap.put("offCount", offCount);
			// These percentages are rounded separately and not adjusted, and they are left out
			// when both counts are zero.
			int total = onCount + offCount;
			// 得到百分比
			if (total > 0) {
				resultMap.put("onPer", Math.round(((double) onCount / (double) total) * 100));
				resultMap.put("offPer",Math.round(((double) offCount / (double) total) * 100));
			}			
		}else if("rate".equals(m)){
			double rate = statisticsDao.getFaultRateByOrgcode(device);
			// The rate is scaled to a whole percent: 0.126 becomes 13.
			resultMap.put("rate", Math.round(rate*100));
		}else if("history".equals(m)){
			List<Device> devices = statisticsDao.getDeviceFaultHistory(device);
			resultMap.put("devices", devices);
		}else if("every_fault_rate".equals(m)){
			device.setDevicestatus(2);
			int lackCount = statisticsDao.getCountByOrgcode(device);
			device.setDevicestatus(3);
			int netECount = statisticsDao.getCountByOrgcode(device);
			device.setDevicestatus(4);
			int printECount = statisticsDao.getCountByOrgcode(device);
			device.setDevicestatus(5);
			int otherCount = statisticsDao.getCountByOrgcode(device);
			resultMap.put("lackCount", lackCount);
			resultMap.put("netECount", netECount);
			resultMap.put("printECount", printECount);
			resultMap.put("otherCount", otherCount);
			long lackPer=0,netEPer=0,printEPer=0,otherPer=0;
			// Statuses 2 to 5 are counted one query each and turned into shares of their total.
			int total = lackCount + netECount + printECount + otherCount;
			if (total > 0) {
			    lackPer=Math.round((double)lackCount / (double)total * 100);
			    netEPer=Math.round((double)netECount / (double)total * 100);
			    printEPer=Math.round((double)printECount / (double)total * 100);
			    otherPer=Math.round((double)otherCount / (double)total * 100);
			    long totalPer = lackPer + netEPer + printEPer + otherPer;
			    //四舍五入后总和不为100时，差值补到第一个非零项
			    if ((100 != totalPer) && (0 != totalPer)) {
				long tmp = 100 - totalPer;
				if (lackPer > 0) {
					lackPer += tmp;
				}else if (netEPer > 0) {
					netEPer += tmp;
				}else if (printEPer > 0) {
					printEPer += tmp;
				}else if (otherPer > 0) {
					otherPer += tmp;
				}
			    }
			}
			resultMap.put("lackPer", lackPer);
			resultMap.put("netEPer", netEPer);
			resultMap.put("printEPer", printEPer);
			resultMap.put("otherPer", otherPer);
		}

		return resultMap;
	}

	/**
	 * Writes the fault history of one device code to an .xls sheet on the response, with headers
	 * in row 0 and one row per fault from row 1. Its window differs from
	 * getDeviceStatusStaticsData: C is today, Y runs to the end of today, TWO, FIVE and SEVEN end
	 * with yesterday, and other types pass null dates. No content headers are set here.
	 */
	public void downloadDeviceStatusStatis(HttpServletResponse response,
			String orgcode, String devicecode, String queryType) throws IOException, WriteException {
		String[] titles={"设备编号","故障开始时间","故障结束时间","出现次数","设备状态","错误编码","错误详情"};
		ServletOutputStream out= response.getOutputStream();
		WritableFont wf_title = new WritableFont(WritableFont.ARIAL, 12,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				jxl.format.Colour.BLACK);// 定义格式 字体 下划线 斜体 粗体 颜色
		WritableCellFormat wc = new WritableCellFormat(wf_title); // 单元格定义
		wc.setAlignment(Alignment.CENTRE); // 设置对齐方式
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		WritableWorkbook wwb = Workbook.createWorkbook(out);
		WritableSheet sheet = wwb.createSheet("故障历史", 0);
		Label label = null;
		for (int k = 0; k < titles.length; k++) {
			label = new Label(k, 0, titles[k],wc);
			if (k==6) {
				sheet.setColumnView(k, 100);
			}else if (k==3||k==5) {
				sheet.setColumnView(k, 15);
			}else if (k==0) {
				sheet.setColumnView(k, 20);
			}else {
				sheet.setColumnView(k, 25);
			}
			sheet.setRowView(0, 400);
			sheet.addCell(label);
		}
		
		// query history
		 Date beginDate = null;
		 Date endDate = null;
		 if ("C".equals(queryType)) {
			 beginDate = DateUtils.getDaysIntervalDateBegin(0);
				endDate = DateUtils.getDaysIntervalDateEnd(0);
		 }else if ("Y".equals(queryType)) {
				beginDate = DateUtils.getDaysIntervalDateBegin(-1);
				endDate = DateUtils.getDaysIntervalDateEnd(0);
			}else if("TWO".equals(queryType)){
				beginDate = DateUtils.getDaysIntervalDateBegin(-2);
				endDate = DateUtils.getDaysIntervalDateEnd(-1);
			}else if("FIVE".equals(queryType)){
				beginDate = DateUtils.getDaysIntervalDateBegin(-5);
				endDate = DateUtils.getDaysIntervalDateEnd(-1);
			}else if("SEVEN".equals(queryType)){
				beginDate = DateUtils.getDaysIntervalDateBegin(-7);
				endDate = DateUtils.getDaysIntervalDateEnd(-1);
			}
		Device device = new Device();
		device.setDevicecode(devicecode);
		if(!Tools.isAdmin(orgcode)){
			device.setOrgcode(orgcode);
		}
		device.setCtime(beginDate);
		device.setUtime(endDate);
		List<Device> devices = statisticsDao.getDeviceFaultHistory(device);
		if (devices != null && devices.size() > 0) {
			Device dev;
			String errorcode;
			for (int i = 0; i < devices.size(); i++) {
				dev = devices.get(i);
				// fill data
				label = new Label(0, i + 1, dev.getDevicecode(),wc);
				sheet.addCell(label);
				label = new Label(1, i + 1, DateUtils.getDateTimeFormatStr(dev.getCtime(), "yyyy-MM-dd HH:mm"),wc);
				sheet.addCell(label);
				label = new Label(2, i + 1, DateUtils.getDateTimeFormatStr(dev.getUtime(), "yyyy-MM-dd HH:mm"),wc);
				sheet.addCell(label);
				label = new Label(3, i + 1, String.valueOf(dev.getCost()),wc);
				sheet.setRowView(i+1, 400);
				sheet.addCell(label);
				// getDevicestatusDetail unboxes the status, so a null status throws.
				label = new Label(4, i + 1, this.getDevicestatusDetail(dev.getDevicestatus()),wc);
				sheet.addCell(label);
				errorcode=dev.getErrorCode();
				label = new Label(5, i + 1, errorcode,wc);
				sheet.addCell(label);
				
				// A non-empty error code is parsed as an int to find its text in
				// Constants.DEVICE_ALL_ALARM_INFO; a code without text stays as is, and a
				// non-numeric code makes parseInt throw.
				if (StringUtils.isNotEmpty(errorcode)) {
					Object errorinfo=Constants.DEVICE_ALL_ALARM_INFO.get(Integer.parseInt(errorcode));
					if (errorinfo!=null) {
						errorcode=(String)errorinfo;
					}
				}
				label = new Label(6, i + 1, errorcode,wc);
				sheet.addCell(label);
				
			}
		}
		
		wwb.write();
		wwb.close();
		return ;
	}
	
	
	/**
	 * Maps status codes 0 to 5, the same ones getDeviceStatusStaticsData counts, to display text;
	 * other values give an empty string.
	 */
	private String getDevicestatusDetail(Integer devicestatus) {
		switch (devicestatus) {
		case 0:
			return "正常";
		case 1:
			return "未开机";
		case 2:
			return "缺纸/缺墨";
		case 3:
			return "网络异常";
		case 4:
			return "打印机异常";
		case 5:
			return "其他故障";
		default:
			return "";
		}
	}

	public WeixinDao getWeixinDao() {
		return weixinDao;
	}

	public void setWeixinDao(WeixinDao weixinDao) {
		this.weixinDao = weixinDao;
	}

	public PageModel operStatListSer(Map<String, Object> paramMap, PageModel pager) {
		// Loads one page of operation rows and their total; an empty params map gives null. The
		// count is set only when positive, and "total" goes into the result map even when it is
		// null.
		if (pager==null||paramMap==null||paramMap.isEmpty()) {
			return null;
		}
		paramMap.put("start",pager.getStart()*Constants.PAGE_SIZE);
		paramMap.put("pageSize", Constants.PAGE_SIZE);
		pager.setPageSize(Constants.PAGE_SIZE);
		StatAmount total=null;
		List<StatAmount> statAmounts=null;
		if ((Boolean) paramMap.get("isToday")) {
			int count=statisticsDao.operStatListTodayCountDao(paramMap);
			if (count>0) {
				pager.setCount(count);
				statAmounts=statisticsDao.operStatListTodayDao(paramMap);
				total=statisticsDao.operStatListTodayTotalDao(paramMap);
			}
		} else {
			int count=statisticsDao.operStatListNotTodayCountDao(paramMap);
			if (count>0) {
				pager.setCount(count);
				statAmounts=statisticsDao.operStatListNotTodayDao(paramMap);
				total=statisticsDao.operStatListNotTodayTotalDao(paramMap);
			}
		}
		pager.getResultMap().put("total", total);
		pager.setDatas(statAmounts);
		return pager;
	}

	public void getView4OperSer(String orgcode, JsonData jsonData) {
		// Puts today's and yesterday's print totals, each the sum of free, coin, weixin and
		// pay-code amounts, into jsonData; an empty org code adds nothing.
		if (StringUtils.isEmpty(orgcode)) {
			return;
		}
		Map<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("orgcode", orgcode);
		StatAmount todayTotal=statisticsDao.operStatListTodayTotalDao(paramMap);
		if (todayTotal!=null) {
			jsonData.getMap().put("todayTotal", (todayTotal.getFreeAmount()+todayTotal.getCoinAmount()+todayTotal.getWeixinAmount()+todayTotal.getPayCodeAmount()));
		}
		// Yesterday is the date 24 hours before now; using it for both bounds makes the history
		// total cover that one day.
		String beginDate=Tools.nyr.format(new Date(System.currentTimeMillis()-1000*60*60*24));
		paramMap.put("beginDate", beginDate);
		paramMap.put("endDate", beginDate);
		StatAmount yestodayStatAmount=statisticsDao.operStatListNotTodayTotalDao(paramMap);
		if (yestodayStatAmount!=null) {
			jsonData.getMap().put("yestodaTotal", (yestodayStatAmount.getFreeAmount()+yestodayStatAmount.getCoinAmount()+yestodayStatAmount.getWeixinAmount()+yestodayStatAmount.getPayCodeAmount()));
		}
	}

	public boolean calibrateOperStatDataSer() {
		// Runs the DAO's calibration and always returns true.
		statisticsDao.calibrateOperStatDataDao();
		return true;
	}

	public Map<String, Map<String, Object>> getOperStatDataSer(
			Map<String, Map<String, Object>> operDataMap) {
		// Adds print figures to each operator's map, keyed by org code: yesterday's amount,
		// printCountLessThan20 as operDevCount minus the DAO's count, an average per device, and a
		// monthly figure. Where the DAO has nothing for an operator, the figures become 0 or "0".
		// Each operator map must already hold an Integer operDevCount.
		if (operDataMap==null||operDataMap.isEmpty()) {
			return operDataMap;
		}
		List<String> userOperList=new ArrayList<String>();
		userOperList.addAll(operDataMap.keySet());
		Map<String, Map<String, Object>> operPrintDataMap=statisticsDao.getOpersYesPrintDataDao(userOperList);
		
		if (operPrintDataMap==null||operPrintDataMap.isEmpty()) {
			log.warn("getOperStatDataSer_getOpersPrintDataDao is empty");
			for (String operOrgcode : operDataMap.keySet()) {
				operDataMap.get(operOrgcode).put("yesPrintData", 0);
				operDataMap.get(operOrgcode).put("printCountLessThan20", (Integer)operDataMap.get(operOrgcode).get("operDevCount"));
				operDataMap.get(operOrgcode).put("devAvgPrintCount", "0");
			}
		} else {
			for (String operOrgcode : operDataMap.keySet()) {
				if (operPrintDataMap.get(operOrgcode)==null) {
					operDataMap.get(operOrgcode).put("yesPrintData", 0);
					operDataMap.get(operOrgcode).put("printCountLessThan20", (Integer)operDataMap.get(operOrgcode).get("operDevCount"));
					operDataMap.get(operOrgcode).put("devAvgPrintCount", "0");
				} else {
					operDataMap.get(operOrgcode).put("yesPrintData", operPrintDataMap.get(operOrgcode).get("amount"));
					// Both values must be Integer for the casts: 10 devices and a count of 7 give
					// 3.
					operDataMap.get(operOrgcode).put("printCountLessThan20", (Integer)operDataMap.get(operOrgcode).get("operDevCount")-(Integer)operPrintDataMap.get(operOrgcode).get("count"));
					 int operDevCount=(Integer)operDataMap.get(operOrgcode).get("operDevCount");
					 if (operDevCount==0) {
						operDataMap.get(operOrgcode).put("devAvgPrintCount", "0");
					} else {
						// The average uses the pattern "#.0": 10 prints on 4 devices give "2.5",
						// and 2 prints on 4 devices give ".5" because "#" drops a zero integer
						// part.
						operDataMap.get(operOrgcode).put("devAvgPrintCount", new DecimalFormat("#.0").format(((Integer)operDataMap.get(operOrgcode).get("yesPrintData")*1.0)/operDevCount));
					}
				}
			}
		}
		 
		 // The monthly data is read once for all operators; an operator absent from it gets 0.
		 Map<String, Object> operPrintData4Mouth=statisticsDao.getOpersPrintData4Mouth(userOperList);
		 if (operPrintData4Mouth==null||operPrintData4Mouth.isEmpty()) {
			 for (String operOrgcode : operDataMap.keySet()) {
				operDataMap.get(operOrgcode).put("printData4Mouth",0);
			}
		} else {
			for (String operOrgcode : operDataMap.keySet()) {
				if (operPrintData4Mouth.get(operOrgcode)==null) {
					operDataMap.get(operOrgcode).put("printData4Mouth",0);
				} else {
					operDataMap.get(operOrgcode).put("printData4Mouth",operPrintData4Mouth.get(operOrgcode));
				}
			}
		}
		return operDataMap;
	}
}
