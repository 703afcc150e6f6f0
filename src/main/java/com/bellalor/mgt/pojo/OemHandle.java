/*
 * Loads OEM user entries once, during class initialization, and indexes each entry map twice, by
 * its url value and by its name value, in two static maps that nothing here changes afterwards.
 * Callers reach them through the single instance from getOemHandleInstance. isOemUser decides
 * membership by an exact url key or by a configured name contained in the input. The data getters
 * return an entry map, and isUsedNewWebPrint reads that entry's newVersion flag, defaulting to
 * true. When no entries are configured both maps stay null.
 */
package com.bellalor.mgt.pojo;

import com.bellalor.mgt.common.PropertiesPrase;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class OemHandle {
	private static Logger log = LoggerFactory.getLogger(OemHandle.class);
	private static final String OPRATION_NAME = "oemUsers";
	private static final String PROPERTY_NAME = "oemUser";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String LOGO = "logo";
	public static final String NEWVERSION = "newVersion";
	public static final String REDIRECT_URL = "redirectUrl";
	public static final String HIDE_LANGUAGE = "hideLanguage";
	public static final String HIDE_FOOTER = "hideFooter";
	public static final String HIDE_QR = "hideQr";
	public static final String HIDE_LOGIN_LOGO = "hideLoginLogo";
	public static String IS_USER_NEW_VER = "isUseNewVer";
	public static final String OEM_HOST = "oemHost";

	private OemHandle() {
		// 私有化
	}

	/**
	 * Static initializers run in textual order, so these declarations, including the null
	 * assignments below, must stay above the static block; placed after it, they would overwrite
	 * the maps it just built.
	 */
	private static OemHandle oemHandle = new OemHandle();

	private static Map<String, Object> urlOemMap = null;
	private static Map<String, Object> nameOemMap = null;

	// 静态代码块
	static {
			// An entry is indexed only if it is non-null and both its url and name are non-empty
			// Strings; for a duplicate url or name, the later entry in the list replaces the
			// earlier one in that map.
			synchronized (OemHandle.class) {
				PropertiesPrase propertiesPrase = PropertiesPrase.getInstance();
				List<Map<String, Object>> oemUserDataList = propertiesPrase.getPropertyVal(OPRATION_NAME, PROPERTY_NAME);
				if ((oemUserDataList != null) && (!oemUserDataList.isEmpty())) {
					urlOemMap = new HashMap<String, Object>(oemUserDataList.size());
					nameOemMap = new HashMap<String, Object>(oemUserDataList.size());
					for (Map<String, Object> temp : oemUserDataList) {
						if ((temp != null) && (temp.get(URL) != null) && (!"".equalsIgnoreCase((String) temp.get(URL)))) {
							if ((temp.get(NAME) != null) && (!"".equalsIgnoreCase((String) temp.get(NAME)))) {
								String urlString = (String) temp.get(URL);
								urlOemMap.put(urlString, temp);

								String nameString = (String) temp.get(NAME);
								nameOemMap.put(nameString, temp);
							}
						}
					}
				}
				log.info("OemHandle_static_urlOemMap: " + urlOemMap);
			}
		}

	public static OemHandle getOemHandleInstance() {
		return oemHandle;
	}

	/**
	 * Returns the live name-keyed map itself, or null when no entries were loaded.
	 */
	public Map<String, Object> getOemUserData() {
		return nameOemMap;
	}

	public Set<String> getOemUserUrlSet() {
		return urlOemMap.keySet();
	}

	public Set<String> getOemUserNameSet() {
		return nameOemMap.keySet();
	}

	// 判断是否是定制用户
	public boolean isOemUser(String urlOrOrgcode) {
		if (StringUtils.isEmpty(urlOrOrgcode)) {
			return false;
		}
		// Any input containing a dot goes to the exact url lookup first, then is matched as a
		// name; anything else is matched as a name.
		if (isUrl(urlOrOrgcode)) {
			return isOemUserByUrl(urlOrOrgcode) || isOemUserByOrgcode(urlOrOrgcode);
		} else {
			return isOemUserByOrgcode(urlOrOrgcode);
		}
	}

	// 含有"."的参数视为地址
	private boolean isUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		if ((url.indexOf(".") > -1)) {
			return true;
		}
		return false;
	}
	
	// 通过地址判断是否是定制用户
	private boolean isOemUserByUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			log.info("OemHandle_isOemUserByUrl empty");
			return false;
		}
		if ((urlOemMap == null) || (urlOemMap.keySet().isEmpty())) {
			return false;
		}
		return urlOemMap.keySet().contains(url);

	}

	// 通过orgcode判断是否是定制用户
	private boolean isOemUserByOrgcode(String name) {
		if (StringUtils.isEmpty(name)) {
			return false;
		}
		if ((nameOemMap == null) || (nameOemMap.keySet().isEmpty())) {
			return false;
		}
		// Matches by containment, not equality: input "abc.7" is accepted when a name "abc" is
		// configured, as is any input that contains that name anywhere.
		Iterator< String> iterator = nameOemMap.keySet().iterator();
		while (iterator.hasNext()) {
			String tempName = iterator.next();
			// name primary orgcode 可能是orgcode.openid or orgcode.ID or orgcode.ztype
			if (name.indexOf(tempName) != -1) {
				return true;
			}
		}
		return false;
	}
	
	public Map<String, Object> getSpecificOemUserDataByUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		} else if (!isOemUser(url)) {
			return null;
		} else {
			// isOemUser may have passed through the name fallback, so input that is not an exact
			// url key still gets null here, e.g. "abc.7" with a name "abc" configured but no such
			// url.
			return (Map<String, Object>) urlOemMap.get(url);
		}
	}

	public Map<String, Object> getSpecificOemUserDataByName(String name) {
		if (StringUtils.isEmpty(name)) {
			return null;
		} else {
			// Exact key lookup only; unlike isOemUser, a name with a suffix such as "abc.7" finds
			// nothing.
			return (Map<String, Object>) nameOemMap.get(name);
		}
	}
	
	private String getNameByChildName(String childName) {
		if (StringUtils.isEmpty(childName)) {
			return null;
		}
		if ((nameOemMap == null) || (nameOemMap.isEmpty())) {
			return null;
		}
		// Returns the first contained name in HashMap iteration order; if several configured names
		// are substrings of the input, which one wins is not defined.
		Iterator< String> iterator = nameOemMap.keySet().iterator();
		while (iterator.hasNext()) {
			String tempName = iterator.next();
			// name primary orgcode 可能是orgcode.openid or orgcode.ID or orgcode.ztype
			if (childName.indexOf(tempName) != -1) {
				return tempName;
			}
		}
		return null;
	}
	
	// 判断定制用户是否采用新版打印页面
	public boolean isUsedNewWebPrint(String urlOrOrgcode) {
		if (StringUtils.isEmpty(urlOrOrgcode)) {
			return true;
		}
		if (!isOemUser(urlOrOrgcode)) {
			log.info("OemHandle_isUsedNewWebPrint: true");
			return true;
		}
		log.info("OemHandle_isUsedNewWebPrint_isOemUser: true");
		boolean res = true;
		Object newVersion = null;
		Map<String, Object> tempOemUserMap = null;

		// Tries the exact url key first, but only for dotted input; otherwise, or when that
		// misses, reduces the input to the contained configured name and looks that up.
		if (isUrl(urlOrOrgcode)) {
			tempOemUserMap = (Map<String, Object>) urlOemMap.get(urlOrOrgcode);
		}
		if (tempOemUserMap == null) {
			urlOrOrgcode = this.getNameByChildName(urlOrOrgcode);
			tempOemUserMap = (Map<String, Object>) nameOemMap.get(urlOrOrgcode);
		}
		if (tempOemUserMap != null) {
			newVersion = tempOemUserMap.get(NEWVERSION);
			// Only an explicit newVersion of "false", in any case, turns the result off; a missing
			// value or any other text keeps true, as do empty and non-OEM input above.
			if ((newVersion != null) && ("false".equalsIgnoreCase((String) newVersion)) ) {
				res = false;
			}
		}
		
		log.info("OemHandle_isUsedNewWebPrint: " + res);
		return res;
	}
}
