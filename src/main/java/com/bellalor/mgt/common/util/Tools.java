/*
 * Collects static helpers used across the management code: org-code LIKE patterns, table shard
 * names, Redis-backed lookups of device and account flags, access tokens from the WeChat APIs,
 * JSON and XML parsing, file copying and date conversion. The flag and token methods share one
 * cache-aside order: read Redis, fall back to the database or an HTTP call through HttpUtils, then
 * write the result back to Redis. Shared state is the thread pool, three synchronized date formats
 * and compiled patterns; per-thread values such as the request org id and the storage switch come
 * from ThreadShareData.
 */
package com.bellalor.mgt.common.util;

import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinDeviceDao;
import com.bellalor.mgt.pojo.ThreadShareData;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;
import com.bellalor.mgt.pojo.weixin.ZtreeNode;
import com.bellalor.mgt.service.weixin.WeiXinOpenService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * 公共工具：组织代码、分表、缓存标识、微信token、文件等
 */
public class Tools {

	private static Logger log = LoggerFactory.getLogger(Tools.class);

	// 异步任务线程池(推送、延时任务等)
	public static final ExecutorService executorService = Executors.newCachedThreadPool();

	// 年月日 / 年月日时分秒 / 年月日时分 (SimpleDateFormat 非线程安全，format/parse 加锁后共用)
	public static final SimpleDateFormat nyr = new SharedDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat nyrsfm = new SharedDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat nyrsfm_m = new SharedDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * DateFormat.format(Date) and parse(String) delegate to these two overloads, so synchronizing
	 * them serializes the common calls on each shared instance.
	 */
	private static class SharedDateFormat extends SimpleDateFormat {
		SharedDateFormat(String pattern) {
			super(pattern);
		}

		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String source, ParsePosition pos) {
			return super.parse(source, pos);
		}
	}

	// 微信号：字母开头，6-20位字母、数字、下划线或减号
	public static final Pattern weixinidRegex = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");

	// 分表数量：表名 = 基表名 + (id % SHARD_COUNT)，与 LogDataDao 的拼接方式一致
	private static final int SHARD_COUNT = 10;

	// access_token 缓存秒数(微信有效期7200秒)
	private static final int ACCESS_TOKEN_TIMEOUT = 7100;

	private static final String REDIS_KEY_QY_ACCESS_TOKEN = "qy_access_token";

	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/**
	 * 平台管理员的组织代码即 ORG_TYPE_WXC，修饰过的代码也认
	 */
	public static boolean isAdmin(String orgcode) {
		// Undoes decoratorOrgcode before comparing: trailing % signs are stripped and \_ becomes _
		// again, so a decorated admin code still matches.
		return orgcode != null && Constants.ORG_TYPE_WXC.equals(StringUtils.stripEnd(orgcode, "%").replace("\\_", "_"));
	}

	/**
	 * 组织代码按层级拼接(父代码+id+ORG_SPLIT)，修饰为 LIKE 前缀匹配：本级及所有下级；
	 * ORG_SPLIT "_" 在 LIKE 中是通配符，故转义为 "\_"(再次修饰不变)
	 */
	public static String decoratorOrgcode(String orgcode) {
		// Null and empty codes come back as given, without a %.
		if (StringUtils.isEmpty(orgcode)) {
			return orgcode;
		}
		// The lookbehind skips underscores already preceded by a backslash; 1_23_ becomes
		// 1\_23\_%.
		return orgcode.replaceAll("(?<!\\\\)_", "\\\\_") + "%";
	}

	// 登录会话保存在Redis中
	public static boolean validSkey(String sid) {
		// Valid only when sid is non-empty and Redis holds a non-empty value under the session
		// prefix plus sid.
		return StringUtils.isNotEmpty(sid) && StringUtils.isNotEmpty(RedisCache.getVal(Constants.SESSION_KEY_USER_ID + sid));
	}

	/**
	 * 请求地址的前缀 scheme://host[:port]/context，取路径第一段为context
	 */
	public static String getWebPrintPrefix(String requestUrl) {
		try {
			URL url = new URL(requestUrl);
			String path = url.getPath();
			int end = path.indexOf('/', 1);
			return url.getProtocol() + "://" + url.getAuthority() + (end > 0 ? path.substring(0, end) : "");
		} catch (IOException e) {
			log.error("getWebPrintPrefix " + requestUrl, e);
			return requestUrl;
		}
	}

	public static String getLogPrefix() {
		// Tags log lines with the thread name and the request org id stored for this thread.
		return Thread.currentThread().getName() + "_" + ThreadShareData.getThreadShareData(Constants.requestOrgidString);
	}

	// BaseAction 按请求写入；请求之外(定时任务)默认使用七牛
	public static boolean isStartQiniu() {
		Object val = ThreadShareData.getThreadShareData("isStartQiniu");
		// No value stored for this thread counts as true; a stored value has to be a Boolean or
		// the cast throws.
		return val == null || (Boolean) val;
	}

	// 只有特定公众号才使用新的打印模板：名单取自配置 newPrintWeixinIds(逗号分隔)
	public static boolean checkUseNewPrint(String weixinId) {
		// A missing setting splits to null, which ArrayUtils.contains treats as no match, so the
		// result is false.
		return ArrayUtils.contains(StringUtils.split(ConfigUtils.getString("newPrintWeixinIds"), ","), weixinId);
	}

	public static String getMd5(String s) {
		return DigestUtils.md5Hex(s);
	}

	// 字典序拼接 k1=v1&k2=v2
	public static String sortMapWithSplit(Map<String, String> sorted) {
		StringBuilder sb = new StringBuilder();
		// Pairs follow the map's iteration order, so dictionary order holds only for a sorted map
		// such as a TreeMap; keys and values are not encoded.
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}

	public static String getTableName(String baseTable, long id) {
		// With ten shards, id 1234 maps to baseTable + "4".
		return baseTable + (id % SHARD_COUNT);
	}

	public static boolean isChineseChar(String s) {
		// find() needs only one character in the range, so ab中 counts.
		return s != null && CHINESE.matcher(s).find();
	}

	public static String getUUID() {
		// Yields 32 hex characters: the 36-character UUID text without its four hyphens.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getToken(int len) {
		return RandomStringUtils.randomAlphanumeric(len);
	}

	public static String generateRandom(int len) {
		return RandomStringUtils.randomAlphanumeric(len);
	}

	public static String getRadomToken() {
		return getUUID();
	}

	/**
	 * 先取缓存；缓存没有时用device(为空则查库)初始化并放入缓存
	 */
	public static DeviceFlag getDeviceFlag(long deviceId, Device device, DeviceDao deviceDao) {
		// A cache hit returns at once and never touches device or deviceDao.
		DeviceFlag flag = RedisCache.getDeviceFlag(deviceId);
		if (flag != null) {
			return flag;
		}
		// The database is read only when no device was passed and a DAO is given; a missing device
		// returns null and caches nothing, so the next call looks it up again.
		if (device == null && deviceDao != null) {
			device = deviceDao.getDeviceById(deviceId);
		}
		if (device == null) {
			return null;
		}
		flag = new DeviceFlag();
		// The flag is fully initialized before the cache write.
		flag.initFlag(device);
		RedisCache.replaceDeviceFlag(flag);
		return flag;
	}

	/**
	 * 先取缓存；缓存没有时用weixin(为空则查库)生成并放入缓存
	 */
	public static WeixinFlag getWXFlag(long weixinid, Weixin weixin, WeixinDao weixinDao) {
		WeixinFlag flag = RedisCache.getWeixinFlag(weixinid);
		if (flag != null) {
			return flag;
		}
		if (weixin == null && weixinDao != null) {
			weixin = weixinDao.getWeixinById(weixinid);
		}
		if (weixin == null) {
			return null;
		}
		// 有refresh_token表示通过开放平台授权
		int isAuth = StringUtils.isNotEmpty(weixin.getAuthorizer_refresh_token()) ? 1 : 0;
		flag = new WeixinFlag(weixinid, weixin.getLocale(), weixin.getIsokaccesstoken(), weixin.getIsthirdparty(),
				weixin.getThirdpartyid(), weixin.getIsprintlimit(), weixin.getPhotoprinttypeid(), isAuth,
				weixin.getAppid(), weixin.getAuthorization_code(), weixin.getAuthorizer_refresh_token(),
				weixin.getAppsecret(), weixin.getIsoverseas(), weixin.getOnlinePay(), weixin.getSetphotoad(), 0L,
				weixin.getToken(), weixin.getAesKey(), weixin.getName(), weixin.getOrgid(), weixin.getUseAdPrint());
		flag.setService_type_info(weixin.getService_type_info());
		// Written to Redis only after service_type_info is set, so the cached flag carries it.
		RedisCache.replaceWeixinFlag(flag);
		return flag;
	}

	/**
	 * 公众号+设备的标识：缓存没有时以公众号标识为底，合并设备的打印模式
	 */
	public static WeixinFlag getWxDevFlag(long weixinid, long deviceid, Weixin weixin, WeixinDao weixinDao,
			WeixinDeviceDao weixinDeviceDao) {
		WeixinFlag flag = RedisCache.getWeixinDevFlag(weixinid, deviceid);
		if (flag != null) {
			return flag;
		}
		// Starts from the account-level flag, which may itself come from Redis or the database,
		// and then narrows it to this device.
		flag = getWXFlag(weixinid, weixin, weixinDao);
		if (flag == null) {
			return null;
		}
		flag.setDeviceid(deviceid);
		// The print-limit mode is set to the device-level value on every flag built here.
		flag.setSetphotoad(Constants.PRINT_LLIMIT_MODE_SET_TYPE_DEV);
		// weixinDeviceDao is used on every cache miss, so it must not be null here; the device's
		// print type replaces the account's only when it is non-empty.
		WeixinDevice wd = weixinDeviceDao.getWeixinDeviceByWeixinDevice(weixinid, deviceid);
		if (wd != null && StringUtils.isNotEmpty(wd.getPhotoprinttypeid())) {
			flag.setPhotoprinttypeid(wd.getPhotoprinttypeid());
		}
		// Stored under the account-plus-device key, apart from the account-level flag.
		RedisCache.replaceWeixinDevFlag(flag, deviceid);
		return flag;
	}

	public static Long getRedisWxIdByWxAppId(String appid, WeixinDao weixinDao) {
		String val = RedisCache.hashmapStringGet(RedisCache.REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, appid);
		if (StringUtils.isNotEmpty(val)) {
			// A cached value that is not a number makes Long.valueOf throw NumberFormatException.
			return Long.valueOf(val);
		}
		Weixin weixin = weixinDao.getWeixinByAppIdFromDB(appid);
		// Unknown appids return null and are not cached, so each lookup of one reaches the
		// database again.
		if (weixin == null || weixin.getId() == null) {
			return null;
		}
		// The id is stored as a decimal string in the shared appid-to-id hash.
		RedisCache.hashmapStringSet(RedisCache.REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, appid, weixin.getId() + "");
		return weixin.getId();
	}

	/**
	 * 设备程序版本不低于配置 latestApkMinVersion 时支持最新包(按点分数字比较)
	 */
	public static boolean isSupportLatestApk(DeviceFlag flag) {
		// A missing version becomes an empty string and splits to an empty array; flag itself must
		// not be null.
		String[] cur = StringUtils.split(StringUtils.defaultString(flag.getProgramversion()), '.');
		String[] min = StringUtils.split(StringUtils.defaultString(ConfigUtils.getString("latestApkMinVersion")), '.');
		// Compares part by part, with absent or non-numeric parts as 0: 2.10.1 against 2.9 gives
		// 2-2=0, then 10-9=1, so true; equal versions fall through to true.
		for (int i = 0; i < Math.max(cur.length, min.length); i++) {
			int d = (i < cur.length ? NumberUtils.toInt(cur[i]) : 0) - (i < min.length ? NumberUtils.toInt(min[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return true;
	}

	// 22寸屏默认22_1模板，其他默认42_1模板
	public static String getDeviceDefaultAdverttemplateid(String monitortypeid) {
		return Constants.MONITOR_TYPE_22.equals(monitortypeid) ? Constants.ADVERT_TEMPLATE_22_1 : Constants.ADVERT_TEMPLATE_42_1;
	}

	/**
	 * 公众号access_token：开放平台授权的走授权方token，否则用appid+secret(先取缓存)
	 */
	public static String getAccessToken(WeixinFlag flag) {
		if (flag == null) {
			return null;
		}
		// Accounts authorized through the open platform always go to WeiXinOpenService; the Redis
		// read below is only for appid+secret accounts.
		if (StringUtils.isNotEmpty(flag.getAuthorizer_refresh_token())) {
			return WeiXinOpenService.get_authorizer_access_token(flag.getAppid(), flag.getAuthorizer_refresh_token());
		}
		String token = RedisCache.getWeixinAccessToken(flag.getWeixinid());
		if (StringUtils.isNotEmpty(token)) {
			return token;
		}
		// On a cache miss a fresh token is fetched, and it is cached when weixinid > 0.
		return getAccessTokenFromWeixin(flag.getIsoverseas(), flag.getWeixinid(), flag.getAppid(), flag.getAppsecret());
	}

	// 不取缓存，重新获取
	public static String getAccessTokenByForce(WeixinFlag flag) {
		if (flag == null) {
			return null;
		}
		if (StringUtils.isNotEmpty(flag.getAuthorizer_refresh_token())) {
			// Refreshes the authorizer token instead of reading it; for appid+secret accounts the
			// Redis read is skipped, yet the new token is still written back.
			return WeiXinOpenService.refresh_authorizer_token(flag.getAppid(), flag.getAuthorizer_refresh_token());
		}
		return getAccessTokenFromWeixin(flag.getIsoverseas(), flag.getWeixinid(), flag.getAppid(), flag.getAppsecret());
	}

	/**
	 * 调用微信 cgi-bin/token；海外公众号用配置 weixinApiHostOverseas。weixinid>0 时缓存
	 */
	public static String getAccessTokenFromWeixin(String isoverseas, long weixinid, String appid, String appsecret) {
		// YES in isoverseas picks the overseas host from configuration; any other value, null
		// included, uses the default host.
		String host = ConfigUtils.getString(Constants.YES.equals(isoverseas) ? "weixinApiHostOverseas" : "weixinApiHost");
		String res = HttpUtils.getInstance().callHtmlRequestGet(
				host + "/cgi-bin/token?grant_type=client_credential&appid=" + appid + "&secret=" + appsecret);
		// A failed call gives null from HttpUtils, which formatStr2JSON turns into an empty
		// object, so token is null and nothing is cached.
		String token = formatStr2JSON(res).optString("access_token", null);
		log.info(weixinid + "_" + appid + " getAccessTokenFromWeixin " + StringUtils.isNotEmpty(token));
		if (StringUtils.isNotEmpty(token) && weixinid > 0) {
			// The cache entry lapses 100 seconds before the token itself, so a cached token is not
			// handed out at the very end of its life.
			RedisCache.replaceWeixinAccessToken(weixinid, token, ACCESS_TOKEN_TIMEOUT);
		}
		return token;
	}

	/**
	 * 企业号access_token，corpid/secret取自配置 qyCorpId、qyCorpSecret
	 */
	public static String getQYAccessToken() {
		// One token serves the whole process, kept under a fixed Redis key rather than per
		// account.
		String token = RedisCache.getVal(REDIS_KEY_QY_ACCESS_TOKEN);
		if (StringUtils.isNotEmpty(token)) {
			return token;
		}
		String res = HttpUtils.getInstance().callHtmlRequestGet(ConfigUtils.getString("weixinQyHost")
				+ "/cgi-bin/gettoken?corpid=" + ConfigUtils.getString("qyCorpId") + "&corpsecret="
				+ ConfigUtils.getString("qyCorpSecret"));
		token = formatStr2JSON(res).optString("access_token", null);
		if (StringUtils.isNotEmpty(token)) {
			RedisCache.setValEx(REDIS_KEY_QY_ACCESS_TOKEN, token, ACCESS_TOKEN_TIMEOUT);
		}
		return token;
	}

	/**
	 * 认证服务号才能生成带参数二维码，以此判断
	 */
	public static boolean isServiceByAuth(String accessToken, long weixinid) {
		// Requests a temporary QR code valid for 60 seconds with scene_id 1; only whether the
		// reply has a ticket is used.
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.QRCODE_PATH + accessToken,
				"{\"expire_seconds\": 60, \"action_name\": \"QR_SCENE\", \"action_info\": {\"scene\": {\"scene_id\": 1}}}");
		log.info(weixinid + " isServiceByAuth " + res);
		// Any failure, including no reply, yields an empty object and so false.
		return formatStr2JSON(res).get("ticket") != null;
	}

	public static String getWXMenu(String accessToken) {
		// Always uses the default API host, whatever the account's overseas setting.
		return HttpUtils.getInstance().callHtmlRequestGet(
				ConfigUtils.getString("weixinApiHost") + "/cgi-bin/menu/get?access_token=" + accessToken);
	}

	/**
	 * 解析微信返回：[0]=errcode，[1]=errmsg(微信只返回一种语言的说明，locale不改变内容)
	 */
	public static Object[] wxCode(String weixinReply, String locale) {
		Object[] ret = new Object[2];
		JSONObject obj = formatToJson(weixinReply);
		// Without a parsable reply or an errcode both slots stay null; errcode is turned into
		// text, so 0 becomes "0".
		if (obj != null && obj.get("errcode") != null) {
			ret[0] = String.valueOf(obj.get("errcode"));
			ret[1] = obj.optString("errmsg", null);
		}
		return ret;
	}

	// 微信菜单按钮 -> 菜单节点
	public static ZtreeNode parse2Node(JSONObject button, long wxid, String orgcode, long pid) {
		// Keys missing from the button become null fields; wxid, orgcode and pid come from the
		// caller.
		ZtreeNode node = new ZtreeNode();
		node.setName(button.optString("name", null));
		node.setMetype(button.optString("type", null));
		node.setMekey(button.optString("key", null));
		node.setUrl(button.optString("url", null));
		node.setWxid(wxid);
		node.setOrgcode(orgcode);
		node.setpId(pid);
		return node;
	}

	// 空串或解析失败返回空对象
	public static JSONObject formatStr2JSON(String s) {
		// Every path returns an object, so callers can chain optString on the result without a
		// null check.
		if (StringUtils.isEmpty(s)) {
			return new JSONObject();
		}
		try {
			return JSONObject.fromObject(s);
		} catch (Exception e) {
			log.error("formatStr2JSON " + s, e);
			return new JSONObject();
		}
	}

	// Map或json字符串 -> JSONObject，失败返回null
	public static JSONObject formatToJson(Object mapOrJson) {
		try {
			JSONObject obj = JSONObject.fromObject(mapOrJson);
			// A JSON null object is reported as null like a parse failure, so callers must check
			// for null.
			return obj.isNullObject() ? null : obj;
		} catch (Exception e) {
			log.error("formatToJson " + mapOrJson, e);
			return null;
		}
	}

	// 调用方会去掉首尾各一个字符，所以外面多包一层 [ ]
	public static String toJson(Object bean) {
		// A bean becomes [{...}], and dropping the first and last characters leaves the bean's own
		// JSON object.
		return JSONArray.fromObject(bean).toString();
	}

	public static String doWrite(String url, String body) {
		return HttpUtils.getInstance().callHttpPostJsonData(url, body);
	}

	public static URLCodec getURLEncoder() {
		return new URLCodec("UTF-8");
	}

	public static Element parseXML(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These settings stop the parser from resolving external entities or loading an
			// external DTD, so it reads only the given string.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			// Any parse error returns null, which callers have to check before reading elements.
			log.error("parseXML " + xml, e);
			return null;
		}
	}

	public static String readFromInStream(InputStream in) throws IOException {
		return IOUtils.toString(in, "UTF-8");
	}

	public static void responseWrite(HttpServletResponse resp, String text) {
		try {
			// The writer uses whatever content type and encoding the response already has; an
			// IOException is only logged.
			resp.getWriter().write(text);
			resp.getWriter().flush();
		} catch (IOException e) {
			log.error("responseWrite " + text, e);
		}
	}

	// 注意参数顺序：(目标目录, 源目录)
	public static void CPAllFile(String destDir, String srcDir) {
		try {
			// copyDirectory copies srcDir's contents into destDir, creating it as needed; failures
			// are logged, not thrown, so callers cannot tell a partial copy from a full one.
			FileUtils.copyDirectory(new File(srcDir), new File(destDir));
		} catch (IOException e) {
			log.error("CPAllFile " + srcDir + " -> " + destDir, e);
		}
	}

	public static void copyFile(File src, File dest) {
		try {
			FileUtils.copyFile(src, dest);
		} catch (IOException e) {
			log.error("copyFile " + src + " -> " + dest, e);
		}
	}

	public static void deleteDir(File dir) {
		// deleteQuietly removes the directory with its contents and ignores every error, a missing
		// directory included.
		FileUtils.deleteQuietly(dir);
	}

	public static String getDevicewebRelativePath(long deviceId) {
		return "deviceweb" + File.separator + deviceId;
	}

	public static String getRelativePath(String rolePrefix, String orgId) {
		return rolePrefix + File.separator + orgId;
	}

	// temp/日期/用户，目录不存在时创建
	public static String getTempDateRelativePath(String loginCode) {
		// Gives temp/<yyyyMMdd>/loginCode; the folder is created under RES_SAVE_PATH, which is
		// joined without a separator and so has to end with one.
		String path = "temp" + File.separator + DateFormatUtils.format(new Date(), "yyyyMMdd") + File.separator + loginCode;
		new File(Constants.RES_SAVE_PATH + path).mkdirs();
		return path;
	}

	/**
	 * 下载网络图片到机构图片目录，返回相对路径，失败返回null
	 */
	public static String convertHttpImgToLocal(String orgId, String imgUrl) {
		// Admin org codes go under PIC_PATH_PREFFIX_CUSTOMER, all others under
		// PIC_PATH_PREFFIX_OPER.
		String rolePrefix = isAdmin(orgId) ? Constants.PIC_PATH_PREFFIX_CUSTOMER : Constants.PIC_PATH_PREFFIX_OPER;
		// A UUID name keeps downloads from overwriting each other; the suffix is .jpg whatever the
		// image type.
		String relativePath = getRelativePath(rolePrefix, orgId) + File.separator + getUUID() + ".jpg";
		// saveToFileOnce creates missing directories and tries once; a non-200 answer or any error
		// leads to null.
		if (HttpUtils.getInstance().saveToFileOnce(imgUrl, Constants.RES_SAVE_PATH + relativePath)) {
			return relativePath;
		}
		return null;
	}

	public static BufferedImage loadPhotoAdFile(String path) {
		try {
			// ImageIO.read returns null for a file no reader understands, so null means either a
			// read error or an unknown format.
			return ImageIO.read(new File(path));
		} catch (IOException e) {
			log.error("loadPhotoAdFile " + path, e);
			return null;
		}
	}

	// yyyy-MM-dd -> 当天 00:00:00 或 23:59:59
	public static Date date2DateTime(String date, boolean startOfDay) {
		try {
			Calendar cal = Calendar.getInstance();
			// A fresh SimpleDateFormat per call, and trim drops surrounding spaces; a null or
			// unparsable date is caught and returns null.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()));
			// End of day is 23:59:59 with milliseconds left at 0, unlike
			// DateUtils.getDaysIntervalDateEnd, which sets 999.
			if (!startOfDay) {
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
			}
			return cal.getTime();
		} catch (Exception e) {
			log.error("date2DateTime " + date, e);
			return null;
		}
	}
}
