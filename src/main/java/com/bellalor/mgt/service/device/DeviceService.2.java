package com.bellalor.mgt.service.device;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.DeviceLatestProgram;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePayPolicy;
import com.bellalor.mgt.pojo.device.Printcode;
import com.bellalor.mgt.pojo.weixin.Version;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

public class DeviceService{
	
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private DeviceDao deviceDao;
	private PrintcodeDao printcodeDao;
	
	/**
	 * 根据组织code获取品牌名称
	 * @param orgcode
	 * @return
	 */
	public String getBrandName(String orgcode){
		String brandCode = null;
		
		if(orgcode.indexOf(Constants.ORG_TYPE_WXC)>=0){
			String[] str = orgcode.split(Constants.ORG_SPLIT);
			
			if(str.length<=1){
				return null;
			}else{
				brandCode = Constants.ORG_TYPE_WXC+str[1]+Constants.ORG_SPLIT;
			}
		}else{
			brandCode = orgcode.substring(0,orgcode.indexOf(Constants.ORG_SPLIT)+1);
		}
		
		return deviceDao.getBrandOrgName(brandCode);
	}
	/**
	 * 指定设备发布
	 * @param verId
	 * @param dids
	 * @return
	 */
	public String testPub(String verId,String[] dids){
		StringBuilder failureDeviceCode = new StringBuilder();
		List<String> list = new ArrayList<String>();
		Version ver = deviceDao.getVersionById(verId);
		if(ver ==null){
			return "wxc00049";
		}
		String zipPath = ver.getZippath();
		int osTypeIndex = zipPath.indexOf(".");
		zipPath.substring(osTypeIndex+1,zipPath.length());
		
		Map<String,String> map = new HashMap<String,String>();
		if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
			map.put("clm","versionprogramid");
		}else{
			map.put("clm","versionwebid");
		}
		map.put("verId",verId);
		
        //下载地址
        String resourcePathString=Constants.IMAGESERVERURLDOWNLOAD;
        if(Tools.isStartQiniu()){
        	resourcePathString = Constants.QINIU_DOMAIN_NO_CDN;
        }
    	for(String id:dids){
    		DeviceFlag deviceFlag=Tools.getDeviceFlag(Long.valueOf(id),null,deviceDao);
    		if(null==deviceFlag){
    			continue;
    		}
    		Device dev = deviceDao.getDeviceById(Long.valueOf(id));
    		if(dev==null){
    			continue;
    		}
    		if(Constants.PACKAGE_TYPE_PROGRAM.equals(ver.getVerType()) && (!ver.getOstype().equals(dev.getOstype()))){
    			failureDeviceCode.append(dev.getDevicecode()+"-");
    		}else{
    			map.put("did", id);
    			deviceDao.updateDeviceProVersionById(map);
    			list.add(id);
    			
    			if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
    				deviceFlag.setAlterprogram(Constants.YES);
    				deviceFlag.setProgramversion(ver.getName());
    			}else{
    				deviceFlag.setAlterweb(Constants.YES);
    			}
    			
    			RedisCache.replaceDeviceFlag(deviceFlag);
    			
    			if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
    	                Map<String, Object> data=new HashMap<String, Object>();
    	                data.put("code", ver.getName());
    	                String url=resourcePathString+ver.getZippath();
    	                log.info("device:"+deviceFlag.getDevicecode()+","+"url:"+url);
    	                data.put("url", url);
    	                if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
    	                	JpushAPI.jpush2Appupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
    	                }else{
    	                	JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
    	                }
    	    	}else if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
        			JPushData data = new JPushData();
	       			if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
	       				data.getMap().put("alterprogram", Constants.YES);
	       			}else{
	       				data.getMap().put("alterweb", Constants.YES);
	       			}
	       			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
        		}else if(deviceFlag.getEasemobpush()==1){
        			EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
        		}
    		}
    	}
		
		if(list.size()>0){
    		if(!Constants.DEFAULT_PUB_ALL_ID.equals(ver.getSt())){
    			map.clear();
    			map.put("verId", verId);
    			map.put("st", Constants.DEFAULT_TEST_PUB_ID);
    			deviceDao.updateVersionById(map);
    		}
		}
		if(!StringUtils.isEmpty(failureDeviceCode.toString())){
			return "wxc00007"+"_"+failureDeviceCode.toString();
		}
		return "wxc00000";
	}
	
	/**
     *    灰度发布 
     * @param verId
     * @param dids
     * @throws Exception
     */
    public String testDevicePub(String verId,String[] dids) throws Exception{
		Version ver = deviceDao.getVersionById(verId);
		
		if(ver==null){
			return Constants.DEFAULT_PUB_ALL_ID;
		}
		
		if(Constants.DEFAULT_PUB_ALL_ID.equals(ver.getSt())){
			return Constants.DEFAULT_TEST_PUB_ID;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
			map.put("clm","versionprogramid");
		}else{
			map.put("clm","versionwebid");
		}
		map.put("verId",verId);
		
		for(String id:dids){
    		DeviceFlag deviceFlag=Tools.getDeviceFlag(Long.valueOf(id),null,deviceDao);
    		if(null==deviceFlag){
    			continue;
    		}
	        map.put("did", id);
	        deviceDao.updateDeviceProVersionById(map);
	        
	        if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
	        	deviceFlag.setAlterprogram(Constants.YES);
			}else{
				deviceFlag.setAlterweb(Constants.YES);
			}
	        RedisCache.replaceDeviceFlag(deviceFlag);
	        
	        if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
                Map data=new HashMap();
                data.put("code", ver.getName());
                String url=Constants.IMAGESERVERURLDOWNLOAD+ver.getZippath();
               
                data.put("url", url);
                if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
                	JpushAPI.jpush2Appupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
                }else{
                	JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
                }
        	}else if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
        			JPushData data = new JPushData();
	       			if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
	       				data.getMap().put("alterprogram", Constants.YES);
	       			}else{
	       				data.getMap().put("alterweb", Constants.YES);
	       			}
	       			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
        	}else if(deviceFlag.getEasemobpush()==1){
        		EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
        	}
    	}
    	
		map.clear();
		map.put("verId", verId);
		map.put("st", Constants.DEFAULT_TEST_PUB_ID);
		deviceDao.updateVersionById(map);
		
		return Constants.DEFAULT_VERSION_ID;
	}
    
    
	/**
     * 发布到全部设备
     * @param verId
     * @return
     * @throws Exception
     */
    public String pubAll(String verId) throws Exception{
		Version ver = deviceDao.getVersionById(verId);
		if(ver ==null||StringUtils.isEmpty(ver.getSt())){
			return Constants.DEFAULT_PUB_ALL_ID;
		}
		if(Long.valueOf(ver.getSt())<1){
			return Constants.DEFAULT_TEST_PUB_ID;
		}
		final long count = deviceDao.getDeviceCountWithOstype(ver.getOstype());
		if(count<=0){
			return "wxc00000";
		}
		List<Device> deviceItems = null;
		int pageSize = 500,curPos = 0;
		Map<String,String> map = new HashMap<String,String>();
		//linux或者windows系统 python程序
		if(Constants.OSTYPE_LINUX.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS_EXE.equals(ver.getOstype())){
			boolean isTemplatestyleNormal = false;
			Version versionNewyear = null;
			String templatestyleNormalName = deviceDao.getPythonTemplatestyle(ver.getOstype(), "normal");
			if(StringUtils.isNotEmpty(ver.getName()) && ver.getName().equals(templatestyleNormalName)){
				isTemplatestyleNormal=true;
				String templatestyleNewyearName = deviceDao.getPythonTemplatestyle(ver.getOstype(), "newyear");
				versionNewyear =deviceDao.getVersionByOstypeName(ver.getOstype(), templatestyleNewyearName);
			}
			String ostype = ver.getOstype();
			while(curPos<count){
				deviceItems = deviceDao.getDevicesByOstype(curPos, pageSize,ostype);
				for(Device deviceItem:deviceItems){
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						map.put("clm","versionprogramid");
					}else{
						map.put("clm","versionwebid");
					}
					map.put("did", String.valueOf(deviceItem.getId()));
					
					//python可以配置正常风格模板或者过年风格模板
					if(deviceItem.supportSpecalFace()&&isTemplatestyleNormal&&versionNewyear!=null){
						map.put("verId", versionNewyear.getId());
					}else{
						map.put("verId", verId);	
					}
					
					deviceDao.updateDeviceProVersionById(map);
					
					DeviceFlag deviceFlag=Tools.getDeviceFlag(deviceItem.getId(), null,deviceDao);
					if(deviceFlag==null){
						continue;
					};
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						if(deviceItem.supportSpecalFace()&&isTemplatestyleNormal&&versionNewyear!=null){
							deviceFlag.setProgramversion(versionNewyear.getName());
						}else{
							deviceFlag.setProgramversion(ver.getName());
						}
					}else{
						deviceFlag.setAlterweb(Constants.YES);
					}
					RedisCache.replaceDeviceFlag(deviceFlag);
				}
				curPos=curPos+pageSize;
			}
		}else{
			String ostype = ver.getOstype();
			while(curPos<count){
				deviceItems = deviceDao.getDevicesByOstype(curPos, pageSize,ostype);
				for(Device deviceItem:deviceItems){
					//仅处理系统版本4.4且客户端版本3.x的设备
					if(!(StringUtils.isNotEmpty(deviceItem.getSysversion())&& deviceItem.getSysversion().startsWith("4.4")&&StringUtils.isNotEmpty(deviceItem.getAppversion())&&deviceItem.getAppversion().startsWith("3."))){
						continue;
					}
					
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						map.put("clm","versionprogramid");
					}else{
						map.put("clm","versionwebid");
					}
					map.put("did", String.valueOf(deviceItem.getId()));
					map.put("verId", verId);
					deviceDao.updateDeviceProVersionById(map);
					DeviceFlag deviceFlag=Tools.getDeviceFlag(deviceItem.getId(), null,deviceDao);
					if(deviceFlag==null){
						continue;
					};
					
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						deviceFlag.setProgramversion(ver.getName());
					}else{
						deviceFlag.setAlterweb(Constants.YES);
					}
					RedisCache.replaceDeviceFlag(deviceFlag);
				}
				curPos=curPos+pageSize;
			}
		}
		if((Constants.OSTYPE_LINUX.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS_EXE.equals(ver.getOstype()))&&
				Constants.PROGRAM_PUB.equals(ver.getVerType())){
			DeviceLatestProgram deviceLatestProgram = RedisCache.getDeviceLatestProgram();
			if(deviceLatestProgram==null){
				deviceLatestProgram=new DeviceLatestProgram();
			}
			if(Constants.OSTYPE_LINUX.equals(ver.getOstype())){
				deviceLatestProgram.setLinuxLatestProgramId(verId);
			}else if(Constants.OSTYPE_WINDOWS.equals(ver.getOstype())){
				deviceLatestProgram.setWindowsLatestProgramId(verId);
			}else if(Constants.OSTYPE_WINDOWS_EXE.equals(ver.getOstype())){
				deviceLatestProgram.setWindowsexeLatestProgramId(verId);
			}
			RedisCache.replaceDeviceLatestProgram(deviceLatestProgram);
		}
		map.clear();
		map.put("verId", verId);
		map.put("st", Constants.DEFAULT_PUB_ALL_ID);
		deviceDao.updateVersionById(map);
		return Constants.DEFAULT_VERSION_ID;
	}
	/**
     * 新建版本
     * @param parmas
     * @throws Exception
     */
    public void addVersion(Map parmas) throws Exception {
        deviceDao.addProVersion(parmas);
    }
	/**
	 * 1、从后台生成并下发 ge code 打印
	 *
	 * @param geNum
	 * @param deviceId
	 */
	public String gen(String geNum,String deviceId){
		if(StringUtils.isEmpty(geNum)||StringUtils.isEmpty(deviceId)){
			return "wxc00004";
		}
		if(!StringUtils.isNumeric(geNum)||!StringUtils.isNumeric(deviceId)){
			return "wxc00004";
		}
		int num = Integer.parseInt(geNum);
		Device device=deviceDao.getDeviceById(Integer.parseInt(deviceId));
		if(device==null||device.getId()==null||device.getId()<=0){
			return "wxc00008";
		}
		String orgname =  deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner())?device.getOwner():device.getOrgcode());
		printcodeDao.createNewPrintcodeIspayY(device, orgname, num,num);
		return "wxc00000";
	}
	
	/**
	 * 2、如果客户面板没有赠送二维码（或者需要补打ge code）	，用户可进入打印界面，点击“要一个打印码”，系统自动从后台获取ge code
	 *
	 * @param geNum
	 * @param deviceId
	 * @param loginCode
	 */
	public String geCode(String geNum,String deviceId,String loginCode){
		if(StringUtils.isEmpty(geNum)||StringUtils.isEmpty(deviceId)||StringUtils.isEmpty(loginCode)){
			return "wxc00004";
		}
		if(!StringUtils.isNumeric(geNum)||!StringUtils.isNumeric(deviceId)){
			return "wxc00004";
		}
		Device device=deviceDao.getDeviceByParam(deviceId,loginCode);
		
		if(device==null||device.getId()==null||device.getId()<=0){
			return "wxc00008";
		}
		String orgname =  deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner())?device.getOwner():device.getOrgcode());
		printcodeDao.createNewPrintcodeIspayY(device, orgname, Constants.ALOWWN_GE_CODE_NUM,Integer.parseInt(geNum));
		return "wxc00000";
	}
	/**
	 * 3、或用户进入清理界面可请求 浏览所有 ge code
	 *
	 * @param deviceId
	 * @param loginCode
	 * @param ord
	 * @param pager
	 */
	public PageModel geAllCode(String deviceId,String loginCode,String ord,PageModel pager){
		if(StringUtils.isEmpty(deviceId)||StringUtils.isEmpty(loginCode)){
			return pager;
		}
		if(!StringUtils.isNumeric(deviceId)){
			return pager;
		}
		Device device=deviceDao.getDeviceByParam(deviceId,loginCode);
		if(device==null||device.getId()==null||device.getId()<=0){
			return pager;
		}
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("start", pager.getStart()*pager.getPageSize());
		params.put("pageSize", pager.getPageSize());
		params.put("curPage",pager.getCurPage());
		params.put("deviceId",device.getId());
		params.put("ord", ord);
		pager.setCount(printcodeDao.getPayPrintcodeCount(params));
		if(pager.getCount()!=0){
			pager.setDatas(printcodeDao.getPayPrintcode4Page(params));
		}
		return pager;
	}
	
	/**
	 * 4、用户在某打印界面，选择相应的ge code 点击清理，系统将指定的 ge code 删除
	 *
	 * @param deviceId
	 * @param loginCode
	 * @param printcode
	 */
	public String recleCode(String deviceId,String loginCode,String printcode){
		if(StringUtils.isEmpty(deviceId)||StringUtils.isEmpty(loginCode)
				||StringUtils.isEmpty(printcode)){
			return "wxc00004";
		}
		if(!StringUtils.isNumeric(deviceId)){
			return "wxc00004";
		}
		
		Device device=deviceDao.getDeviceByParam(deviceId,loginCode);
		if(device==null||device.getId()==null||device.getId()<=0){
			return "wxc00008";
		}
		
		Printcode entity = new Printcode();
		entity.setPrintcode(printcode);
		entity.setDeviceid(device.getId());
		entity.setOrgid(loginCode);	
		printcodeDao.deletePrintcode(entity);
		return "wxc00000";
	}
	
	/**
	 * 获取投币之后打印编码
	 * @param device
	 * @param fee
	 * @return
	 */
	public List<String> geCoinsPayedCodes4Change(Device device,String fee){
		List<DevicePayPolicy> devicePayPolicys =getDevicePayPoliciesByDevId(device.getId());
		//计算投币对应的页数
		int totalPaper = 0;
		int money = Integer.valueOf(fee);
		int coinFee = money;
		while(coinFee>0){
			int paper = 0;
			DevicePayPolicy currentMatchPolicy =null;
			for(DevicePayPolicy policy:devicePayPolicys){
				if(policy.getMoney()>coinFee){
					continue;
				}else{
					if(currentMatchPolicy==null){
						paper = policy.getPaper();
						currentMatchPolicy = policy;
					}else{
						if(currentMatchPolicy.getPaper()<policy.getPaper()){
							paper = policy.getPaper();
							currentMatchPolicy = policy;
						}
					}
				}
			}
			totalPaper += paper;
			if(currentMatchPolicy==null){
				DevicePayPolicy devicePayPolicy = deviceDao.getDeviceMaxPayPolicyByDeviceId(device.getId()+"");
				if(devicePayPolicy!=null && devicePayPolicy.getMoney()<money){
					log.warn(device.getDevicecode()+" paper_add_one"+fee);
					totalPaper += 1;
					break;
				}else{
					coinFee = 0;
				}
			}else{
				coinFee = coinFee - currentMatchPolicy.getMoney();
			}
		}
		if(totalPaper == 0){
			log.error(device.getDevicecode()+"-geCoinsPayedCodes:-paper="+totalPaper);
			return null;
		}
		String orgname =  deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner())?device.getOwner():device.getOrgcode());
		List<String> codes = printcodeDao.createNewPrintcodeIspayY(device, orgname, Constants.ALOWWN_GE_CODE_NUM,totalPaper,false);
		int itemWeight = money/100/totalPaper*100;
		String itemCode = null;
		int coincount=0;
		for(int i=0;i<totalPaper;i++){
			itemCode = codes.get(i);
			if(i==0){
				coincount = (money-(totalPaper-1)*(itemWeight))/100;
			}else{
				coincount = (itemWeight)/100;
			}
			printcodeDao.updatePrintcodeFree2paytypeCoin(device.getId(), itemCode,coincount);
		}
		return codes;
	}
}
