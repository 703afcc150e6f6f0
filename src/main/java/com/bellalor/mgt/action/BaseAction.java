/*
 * Base for Struts2 actions that turns the current servlet request into per-user context. Its
 * constructor runs for each action instance and records the request URL prefix and the weixin URL.
 * It then picks local or remote image download URLs from the sid cookie and a Redis flag, and
 * stores that choice in the session and in ThreadShareData. The sid cookie is the common link:
 * most user lookups read it and append it to a Redis key prefix to fetch the login name, user id,
 * org id or role id. validSid checks that session and then calls setBaseParam to fill the shared
 * fields that pages read through the getters.
 */
package com.bellalor.mgt.action;

import com.opensymphony.xwork2.ActionSupport;
import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.ThreadShareData;
import com.bellalor.mgt.pojo.system.SysUser;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

public class BaseAction extends ActionSupport {
    private static final long serialVersionUID = 18992881976525454L;

    /**
     * Created per instance from getClass(), so log lines carry the concrete subclass name rather
     * than BaseAction.
     */
    public Logger log = LoggerFactory.getLogger(this.getClass());
    
    public PageModel pager = new PageModel();
    /**
     * 图片url地址
     */
    private String imageServerUrlDownload = Constants.IMAGESERVERURLDOWNLOAD;
    /**
     * 图片url地址
     */
    private String imageServerUrlThumbDownload = Constants.IMAGESERVERURLTHUMBDOWNLOAD;
    
    /**
     * 请求url地址
     */
    public String weixinUrl;
    /**
     * 登录SkeyId
     */
    public String sid;
    public String role;

    public String loginName;

    /**
     * 所属机构ID
     */
    public String org_id;

    public String usrid;

    /**
     * Separate from the local flag in validSid, which shadows this field and never writes it.
     */
    public int flag;
    
    /**
     * json
     */
    public JsonData jsonData = new JsonData();

    // Strut2
    public static final String ERROR = "error"; // Jsp 系统错误页面

    public static final String LOGIN_TIME_OUT = "nologined";// 登录超时注销
    
    public static final String SIMP_GLOBAL_ERROR = "simp_nologin";// 简洁登陆超时

    public static final String MAIN = "main"; // Jsp
    // 程序区标识，程序区无菜单树

    public static final String BOX = "box"; // Jsp
    // 页面框架/弹出窗标识

    public static final String FORM_LAYOUT = "formLayout"; // Jsp 标识
    // 用于表单布局

    public static final String LIST_LAYOUT = "listLayout"; // Jsp 标识

    /**
     * method
     */
    public String m;
    /**
     * JSP页面范围大小控制的名字
     */
    public String leftJsp;
    
    /**
     * 头像url
     */
    public String headimg;

    public static final String JSON_RESULT_CODE = "resultCode";
    
    /**
     * Reads the request through ServletActionContext, so an instance can only be built on a thread
     * that is handling a Struts request; otherwise getRequest() gives no request to dereference.
     */
    public BaseAction(){
        HttpServletRequest request = this.getRequest();
        String requestboUrl = Tools.getWebPrintPrefix(request.getRequestURL().toString());
        // Stored as a request attribute so getRequestPrefix and handleInvalidedUser can rebuild
        // absolute URLs later in the same request.
        request.setAttribute(Constants.requestPrefixKey, requestboUrl);
        this.weixinUrl = requestboUrl + Constants.WEIXINURI;
        
        boolean isStartQiniu=true;
        // 已登录且Redis中无该sid的七牛标记时使用本地图片服务
        String sid=this.readCookie(Constants.SID);
        // The local branch needs both a non-empty sid cookie and no Redis value under
        // "isStartQiniu"+sid. This branch leaves that key unset, so the same sid takes it again on
        // the next request unless the key has been written meanwhile.
        if(StringUtils.isNotEmpty(sid) && StringUtils.isEmpty(RedisCache.getVal("isStartQiniu"+sid))) {
        	log.info("BaseAction_orgcode:"+getOrg_id());
        	isStartQiniu=false;
        	//本地
        	getSession().setAttribute("isStartQiniu", Constants.NO);
        } else {
        	getSession().setAttribute("isStartQiniu", Constants.YES);
            // Refreshes the Redis marker for half an hour on every request that reaches this
            // branch, so an active sid keeps the remote choice.
            RedisCache.setValEx("isStartQiniu"+sid, Constants.YES, Constants.TIMEOUT_HALF_AN_HOUR);
        }
        // Published per thread so code without access to this action can read the same
        // image-server choice.
        ThreadShareData.setThreadShareData("isStartQiniu", isStartQiniu);
        if(isStartQiniu){
    		imageServerUrlDownload = Constants.QINIU_UPLOAD_DOMAIN;
    		imageServerUrlThumbDownload = imageServerUrlDownload;
    	}
        // getOrg_id also assigns the org_id field as a side effect, so org_id is already filled
        // once construction ends.
        ThreadShareData.setThreadShareData(Constants.requestOrgidString, this.getOrg_id());
    }
    
    public String getRequestPrefix() {
        return(String) this.getRequest().getAttribute(Constants.requestPrefixKey);
    }

    /**
     * @Title: readCookie
     * @Description: TODO(读取Cookie内容)
     * @param key
     * @return
     * @return: String
     */
    public String readCookie(String key) {
        // Returns the value of the first cookie whose name matches exactly. The result is null for
        // an empty key, a request with no cookies, or no match.
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        Cookie[] cookies = this.getRequest().getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (key.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * @Title: writeCookie
     * @Description: TODO(写入cookie)
     * @param key
     * @param value
     * @return: void
     */
    public void writeCookie(String key, String value) {
        Cookie cookie = new Cookie(key, value);
        // 设置当前系统时间后两小时为有效期,超过时间将做 为过期数据无法使用
        cookie.setMaxAge(7100);
        // 设置作用域,不限定到当前请求路径下Servlet
        cookie.setPath("/");
        // getResponse() also sets the XML content type and no-cache header, so writing a cookie
        // changes those headers too.
        getResponse().addCookie(cookie);

    }

    /**
     * @Title: setBaseParam
     * @Description: TODO(加载公共变量)
     * @return: void
     */
    public void setBaseParam() {
        // 正常请求入口标识
        this.m = this.getRequest().getParameter("m");
        // 保存用户角色到Request中
        this.getRequest().setAttribute(Constants.ROLE, this.readCookie(Constants.ROLE));
        
        // 登录名称
        this.loginName = RedisCache.getVal(Constants.SESSION_KEY_LOGINNAME + this.readCookie(Constants.SID));
        // usrid receives the value stored under SESSION_KEY_ORGID_ID, which is the same lookup
        // getOrgTbID performs, not the one getUerId performs.
        this.usrid = this.getOrgTbID();

    }

    /**
     * @Title: delCookie
     * @Description: TODO(清除Cookie)
     * @param cookieName
     * @return: void
     */
    public void delCookie(String cookieName) {
        Cookie[] cookies = this.getRequest().getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(cookieName)) {
                    // A browser drops the cookie only if the path matches the one it was written
                    // with; writeCookie uses "/", hence the same path here.
                    cookie.setMaxAge(0);// 指定cookie的生命期为0,则清除cookie
                    cookie.setPath("/");
                    getResponse().addCookie(cookie);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Expires every cookie the request carried, whatever its name, using the same path rule as the
     * single-name version. It returns null on every path.
     */
    public String delCookie() {
        Cookie[] cookies = this.getRequest().getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                cookie.setMaxAge(0);// 指定cookie的生命期为0,则清除cookie
                cookie.setPath("/");
                getResponse().addCookie(cookie);
            }
        } else {
            return null;
        }
        return null;
    }

    public String getResMsgKey() {
        return resMsgKey;
    }

    /**
     * 用户操作执行的结果显示 html 对应的key
     */
    protected String resMsgKey;

    /**
     * Holds the key of the HTML message that shows a user operation's result.
     */
    public void setResMsgKey(String resMsgKey) {
        this.resMsgKey = resMsgKey;
    }

    /**
     * @Title: validSid
     * @Description: TODO(验证SkeyID)
     * @return: boolean
     */
    public boolean validSid() {
        // 登录用户Sid
        sid = this.readCookie(Constants.SID);
        role = this.readCookie(Constants.ROLE);
        // Tools.validSkey decides whether the sid is acceptable. A valid sid still gives false
        // below when Redis has no org id for it.
        boolean flag = Tools.validSkey(sid);
        if (flag) {
            Object obj = this.getSession().getAttribute(Constants.ROLE);
            if (obj == null) {
                // The role is only copied into the session when absent, so the first role seen for
                // a session is kept even if the cookie changes later.
                this.getSession().setAttribute(Constants.ROLE, role);
            }
            if (StringUtils.isEmpty(this.getOrg_id())) {
                flag = false;
            }
        }
        // 加载请求公用变量参数
        this.setBaseParam();
        return flag;
    }

    /**
     * @Title: getRole
     * @Description: TODO(获取当前用户权限)
     * @return
     * @return: String
     */
    public String getRole() {
        return this.readCookie(Constants.ROLE);
    }

    /**
     * @Title: getUerId
     * @Description: TODO(获取当前用户ID)
     * @return
     * @return: String
     */
    public String getUerId() {

        String key = this.readCookie(Constants.SID);
        return RedisCache.getVal(Constants.SESSION_KEY_USER_ID + key);
    }

    // getOrgTbID 获取机构的数据ID

    public String getOrgTbID() {

        String key = this.readCookie(Constants.SID);
        return RedisCache.getVal(Constants.SESSION_KEY_ORGID_ID + key);
    }

    /**
     * @Title: getSession
     * @Description: TODO(获取Session)
     * @return
     * @return: HttpSession
     */
    public HttpSession getSession() {
        // getSession() with no argument creates an HTTP session if none exists, so each helper
        // that calls this may start one.
        return ServletActionContext.getRequest().getSession();
    }

    /**
     * 当前语言
     * 
     * @return
     */
    public String getLocaleStr() {
        Object obj = this.getSession().getAttribute(Constants.SESSION_KEY_LOCALE);
        if (obj != null) {
            // Locale.toString joins language and country, e.g. Locale.SIMPLIFIED_CHINESE gives
            // "zh_CN".
            return((Locale) obj).toString();
        }
        return Constants.LANGUAGE_DEFAULT;
    }

    /**
     * @Title: getRequest
     * @Description: TODO(返回请求)
     * @return
     * @return: HttpServletRequest
     */
    public HttpServletRequest getRequest() {
        return ServletActionContext.getRequest();
    }

    /**
     * @Title: getAplocationName
     * @Description: TODO(返回工程名)
     * @return
     * @return: String
     */
    public String getAplocationName() {
        return ServletActionContext.getRequest().getContextPath();
    }

    /**
     * @Title: getResponse
     * @Description: TODO(返回响应)
     * @return
     * @return: HttpServletResponse
     */
    public HttpServletResponse getResponse() {
        // These headers are set on each call, so every caller, including the cookie helpers and
        // the redirect, gets text/xml, UTF-8 and no-cache.
        ServletActionContext.getResponse().setContentType("text/xml;charset=utf-8");
        ServletActionContext.getResponse().setHeader("Cache-Control", "no-cache");
        return ServletActionContext.getResponse();
    }

    /**
     * @Title: isAdmin
     * @Description: TODO(判断当前用户是否为超级管理员)
     * @return true:是超级管理员 false:不是超级管理员
     * @return: boolean
     */
    public boolean isAdmin() {
        String key = this.readCookie(Constants.SID);
        String val = RedisCache.getVal(Constants.SESSION_KEY_USER_ID + key);
        // Compares the stored user id, not the role id, with the admin id constant.
        if (Constants.ADMIN_USER_ID.equals(val)) {
            return true;
        }
        return false;
    }

    /**
     * @Title: isProducer
     * @Description: TODO(判断当前用户是否为生产者)
     * @return true:是生产者 false:不是生产者
     * @return: boolean
     */
    public boolean isProducer() {
        String key = this.readCookie(Constants.SID);
        String val = RedisCache.getVal(Constants.SESSION_KEY_ROLEID + key);
        // Each role check below compares strings exactly, so the Redis value must be the plain
        // decimal text of the role constant to match.
        if ((Constants.NUM_PRODUCER + "").equals(val)) {
            return true;
        }
        return false;
    }

    /**
     * @Title: isBrand
     * @Description: TODO(判断当前用户是否为品牌商)
     * @return true:是品牌商 false:不是品牌商
     * @return: boolean
     */
    public boolean isBrand() {
        String key = this.readCookie(Constants.SID);
        String val = RedisCache.getVal(Constants.SESSION_KEY_ROLEID + key);
        if ((Constants.NUM_BRAND + "").equals(val)) {
            return true;
        }
        return false;
    }

    /**
     * @Title: isAgent
     * @Description: TODO(判断当前用户是否为代理)
     * @return true:是代理 false:不是代理
     * @return: boolean
     */
    public boolean isAgent() {
        String key = this.readCookie(Constants.SID);
        String val = RedisCache.getVal(Constants.SESSION_KEY_ROLEID + key);
        if ((Constants.NUM_AGENT + "").equals(val)) {
            return true;
        }
        return false;
    }

    /**
     * @Title: isZoneAgent
     * @Description: TODO(判断当前用户是否为区域代理)
     * @return true:是区域代理 false:不是区域代理
     * @return: boolean
     */
    public boolean isZoneAgent() {
        String key = this.readCookie(Constants.SID);
        String val = RedisCache.getVal(Constants.SESSION_KEY_ROLEID + key);
        if ((Constants.NUM_ZONE_AGENT + "").equals(val)) {
            return true;
        }
        return false;
    }

    /**
     * @Title: isBuyer
     * @Description: TODO(判断当前用户是否为购买者)
     * @return true:是购买者 false:不是购买者
     * @return: boolean
     */
    public boolean isBuyer() {
        String key = this.readCookie(Constants.SID);
        String val = RedisCache.getVal(Constants.SESSION_KEY_ROLEID + key);
        if ((Constants.NUM_BUYER + "").equals(val)) {
            return true;
        }
        return false;
    }

    /**
     * 获取页面分页信息
     * 
     * @return
     */
    public PageModel getPager() {
        return pager;
    }

    /**
     * 设置页面分页信息
     * 
     * @param pager
     */
    public void setPager(PageModel pager) {
        this.pager = pager;
    }

    /**
     * @Title: getOrg_id
     * @Description: TODO(获取当前用户所属机构ID)
     * @return
     * @return: String
     */
    public String getOrg_id() {
        // Any caller reading org_id through this getter also refreshes the field from Redis for
        // the current sid.
        String key = this.readCookie(Constants.SID);
        String val = RedisCache.getVal(Constants.SESSION_KEY_ORGID + key);
        org_id = val;
        return val;
    }

    /**
     * @Title: getGcCode_id
     * @Description: TODO(根据用户机构ID计算上级机构编码，并改写用户的机构ID)
     * @param sysUser
     * @return: String
     */
    public String getGcCode_id(SysUser sysUser) {
        // 根据不同的存储规则ID
        String codegcid = sysUser.getOrgid().substring(0, 1) + "_"
                + sysUser.getOrgid().substring(1, sysUser.getOrgid().length());
        // Writes the underscored form back into sysUser, so the caller's object is changed. An
        // empty orgid makes substring(0, 1) throw. For orgid "A123": the stored form is "A_123",
        // orgcode is "A_12", and the last "_" is at index 1. That gives getorgid "A_", which has
        // length 2, so the result is "A".
        sysUser.setOrgid(codegcid);
        // 去掉最后一位
        String orgcode = sysUser.getOrgid().substring(0, sysUser.getOrgid().length() - 1);

        String getorgid = orgcode.substring(0, orgcode.lastIndexOf("_") + 1);
        if (getorgid.length() == 2) {
            getorgid = getorgid.substring(0, 1);
        } else {
            // For orgid "A1_23" the stored form is "A_1_23", orgcode is "A_1_2", and the prefix
            // "A_1_" has length 4. This branch drops the inserted underscore and returns "A1_23".
            getorgid = sysUser.getOrgid().substring(0, 1) + sysUser.getOrgid().substring(2, sysUser.getOrgid().length());
        }
        return getorgid;
    }


    /**
     * @Title: setOrg_id
     * @Description: TODO(设置当前用户所属机构ID)
     * @param org_id
     * @return: void
     */
    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    /**
     * Refreshes org_id from Redis through the getter's side effect.
     */
    public void doParamters() {
        this.org_id = this.getOrg_id();
    }

    public String getImageServerUrlDownload() {
        return imageServerUrlDownload;
    }

    public void setImageServerUrlDownload(String imageServerUrlDownload) {
        this.imageServerUrlDownload = imageServerUrlDownload;
    }

    public String getImageServerUrlThumbDownload() {
        return imageServerUrlThumbDownload;
    }

    public void setImageServerUrlThumbDownload(String imageServerUrlThumbDownload) {
        this.imageServerUrlThumbDownload = imageServerUrlThumbDownload;
    }

    public String getWeixinUrl() {
        return weixinUrl;
    }

    public void setWeixinUrl(String weixinUrl) {
        this.weixinUrl = weixinUrl;
    }

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public JsonData getJsonData() {
        return jsonData;
    }

    public void setJsonData(JsonData jsonData) {
        this.jsonData = jsonData;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getLeftJsp() {
        return leftJsp;
    }

    public void setLeftJsp(String leftJsp) {
        this.leftJsp = leftJsp;
    }

    protected Long parseStringToId(String idStr) {
        Long id = null;
        // "#" is treated as no id. Any other text that Long.valueOf rejects, including null,
        // throws inside the try and also yields null. "42" gives 42 and "abc" gives null.
        if (!"#".equals(idStr)) {
            try {
                id = Long.valueOf(idStr);
            } catch (Exception e) {
            }
        }
        return id;
    }

    protected Long getLongFromRequest(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        // A parameter missing from the request reaches parseStringToId as null and so returns
        // null.
        return parseStringToId(this.getRequest().getParameter(key));
    }

    public String getHeadimg()
    {
        return headimg;
    }

    public void setHeadimg(String headimg)
    {
        this.headimg = headimg;
    }
    
    public String getLoginKey4Corp() {
        // Session attribute name built from the SID constant plus "_CROPCODE". isInvalidUser4Corp
        // and getOrgid4Corp both read this attribute.
        return Constants.SID+"_CROPCODE";
    }
    
    /**
     * 当前登陆用户是非法用户
     * @return  true: 非法用户  false:合法用户
     */
    public boolean isInvalidUser4Corp() {
        // A user counts as valid as soon as the attribute exists, whatever its value.
        if(this.getRequest().getSession().getAttribute(getLoginKey4Corp())!=null) {
            return false;
        }
        return true;
    }
    
    public String getOrgid4Corp() {
        // The cast assumes whatever was stored under this name is a String.
        return (String)this.getRequest().getSession().getAttribute(getLoginKey4Corp());
    }
    
    public String handleInvalidedUser() {
        try {
            // The target is the request prefix stored by the constructor plus the error page, with
            // the timeout code filled in by String.format.
            this.getResponse().sendRedirect(String.format(this.getRequestPrefix()+"/vas/jsp/customTemp/error.html?code=%s", Constants.WXC_USER_LOGIN_TIMEOUT));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // SUCCESS is returned even when the redirect throws IOException; the exception is only
        // printed.
        return BaseAction.SUCCESS;
    }
}
