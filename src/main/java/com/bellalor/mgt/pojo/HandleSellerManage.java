/*
 * Decides which organisations may act as seller managers by combining a fixed set of ids read from
 * configuration with a set kept in Redis under one key. getInstance loads the configured
 * sellerManager/sellerUser entries into a static set once, under a lock, before publishing the
 * singleton. isValid checks only administrators and that configured set. add, remove, exist and
 * getUsers work on the Redis set alone, and getAllUsers merges both.
 */
package com.bellalor.mgt.pojo;

import com.bellalor.mgt.common.PropertiesPrase;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class HandleSellerManage {

    private static Logger log = LoggerFactory.getLogger(HandleSellerManage.class);

    private final String SELLER_MANAGER_USER_KEY = "sellerManagerUserKey";
    /**
     * Static and filled only by getInstance, so the configured ids are available once the
     * singleton has been obtained.
     */
    private static Set<String> sellerManagerBaseUserSet = new HashSet<String>();
    public static String IS_AUTH_SELLER_MANAGER = "isAuthSellerManager";
    private static final String SELLER_MANAGER = "sellerManager";
    private static final String SELLER_USER = "sellerUser";
    private static final String SELLER_ID = "orgid";
    private static volatile HandleSellerManage handleSellerManage = null;

    private HandleSellerManage() {
    };

    public static HandleSellerManage getInstance() {
        if (handleSellerManage == null) {
            synchronized (HandleSellerManage.class) {
                if (handleSellerManage == null) {
                    // The instance is created first but assigned to the volatile field only after
                    // the set is loaded, so a thread that sees it non-null also sees the loaded
                    // ids.
                    HandleSellerManage instance = new HandleSellerManage();
                    PropertiesPrase propertiesPrase = PropertiesPrase.getInstance();
                    List<Map<String, Object>> sellerUsers = propertiesPrase.getPropertyVal(SELLER_MANAGER, SELLER_USER);
                    if (sellerUsers == null || sellerUsers.isEmpty()) {
                        log.warn("getInstance_sellerUsers.isEmpty");
                    } else {
                        for (Map<String, Object> temp : sellerUsers) {
                            sellerManagerBaseUserSet.add((String) temp.get(SELLER_ID));
                        }
                        log.info("sellerManagerBaseUserSet:" + sellerManagerBaseUserSet);
                    }
                    handleSellerManage = instance;
                }
            }
        }
        return handleSellerManage;
    }

    public boolean isValid(String orgid) {
        if (StringUtils.isEmpty(orgid)) {
            return false;
        }
        // Ids added through add are not consulted here, so a member held only in Redis fails this
        // check unless Tools.isAdmin accepts it.
        if (Tools.isAdmin(orgid) || sellerManagerBaseUserSet.contains(orgid)) {
            return true;
        }
        return false;
    }

    public boolean add(String userId) {
        // Empty or null ids return false without touching Redis; otherwise true is returned
        // whatever the set already held, so adding a duplicate also gives true.
        if (StringUtils.isNotEmpty(userId)) {
            RedisCache.hashsetAdd(SELLER_MANAGER_USER_KEY, userId);
            return true;
        }
        return false;
    }

    public boolean remove(String userId) {
        // An empty id is treated as already removed and reports true, so this method returns true
        // on every path.
        if (StringUtils.isEmpty(userId)) {
            return true;
        }
        RedisCache.hashsetRemove(SELLER_MANAGER_USER_KEY, userId);
        return true;
    }

    public boolean exist(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }
        return RedisCache.hashsetHasMember(SELLER_MANAGER_USER_KEY, userId);
    }

    public Set<String> getUsers() {
        return RedisCache.hashsetMembers(SELLER_MANAGER_USER_KEY);
    }

    public Set<String> getAllUsers() {
        Set<String> userSet = RedisCache.hashsetMembers(SELLER_MANAGER_USER_KEY);
        // With nothing in Redis, the static configured set itself is returned; otherwise the
        // configured ids are added into the set read from Redis, where the Set type merges
        // duplicates.
        if (userSet == null || userSet.isEmpty()) {
            return sellerManagerBaseUserSet;
        } else {
            userSet.addAll(sellerManagerBaseUserSet);
            return userSet;
        }
    }

}
