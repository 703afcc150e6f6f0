/*
 * Wraps one Jedis connection pool, built once at class load, in static helpers that keep
 * application state in Redis. The helpers store JSON-serialized flags and beans under keys made of
 * a prefix plus ids, plain strings with or without expiry, hashes, sets, lists used as FIFO
 * queues, and pub/sub messages. Almost every helper borrows a connection, runs one or a few
 * commands, and in finally hands it back either normally or, after an exception, as broken. Most
 * helpers log and swallow the exception, so callers see null, 0 or false instead of an error. The
 * ad-binding helpers let the exception reach the caller after the connection is discarded.
 * Operations that span several keys run as separate commands, each on its own connection, and are
 * not atomic with one another.
 */
package com.bellalor.mgt.common.cache;

import com.bellalor.mgt.common.util.JsonUtil;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.DeviceMenuBean;
import com.bellalor.mgt.pojo.bonus.BonusBean;
import com.bellalor.mgt.pojo.weixin.Weixin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisCache {
    protected static Logger log = LoggerFactory.getLogger(RedisCache.class);
    /**
     * Read from configuration once, when the class is initialized; the pool below is built from
     * this value, so assigning the field later does not redirect existing connections.
     */
    public static  String host = ConfigUtils.getString("redisHost");
    /**
     * Passed as the password argument of the JedisPool constructor in the static block.
     */
    public static String pwd = "REDIS_PASSWORD";

    // 打印码队列的过期时间(秒)
    public static int REDIS_KEY_EXPIRE_TIME = 1800;
    // 第三方客户端的过期时间(秒)
    public static int REDIS_KEY_EXPIRE_TIME_4_THIRDCLIENT = 30;
    /**
     * Shared by every helper in this class and created by the static block. A connection taken
     * with getResource must go back through returnResource, or through returnBrokenResource after
     * a failure; otherwise its slot in the pool is not freed.
     */
    public static JedisPool jedisPool = null;

    static {
        // Runs once, when the class is first used. Static initializers run in textual order, so
        // host and pwd are already set here. The key-prefix fields declared further down are
        // initialized afterwards, which causes no problem because only method bodies read them.
        JedisPoolConfig config = new JedisPoolConfig();
        // 最大空闲连接数
        config.setMaxIdle(100);
        // 最大活动连接数
        config.setMaxActive(800);
        // Connections are not validated when borrowed or returned. A dead connection is therefore
        // dropped only when a helper hands it to returnBrokenResource, which is why each helper
        // tracks a broken flag.
        config.setTestOnBorrow(false);
        config.setTestOnReturn(false);
        log.info("kvstore-Init-" + host + " - " + Constants.REDISPORT + " - " + 2000);
        // The 2000 is the socket timeout in milliseconds, the same figure logged on the line
        // above.
        jedisPool = new JedisPool(config, host, Constants.REDISPORT, 2000, pwd);
    }

    /**
     * Gives out a pooled connection for commands not wrapped here. The caller owns it until it
     * passes it to returnResource, so that call belongs in a finally block. At most 800
     * connections can be active at once.
     */
    public static Jedis getJedis() {
        return jedisPool.getResource();
    }

    /**
     * Only returns a connection as healthy; there is no wrapper for returnBrokenResource here, so
     * callers holding a failed connection reach it through jedisPool directly.
     */
    public static void returnResource(Jedis jedis) {
        jedisPool.returnResource(jedis);
    }

    /**
     * A publish failure is logged and not rethrown, so the caller cannot tell whether the message
     * went out.
     */
    public static void publishMsg(String channelId, String msg) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            jedis.publish(channelId, msg);
        } catch (Exception e) {
            // Setting the flag makes the finally block call returnBrokenResource, which discards
            // the connection instead of reusing it. The other helpers that catch exceptions repeat
            // this pattern.
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * The prefixes below are joined to ids by the key-builder methods further down, usually with
     * an underscore. Changing a value strands every entry already stored under the old prefix.
     */
    private static String KEY_PREFIX_DEVICE_FLAG = "DF";

    private static String KEY_PREFIX_WEIXIN_KEY = "WX_CACHE_";

    public static String KEY_MAO_MAO = "_MAO_MAO_";

    /**
     * Prefix of the per-device list that holds print codes in the order they were added;
     * addDevicePrinttaskcode sets how long the list lives.
     */
    private static String KEY_PREFIX_DEVICE_PRINTTASKCODE = "LDPTC";// Queue
    private static String KEY_PREFIX_DEVICE_PRINTTASKCODE4THIRDCLIENT = "LDPTC4TC";// Queue

    private static String KEY_PREFIX_WEIXIN_FLAG = "WF";

    public static String KEY_PREFIX_WEIXIN_DEV_FLAG = "WDF";

    private static String KEY_PREFIX_WEIXIN_CUSTOMER_PRINT_STATUS_FLAG = "WCPSF";

    public static String KEY_PREFIX_WEIXIN_ACCESS_TOKEN = "WAT";

    /**
     * Names one hash whose fields are appids and whose values are weixinid numbers as text.
     * addWeixinFlag and removeWeiXinFlag keep it in step with the flag keys.
     */
    public static String REDIS_KEY_WEIXIN_APPID_TO_WEIXINID = "weixinAppidToWeixinid";

    public static String KEY_PREFIX_PRINT_PARAMS_4_WX_DEV_MODE_FLAG = "PP4WDM";

    public static String KEY_PREFIX_PRINT_CODE_STATUS = "PPPCS";

    /**
     * Holds the minute variant; the isForDay flag in getDownloadForbidFlagKey picks between this
     * prefix and the day prefix below.
     */
    public static String REDIS_KEY_DOWNLOAD_FORBID_4_MIN_FLAG = "DOWNLOAD_FORBID_4_MIN";

    public static String REDIS_KEY_DOWNLOAD_FORBID_4_DAY_FLAG = "DOWNLOAD_FORBID_4_DAY";

    // 分割参数
    public static String KEY_PARAM_SPLIT = ":#:";

    // 微信ID->支付类型
    public static final String REDIS_KEY_WXID_PAYTYPE = new StringBuilder("RK_WXID_PAYTYPE").append(KEY_PARAM_SPLIT)
            .toString();

    // 微信ID->语言
    public static final String REDIS_KEY_WXID_KEY_LOCALE = new StringBuilder("RK_WXID_KEY_LOCALE").append(KEY_PARAM_SPLIT)
            .toString();

    /**
     * Each constant in this group is a fixed name followed by KEY_PARAM_SPLIT; for example,
     * RK_WXID_APPID becomes RK_WXID_APPID:#:. KEY_PARAM_SPLIT must stay declared above these
     * constants. Static fields initialize in textual order, and reading it before its initializer
     * ran would append the text null.
     */
    public static final String REDIS_KEY_WXID_APPID = new StringBuilder("RK_WXID_APPID").append(KEY_PARAM_SPLIT)
            .toString();

    // 订单ID:微信ID
    public static final String REDIS_KEY_ORDER_ORDELID = new StringBuilder("RK_ORDER_ORDERID").append(KEY_PARAM_SPLIT)
            .toString();

    public static final String REDIS_KEY_PRINT_TYPE = new StringBuilder("RK_PRINT_TYPE").append(KEY_PARAM_SPLIT)
            .toString();

    public static final String REDIS_KEY_ADVERTLIMIT_WXID = new StringBuilder("RK_ADVERTLIMIT_WXID")
            .append(KEY_PARAM_SPLIT).toString();

    // wxID -->wxOrgID
    public static final String REDIS_KEY_WXID_WXORGID = new StringBuilder("RK_WXID_WXORGID").append(KEY_PARAM_SPLIT)
            .toString();

    // key 接收报警的 openId;
    public static final String REDIS_KEY_ALARM_OPENID = new StringBuilder("RK_ALARM_OPENID").append(KEY_PARAM_SPLIT)
            .toString();

    // value 设备code
    public static final String REDIS_KEY_ALARM_DEVICECODE = new StringBuilder("RK_ALARM_DEVICECODE")
            .append(KEY_PARAM_SPLIT).toString();

    //规定微信ID对应使用特殊模式
    public static final String REDIS_KEY_SPECIAL_MODE = new StringBuilder("RK_SPECIAL_MODE")
            .append(KEY_PARAM_SPLIT).toString();

    //用户序列号
    public static final String REDIS_KEY_PHOTO_FRAME = "KEY_PHOTO_FRAME";

    /*
     * 以JSON形式保存设备的菜单
     */
    private static DeviceMenuBean addDeviceMenuFlag(DeviceMenuBean menu) {
        // Serializes the whole menu to JSON and overwrites any earlier value, with no expiry. The
        // key is the device id followed by _DEVICE_MENU_KEY_, so device 42 gives
        // 42_DEVICE_MENU_KEY_.
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(menu, null);
            long deviceid = menu.getDeviceId();
            jedis.set(deviceid + _DEVICE_MENU_KEY_, jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        // The same menu object comes back whether or not the write succeeded, so the return value
        // cannot reveal a failure.
        return menu;
    }

    /**
     * Declared after the method that uses it; this works because the field is read only when the
     * method runs, after class initialization.
     */
    private static String _DEVICE_MENU_KEY_ = "_DEVICE_MENU_KEY_";

    /**
     * 替换设备的菜单串
     * 
     * @param menu
     */
    public static DeviceMenuBean replaceDeviceMenuFlag(DeviceMenuBean menu) {
        return addDeviceMenuFlag(menu);
    }

    /**
     * 根据deviceid获取该设备的menumode
     * 
     * @param deviceid
     * @return
     */
    public static String getDeviceMenuFlag(long deviceid) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        boolean broken = false;
        try {
            // Returns the raw JSON string, not a parsed DeviceMenuBean. The result is null when
            // the key is absent or the read failed.
            cacheJsonString = jedis.get(deviceid + _DEVICE_MENU_KEY_);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return cacheJsonString;
    }

    /**
     * 删除缓存中指定deviceid的menu
     * 
     * @param deviceid
     */
    public static int deleteDeviceMenuFlag(long deviceid) {
        Jedis jedis = jedisPool.getResource();
        Long count = 0L;
        boolean broken = false;
        try {
            // EXPIRE with 0 makes Redis delete the key at once. It replies 1 if the key existed
            // and 0 if it did not; after an exception the caller gets the 0L default.
            count = jedis.expire(deviceid + _DEVICE_MENU_KEY_, 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return count.intValue();
    }

    private static DeviceFlag addDeviceFlag(DeviceFlag model) {
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(model, null);
            long deviceid = model.getDeviceid();
            // Stored without expiry under DF_ plus the id, so device 42 uses DF_42. The entry
            // stays until deleteDeviceFlag removes it.
            jedis.set(getDeviceFlagKey(deviceid), jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return model;
    }

    /**
     * replaceDeviceFlag:替换缓存中的DeviceFlag
     * 
     * @param deviceFlag
     * @return
     */
    public static DeviceFlag replaceDeviceFlag(DeviceFlag deviceFlag) {
        return addDeviceFlag(deviceFlag);
    }

    public static Weixin getWeixinFromCache(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        String json = null;
        Weixin obj = null;
        boolean broken = false;
        try {
            // Cached objects live under WX_CACHE_ plus the id, for example WX_CACHE_7. An empty or
            // missing value yields null. Malformed JSON throws inside the try, so it is logged,
            // the connection is discarded and null is returned.
            json = jedis.get(getWeixinKey(weixinid));
            if (StringUtils.isNotEmpty(json)) {
                obj = JsonUtil.getObject(Weixin.class, json);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return obj;
    }

    public static void addWeixin2Cache(Weixin weixin) {
        Jedis jedis = jedisPool.getResource();
        String json = null;
        boolean broken = false;
        try {
            json = JsonUtil.getString(weixin, null);
            // Stored without expiry. It stays until deleteWeixinCache, addWeixinFlag or
            // removeWeiXinFlag runs for the same id.
            jedis.set(getWeixinKey(weixin.getId()), json);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void deleteWeixinCache(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // EXPIRE with 0 deletes the key; the reply count is dropped here.
            jedis.expire(getWeixinKey(weixinid), 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 根据deviceid获取缓存中的DeviceFlag
     * 
     * @param deviceid
     * @return
     */
    public static DeviceFlag getDeviceFlag(long deviceid) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        DeviceFlag obj = null;
        boolean broken = false;
        try {
            cacheJsonString = jedis.get(getDeviceFlagKey(deviceid));
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                obj = JsonUtil.getObject(DeviceFlag.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return obj;
    }

    /**
     * 删除缓存中指定deviceid的DeviceFlag
     * 
     * @param deviceid
     */
    public static int deleteDeviceFlag(long deviceid) {
        Jedis jedis = jedisPool.getResource();
        Long count = 0L;
        boolean broken = false;
        try {
            count = jedis.expire(getDeviceFlagKey(deviceid), 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return count.intValue();
    }

    private static String getDeviceFlagKey(long deviceid) {
        // DF, an underscore, then the id: deviceid 42 gives DF_42.
        return new StringBuilder(String.valueOf(KEY_PREFIX_DEVICE_FLAG)).append("_").append(deviceid).toString();
    }

    public static String getWeixinKey(long weixinid) {
        // Unlike the other builders, this one adds no underscore: weixinid 7 gives WX_CACHE_7.
        return new StringBuilder(String.valueOf(KEY_PREFIX_WEIXIN_KEY)).append(weixinid).toString();
    }

    private static WeixinFlag addWeixinFlag(WeixinFlag model) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        String jsonString = null;
        try {
            jsonString = JsonUtil.getString(model, null);
            long weixinid = model.getWeixinid();
            // The flag goes under WF_ plus the id. Two more commands then run, each on its own
            // connection: the appid index is pointed at this weixinid, and the cached Weixin
            // object is dropped. Until addWeixin2Cache stores that object again,
            // getWeixinFromCache returns null for this id. hashmapStringSet swallows its own
            // errors, so the cache eviction still runs if the index update fails.
            jedis.set(getWeixinFlagKey(weixinid), jsonString);
            // 更新Appid ->weixinId 的映射
            hashmapStringSet(REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, model.getAppid(), model.getWeixinid() + "");
            // 清除微信公众号的缓存
            deleteWeixinCache(weixinid);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return model;
    }


    public static WeixinFlag replaceWeixinFlag(WeixinFlag model) {
        return addWeixinFlag(model);
    }

    /**
     * 移除缓存中的wxFlag
     * 
     * @param weixinid
     */
    public static void removeWeiXinFlag(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {

            // 清除 weixinappid -> weixin 的映射
            WeixinFlag wxFlag = getWeixinFlag(weixinid);
            // The flag is read before this delete because its appid is the only way to find the
            // matching field in the appid index. If the flag is missing or has no appid, the index
            // is left as it is and only the Weixin cache entry is evicted.
            jedis.del(getWeixinFlagKey(weixinid));
            if (wxFlag != null && StringUtils.isNotEmpty(wxFlag.getAppid())) {
                hashmapStringDel(REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, wxFlag.getAppid());
            }
            // 清除微信公众号的缓存
            deleteWeixinCache(weixinid);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 根据weixinid获取缓存中的WeixinFlag
     * 
     * @param weixinid
     * @return
     */
    public static WeixinFlag getWeixinFlag(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        WeixinFlag obj = null;
        boolean broken = false;
        try {
            cacheJsonString = jedis.get(getWeixinFlagKey(weixinid));
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                obj = JsonUtil.getObject(WeixinFlag.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return obj;
    }

    private static String getWeixinFlagKey(long weixinid) {
        return new StringBuilder(String.valueOf(KEY_PREFIX_WEIXIN_FLAG)).append("_").append(weixinid).toString();
    }

    /**
     * Stores the status text under PPPCS_<deviceid>_<printcode> with expiry
     * Constants.TIMEOUTSECONDS. setValEx skips an empty status, so a blank status never overwrites
     * an earlier one.
     */
    public static void addPrintcodeStatus(long deviceid, String printcode, String status) {
        String key = getPrintcodeStatusKey(deviceid, printcode);
        setValEx(key, status, Constants.TIMEOUTSECONDS);
    }

    public static String getPrintcodeStatus(long deviceid, String printcode) {
        String key = getPrintcodeStatusKey(deviceid, printcode);
        // Null when the entry has expired, was never written, or could not be read.
        return getVal(key);
    }

    private static String getPrintcodeStatusKey(long deviceid, String printcode) {
        // deviceid 5 and printcode A1 give PPPCS_5_A1; a null printcode is appended as the text
        // null.
        return new StringBuilder(String.valueOf(KEY_PREFIX_PRINT_CODE_STATUS)).append("_").append(deviceid).append("_")
                .append(printcode).toString();
    }


    private static WeixinFlag addWeixinDevFlag(WeixinFlag model, long deviceid) {
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(model, null);
            long weixinid = model.getWeixinid();
            // Keyed by both ids, as WDF_<weixinid>_<deviceid>, and separate from the per-weixinid
            // WF_ flag. Unlike addWeixinFlag, this touches neither the appid index nor the Weixin
            // cache.
            jedis.set(getWeixinDevFlagKey(weixinid, deviceid), jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return model;
    }

    public static WeixinFlag replaceWeixinDevFlag(WeixinFlag model, long deviceid) {
        return addWeixinDevFlag(model, deviceid);
    }

    public static void removeWeiXinDevFlag(long weixinid, long deviceid) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // Uses DEL rather than EXPIRE with 0; the effect on the key is the same.
            jedis.del(getWeixinDevFlagKey(weixinid, deviceid));
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 根据weixinid和deviceid获取缓存中的WeixinFlag
     * 
     * @param weixinid
     * @param deviceid
     * @return
     */
    public static WeixinFlag getWeixinDevFlag(long weixinid, long deviceid) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        WeixinFlag obj = null;
        boolean broken = false;
        try {
            cacheJsonString = jedis.get(getWeixinDevFlagKey(weixinid, deviceid));
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                obj = JsonUtil.getObject(WeixinFlag.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return obj;
    }


    private static String getWeixinDevFlagKey(long weixinid, long deviceid) {
        return new StringBuilder(String.valueOf(KEY_PREFIX_WEIXIN_DEV_FLAG)).append("_").append(weixinid).append("_")
                .append(deviceid).toString();
    }

    /*
     * 加入打印码时，同时把当前的date加入。
     */
    public static void addDevicePrinttaskcode(long deviceid, String printcode) {
        // A code with leading or trailing whitespace is only logged here and is still pushed
        // unchanged; getDevicePrinttaskcode trims it when reading.
        if (printcode != null && !printcode.equals(printcode.trim())) {
            log.warn("RedisCache.addDevicePrinttaskcode(" + deviceid + "," + printcode + ")");
        }
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // Device 5 uses the list LDPTC_5. A separate string key, the list key plus _roll_ plus
            // the code (LDPTC_5_roll_A1 for code A1), records the formatted push time for 360
            // seconds (60 * 6). That write goes through setValEx on a second connection.
            String key = getDevicePrinttaskcodeKey(deviceid);
            // RPUSH appends at the tail and the readers below take from the head, so codes are
            // served in the order they were added.
            jedis.rpush(key, printcode);
            // The expiry is reset on every push and covers the whole list. With
            // REDIS_KEY_EXPIRE_TIME at 1800, every code for the device disappears 1800 seconds
            // after the latest push, however old the first code is.
            jedis.expire(key, REDIS_KEY_EXPIRE_TIME);
            // 存入DateTime
            setValEx(new StringBuilder().append(key).append("_roll_").append(printcode).toString(), Tools.nyrsfm
                    .format(Calendar.getInstance().getTime()), 60 * 6);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static String getDevicePrinttaskcode(long deviceid) {
        Jedis jedis = jedisPool.getResource();
        String printcode = null;
        boolean broken = false;
        try {
            // LINDEX 0 reads the head without removing it, so repeated calls return the same code
            // until deleteDevicePrinttaskcode pops it. The result is null when the queue is empty
            // or has expired.
            printcode = jedis.lindex(getDevicePrinttaskcodeKey(deviceid), 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        // Trimming happens only on this read path. The stored element keeps its whitespace, and
        // deleteDevicePrinttaskcode returns it untrimmed.
        if (printcode != null && !printcode.equals(printcode.trim())) {
            printcode = printcode.trim();
            log.warn("RedisCache.getDevicePrinttaskcode(" + deviceid + "):" + printcode);
        }
        return printcode;
    }

    public static String deleteDevicePrinttaskcode(long deviceid) {
        Jedis jedis = jedisPool.getResource();
        String printcode = null;
        boolean broken = false;
        try {
            // LPOP removes and returns the head. Peek and pop are separate commands, so the popped
            // code matches the one getDevicePrinttaskcode reported only if no other caller popped
            // in between.
            printcode = jedis.lpop(getDevicePrinttaskcodeKey(deviceid));
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return printcode;
    }

    public static String getDevicePrinttaskcodeKey(long deviceid) {
        return new StringBuilder(String.valueOf(KEY_PREFIX_DEVICE_PRINTTASKCODE)).append("_").append(deviceid)
                .toString();
    }

    /**
     * Only builds the key, one per device and code: device 5 and code A1 give LDPTC4TC_5_A1.
     */
    public static String getDevicePrinttaskcodeKey4THIRDCLIENT(long deviceid, String printcode) {
        return new StringBuilder(String.valueOf(KEY_PREFIX_DEVICE_PRINTTASKCODE4THIRDCLIENT)).append("_")
                .append(deviceid).append("_").append(printcode).toString();
    }

    /**
     * 保存微信用户对应的打印状态
     * 
     * @param weixinid
     * @param customerid
     * @param flag
     * @param timeoutSeconds
     */
    private static void addWeixinCustomerPrintStatusFlag(long weixinid, String customerid,
            WeixinCustomerPrintStatusFlag flag, int timeoutSeconds) {
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(flag, null);
            // SETEX writes the value and its expiry in one command. Redis rejects a timeoutSeconds
            // of zero or less with an error, which lands in the catch and leaves any earlier entry
            // in place.
            jedis.setex(getWeixinCustomerPrintStatusFlagKey(weixinid, customerid), timeoutSeconds, jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void replaceWeixinCustomerPrintStatusFlag(long weixinid, String customerid,
            WeixinCustomerPrintStatusFlag flag, int timeoutSeconds) {
        addWeixinCustomerPrintStatusFlag(weixinid, customerid, flag, timeoutSeconds);
    }

    /**
     * 获取公众号下用户对应的缓存
     * 
     * @param weixinid
     * @param customerid
     * @return
     */
    public static WeixinCustomerPrintStatusFlag getWeixinCustomerPrintStatusFlag(long weixinid, String customerid) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        boolean broken = false;
        WeixinCustomerPrintStatusFlag flag = null;
        try {
            cacheJsonString = jedis.get(getWeixinCustomerPrintStatusFlagKey(weixinid, customerid));
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                flag = (WeixinCustomerPrintStatusFlag) JsonUtil
                        .getObject(WeixinCustomerPrintStatusFlag.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return flag;
    }

    /**
     * 删除指定微信用户在缓存中的状态
     * 
     * @param weixinid
     * @param customerid
     * @return
     */
    public static int deleteWeixinCustomerPrintStatusFlag(long weixinid, String customerid) {
        Jedis jedis = jedisPool.getResource();
        Long count = 0L;
        boolean broken = false;
        try {
            count = jedis.expire(getWeixinCustomerPrintStatusFlagKey(weixinid, customerid), 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return count.intValue();
    }

    private static String getWeixinCustomerPrintStatusFlagKey(long weixinid, String customerid) {
        // weixinid 7 and customerid c9 give WCPSF_7_c9.
        return new StringBuilder(String.valueOf(KEY_PREFIX_WEIXIN_CUSTOMER_PRINT_STATUS_FLAG)).append("_")
                .append(weixinid).append("_").append(customerid).toString();
    }


    private static void addWeixinAccessToken(long weixinid, String accessToken, int timeoutSeconds) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // The token is stored as plain text with its own expiry, so getWeixinAccessToken
            // returns null once timeoutSeconds have passed.
            jedis.setex(getWeixinAccessTokenKey(weixinid), timeoutSeconds, accessToken);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 移除微信公众号的accessToken
     * 
     * @param weixinid
     */
    public static void removeWeixinAccessToken(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // Same deletion as deleteWeixinAccessToken, but the reply count is discarded.
            jedis.expire(getWeixinAccessTokenKey(weixinid), 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void replaceWeixinAccessToken(long weixinid, String accessToken, int timeoutSeconds) {
        addWeixinAccessToken(weixinid, accessToken, timeoutSeconds);
    }

    /**
     * 根据weixinid获取公众号的access_token
     * 
     * @param weixinid
     * @return
     */
    public static String getWeixinAccessToken(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        String accessToken = null;
        boolean broken = false;
        try {
            accessToken = jedis.get(getWeixinAccessTokenKey(weixinid));
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return accessToken;
    }

    /**
     * 删除缓存中指定weixinid的access_token
     * 
     * @param weixinid
     */
    public static int deleteWeixinAccessToken(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        Long count = 0L;
        boolean broken = false;
        try {
            // Reports 1 when a token was present and 0 when there was none or the call failed.
            count = jedis.expire(getWeixinAccessTokenKey(weixinid), 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return count.intValue();
    }

    private static String getWeixinAccessTokenKey(long weixinid) {
        // weixinid 7 gives WAT_7.
        return new StringBuilder(String.valueOf(KEY_PREFIX_WEIXIN_ACCESS_TOKEN)).append("_").append(weixinid)
                .toString();
    }

    public static String getWeixinAccessTokenKey(String weixinAppid) {
        // Shares the WAT_ prefix and separator with the numeric overload, so an appid string
        // reading 7 maps to the same key as weixinid 7.
        return KEY_PREFIX_WEIXIN_ACCESS_TOKEN+"_"+weixinAppid;
    }


    /**
     * 保存用户在微信开发模式下的打印参数
     * 
     * @param weixinid
     * @param customerid
     * @param flag
     * @param timeoutSeconds
     */
    private static void addPrintParams4WxDevModeFlag(long weixinid, String customerid, PrintParams4WxDevModeFlag flag,
            int timeoutSeconds) {
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(flag, null);
            // Same SETEX rule as above: a timeoutSeconds of zero or less fails and is only logged.
            jedis.setex(getPrintParams4WxDevModeFlagKey(weixinid, customerid), timeoutSeconds, jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void replacePrintParams4WxDevModeFlag(long weixinid, String customerid,
            PrintParams4WxDevModeFlag flag, int timeoutSeconds) {
        addPrintParams4WxDevModeFlag(weixinid, customerid, flag, timeoutSeconds);
    }

    /**
     * 获取缓存中付款用户绑定的参数对应的缓存
     * 
     * @param weixinid
     * @param customerid
     * @return
     */
    public static PrintParams4WxDevModeFlag getPrintParams4WxDevModeFlag(long weixinid, String customerid) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        boolean broken = false;
        PrintParams4WxDevModeFlag flag = null;
        try {
            cacheJsonString = jedis.get(getPrintParams4WxDevModeFlagKey(weixinid, customerid));
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                flag = JsonUtil.getObject(PrintParams4WxDevModeFlag.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return flag;
    }

    /**
     * 删除缓存中对应用户的付费参数
     * 
     * @param weixinid
     * @param customerid
     */
    public static void deletePrintParams4WxDevModeFlag(long weixinid, String customerid) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            jedis.del(getPrintParams4WxDevModeFlagKey(weixinid, customerid));
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    private static String getPrintParams4WxDevModeFlagKey(long weixinid, String customerid) {
        // weixinid 7 and customerid c9 give PP4WDM_7_c9.
        return new StringBuilder(String.valueOf(KEY_PREFIX_PRINT_PARAMS_4_WX_DEV_MODE_FLAG)).append("_")
                .append(weixinid).append("_").append(customerid).toString();
    }

    /**
     * 保存设备下载指定文件的禁止标记
     * 
     * @param flag
     * @param timeoutSeconds
     * @param isForDay
     */
    private static void addDownloadForbidFlag(DownloadZipFlag flag, int timeoutSeconds, boolean isForDay) {
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(flag, null);
            // The key is built from the flag's own deviceid and urlName, while
            // getDownloadForbidFlag takes the path as a parameter. A lookup finds this entry only
            // if both use the same string.
            jedis.setex(getDownloadForbidFlagKey(flag.getDeviceid(), flag.getUrlName(), isForDay), timeoutSeconds,
                    jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void replaceDownloadForbidFlag(DownloadZipFlag flag, int timeoutSeconds, boolean isForDay) {
        addDownloadForbidFlag(flag, timeoutSeconds, isForDay);
    }

    /**
     * 获取设备下载指定文件的禁止标记
     * 
     * @param deviceid
     * @param downloadPath
     * @param isForDay
     * @return
     */
    public static DownloadZipFlag getDownloadForbidFlag(long deviceid, String downloadPath, boolean isForDay) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        DownloadZipFlag flag = null;
        boolean broken = false;
        try {
            cacheJsonString = jedis.get(getDownloadForbidFlagKey(deviceid, downloadPath, isForDay));
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                flag = JsonUtil.getObject(DownloadZipFlag.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }

        return flag;
    }

    /**
     * 删除设备下载指定文件的按天和按分钟的禁止标记
     * 
     * @param deviceid
     * @param downloadPath
     */
    public static void deleteDownloadZipFlag(long deviceid, String downloadPath) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // Removes both variants with two separate DEL commands; if the first throws, the
            // second never runs.
            jedis.del(getDownloadForbidFlagKey(deviceid, downloadPath, true));
            jedis.del(getDownloadForbidFlagKey(deviceid, downloadPath, false));
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    private static String getDownloadForbidFlagKey(long deviceid, String downloagPath, boolean isForDay) {
        // deviceid 9 and path a.zip give DOWNLOAD_FORBID_4_DAY_9_a.zip when isForDay is true, and
        // DOWNLOAD_FORBID_4_MIN_9_a.zip when it is false.
        if (isForDay) {
            return new StringBuilder(String.valueOf(REDIS_KEY_DOWNLOAD_FORBID_4_DAY_FLAG)).append("_").append(deviceid)
                    .append("_").append(downloagPath).toString();
        }
        return new StringBuilder(String.valueOf(REDIS_KEY_DOWNLOAD_FORBID_4_MIN_FLAG)).append("_").append(deviceid)
                .append("_").append(downloagPath).toString();
    }

    private static int addSpeadMount(String agentId, String deviceCode, String photoSize) {
        int keyVal = 0;
        if (deviceCode == null) {
            return keyVal;
        }
        // The field is incremented by one atomic HINCRBY call. A null deviceCode returns 0 without
        // touching Redis. Example: field "D1_6" in
        // hash "log_wx_key_spread_A" holding "4" is rewritten as "5", and 5 is returned.
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            keyVal = jedis.hincrBy("log_wx_key_spread_" + agentId, deviceCode + "_" + photoSize, 1).intValue();
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        // Logged after the connection is back in the pool. On failure keyVal stays 0, and that 0
        // is what is logged and returned.
        log.info("log_wx_key_id_ - log_wx_key_spread_" + agentId + " - " + deviceCode + "_" + photoSize + " - "
                + keyVal);
        return keyVal;
    }

    public static int getSpeadMount(String agentId, String deviceCode, String photoSize) {
        int keyVal = 0;
        // Reads the field that addSpeadMount increments. A missing field or a read error gives 0.
        // A stored value that is not a decimal int makes Integer.valueOf throw
        // NumberFormatException out of this method.
        String cacheJsonString = hashmapStringGet("log_wx_key_spread_" + agentId, deviceCode + "_" + photoSize);
        if (StringUtils.isNotEmpty(cacheJsonString)) {
            keyVal = Integer.valueOf(cacheJsonString);
        }
        return keyVal;
    }

    /**
     * Increments by one through addSpeadMount rather than setting a value.
     */
    public static int replaceSpeadMount(String agentId, String deviceCode, String photoSize) {
        return addSpeadMount(agentId, deviceCode, photoSize);
    }

    public static void resetSpeadMount(String agentId, String deviceCode, String photoSize) {
        // Writes the text 0 instead of deleting the field, so the field still appears in
        // getSpeadMapKeys and getSpreadMap afterwards.
        hashmapStringSet("log_wx_key_spread_" + agentId, deviceCode + "_" + photoSize, String.valueOf(0));
    }

    //按agentId删除统计次数
    public static void removeSpeadMap(String agentId) {
        // Deletes the agent's whole hash, covering every device and photo size at once;
        // clearSpreadMap does the same through delMap.
        delVal("log_wx_key_spread_" + agentId);
    }

    //根据agendId取得设备号码
    public static Set<String> getSpeadMapKeys(String agentId) {
        // Field names have the form deviceCode_photoSize, so callers receive those composite
        // strings. A missing hash gives an empty set and an error gives null.
        return hashmapStringKeys("log_wx_key_spread_" + agentId);
    }

    //根据agendId重置统计次数
    public static void clearSpreadMap(String agendId) {
        delMap("log_wx_key_spread_" + agendId);
    }

    //根据agendId取得统计次数
    public static HashMap<String, String> getSpreadMap(String agendId) {
        Map<String, String> map = getMap("log_wx_key_spread_" + agendId);
        // Copied so the declared HashMap type can be returned; a null from getMap passes through
        // as null.
        return map == null ? null : new HashMap<String, String>(map);
    }

    private static void addUserSerialNum(String key, String value) {
        //判断输入值是否有效
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
            return;
        log.info("KEY_PHOTO_FRAME:" + "key=" + key + ",value=" + value);
        // All serial numbers share the single hash KEY_PHOTO_FRAME, with the orgid+type string as
        // the field.
        hashmapStringSet(REDIS_KEY_PHOTO_FRAME, key, value);
    }

    //保存序列号，并返回保存的值
    public static Map<String, Object> replaceUserSerialNum(String orgid, String type, String value) {
        // The result holds either errorcode -1 for a missing argument or value with the parsed
        // Integer. The value is returned even if the write failed, because hashmapStringSet only
        // logs its errors.
        Map<String, Object> res = new HashMap<String, Object>(2);
        if (StringUtils.isEmpty(orgid) || StringUtils.isEmpty(type) || StringUtils.isEmpty(value)) {
            res.put("errorcode", -1);
            return res;
        }
        String key = getUserSerialNumKey(orgid, type);
        // The value must be a decimal int, and it is parsed before the write is issued.
        Integer intValue = Integer.valueOf(value);
        addUserSerialNum(key, value);
        res.put("value", intValue);
        return res;
    }

    /**
     * @param orgid
     * @param type
     * @return {errorcode(-1 传参错误，1 缓存中没有)value（获得的数据）}
     */
    public static Map<String, Object> getUserSerialNum(String orgid, String type) {
        Map<String, Object> res = new HashMap<String, Object>(2);
        if (StringUtils.isEmpty(orgid) || StringUtils.isEmpty(type)) {
            res.put("errorcode", -1);
            return res;
        }
        String key = getUserSerialNumKey(orgid, type);
        // A missing field and a read error both produce errorcode 1. A stored value that is not a
        // decimal int makes Integer.valueOf below throw NumberFormatException.
        String value = hashmapStringGet(REDIS_KEY_PHOTO_FRAME, key);
        if (StringUtils.isEmpty(value)) {
            res.put("errorcode", 1);
            return res;
        }
        res.put("value", Integer.valueOf(value));
        return res;
    }


    public static String getUserSerialNumKey(String orgid, String type) {
        // Plain concatenation with no separator: orgid org1 and type A give org1A. String.valueOf
        // turns a null orgid into the text null.
        return String.valueOf(orgid) + type;
    }
    /*
    第一组：针对Map
     */

    /**
     * 和hash map相关的操作
     * 设置hash map中的值
     * 
     * @param mapId 图id
     * @param key 键
     * @param value 值
     */
    public static void hashmapStringSet(String mapId, String key, String value) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // HSET creates the hash when needed and overwrites an existing field.
            jedis.hset(mapId, key, value);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 删除hash map 中的某个key 值
     * 
     * @param mapId 图id
     * @param key 键
     */
    public static void hashmapStringDel(String mapId, String key) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // Removing the last field makes Redis drop the hash key itself.
            jedis.hdel(mapId, key);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static Set<String> hashmapStringKeys(String mapId) {
        Jedis jedis = jedisPool.getResource();
        Set<String> value = null;
        boolean broken = false;
        try {
            value = jedis.hkeys(mapId);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return value;
    }

    /**
     * hash map 的get 方法
     * 
     * @param mapId 图id
     * @param key 键
     * @return 值
     */
    public static String hashmapStringGet(String mapId, String key) {
        Jedis jedis = jedisPool.getResource();
        String value = null;
        boolean broken = false;
        try {
            value = jedis.hget(mapId, key);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return value;
    }

    /**
     * hash map 的GetAll 方法
     * 
     * @param mapId 图id
     * @return 值
     */
    public static Map<String, String> getMap(String mapId) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        Map<String, String> map = null;
        try {
            // HGETALL returns every field and value. A missing hash yields an empty map and an
            // error yields null.
            map = jedis.hgetAll(mapId);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return map;
    }

    /**
     * hash map 的删除方法
     * 
     * @param mapId 图id
     */
    public static void delMap(String mapId) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            jedis.del(mapId);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }


    /*
    第二组：针对set
     */

    /**
     * 和hash set相关的操作
     * 向set中添加一个键值
     * 
     * @param setId 集合id
     * @param key 键
     */
    public static void hashsetAdd(String setId, String key) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // SADD ignores a member that is already present, so adding it twice leaves one copy.
            jedis.sadd(setId, key);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 删除set中的一个键值
     * 
     * @param setId 集合id
     * @param key 键
     */
    public static void hashsetRemove(String setId, String key) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            jedis.srem(setId, key);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 判断set中是否存在某个元素
     * 
     * @param setId 集合id
     * @param member 元素
     * @return 是否存在
     */
    public static boolean hashsetHasMember(String setId, String member) {
        Jedis jedis = jedisPool.getResource();
        boolean res = false;
        boolean broken = false;
        try {
            // The reply is unboxed to boolean. After an error the caller also gets false, so a
            // failed check reads as not a member.
            res = jedis.sismember(setId, member);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return res;
    }

    /**
     * 获取set的所有元素
     * 
     * @param setId 集合id
     */
    public static Set<String> hashsetMembers(String setId) {
        // An empty id returns null without contacting Redis, which differs from the empty set
        // returned for a missing key.
        if (StringUtils.isEmpty(setId))
            return null;
        Jedis jedis = jedisPool.getResource();
        Set<String> res = null;
        boolean broken = false;
        try {
            res = jedis.smembers(setId);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return res;
    }

    /**
     * 返回set的大小
     * 
     * @param setId 集合id
     */
    public static long hashsetMemberNum(String setId) {
        // -1 marks an empty setId; 0 covers both a missing set and a failed call.
        if (StringUtils.isEmpty(setId))
            return -1;
        Jedis jedis = jedisPool.getResource();
        long res = 0;
        boolean broken = false;
        try {
            res = jedis.scard(setId);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return res;
    }

    /*
    第三组：针对键值
     */

    /**
     * 保存运营的父组织机构编号
     * 
     * @param key
     * @param val
     */
    public static void setOperParentOrgCode(String key, String val) {
        // The stored key is the ORG_TYPE_OPER_PARENT_ORG_CODE constant followed directly by key;
        // setVal skips the write when val is empty.
        setVal(Constants.ORG_TYPE_OPER_PARENT_ORG_CODE + key, val);
    }

    /**
     * 获取运营的父组织机构编号
     * 
     * @param key
     * @return
     */
    public static String getOperParentOrgCode(String key) {
        return getVal(Constants.ORG_TYPE_OPER_PARENT_ORG_CODE + key);
    }

    /**
     * 设置键值
     * 
     * @param key
     * @param val
     */
    public static void setVal(String key, String val) {
        // A null or empty key or value returns before a connection is borrowed, so this method can
        // never store an empty string.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(val)) {
            return;
        }
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            jedis.set(key, val);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }


    /**
     * 设置带过期时间的键值
     * 
     * @param key
     * @param val
     * @param timeoutSeconds
     */
    public static void setValEx(String key, String val, int timeoutSeconds) {
        // Same guard as setVal. The expiry is applied in the same SETEX command, and a
        // timeoutSeconds of zero or less fails and is logged.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(val)) {
            return;
        }
        boolean broken = false;
        Jedis jedis = jedisPool.getResource();
        try {
            jedis.setex(key, timeoutSeconds, val);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 删除指定的key
     */
    public static void delVal(String key) {
        if (StringUtils.isEmpty(key))
            return;
        boolean broken = false;
        Jedis jedis = jedisPool.getResource();
        try {
            jedis.del(key);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 获取key 对应的值
     */
    public static String getVal(String key) {
        // An empty key returns null at once, the same result as a missing key or a read error.
        if (StringUtils.isEmpty(key))
            return null;
        boolean broken = false;
        Jedis jedis = jedisPool.getResource();
        String val = null;
        try {
            val = jedis.get(key);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return val;
    }

    /*
    第四组：其他
     */

    /**
     * 获取set 所有的元素
     */
    public static Set<String> hashsetMemebers(String mapId) {
        // Same SMEMBERS call as hashsetMembers, but without the empty-id check, so it always
        // contacts Redis.
        Jedis jedis = jedisPool.getResource();
        Set<String> value = null;
        boolean broken = false;
        try {
            value = jedis.smembers(mapId);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return value;
    }

    public static void setObj(String key, Object val) {
        if (StringUtils.isEmpty(key) || val == null) {
            return;
        }
        boolean broken = false;
        Jedis jedis = jedisPool.getResource();
        try {
            // A serialization error is caught like a Redis error, and nothing is written.
            String valStr = JsonUtil.getString(val, null);
            jedis.set(key, valStr);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void setObjEx(String key, Object val, int timeoutSeconds) {
        if (StringUtils.isEmpty(key) || val == null) {
            return;
        }
        boolean broken = false;
        Jedis jedis = jedisPool.getResource();
        try {
            String valStr = JsonUtil.getString(val, null);
            jedis.setex(key, timeoutSeconds, valStr);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void delObj(String key) {
        delVal(key);
    }

    public static <T> T getObj(String key, Class<T> clazz) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        boolean broken = false;
        Jedis jedis = jedisPool.getResource();
        T obj = null;
        try {
            String val = jedis.get(key);
            // Unlike the typed getters, there is no empty check before parsing, so a missing key
            // passes null straight to getModel.
            obj = JsonUtil.getModel(clazz, val);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return obj;
    }

    public static String getKeyWordKey(Long wxId, String text) {
        // Returns null for a null id or empty text. Otherwise the key is KW:, the id, :#:, then
        // the text, so id 5 and text hi give KW:5:#:hi.
        if (wxId == null || StringUtils.isEmpty(text)) {
            return null;
        }
        return new StringBuilder(String.valueOf(KEY_PREFIX_KEY_WORD)).append(String.valueOf(wxId))
                .append(KEY_PARAM_SPLIT).append(text).toString();
    }
    // 前缀
    protected static String KEY_PREFIX_KEY_WORD = "KW:";

    private static void addBonus(long weixinid, BonusBean flag, int timeoutSeconds) {
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(flag, null);
            // Key is GET_BONUS_BY_WXID_<weixinid>; the same SETEX rules on timeoutSeconds apply.
            jedis.setex(getBonusBeanFlagKey(weixinid), timeoutSeconds, jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    public static void replacbonus(long weixinid, BonusBean flag, int timeoutSeconds) {
        addBonus(weixinid, flag, timeoutSeconds);
    }

    public static BonusBean getBonusBean(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        BonusBean flag = null;
        boolean broken = false;
        try {
            cacheJsonString = jedis.get(getBonusBeanFlagKey(weixinid));
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                flag = JsonUtil.getObject(BonusBean.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return flag;
    }

    /**
     * 删除缓存中指定weixinid的BonusBean
     * 
     * @param weixinid
     */
    public static int deleteBonusBean(long weixinid) {
        Jedis jedis = jedisPool.getResource();
        Long count = 0L;
        boolean broken = false;
        try {
            // EXPIRE with 0 deletes the key at once; 1 means a bean was present, and 0 means none
            // was present or the call failed.
            count = jedis.expire(getBonusBeanFlagKey(weixinid), 0);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return count.intValue();
    }

    private static String getBonusBeanFlagKey(long weixinid) {
        return new StringBuilder(String.valueOf(REDIS_KEY_GET_BONUS_BY_WXID)).append("_").append(weixinid).toString();
    }

    public static String REDIS_KEY_GET_BONUS_BY_WXID = "GET_BONUS_BY_WXID";

    /**
     * A single global key, so replaceDeviceLatestProgram overwrites one value shared by all
     * devices.
     */
    public static final String REDIS_KEY_DEVICE_LATEST_PROGRAM = "RK_DEVICE_LATEST_PROGRAM";

    /**
     * 针对广告绑定使用
     * key "orgcode templateId adId status deviceId"
     */
    public static final String REDIS_KEY_DEV_BANGING_AD = "REDIS_KEY_DEV_BANGING_AD";

    /**
     * 保存指定设备对应的设备绑定的广告模板的具体信息
     * 
     * @param deviceId
     * @param orgcode
     * @param templateId
     * @param adId
     * @param status
     * @return
     */
    private static boolean addDevInfoForBangingAd(long deviceId, String orgcode, long templateId, long adId, int status) {
        // deviceId, templateId and adId must be positive and orgcode non-empty; status is not
        // checked and may be any int. Invalid input is logged at info and returns false without
        // touching Redis.
        if (deviceId <= 0 || StringUtils.isEmpty(orgcode) || templateId <= 0 || adId <= 0) {
            log.info("RedisCache_addDevInfoForBangingAd error deviceId:" + deviceId + ",orgcode:" + orgcode
                    + ",templateId:" + templateId + ",adId:" + adId);
            return false;
        }

        Map<String, String> params = new HashMap<>();
        params.put("orgcode", orgcode);
        params.put("templateId", String.valueOf(templateId));
        params.put("adId", String.valueOf(adId));
        params.put("status", String.valueOf(status));
        params.put("deviceId", String.valueOf(deviceId));

        Jedis jedis = jedisPool.getResource();
        // Starts as true and is cleared only after HMSET succeeds. With no catch block, an
        // exception still reaches the caller after finally has discarded the connection, and the
        // index update below is skipped.
        boolean broken = true;
        try {
            // HMSET writes all five fields in one command and replaces those fields of an earlier
            // binding for the same device and ad.
            jedis.hmset(getKeyForDevInfoForBangindAd(deviceId, adId), params);
            broken = false;
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        // Adds adId to the device's index set after the hash is written, so
        // getAllDevInfo4bindingAd and delAllDevInfo4BandingAd can find it. This runs on its own
        // connection and is not atomic with the HMSET.
        addDevAdKey(deviceId, adId);
        return true;
    }

    public static boolean replaceDevInfoForBangingAd(long deviceId, String orgcode, long templateId, long adId,
            int status) {
        return addDevInfoForBangingAd(deviceId, orgcode, templateId, adId, status);
    }

    public static Map<String, Object> getDevInfoForBangingAd(long deviceId, long adId) {
        if (deviceId <= 0) {
            return null;
        }

        Jedis jedis = jedisPool.getResource();
        List<String> devInfoForBangingAd = null;
        boolean broken = true;
        try {
            // HMGET returns values in the requested order, with null for missing fields; a missing
            // key yields five nulls.
            devInfoForBangingAd = jedis.hmget(getKeyForDevInfoForBangindAd(deviceId, adId), "orgcode",
                    "templateId", "adId", "status", "deviceId");
            broken = false;
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        // A null among the first four fields returns null. Otherwise the numeric fields are parsed
        // as Long, so a status written as an int comes back as a Long.
        if (devInfoForBangingAd == null || devInfoForBangingAd.get(0) == null || devInfoForBangingAd.get(1) == null
                || devInfoForBangingAd.get(2) == null || devInfoForBangingAd.get(3) == null) {
            return null;
        }
        Map<String, Object> res = new HashMap<>();
        res.put("orgcode", devInfoForBangingAd.get(0));
        res.put("templateId", Long.valueOf(devInfoForBangingAd.get(1)));
        res.put("adId", Long.valueOf(devInfoForBangingAd.get(2)));
        res.put("status", Long.valueOf(devInfoForBangingAd.get(3)));
        res.put("deviceId", Long.valueOf(devInfoForBangingAd.get(4)));
        return res;
    }

    public static List<Map<String, Object>> getAllDevInfo4bindingAd(long devId) {
        if (devId <= 0) {
            log.info("redis_getAllDevInfo4bindingAd devId:" + devId);
            return null;
        }

        List<Map<String, Object>> resList = new ArrayList<>();
        // The device's index set supplies the ad ids. A missing set comes back empty and produces
        // an empty list; a Redis error propagates out of getDevAdKey.
        Set<String> adIdSet = getDevAdKey(devId);
        Iterator<String> iterator = adIdSet.iterator();
        while (iterator.hasNext()) {
            String adId = iterator.next();
            if (StringUtils.isEmpty(adId)) {
                continue;
            }
            // Each member is parsed with Integer.valueOf, so it must be a decimal value in int
            // range. An id whose hash no longer exists adds a null element to the list instead of
            // being skipped.
            resList.add(RedisCache.getDevInfoForBangingAd(devId, Integer.valueOf(adId).intValue()));
        }
        return resList;
    }

    public static boolean delDevInfoForBangingAd(long deviceId, long adId) {
        if (deviceId <= 0) {
            return false;
        }
        Jedis jedis = jedisPool.getResource();
        boolean broken = true;
        try {
            // The hash is deleted first, and then delDevAdKey takes adId out of the index set. If
            // the DEL throws, the exception propagates and the index keeps the id.
            jedis.del(getKeyForDevInfoForBangindAd(deviceId, adId));
            broken = false;
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        delDevAdKey(deviceId, adId);
        return true;
    }

    public static boolean delAllDevInfo4BandingAd(long devId) {
        if (devId <= 0) {
            log.info("Redis_delAllDevInfo4BandingAd devId:" + devId);
            return false;
        }
        Jedis jedis = jedisPool.getResource();
        boolean broken = true;
        try {
            // The index must be read before delDevAllAdKey drops it, because it is the only record
            // of which per-ad hashes exist for the device.
            Set<String> adIdSet = getDevAdKey(devId);
            Iterator<String> iterator = adIdSet.iterator();
            while (iterator.hasNext()) {
                String adId = iterator.next();
                // Each per-ad hash is deleted on this method's connection, while the index set is
                // dropped through delDevAllAdKey on another connection.
                jedis.del(getKeyForDevInfoForBangindAd(devId, Integer.valueOf(adId).intValue()));
            }
            RedisCache.delDevAllAdKey(devId);
            broken = false;
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return true;
    }

    public static String getKeyForDevInfoForBangindAd(long deviceId, long adId) {
        // No separator between the prefix and deviceId: device 12 and ad 3 give
        // REDIS_KEY_DEV_BANGING_AD12_3.
        return new StringBuilder(REDIS_KEY_DEV_BANGING_AD).append(deviceId).append("_").append(adId).toString();
    }


    private static final String REDIS_KEY_DEV_AD = "redis_key_dev_ad";

    public static boolean addDevAdKey(long devId, long adId) {
        // Only positive ids are accepted; others are logged and return false. The add itself goes
        // through hashsetAdd, whose SADD makes repeats harmless.
        if (devId <= 0 || adId <= 0) {
            log.info("Redis_addDevAdKey devId:" + devId + ",adId:" + adId);
            return false;
        }
        Jedis jedis = jedisPool.getResource();
        hashsetAdd(getKey4DevAd(devId), String.valueOf(adId));
        jedisPool.returnResource(jedis);
        return true;
    }

    public static Set<String> getDevAdKey(long devId) {
        Jedis jedis = jedisPool.getResource();
        Set<String> devAdkeySet = null;
        boolean broken = true;
        try {
            // Unlike hashsetMembers, this lets exceptions reach the caller after the connection
            // has been discarded.
            devAdkeySet = jedis.smembers(getKey4DevAd(devId));
            broken = false;
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return devAdkeySet;
    }

    public static boolean delDevAdKey(long devId, long adId) {
        if (devId <= 0 || adId <= 0) {
            log.info("Redis_delDevAdKey devId:" + devId + ",adId:" + adId);
            return false;
        }

        Jedis jedis = jedisPool.getResource();
        hashsetRemove(getKey4DevAd(devId), String.valueOf(adId));
        jedisPool.returnResource(jedis);
        return true;
    }

    public static boolean delDevAllAdKey(long devId) {
        if (devId <= 0) {
            log.info("Redis_delDevAllAdKey devId:" + devId);
            return false;
        }

        Jedis jedis = jedisPool.getResource();
        // Removes the whole index set for the device but leaves the per-ad hashes, which is why
        // delAllDevInfo4BandingAd deletes those first.
        delVal(getKey4DevAd(devId));
        jedisPool.returnResource(jedis);
        return true;
    }

    private static String getKey4DevAd(long devId) {
        // A hyphen separates prefix and id here: device 12 gives redis_key_dev_ad-12.
        return new StringBuilder(REDIS_KEY_DEV_AD).append("-").append(devId).toString();
    }

    /**
     * One set shared by all devices; its members are devId_adId strings from getkey4DevPlayRecord.
     */
    public static final String DEV_AD_HAS_PLAYED_SET = "dev_ad_has_played_set";

    public static boolean addDevPlayRecodeStatus(long devId, long adId) {
        if (devId <= 0 || adId <= 0) {
            return false;
        }
        hashsetAdd(DEV_AD_HAS_PLAYED_SET, getkey4DevPlayRecord(devId, adId));
        return true;
    }

    public static boolean delDevPlayRecodeStatus(long devId, long adId) {
        if (devId <= 0 || adId <= 0) {
            return false;
        }
        hashsetRemove(DEV_AD_HAS_PLAYED_SET, getkey4DevPlayRecord(devId, adId));
        return true;
    }

    public static boolean delAllDevPlayRecodeStatus() {
        // Deletes the whole set, clearing the played status of every device and ad at once.
        delVal(DEV_AD_HAS_PLAYED_SET);
        return true;
    }

    public static boolean replaceDevPlayRecodeStatus(long devId, long adId) {
        return addDevPlayRecodeStatus(devId, adId);
    }

    public static boolean devIsMemberForPlayRecodeStatus(long devId, long adId) {
        if (devId <= 0 || adId <= 0) {
            return false;
        }

        // false also comes back for non-positive ids and after a Redis error, and neither case can
        // be told apart from not played.
        return hashsetHasMember(DEV_AD_HAS_PLAYED_SET, getkey4DevPlayRecord(devId, adId));
    }

    private static String getkey4DevPlayRecord(long devId, long adId) {
        // device 12 and ad 3 give 12_3.
        return new StringBuilder(String.valueOf(devId)).append("_").append(adId).toString();
    }

    /**
     * 保存设备最新节目信息
     * 
     * @param model
     */
    public static void replaceDeviceLatestProgram(DeviceLatestProgram model) {
        Jedis jedis = jedisPool.getResource();
        String jsonString = null;
        boolean broken = false;
        try {
            jsonString = JsonUtil.getString(model, null);
            // Stored without expiry under the single key REDIS_KEY_DEVICE_LATEST_PROGRAM,
            // replacing whatever was there.
            jedis.set(REDIS_KEY_DEVICE_LATEST_PROGRAM, jsonString);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    /**
     * 获取设备最新节目信息
     */
    public static DeviceLatestProgram getDeviceLatestProgram() {
        Jedis jedis = jedisPool.getResource();
        String cacheJsonString = null;
        DeviceLatestProgram obj = null;
        boolean broken = false;
        try {
            cacheJsonString = jedis.get(REDIS_KEY_DEVICE_LATEST_PROGRAM);
            if (StringUtils.isNotEmpty(cacheJsonString)) {
                obj = JsonUtil.getObject(DeviceLatestProgram.class, cacheJsonString);
            }
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return obj;
    }


    private static final String PIC_PATH_KEY = "picPathKey_";

    /**
     * 图片地址缓存的key
     * 
     * @param deviceId
     * @param printcode
     * @return
     */
    private static String getPicPathKey(String deviceId, String printcode) {
        // device D1 and printcode A1 give picPathKey_D1_A1.
        return new StringBuilder(PIC_PATH_KEY).append(deviceId).append("_").append(printcode).toString();
    }

    public static boolean savePicPath(String deviceId, String printcode, String path) {
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(printcode) || StringUtils.isEmpty(path)) {
            return false;
        }
        // Kept for 600 seconds (60 * 10). Returns true once the arguments pass the check, even if
        // the write then fails, because setValEx only logs its errors.
        setValEx(getPicPathKey(deviceId, printcode), path, 60 * 10);
        return true;
    }

    /**
     * Takes (printcode, deviceId), the reverse of savePicPath, but builds the key in the same
     * order, so matching values reach the same entry.
     */
    public static String getPicPath(String printcode, String deviceId) {
        if (StringUtils.isEmpty(printcode) || StringUtils.isEmpty(deviceId)) {
            return null;
        }
        return getVal(getPicPathKey(deviceId, printcode));
    }

    // 向队列尾部加入一个值
    public static void addString2QueueTail(String queueName, String val) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        try {
            // Plain list with no expiry; unlike the print-code queue, nothing here resets or
            // expires it.
            jedis.rpush(queueName, val);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
    }

    // 从队列中取一个值
    public static String getValFromQueueHead(String queueName) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        String val = null;
        try {
            // LPOP removes the oldest element. The result is null for an empty or missing queue
            // and also after an error.
            val = jedis.lpop(queueName);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return val;
    }

    // 获取队列大小
    public static long getQueueLength(String queueName) {
        Jedis jedis = jedisPool.getResource();
        boolean broken = false;
        long val = 0;
        try {
            // LLEN gives 0 for a missing key, the same value left after an error.
            val = jedis.llen(queueName);
        } catch (Exception e) {
            broken = true;
            log.error(e.getMessage(), e);
        } finally {
            if (broken) {
                jedisPool.returnBrokenResource(jedis);
            } else {
                jedisPool.returnResource(jedis);
            }
        }
        return val;
    }
}
