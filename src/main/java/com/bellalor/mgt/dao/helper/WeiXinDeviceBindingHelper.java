/*
 * Pairs weixin ids with device ids by position, building one parameter map per binding keyed by
 * weixinid and deviceid.
 */
package com.bellalor.mgt.dao.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiXinDeviceBindingHelper {
    
    /**
     * 生成微信设备绑定参数
     */
    public static List<Map<String, Object>> generateWXDevBindingSQLParam(List<Long> wxIdList, List<Long> devIdList) {
        // Null rather than an empty list comes back for null or empty input and for unequal
        // lengths, e.g. two weixin ids with three device ids.
        if (wxIdList == null || wxIdList.size() <= 0 ||
                devIdList == null || devIdList.size() <= 0 ||
                wxIdList.size() != devIdList.size()) {
            return null;
        }
        List<Map<String, Object>> paramList = new ArrayList<Map<String, Object>>();
        int size = wxIdList.size();
        // For example, weixin ids [1, 2] with device ids [10, 20] give {weixinid=1, deviceid=10}
        // and then {weixinid=2, deviceid=20}.
        for (int i = 0; i < size; i++) {
            Long wxId = wxIdList.get(i);
            Long devId = devIdList.get(i);
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("weixinid", wxId);
            paramMap.put("deviceid", devId);
            paramList.add(paramMap);
        }
        return paramList;
    }
}
