package com.bellalor.mgt.service.device;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.qinuelastic.QiNiuApi;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.AdCenterDao;
import com.bellalor.mgt.dao.DeviceAdvertCurrentDao;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.AdIncomeBean;
import com.bellalor.mgt.pojo.AdIncomeResultBean;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePayPolicy;
import com.bellalor.mgt.pojo.device.Printcode;
import com.bellalor.mgt.pojo.device.Qrcode4Dev;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Weixin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang.StringUtils;

public class DeviceService {
    private Logger log = LoggerFactory.getLogger(getClass());
    private DeviceDao deviceDao;
    private PrintcodeDao printcodeDao;
    private WeixinDao weixinDao;
    private ResDao resDao;
    private AdCenterDao adCenterDao;
    private AlarmService alarmService;
    private DeviceAdvertCurrentDao deviceAdvertCurrentDao;
    private DeviceProService deviceProService;

    /***
     * 根據机构編號獲取當前可用微信公眾號
     * 
     * @param orgcode
     * @return
     */
    public Weixin getNewWxByOrgid(String orgcode) {
        return weixinDao.getNewWxByOrgid(orgcode);
    }

    public ResDao getResDao() {
        return resDao;
    }

    public void setResDao(ResDao resDao) {
        this.resDao = resDao;
    }

    public AdCenterDao getAdCenterDao() {
        return adCenterDao;
    }

    public void setAdCenterDao(AdCenterDao adCenterDao) {
        this.adCenterDao = adCenterDao;
    }

    public AlarmService getAlarmService() {
        return alarmService;
    }

    public void setAlarmService(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    /***
     * 查询设备绑定的广告信息
     * 
     * @param deviceId
     * @return
     */
    public List<Map<String, Object>> checkDevBangingAd(long deviceId) {
        // Non-positive ids give null, not an empty list, and callers must handle both.
        if (deviceId <= 0) {
            return null;
        }
        // The cache is tried first. The database is only read when the cache has no rows for this
        // device.
        List<Map<String, Object>> devAdInfoMaps = RedisCache.getAllDevInfo4bindingAd(deviceId);
        if (devAdInfoMaps == null || devAdInfoMaps.isEmpty()) {
            devAdInfoMaps = deviceDao.getDevInfoForBangingAdDao(deviceId);
            if (devAdInfoMaps == null || devAdInfoMaps.isEmpty()) {
                log.info("DeviceService_checkDevBangingAd devAdInfoMaps  :" + devAdInfoMaps);
                return null;
            }
            for (Map<String, Object> devAdInfoMap : devAdInfoMaps) {
                // Backfills the cache from the database rows. The casts require the DAO to return
                // orgcode as String, templateId and adId as Long, and status as a numeric String.
                // Anything else throws ClassCastException or NumberFormatException.
                RedisCache.replaceDevInfoForBangingAd(deviceId, (String) devAdInfoMap.get("orgcode"), (Long) devAdInfoMap.get("templateId"), (Long) devAdInfoMap.get("adId"), Integer.valueOf((String) devAdInfoMap.get("status")));
                // deviceId is added to database rows because updatePerDevAdOnlineTime returns
                // early for maps without it.
                devAdInfoMap.put("deviceId", deviceId);
            }
            return devAdInfoMaps;
        } else {
            return devAdInfoMaps;
        }
    }

    /**
     * 更新设备广告播放在线时长
     * 
     * @param devBindingAdMaps
     */
    public void updateDevAdOnlineTime(List<Map<String, Object>> devBindingAdMaps) {
        if (devBindingAdMaps == null || devBindingAdMaps.isEmpty()) {
            return;
        }
        for (Map<String, Object> devBangingAdMap : devBindingAdMaps) {
            updatePerDevAdOnlineTime(devBangingAdMap);
        }
    }

    /**
     * 更新当前一个设备广告播放在线时长
     *
     * @param devBangingAdMap
     */
    public void updatePerDevAdOnlineTime(Map<String, Object> devBangingAdMap) {
        if (devBangingAdMap == null || devBangingAdMap.isEmpty() || devBangingAdMap.get("deviceId") == null || devBangingAdMap.get("adId") == null) {
            return;
        }
        if (devBangingAdMap.get("templateId") == null || devBangingAdMap.get("adId") == null) {
            return;
        }
        // Both values must be Long objects. Another Number type throws ClassCastException.
        long deviceId = (Long) devBangingAdMap.get("deviceId");
        long adId = (Long) devBangingAdMap.get("adId");
        log.info("updatePerDevAdOnlineTime deviceId:" + deviceId + ",adId:" + adId);
        // The Redis play-record mark decides the write. The first sighting of a device/ad pair
        // inserts a row and sets the mark, and later calls update that row.
        if (RedisCache.devIsMemberForPlayRecodeStatus(deviceId, adId)) {
            deviceDao.updateDevAdOnlineTime(devBangingAdMap);
        } else {
            deviceDao.insertDevAdOnlineTime(devBangingAdMap);
            RedisCache.replaceDevPlayRecodeStatus(deviceId, adId);
        }

    }


    /**
     * 根据参数获取一条支付政策信息
     * 
     * @param devid
     *            设备编号
     * @param money
     *            金额
     * @return
     */
    public DevicePayPolicy getDevicePayPolicyByParam(long devid, int money) {
        if (StringUtils.isNotEmpty(String.valueOf(devid)) && StringUtils.isNotEmpty(String.valueOf(money))) {
            DevicePayPolicy devicePayPolicy = null;
            List<DevicePayPolicy> devicePayPolicies = null;
            // 指定支付金额参数
            devicePayPolicies = deviceDao.getDevicePayPolicyByParam(devid, money);
            if (devicePayPolicies != null && devicePayPolicies.size() > 0) {
                devicePayPolicy = devicePayPolicies.get(0);
                return devicePayPolicy;
            }
            // 默认支付政策
            devicePayPolicies = deviceDao.getDevicePayPolicyByParam(devid, -1);
            if (devicePayPolicies != null && devicePayPolicies.size() > 0) {
                int count = devicePayPolicies.size();
                // Returns the first default policy, in DAO list order, whose money does not exceed
                // the requested amount. The DAO ordering therefore decides which cap wins: with
                // policies [100, 50] and money 80, the first one not above 80 is 50.
                for (int i = 0; i < count; i++) {
                    int temp = devicePayPolicies.get(i).getMoney();
                    if (temp <= money) {
                        devicePayPolicy = devicePayPolicies.get(i);
                        return devicePayPolicy;
                    }
                }
                // Still null here when every default policy is above the requested amount.
                return devicePayPolicy;
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 添加设备支付政策
     * 
     * @param devicePayPolicy
     * @return
     */
    public int insertDevicePayPolicy(DevicePayPolicy devicePayPolicy) {
        if (devicePayPolicy == null) {
            return -1;
        }
        // Return codes: -1 null input, -3 device already has 3 policies, -2 a policy for this
        // amount exists, 0 inserted.
        int count = deviceDao.getDevicePayPolicyCountByDevid(devicePayPolicy.getDeviceid());
        if (count >= 3) { // 最多只添加3条记录
            return -3;
        }
        int flag = devicePayPolicyExites(devicePayPolicy.getDeviceid(), devicePayPolicy.getMoney());
        if (-2 == flag) { // 是否已经配置了政策
            return flag;
        }
        // A fresh UUID is always assigned, replacing any id the caller set.
        devicePayPolicy.setId(Tools.getUUID());
        deviceDao.insertDevicePayPolicy(devicePayPolicy);
        return Constants.NUMBER_INT_ZERO;
    }

    /**
     * 批量添加设备支付政策（保存单笔最多限额）
     * 
     * @param list
     * @return
     */
    public int betchAddDevicePayPolicy(List<DevicePayPolicy> list) {
        // Returns -1 for a null or empty list, -2 for more than three entries, and 0 after the
        // batch insert. Only the list size is checked here.
        if (list != null && list.size() > 0) {
            // 最多只添加3条
            if (list.size() > Constants.NUMBER_INT_THREE) {
                return -2;
            }
            deviceDao.betchAddDevicePayPolicy(list);
        } else {
            return -1;
        }
        return Constants.NUMBER_INT_ZERO;
    }

    /**
     * 更新设备支付政策
     * 
     * @param devicePayPolicy
     * @return
     */
    public int updateDevicePayPolicy(DevicePayPolicy devicePayPolicy) {
        if (devicePayPolicy == null) {
            return -1;
        }
        // Policies for the same device and amount. More than one, or a single one with a different
        // id, means the new amount would collide with another policy, and -2 is returned.
        List<DevicePayPolicy> list = deviceDao.getDevicePayPolicyCountByDevidAndMoney(devicePayPolicy);
        int count = list.size();
        if (count > 1) {
            // 如果已经有两个则返回
            return -2;
        }
        for (int i = 0; i < count; i++) {
            if (!devicePayPolicy.getId().equals(list.get(i).getId())) {
                return -2;
            }
        }
        // Returns whatever count the DAO reports for the update.
        return deviceDao.updateDevicePayPolicy(devicePayPolicy);
    }

    public int delDevicePayPolicy(String id) {
        return deviceDao.delDevicePayPolicy(id);
    }

    /**
     * 根据设备编号删除支付政策
     * 
     * @param deviceid
     * @return
     */
    public int delDevicePayPolicyByDevId(long deviceid) {
        return deviceDao.delDevicePayPolicyByDevId(deviceid);
    }

    /**
     * 政策存在标志 存在返回-2 不存在0
     * 
     * @param devid
     * @param money
     * @return
     */
    public int devicePayPolicyExites(long devid, int money) {
        // Any policy with this device and amount counts as existing (-2). Otherwise the result is
        // 0.
        List<DevicePayPolicy> list = deviceDao.getDevicePayPolicyByParam(devid, money);
        if (list != null) {
            if (list.size() >= 1) {
                return -2;
            }
        }
        return 0;
    }

    public List<DevicePayPolicy> getDevicePayPoliciesByDevId(long deviceid) {
        if (deviceid <= 0) {
            return null;
        }
        return deviceDao.getDevicePayPoliciesByDevId(deviceid);
    }

    public DevicePayPolicy getDevicePayPolicyById(String id) {
        return deviceDao.getDevicePayPolicyById(id);
    }

    public DeviceAdvertCurrentDao getDeviceAdvertCurrentDao() {
        return deviceAdvertCurrentDao;
    }

    public void setDeviceAdvertCurrentDao(
            DeviceAdvertCurrentDao deviceAdvertCurrentDao) {
        this.deviceAdvertCurrentDao = deviceAdvertCurrentDao;
    }

    /**
     * 根据账户编号和设备编号，获取设备原密码
     * 
     * @param org_id
     * @param id
     * @return
     */
    public String getDeviceOldPwdSer(String org_id, long id) {
        if (StringUtils.isEmpty(org_id) || id <= 0) {
            return null;
        }
        return deviceDao.getDeviceOldPwdDao(org_id, id);
    }

    /**
     * 修改参数地理位置标志是否启用
     * 
     * @param netInfor
     * @param org_id
     * @param devId
     * @param enabledFlag
     * @param role
     * @return
     */
    public boolean editEnabledShowLocationFlagSer(final String netInfor, String org_id, final long devId, int enabledFlag, int role) {
        // enabledFlag must be 0 or 1. A devId of 0 passes this check but is then looked up like
        // any other id.
        if (!StringUtils.isEmpty(org_id) && devId >= 0 && enabledFlag >= 0 && enabledFlag <= 1) {
            Map<String, Object> paramsMap = new HashMap<>(3);
            // Callers that are neither admin nor producer get an orgid filter, so the update only
            // matches devices of their own account.
            if (!Tools.isAdmin(org_id) && Constants.NUM_PRODUCER != role) {
                paramsMap.put("orgid", org_id);
            }
            paramsMap.put("devId", devId);
            paramsMap.put("enabledFlag", enabledFlag);
            paramsMap.put("memo", netInfor);
            final Device d = deviceDao.getDeviceById(devId);
            if (d == null) {
                return false;
            }
            // 如果备注信息有变化，则改变打印记录列表上的备注信息和今日打印记录列表上的备注信息
            if (StringUtils.isNotEmpty(netInfor) && !netInfor.equals(d.getMemo()) || StringUtils.isNotEmpty(d.getMemo()) && !d.getMemo().equals(netInfor)) {
                log.info(d.getDevicecode() + "_" + d.getMemo() + "_device_memo_change " + netInfor);
                // The memo sync runs on the shared executor and does not wait for the flag update
                // below. Its printcode updates are not tied to whether
                // editEnabledShowLocationFlagDao succeeds, and they may run before it.
                Tools.executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Printcode p = new Printcode();
                        p.setDeviceid(devId);
                        p.setBranchnews(netInfor);
                        long s = System.currentTimeMillis();
                        printcodeDao.updatePrintcodeTodayMemo(p);
                        printcodeDao.updatePrintcodeMemo(p);
                        log.info(d.getDevicecode() + "syn_printcode_memo_cost_time_" + (System.currentTimeMillis() - s));
                    }
                });
            }

            deviceDao.editEnabledShowLocationFlagDao(paramsMap);
            // Keeps the cached DeviceFlag in step with the database value just written, so readers
            // of the cache see the new flag.
            DeviceFlag deviceFlag = RedisCache.getDeviceFlag(devId);
            deviceFlag.setEnableShowLocation(enabledFlag);
            RedisCache.replaceDeviceFlag(deviceFlag);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 延时后给设备下发其所使用的模板
     * 
     * @param device
     * @param delayMillisecond
     */
    public void sendDeviceTemplateUpdate(Device device, int delayMillisecond) {
        // 给设备下发模板信息
        if (device == null || device.getTemplatecontentid() <= 0) {
            return;
        }
        ResData resData = deviceDao.getResDataById(device.getTemplatecontentid());
        if (resData == null) {
            return;
        }
        log.info("Jpush_devCode=" + device.getDevicecode() + "---tempid=" + device.getTemplatecontentid());
        // Devices using the custom Android template are not sent a template push.
        if (resData != null && !Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(resData.getTemplateid())) {
            List<String> devList = new ArrayList<String>();
            devList.add(device.getId().toString());

            try {
                // Blocks the calling thread for the whole delay. On interrupt the push is skipped
                // and the interrupt status is not restored.
                Thread.sleep(delayMillisecond);
                log.info("Jpush_devCode=" + device.getDevicecode() + "---ResId=" + resData.getId());
                this.pub2Device(device.getOrgcode(), resData.getId().toString(), devList);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据设备编号，微信编号号,打印号,查询打印状态
     * 先从printcode表中查询，然后再从printcode_today表中查询
     * 
     * @param id
     * @param printCodeString
     * @param wxId
     * @return
     */
    public String getPrintCodeStatusSer(long id, String printCodeString, long wxId) {
        if (id > 0 && !StringUtils.isEmpty(printCodeString) && wxId > 0) {
            // The printcode table is checked first. printcode_today is only queried when that
            // gives an empty status.
            String status = this.getPrintCodeStatusSer(id, printCodeString, wxId, "printcode");
            if (StringUtils.isEmpty(status)) {
                status = this.getPrintCodeStatusSer(id, printCodeString, wxId, "printcode_today");
            }
            return status;
        } else {
            return null;
        }
    }

    /**
     * 根据设备编号，微信编号号,打印号,获取订单的打印状态
     * 
     * @param id
     * @param printCodeString
     * @param wxId
     * @param tableName
     * @return
     */
    public String getPrintCodeStatusSer(long id, String printCodeString, long wxId, String tableName) {
        if (id > 0 && !StringUtils.isEmpty(printCodeString) && wxId > 0 && !StringUtils.isEmpty(tableName)) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("devId", id);
            paramMap.put("printCode", printCodeString);
            paramMap.put("wxId", wxId);
            // The table name travels to the DAO as a parameter. This class only passes the
            // literals printcode and printcode_today.
            paramMap.put("tableName", tableName);
            return deviceDao.getPrintCodeStatusDao(paramMap);
        } else {
            return null;
        }
    }

    public int getPrintNumberByDevId(long deviceid, String printcode) {
        return deviceDao.getPrintNumberByDevId(deviceid, printcode);
    }

    public DeviceProService getDeviceProService() {
        return deviceProService;
    }

    public void setDeviceProService(DeviceProService deviceProService) {
        this.deviceProService = deviceProService;
    }

    /**
     * 根据当前账户编号，获取未分配量占总设备机量的比
     * 
     * @param orgid
     * @return
     */
    public double getNotAssginRateByorgcode(String orgid) {
        // The ratio is scaled to a percentage and rounded up, so 0.123 becomes 13 and any non-zero
        // fraction such as 0.001 becomes 1.
        double rate = deviceDao.getNotAssginRateByorgcode(orgid) * 100;
        return Math.ceil(rate);
    }

    /**
     * 根据当前账户编号，获取我上架的设备率
     *
     * @param orgcode
     * @return
     */
    public double getMyRateByorgcode(String orgcode) {
        double rate = deviceDao.getMyRateByorgcode(orgcode) * 100;
        return Math.ceil(rate);
    }

    /**
     * 根据当前账户编号，获取运营账号上运营设备上架率
     * @param orgcode
     * @return
     */
    public double getMyOperRateByorgcode(String orgcode) {
        double rate = deviceDao.getMyOperRateByorgcode(orgcode) * 100;
        return Math.ceil(rate);
    }
    /**
     * 根据当前账户编号，获取当前区域上架率
     * @param orgcode
     * @return
     */
    public double getMyCurRateByorgcode(String orgcode){
        double rate = deviceDao.getMyCurRateByorgcode(orgcode) *100;
        return Math.ceil(rate);
    }
    /**
     * 根据当前账户编号，获取当前区域客户上架率
     * @param orgcode
     * @return
     */
    public double getMyProRateByorgcode(String orgcode){
        double rate = deviceDao.getMyProRateByorgcode(orgcode) * 100;
        return Math.ceil(rate);
    }

    /**
     * 根据账户code获取我的设备数量
     * 
     * @param orgcode
     * @return
     */
    public int getMyCountByorgcode(String orgcode) {
        return deviceDao.getMyCountByorgcode(orgcode);
    }

    /**
     * 根据设备id，获取设备信息
     * 
     * @param deviceId
     * @return
     */
    public Device getDeviceInfoById(Long deviceId) {
        if (deviceId == null) {
            return null;
        }
        return deviceDao.getDeviceInfoById(deviceId);
    }

    /**
     * 根据条件下载微信二维码
     *
     * @param response
     * @param devid
     * @param orgcode
     */
    public void downloadQrcodes(HttpServletResponse response, String devid, String orgcode) {
        Qrcode4Dev qrDev = null;
        if (Tools.isAdmin(orgcode)) {
            // Admin accounts query without an org filter, so they can download any device's code.
            qrDev = deviceDao.getQrcodes4Download(null, devid);
        } else {
            qrDev = deviceDao.getQrcodes4Download(orgcode, devid);
        }
        if (qrDev == null || StringUtils.isEmpty(qrDev.getDevicecode()) || StringUtils.isEmpty(qrDev.getQrcode())) {
            log.info("error params");
            return;
        }
        // 获取图片水印
        String imageMarkPams = QiNiuApi.getInstance().getImageWaterMarkQueryStr(qrDev.getQrcode(), 100, "NorthWest", 68, 60, 0.87f);

        // 获取文字水印
        String qrname = qrDev.getDevicecode();
        // Device codes containing "W" that have an IMEI get the IMEI on a second text line. The
        // file name below uses the same rule.
        if (qrDev.getDevicecode().indexOf("W") >= 0 && StringUtils.isNotEmpty(qrDev.getImei())) {
            qrname = qrname + ("\n(" + qrDev.getImei() + ")");
        }
        String textMarkPams = QiNiuApi.getInstance().getTextWaterMarkQueryStr(qrname, "楷体",
                2000, "#999", 100, "NorthWest", 325, 880);
        // The base image URL carries the image and text watermark parameters joined by "|".
        String picPathString = Constants.QINIU_DOMAIN_NO_CDN + "1000_1418.jpg?" + imageMarkPams + "|" + textMarkPams;

        // Clears anything already buffered before the download headers are set.
        response.reset();
        String fileName = qrDev.getDevicecode();
        if (qrDev.getDevicecode().indexOf("W") >= 0 && StringUtils.isNotEmpty(qrDev.getImei())) {
            fileName = fileName + "(" + qrDev.getImei() + ")";
        }
        response.setHeader("Content-disposition", "attachment; filename=" + fileName + ".jpg");
        response.setContentType("image/jpeg");
        BufferedImage srcImg = null;
        // 转换文件
        try {
            // The watermarked image is saved locally first and then read back from RES_SAVE_PATH.
            // If either step fails, the response ends with headers set but no image body.
            String sPath = this.convertHttpImgToLocal(orgcode, picPathString, qrDev.getDevicecode());
            if (StringUtils.isEmpty(sPath)) {
                log.info("sPath==null");
                return;
            }
            srcImg = Tools.loadPhotoAdFile(Constants.RES_SAVE_PATH + sPath);
            if (srcImg == null) {
                log.info("srcImg==null");
                return;
            }
            OutputStream os = response.getOutputStream();
            ImageIO.write(srcImg, "JPEG", os);
        } catch (IOException e) {
            log.info(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 下载图片到本地
     *
     * @param orgId
     * @param imgUrl
     * @param devicecode
     * @return
     */
    public String convertHttpImgToLocal(String orgId, String imgUrl, String devicecode) {
        String targetRelativeFileName = null;
        // 获取图片在服务器上的相对路径
        if (Tools.isAdmin(orgId)) {
            String relative_path = Tools.getRelativePath(Constants.PIC_PATH_PREFFIX_CUSTOMER, orgId);
            targetRelativeFileName = relative_path + File.separator + devicecode + ".jpg";
        } else {
            String relative_path = Tools.getRelativePath(Constants.PIC_PATH_PREFFIX_OPER, orgId);
            targetRelativeFileName = relative_path + File.separator + devicecode + ".jpg";
        }
        // 生成文件
        String targetAbsoluteFileName = Constants.RES_SAVE_PATH + targetRelativeFileName;
        // Returns null when the save fails, which downloadQrcodes treats as a stop.
        boolean isOk = HttpUtils.getInstance().saveToFileOnce(imgUrl, targetAbsoluteFileName);
        if (isOk) {
            log.info(targetRelativeFileName);
            return targetRelativeFileName;
        } else {
            return null;
        }
    }

    /**
     * 入口广告的统计
     */
    public Map getAllAdStatistic() {
        // Every key starts at zero so that each failure path still returns a complete map.
        Map<String, Object> income = new HashMap<>();
        income.put("clickIncome", Constants.NUMBER_INT_ZERO);
        income.put("exposureIncome", Constants.NUMBER_INT_ZERO);
        income.put("fansincome", Constants.NUMBER_INT_ZERO);
        income.put("ownerWithdraw", Constants.NUMBER_INT_ZERO);
        income.put("businessWithdraw", Constants.NUMBER_INT_ZERO);
        String url = Constants.AD_SERVER_PATH + Constants.AD_INCOME_TODAY;
        try {
            String result = HttpUtils.getInstance().callHtmlRequestGet(url);
            log.info("getAllAdStatistic-" + result);
            if (StringUtils.isEmpty(result)) {
                log.info("getAllAdStatistic-failed");
                return income;
            }
            Gson gson = new Gson();
            AdIncomeResultBean adIncomeResultBean = gson.fromJson(result, new TypeToken<AdIncomeResultBean>() {
            }.getType());
            if (adIncomeResultBean == null || !adIncomeResultBean.isResultStatus()) {
                log.info("getAllAdStatistic-failed-");
                return income;
            }
            AdIncomeBean adIncomeBean = adIncomeResultBean.getResultData();
            if (adIncomeBean == null) {
                log.info("getAllAdStatistic-failed-");
                return income;
            }
            // The (int) cast drops any fractional part of a value, e.g. 12.9 becomes 12. The
            // withdraw figures are always zero.
            income.put("clickIncome", (int) (adIncomeBean.getClick_income()));
            income.put("exposureIncome", (int) (adIncomeBean.getExposure_income()));
            income.put("fansincome", (int) (adIncomeBean.getFans_income()));
            income.put("ownerWithdraw", Constants.NUMBER_INT_ZERO);
            income.put("businessWithdraw", Constants.NUMBER_INT_ZERO);
        } catch (Exception e1) {
            log.error("excepion" + e1.getMessage(), e1);
            income.put("ownerWithdraw", Constants.NUMBER_INT_ZERO);
            income.put("businessWithdraw", Constants.NUMBER_INT_ZERO);
            return income;
        }
        return income;
    }

    /**
     * 解绑设备与设备所有人
     */
    public boolean unbindingDeviceWithSellerSer(String devicecode, String owner) {
        // Both arguments are required. Otherwise false is returned without touching the database.
        if (StringUtils.isEmpty(devicecode) || StringUtils.isEmpty(owner)) {
            return false;
        } else {
            return deviceDao.unbindingDeviceWithSellerDao(devicecode, owner);
        }
    }


    /**
     * 根据账户编号，获取与用户关联的设备
     * 
     * @param orgid
     * @return
     */
    public List<Device> getUserRelateDevsSer(String orgid) {
        // An empty orgid gives null rather than an empty list.
        if (StringUtils.isEmpty(orgid)) {
            return null;
        } else {
            return deviceDao.getUserRelateDevsDao(orgid);
        }
    }

}
