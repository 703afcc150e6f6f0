/*
 * Holds the application's shared constants: flags, result codes, role numbers, session and Redis
 * key names, locales, device and template codes, and endpoint URLs built from configured hosts.
 * Fields that call ConfigUtils are read once when the class loads, in declaration order, so the
 * private host fields at the top are set before the URL constants concatenate them. The static
 * block at the end fills the lookup maps declared empty above. These are role numbers and
 * localized names per organization type, reply names, printer and device names, alarm texts,
 * statistics names and menu types.
 */
package com.bellalor.mgt.constant;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import com.bellalor.mgt.config.ConfigUtils;

/**
 * 系统常量
 */
public class Constants {

	// 外部服务器地址(config.properties)
	private static final String WX_API_HOST = ConfigUtils.getString("weixinApiHost");
	/**
	 * Like WX_API_HOST, these hosts are private and appear only as prefixes of the public URL
	 * constants further down.
	 */
	private static final String WX_QY_HOST = ConfigUtils.getString("weixinQyHost");
	private static final String IMAGE_HOST = ConfigUtils.getString("imageServerHost");
	private static final String QINIU_HOST = ConfigUtils.getString("qiniuHost");
	private static final String MAOMAO_HOST = ConfigUtils.getString("maomaoHost");

	// 标记与数字
	public static final String YES = "Y";
	public static final String NO = "N";
	/**
	 * Named numbers and their string forms; the string ones also feed other constants, such as the
	 * print-limit mode types.
	 */
	public static final int NUMBER_INT_ZERO = 0;
	public static final int NUMBER_INT_ONE = 1;
	public static final int NUMBER_INT_TWO = 2;
	public static final int NUMBER_INT_THREE = 3;
	public static final int NUMBER_INT_FOUR = 4;
	public static final int NUMBER_INT_FIVE = 5;
	public static final int NUMBER_INT_TEN = 10;
	public static final String NUMBER_STRING_ZERO = "0";
	public static final String NUMBER_STRING_ONE = "1";
	public static final String NUMBER_STRING_TWO = "2";
	public static final String NUMBER_STRING_FOUR = "4";
	public static final int MATERIAL_ZERO = 0;
	public static final String MIN = "min";
	public static final String MAX = "max";
	public static final String NOT_4_DEFAULT_FRAME = "_notdefault";

	// 结果码、状态码
	public static final int OPERATE_DONE = 1;
	/**
	 * OPERATE_DONE and OPERATE_NOT_DONE are ints, whereas the wxc codes below are strings and have
	 * to be compared with equals rather than ==.
	 */
	public static final int OPERATE_NOT_DONE = 0;
	public static final String SERVICE_WXCCODE_SUCCESS = "wxc00000";
	public static final String SERVICE_WXCCODE_ERROR = "wxc00002";
	public static final String WXC_USER_LOGIN_TIMEOUT = "wxc00001";
	/**
	 * The WX_OPERATE codes are ints (0 ok, 1 error), while WEIXIN_JSON_REPLY_SUCCESS is the string
	 * 0, so the two cannot be compared directly with each other.
	 */
	public static final int WX_OPERATE_OK_CODE = 0;
	public static final int WX_OPERATE_ERROR_CODE = 1;
	public static final String WEIXIN_JSON_REPLY_SUCCESS = "0";
	public static final String WX_ERRORCODE_USERID_EXIST = "60102";
	public static final String WX_ERRORCODE_MOBILE_EXIST = "60104";
	public static final String WX_ERRORCODE_EMAIL_EXIST = "60106";
	public static final String WX_ERRORCODE_WEIXINID_EXIST = "60108";
	public static final String WX_ERRORCODE_INVITE_OVER = "45025";
	public static final String TEMPLATE_STATUS_INIT = "0";
	public static final String TEMPLATE_STATUS_UPDATED = "1";
	public static final int PRINTER_STATUS_OK = 1;

	// 角色、机构类型、机构代码
	public static final String ADMIN_USER_ID = "1";
	public static final String ROLE = "ROLE";
	/**
	 * These numbers equal the values ROLE_MAP receives for producer through buyer in the static
	 * block, because each entry there is NUM_PRODUCER plus its row index.
	 */
	public static final int NUM_PRODUCER = 2;
	public static final int NUM_BRAND = 3;
	public static final int NUM_AGENT = 4;
	public static final int NUM_ZONE_AGENT = 5;
	public static final int NUM_BUYER = 6;
	public static final String ORG_SPLIT = "_";
	/**
	 * Holds WXC followed by ORG_SPLIT, that is WXC_.
	 */
	public static final String ORG_TYPE_WXC = "WXC" + ORG_SPLIT;
	public static final String ORG_TYPE_DGC = "DGC";
	public static final String ORG_TYPE_PRODUCER = "producer";
	public static final String ORG_TYPE_OPERATOR = "operator";
	public static final String ORG_TYPE_SELLER = "seller";
	public static final String ORG_TYPE_OPER_PARENT_ORG_CODE = "OPER_PARENT_ORG_CODE_";
	public static final String ORG_PRODUCER_SZWWY = "a";
	public static final String ORGCODE = "orgcode";
	/**
	 * All these maps are filled in the static block. final fixes only the reference, so entries in
	 * these HashMaps can still be added or removed by any code.
	 */
	public static final Map<String, Integer> ROLE_MAP = new HashMap<String, Integer>();
	public static final Map<String, String> org_type = new HashMap<String, String>();
	public static final Map<String, String> zh_org_type = new HashMap<String, String>();
	public static final Map<String, String> zh_tw_org_type = new HashMap<String, String>();
	/**
	 * Read at class load, before the static block runs; the static block keys ORGCODE_AD_PLAT by
	 * this value only when it is non-empty.
	 */
	public static final String ADVERT_APP_ID = ConfigUtils.getString("advertAppId");
	public static final Map<String, String> ORGCODE_AD_PLAT = new HashMap<String, String>();
	/**
	 * Key and value are the same trimmed organization id, so containsKey works as a membership
	 * test.
	 */
	public static final Map<String, String> SPREAD_AGENT_MAP = new HashMap<String, String>();
	public static final String wxId4XiFenGuanggaozhu = ConfigUtils.getString("xiFenWeixinId");
	// CorpService 在测试环境改写这两个值
	public static String DEPARTMENT_CUSTOMER_ID = ConfigUtils.getString("department_customer_id");
	public static String MY_CUSTOMER_AGENTID = ConfigUtils.getString("qyCustomerAgentId");
	/**
	 * Final, unlike the two fields above, so it keeps its configured value.
	 */
	public static final String POSITION = ConfigUtils.getString("department_customer_position");

	// 会话、Cookie、请求及Redis键，超时秒数
	public static final String SID = "SID";
	public static final String SESSION_KEY_LOCALE = "WW_TRANS_I18N_LOCALE";
	public static final String SESSION_KEY_LOGINNAME = "SK_LOGINNAME_";
	public static final String SESSION_KEY_ORGID = "SK_ORGID_";
	public static final String SESSION_KEY_ORGID_ID = "SK_ORGID_ID_";
	public static final String SESSION_KEY_ROLEID = "SK_ROLEID_";
	public static final String SESSION_KEY_USER_ID = "SK_USER_ID_";
	public static final String requestPrefixKey = "requestPrefix";
	public static final String requestOrgidString = "requestOrgid";
	public static final String USERRESPATH = "userResPath";
	public static final String KEY_PREFIX_ORG_KEY = "ORG_KEY_";
	public static final String REDIS_KEY_DEVICE_TEMP_4_SIMPLE = "DEVICE_TEMP_4_SIMPLE_";
	public static final String REDIS_KEY_DOWNLOAD_FORBID_FLAG = "DOWNLOAD_FORBID_FLAG";
	/**
	 * Timeouts in seconds: 1800 is 30 minutes, 86400 is one day and 600 is ten minutes.
	 */
	public static final int TIMEOUT_HALF_AN_HOUR = 1800;
	public static final int TIMEOUTSECONDS = 1800;
	public static final int TIMEOUTSECONDS_4_DOWNLOAD_FORBID_DAY = 86400;
	public static final int TIMEOUTSECONDS_4_DOWNLOAD_FORBID_MIN = 600;
	public static final int TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_DAY = 50;
	public static final int TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN = 10;
	public static final int TIMEOUTSECONDS_4_ONLINE_DEVICE = 600;
	public static final int REDISPORT = ConfigUtils.getInt("redisPort");

	// 语言
	public static final String LANGUAGE_ZH = "zh";
	/**
	 * Locale codes use an underscore, while LANGUAGE_ZH is the bare language code zh.
	 */
	public static final String LOCALE_ZH_CN = "zh_CN";
	public static final String LOCALE_EN_US = "en_US";
	public static final String LOCALE_ZH_TW = "zh_TW";
	/**
	 * English is the default locale, and the default name maps filled below (org_type, re_type)
	 * hold English text to match.
	 */
	public static final String LANGUAGE_DEFAULT = LOCALE_EN_US;
	/**
	 * Reply-policy names by key, in the default, simplified and traditional forms, filled from the
	 * reTypes table in the static block.
	 */
	public static final Map<String, String> re_type = new HashMap<String, String>();
	public static final Map<String, String> zh_re_type = new HashMap<String, String>();
	public static final Map<String, String> zh_tw_re_type = new HashMap<String, String>();

	// 设备、系统类型、模板、打印机
	public static final String OSTYPE_ANDROID = "andriod";
	public static final String OSTYPE_ANDROID_WEB = "andriod_web";
	public static final String OSTYPE_LINUX = "linux";
	public static final String OSTYPE_WINDOWS = "windows";
	public static final String OSTYPE_WINDOWS_EXE = "windows_exe";
	public static final String MONITOR_TYPE_22 = "22";
	public static final String ADVERT_TEMPLATE_22_1 = "22_1";
	public static final String ADVERT_TEMPLATE_22_4 = "22_4";
	public static final String ADVERT_TEMPLATE_42_1 = "42_1";
	public static final String ADVERT_TEMPLATE_42_1_1 = "42_1_1";
	public static final String ADVERT_TEMPLATE_42_2 = "42_2";
	public static final String ADVERT_TEMPLATE_42_2_1 = "42_2_1";
	public static final String ADVERT_TEMPLATE_42_3_A = "42_3_A";
	public static final String ADVERT_TEMPLATE_42_3_E = "42_3_E";
	public static final String ADVERT_TEMPLATE_ANDROID_42_1_B = "android_42_1_B";
	public static final String ADVERT_TEMPLATE_ANDROID_4_DD = "android_4_DD";
	public static final String ADVERT_TEMPLATE_ANDROID_CUSTOM = "android_custom";
	public static final String DEFAULT_VERSION_ID = "0";
	public static final String DEFAULT_TEST_PUB_ID = "1";
	public static final String DEFAULT_PUB_ALL_ID = "2";
	public static final String PROGRAM_PUB = "program";
	/**
	 * Alias of PROGRAM_PUB, so both hold program.
	 */
	public static final String PACKAGE_TYPE_PROGRAM = PROGRAM_PUB;
	public static final String PRINTCODE_DEFAULT = "000000";
	public static final String PRINTER_BRAND_EPSON = "EPSON";
	/**
	 * Both printer maps use the same model keys: one gives the brand, the other a display name.
	 * Both are filled in the static block.
	 */
	public static final Map<String, String> PRINTER_TYPE_AND_BRAND_MAP = new HashMap<String, String>();
	public static final Map<String, String> PRINTER_TYPE_MAP = new HashMap<String, String>();
	public static final Map<String, String> DEVICE_TYPE_MAP = new HashMap<String, String>();
	public static final String PHOTO_USEA4_YES = "1";
	public static final String PHOTO_USEA4_EPS46 = "2";
	public static final boolean DEVICE_RATE_FLAG = false;
	public static final double DEVICE_RATE_MULTIPLE = 1.0;
	public static final int ALOWWN_GE_CODE_NUM = 100;
	/**
	 * Six or more ASCII letters or digits. With matches() the whole alias must fit, so a
	 * five-character or hyphenated code fails, while find() accepts any such run inside a longer
	 * string.
	 */
	public static final Pattern JPUSH_ALIAS_PATTERN = Pattern.compile("[0-9A-Za-z]{6,}");
	/**
	 * Each alarm code is stored under both its Integer and its String form, hence the Object
	 * types. Values are the description and the advice joined by a comma.
	 */
	public static final Map<Object, Object> DEVICE_ALARM_INFO = new HashMap<Object, Object>();
	/**
	 * Maps an Integer code to the description alone, without the advice.
	 */
	public static final Map<Integer, String> DEVICE_ALL_ALARM_INFO = new HashMap<Integer, String>();
	// 模板区域广告数上限，未配置的区域由调用方取30
	public static final Map<String, Integer> adMaxNum = new HashMap<String, Integer>();

	// 模板打包、资源区域、本地路径
	public static final String COMMON_4_TEMP = "common";
	public static final String JS_4_TEMP = "js";
	public static final String DD_4_TEMP = "dd";
	public static final String NEWYEAR_4_TEMP = "newyear";
	public static final String D3_NORMAL_4_TEMP = "d3normal";
	public static final String B_NORMAL_4_TEMP = "bnormal";
	public static final String BLACK_4_TEMP = "black";
	public static final String INDEX_4_TEMP = "index";
	public static final String HTML_4_TEMP = "html";
	public static final String SEPARATOR_4_TEMP = ".";
	public static final String TEMP_4_ADMIN = "template";
	public static final String PIC_PATH_4_ADMIN = "pic";
	public static final String PIC_PATH_PREFFIX_ADMIN = "admin";
	public static final String PIC_PATH_PREFFIX_CUSTOMER = "customer";
	public static final String PIC_PATH_PREFFIX_OPER = "oper";
	public static final String RES_SAVE_PATH = ConfigUtils.getString("resourceSavePath");
	/**
	 * Region names. Each RES_*_URLS key below is the region name followed by urls, as main becomes
	 * mainurls.
	 */
	public static final String RES_MAIN = "main";
	public static final String RES_LOGO = "logo";
	public static final String RES_LEFT = "left";
	public static final String RES_CENTER = "center";
	public static final String RES_RIGHT = "right";
	public static final String RES_NEWPLAY = "newplay";
	public static final String RES_BOTTOM = "bottom";
	public static final String RES_MAIN_URLS = "mainurls";
	public static final String RES_LOGO_URLS = "logourls";
	public static final String RES_LEFT_URLS = "lefturls";
	public static final String RES_CENTER_URLS = "centerurls";
	public static final String RES_RIGHT_URLS = "righturls";
	public static final String RES_NEWPLAY_URLS = "newplayurls";
	public static final String RES_BOTTOM_URLS = "bottomurls";
	/**
	 * Each DOWNLOAD_FORBID_URLS* constant holds the same string as the matching RES_*_URLS key,
	 * for example mainurls; only the custom-template key has its own value.
	 */
	public static final String DOWNLOAD_FORBID_URLSMAIN = RES_MAIN_URLS;
	public static final String DOWNLOAD_FORBID_URLSLEFT = RES_LEFT_URLS;
	public static final String DOWNLOAD_FORBID_URLSCENTER = RES_CENTER_URLS;
	public static final String DOWNLOAD_FORBID_URLSRIGHT = RES_RIGHT_URLS;
	public static final String DOWNLOAD_FORBID_URLSBOTTOM = RES_BOTTOM_URLS;
	public static final String DOWNLOAD_FORBID_URLCUSTOMTEMP = "customTempUrl";

	// 统计与分页
	public static final String STAT_DEVICE = "D";
	public static final String STAT_WEIXIN = "W";
	public static final String CHART_TYPE_LINE = "line";
	public static final String CHART_TYPE_PIE = "pie";
	public static final boolean chartStatFlag = false;
	public static final boolean tableStatFlag = false;
	public static final boolean unsubscribeFlag = false;
	/**
	 * Equals the getter name the static block generates for the unsubscribe legend of chart 1,
	 * getUnsubscribe.
	 */
	public static final String GET_UNSUBSCRIBE = "getUnsubscribe";
	// funcCode -> 统计语句名
	public static final Map<Integer, String> dataStatisticMap = new HashMap<Integer, String>();
	// funcCode+"legendData" -> 图例(#分隔)；funcCode+图例 -> LogData 取值方法
	public static final Map<String, String> logDataMap = new HashMap<String, String>();
	public static final int SHOW_EXPENSES_NUM = 6;
	public static final int PATH_NUM_LIMIT = 10;
	public static final int PAGE_SIZE = 10;
	public static final int WEIXIN_MAXPAGEITEM = 20;
	public static final String BEGIN_TIME = "00:00:00";

	// 公众号：菜单、素材、打印类型、限额、支付
	public static final String WEIXIN_EVENT_CLICK = "CLICK";
	public static final String WEIXIN_EVENT_VIEW = "VIEW";
	public static final Map<String, String> menu_type_key = new HashMap<String, String>();
	public static final String WEI_XIN_MENU_KW_MENU = "menu";
	public static final String WEI_XIN_MENU_KW_BNUTTON = "button";
	public static final String WEI_XIN_MENU_KW_SUB_NUTTON = "sub_button";
	public static final String WEIXIN_MSG_TYPE_TEXT = "text";
	public static final String WEIXIN_MSG_TYPE_IMAGE = "image";
	public static final String WEIXIN_MSG_TYPE_VIDEO = "video";
	public static final String WEIXIN_MSG_TYPE_NEWS = "news";
	public static final String WEIXIN_MSG_TYPE_PICTURE = "picture";
	public static final String MATERIAL_VIDEO = WEIXIN_MSG_TYPE_VIDEO;
	public static final String WEIXIN_PHOTOPRINT_TYPE_POSTCARD = "postcard";
	public static final String WEIXIN_PHOTOPRINT_TYPE_CERTIFICATE = "certificate";
	public static final String WEIXIN_PHOTOPRINT_TYPE_DATE = "date";
	public static final String WEIXIN_PHOTOPRINT_TYPE_WORD = "word";
	public static final String WEIXIN_PHOTOPRINT_TYPE_WORD_QRCODE_VIDEO = "word_qrcode_video";
	public static final String WEIXIN_PHOTOPRINT_TYPE_WORD_QRCODE_VOICE = "word_qrcode_voice";
	/**
	 * Print-limit cycle values (per day or in total) and target values (per customer or per WeChat
	 * account).
	 */
	public static final String WEIXIN_PRINTLIMIT_CYCLE_DAY = "day";
	public static final String WEIXIN_PRINTLIMIT_CYCLE_TOTAL = "total";
	public static final String WEIXIN_PRINTLIMIT_TARGET_CUSTOMER = "customer";
	public static final String WEIXIN_PRINTLIMIT_TARGET_WEIXIN = "weixin";
	/**
	 * Stored as 1 for device and 0 for WeChat, through NUMBER_STRING_ONE and NUMBER_STRING_ZERO.
	 */
	public static final String PRINT_LLIMIT_MODE_SET_TYPE_DEV = NUMBER_STRING_ONE;
	public static final String PRINT_LLIMIT_MODE_SET_TYPE_WX = NUMBER_STRING_ZERO;
	public static final int WEIXIN_SERVICE_TYPE_NONE = 0;
	public static final int WEIXIN_SERVICE_TYPE_SERVICE_AUTH_BY_WEIXIN = 2;
	public static final int PAYTYPE_NO = 0;
	public static final int PAYTYPE_WECAHT = 1;
	public static final int PAYTYPE_WECAHT_SELF_CROSS = 2;
	public static final int PAYTYPE_WECAHT_PLATFORM_CROSS = 3;
	/**
	 * Payment type names as strings, separate from the int PAYTYPE codes above.
	 */
	public static final String PAY_TYPE_WEIXIN = "weixin";
	public static final String PAY_TYPE_COIN = "coin";
	public static final String weixin_customer = "weixin_customer";
	public static final String weixin_logdata = "weixin_logdata";
	public static final String weixin_printlimit_customer_amount = "weixin_printlimit_customer_amount";

	// 微信接口：开放平台、公众号、卡券
	public static final String COMPONET_TOKEN = WX_API_HOST + "/cgi-bin/component/api_component_token";
	public static final String PRE_AUTH_PATH = WX_API_HOST + "/cgi-bin/component/api_create_preauthcode?component_access_token=";
	public static final String QUERY_AUTH_PATH = WX_API_HOST + "/cgi-bin/component/api_query_auth?component_access_token=";
	public static final String REFRESH_TOKEN = WX_API_HOST + "/cgi-bin/component/api_authorizer_token?component_access_token=";
	public static final String AUTH_INFOR = WX_API_HOST + "/cgi-bin/component/api_get_authorizer_info?component_access_token=";
	public static final String QRCODE_PATH = WX_API_HOST + "/cgi-bin/qrcode/create?access_token=";
	public static final String WEI_XIN_API_MENU_CREATE = WX_API_HOST + "/cgi-bin/menu/create?access_token=";
	/**
	 * A String.format template whose single %s is the access token; the type is fixed to wx_card.
	 */
	public static final String API_TICKET = WX_API_HOST + "/cgi-bin/ticket/getticket?access_token=%s&type=wx_card";
	public static final String COUPON_CREATE = WX_API_HOST + "/card/create?access_token=";
	public static final String COUPON_SEND_TICKET = WX_API_HOST + "/card/qrcode/create?access_token=";
	public static final String COUPON_CONSUME = WX_API_HOST + "/card/code/consume?access_token=";
	public static final String COUPON_QUERY_BY_CODE = WX_API_HOST + "/card/code/get?access_token=";
	public static final String COUPON_GET_BY_MAN = WX_API_HOST + "/card/user/getcardlist?access_token=";
	public static final String COUPON_INFOR = WX_API_HOST + "/card/get?access_token=";
	public static final String COUPON_BATCHGET = WX_API_HOST + "/card/batchget?access_token=";
	public static final String COUPON_UPDATA = WX_API_HOST + "/card/update?access_token=";
	public static final String COUPON_MODIFY_STOCK = WX_API_HOST + "/card/modifystock?access_token=";
	public static final String COUPON_MODIFY_CODE = WX_API_HOST + "/card/code/update?access_token=";
	public static final String COUPON_DELETE = WX_API_HOST + "/card/delete?access_token=";
	public static final String COUPON_UNAVAILABLE = WX_API_HOST + "/card/code/unavailable?access_token=";
	public static final String COUPON_TEST_WHITE_LIST = WX_API_HOST + "/card/testwhitelist/set?access_token=";
	public static final String COUPON_SEND = WX_API_HOST + "/cgi-bin/message/custom/send?access_token=";
	/**
	 * Formatted with two integers: the days until the card takes effect, then the days it stays
	 * valid. For example, format(COUPON_VALIDATE, 1, 30) gives 领取后1天生效，有效期30天.
	 */
	public static final String COUPON_VALIDATE = "领取后%d天生效，有效期%d天";

	// 企业号接口
	public static final String QY_GET_USER_PATH = WX_QY_HOST + "/cgi-bin/user/get?access_token=%s&userid=%s";
	public static final String QY_DELETE_PATH = WX_QY_HOST + "/cgi-bin/user/delete?access_token=%s&userid=%s";
	public static final String QY_ADD_PATH = WX_QY_HOST + "/cgi-bin/user/create?access_token=%s";
	public static final String QY_EDIT_PATH = WX_QY_HOST + "/cgi-bin/user/update?access_token=%s";
	public static final String QY_INVITE_PATH = WX_QY_HOST + "/cgi-bin/invite/send?access_token=%s";
	public static final String QY_TXT_MSG_PATH = WX_QY_HOST + "/cgi-bin/message/send?access_token=%s";
	public static final String QY_USER_INFO_PATH = WX_QY_HOST + "/cgi-bin/user/getuserinfo?access_token=%s&code=%s";

	// 其他外部服务及本系统地址
	public static final String BASE_DOMAIN = ConfigUtils.getString("baseDomain");
	/**
	 * Path fragment for the WeChat service endpoint; the account id is appended after wxid=.
	 */
	public static final String WEIXINURI = "/weixin/service?wxid=";
	public static final String OPEN_PATH = "wxopen";
	public static final String WX_QRCODE_DOWN_PATH = IMAGE_HOST + "/downloadImg";
	/**
	 * JSON template filled by String.format, with the URL first and the org id second.
	 */
	public static final String IMG_ARGS = "{\"url\":\"%s\",\"orgid\":\"%s\"}";
	public static final String IMAGESERVERURLDOWNLOAD = IMAGE_HOST + "/download/";
	public static final String IMAGESERVERURLTHUMBDOWNLOAD = IMAGE_HOST + "/thumb/";
	public static final String IMAGESERVERURLDELETE = IMAGE_HOST + "/delete?orgid=";
	/**
	 * Also the prefix that QiNiuApi.fileInfo strips from a URL to get the storage key.
	 */
	public static final String QINIU_DOMAIN_NO_CDN = ConfigUtils.getString("qiniuDomain");
	/**
	 * Same value as QINIU_DOMAIN_NO_CDN.
	 */
	public static final String QINIU_UPLOAD_DOMAIN = QINIU_DOMAIN_NO_CDN;
	public static final String QINIU_UPLOAD_TOKEN_URI_PATH = "/uptoken";
	/**
	 * QINIU_HOST followed by /uptoken.
	 */
	public static final String QINIU_UPLOAD_TOKEN_PATH = QINIU_HOST + QINIU_UPLOAD_TOKEN_URI_PATH;
	/**
	 * The configured pay-check host with /check appended.
	 */
	public static final String PAY_CONFIG_CHECK_URL = ConfigUtils.getString("payCheckHost") + "/check";
	public static final String AD_SERVER_PATH = ConfigUtils.getString("adServerHost");
	public static final String AD_INCOME = "/income?agentId=";
	public static final String AD_INCOME_TODAY = "/income/today";
	public static final String DA_MAO_XIAN_REQ_PATH = MAOMAO_HOST + "/gateway";
	/**
	 * Format template whose single %s is a login token.
	 */
	public static final String WXC_3_PLATFROM_URL_DA_MAO_XIAN = MAOMAO_HOST + "/login?token=%s";
	public static final String DA_MAO_XIAN_AGENTID = ConfigUtils.getString("maomaoAgentId");
	public static final String DA_MAO_XIAN_APPKEY = ConfigUtils.getString("maomaoAppKey");
	public static final String TENANT_OAUTH_TOKEN = "tenant.oauth.token";
	public static final String TENANT_QUERY = "tenant.query";
	public static final String TENANT_CREATE = "tenant.create";

	// 告警短信、邮件文案
	public static final String NOTIFY_RUN_SMS = "设备%s已到设定的运行时间，但仍未开机，请及时检查。";
	public static final String MAIL_SEND_ALARM = "alarm";
	public static final String SNED_EMAIL_DEVICE_NUMBER = "设备编号：";
	public static final String SNED_EMAIL_DEVICE_MSG = "故障信息：";
	public static final String HANDLE_TROUBLE_PERSON = "处理人：";
	public static final String SNED_EMAIL_ALARM_PLAN = "处理方案：";
	public static final String ALARM_OPERATION_REFERENCE = "查看处理方案";
	public static final String ALARM_OPERATION_HANDLE = "已处理";
	/**
	 * Ends with ?, so query parameters can be appended directly.
	 */
	public static final String ALARM_ERROR_HANDELED_URI = "/vas/jsp/customTemp/errorHandled.html?";

	static {
		// 机构类型：角色号依次为 NUM_PRODUCER..NUM_BUYER、业务员、运营商；名称：默认(英文)、简体、繁体
		String[][] orgTypes = {
				{ ORG_TYPE_PRODUCER, "Producer", "生产商", "生產商" },
				{ "brand", "Brand", "品牌商", "品牌商" },
				{ "agent", "Agent", "代理商", "代理商" },
				{ "zoneagent", "Zone agent", "区域代理", "區域代理" },
				{ "buyer", "Buyer", "买家", "買家" },
				{ ORG_TYPE_SELLER, "Seller", "业务员", "業務員" },
				{ ORG_TYPE_OPERATOR, "Operator", "运营商", "營運商" } };
		// Row order fixes each role number as NUM_PRODUCER plus the index: producer 2, brand 3,
		// agent 4, zoneagent 5, buyer 6, seller 7, operator 8. Inserting a row shifts every number
		// after it.
		for (int i = 0; i < orgTypes.length; i++) {
			ROLE_MAP.put(orgTypes[i][0], NUM_PRODUCER + i);
			org_type.put(orgTypes[i][0], orgTypes[i][1]);
			zh_org_type.put(orgTypes[i][0], orgTypes[i][2]);
			zh_tw_org_type.put(orgTypes[i][0], orgTypes[i][3]);
		}

		// Skipped when advertAppId is null or empty, so the map then stays empty.
		if (StringUtils.isNotEmpty(ADVERT_APP_ID)) {
			ORGCODE_AD_PLAT.put(ADVERT_APP_ID, ConfigUtils.getString("advertAppOrgcode"));
		}
		// 推广代理商机构代码，逗号分隔
		for (String orgid : StringUtils.split(StringUtils.defaultString(ConfigUtils.getString("spreadAgentOrgids")), ",")) {
			// defaultString turns a missing property into an empty string, which split turns into
			// no tokens. split also drops empty pieces, so a,,b gives a and b, and trim makes " a"
			// and "a" the same key.
			SPREAD_AGENT_MAP.put(orgid.trim(), orgid.trim());
		}

		// 回复策略名称：默认(英文)、简体、繁体
		String[][] reTypes = {
				{ "welcome", "Welcome message", "关注欢迎语", "關注歡迎語" },
				{ "default", "Default reply", "默认回复", "預設回覆" },
				{ "printcode", "Print code reply", "打印码回复", "列印碼回覆" },
				{ "printok", "Print success reply", "打印成功回复", "列印成功回覆" } };
		for (String[] t : reTypes) {
			re_type.put(t[0], t[1]);
			zh_re_type.put(t[0], t[2]);
			zh_tw_re_type.put(t[0], t[3]);
		}

		// Both Epson models map to the shared PRINTER_BRAND_EPSON value.
		PRINTER_TYPE_AND_BRAND_MAP.put("epson_l805", PRINTER_BRAND_EPSON);
		PRINTER_TYPE_AND_BRAND_MAP.put("epson_l1800", PRINTER_BRAND_EPSON);
		PRINTER_TYPE_AND_BRAND_MAP.put("dnp_rx1", "DNP");
		PRINTER_TYPE_AND_BRAND_MAP.put("hiti_p520l", "HITI");
		PRINTER_TYPE_MAP.put("epson_l805", "爱普生 L805");
		PRINTER_TYPE_MAP.put("epson_l1800", "爱普生 L1800");
		PRINTER_TYPE_MAP.put("dnp_rx1", "DNP RX1");
		PRINTER_TYPE_MAP.put("hiti_p520l", "HiTi P520L");
		DEVICE_TYPE_MAP.put("A", "照片打印机");
		DEVICE_TYPE_MAP.put("B", "照片打印广告机");

		// 故障码：说明,处理建议(行数据中的故障码可能是数字或文本)
		String[][] alarms = {
				{ "1", "打印机缺纸", "请补充相纸" },
				{ "2", "打印机卡纸", "请打开打印机取出卡住的相纸" },
				{ "3", "墨水或色带不足", "请更换墨盒或色带" },
				{ "4", "打印机未连接", "请检查打印机电源和数据线" },
				{ "5", "打印机盖未关闭", "请关闭打印机盖" },
				{ "6", "网络异常", "请检查设备网络" },
				{ "7", "投币器故障", "请检查投币器连接" } };
		for (String[] a : alarms) {
			// Integer.valueOf requires every code in the first column to be numeric; a non-numeric
			// code would throw NumberFormatException and fail class initialization.
			Integer code = Integer.valueOf(a[0]);
			// Stored twice, as 1 and as "1", so a lookup works whether the code arrives as a
			// number or as text. For code 1 the value is 打印机缺纸,请补充相纸.
			DEVICE_ALARM_INFO.put(code, a[1] + "," + a[2]);
			DEVICE_ALARM_INFO.put(a[0], a[1] + "," + a[2]);
			DEVICE_ALL_ALARM_INFO.put(code, a[1]);
		}

		// 统计图：1关注 2消息 3菜单 4卡券 5打印
		String[][] stats = {
				{ "1", "statSubscribe", "subscribe#unsubscribe" },
				{ "2", "statMessage", "txt#image#voice#video#news" },
				{ "3", "statMenu", "click#view#scan#location" },
				{ "4", "statCard", "getCard#consumeCard#delCard" },
				{ "5", "statPrint", "phFree#phWxPay#phCion#phBatchPay" } };
		for (String[] s : stats) {
			// Maps the chart code as an Integer to the statement name, for example 3 to statMenu.
			dataStatisticMap.put(Integer.valueOf(s[0]), s[1]);
			// For row 1 this stores 1legendData as subscribe#unsubscribe; the inner loop then adds
			// 1subscribe as getSubscribe and 1unsubscribe as getUnsubscribe.
			logDataMap.put(s[0] + "legendData", s[2]);
			for (String legend : s[2].split("#")) {
				// capitalize upper-cases only the first letter, so phWxPay becomes getPhWxPay and
				// the rest of the name is kept.
				logDataMap.put(s[0] + legend, "get" + StringUtils.capitalize(legend));
			}
		}

		// Text and image map to click, news maps to itself, and click and view map to themselves.
		// Video and picture have no entry, so get returns null for them.
		menu_type_key.put("click", "click");
		menu_type_key.put("view", "view");
		menu_type_key.put(WEIXIN_MSG_TYPE_TEXT, "click");
		menu_type_key.put(WEIXIN_MSG_TYPE_IMAGE, "click");
		menu_type_key.put(WEIXIN_MSG_TYPE_NEWS, WEIXIN_MSG_TYPE_NEWS);
	}
}
