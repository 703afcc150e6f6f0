/*
 * Represents one payment order as a flat bean extending BaseData: ids on the order and at the
 * payment service, the amount in fen, status, owner, cross-payment and caller details, refund
 * workflow fields, timestamps and some device and display fields. Besides plain accessors it adds
 * a fee formatted in yuan, a static builder for an order's cache key made from RedisCache
 * constants, and string constants for the order status values and the WeChat pay service type. The
 * status is a free string; nothing here checks it against those constants.
 */
package com.bellalor.mgt.pojo.pay;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.pojo.system.BaseData;

import java.util.Date;

public class OrderModel extends BaseData
{

    /**
     * Keeps the serialized form stable: if this value changes, instances serialized with the
     * earlier value no longer deserialize.
     */
    private static final long serialVersionUID = -2911108074184193378L;

    // 数据库ID
    protected Long id;

    // 订单ID
    protected String orderId;

    // 订单支付服务类型
    protected String payServerType;

    // 支付服务订单Id
    protected String payServerOrderId;

    // 支付服务商户号
    protected String payServerMchId;

    // 支付商户操作用户Id
    protected String payServerMchUser;

    // 订单金额（单位为分）
    protected Integer orderFee;

    // 支付时间
    protected Date payTime;

    // 订单状态码
    protected String orderStatus;

    // 订单拥有者Id
    protected String orderOwnerId;

    // 跨支付OpenId
    protected String crossPayOpenId;

    // 跨支付AppId
    private String crossPayAppId;

    /**
     * 跨支付微信标识
     */
    private String crossPayWeixinName;

    /**
     * 所属微信标识
     */
    private String srcWeixinName;

    // 订单描述
    protected String orderDesc;

    // 回调Url
    protected String callbackUrl;

    // 调用者类型
    protected String callerType;

    // 调用者记录Id
    protected String callerRecordId;

    // 调用者附加信息
    protected String callerData;

    // 退款订单ID
    protected String refundOrderId;

    // 退款操作人
    protected String refundUser;

    // 退款意见
    protected String refundComment;

    // 退款申请电话
    protected String refundPhone;

    // 退款客服最终审核通过人
    protected String refundApplyAdmin;

    // 订单创建时间
    protected Date ctime;

    // 订单更新时间
    protected Date utime;

    /**
     * Set only through setMoney and not derived from orderFee; getDisplayOrderFee reads orderFee,
     * not this field, so the two can hold different amounts.
     */
    protected String money;

    protected String payName;

    /**
     * Capitalised field name, but getLaunchName and setLaunchName expose it to bean tools under
     * the property name launchName.
     */
    protected String LaunchName;

    /**
     * Private like crossPayAppId, crossPayWeixinName and srcWeixinName, so subclasses must use its
     * accessors; all other instance fields are protected.
     */
    private String userLoginName;

    protected String devicecode;

    protected String owner;

    protected String orgcode;

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayServerType() {
        return payServerType;
    }

    public void setPayServerType(String payServerType) {
        this.payServerType = payServerType;
    }

    public String getPayServerOrderId() {
        return payServerOrderId;
    }

    public void setPayServerOrderId(String payServerOrderId) {
        this.payServerOrderId = payServerOrderId;
    }

    public String getPayServerMchId() {
        return payServerMchId;
    }

    public void setPayServerMchId(String payServerMchId) {
        this.payServerMchId = payServerMchId;
    }

    public String getPayServerMchUser() {
        return payServerMchUser;
    }

    public void setPayServerMchUser(String payServerMchUser) {
        this.payServerMchUser = payServerMchUser;
    }

    /**
     * Raw amount in fen and possibly null; getDisplayOrderFee gives the yuan text.
     */
    public Integer getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(Integer orderFee) {
        this.orderFee = orderFee;
    }

    /**
     * Returns the stored Date object itself, so changing it through the result also changes this
     * order; ctime and utime behave the same way.
     */
    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Accepts any string; the ORDER_STATUS_ constants below are the values this class defines, but
     * none is enforced here.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderOwnerId() {
        return orderOwnerId;
    }

    public void setOrderOwnerId(String orderOwnerId) {
        this.orderOwnerId = orderOwnerId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallerType() {
        return callerType;
    }

    public void setCallerType(String callerType) {
        this.callerType = callerType;
    }

    public String getCallerRecordId() {
        return callerRecordId;
    }

    public void setCallerRecordId(String callerRecordId) {
        this.callerRecordId = callerRecordId;
    }

    public String getCallerData() {
        return callerData;
    }

    public void setCallerData(String callerData) {
        this.callerData = callerData;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public String getRefundUser() {
        return refundUser;
    }

    public void setRefundUser(String refundUser) {
        this.refundUser = refundUser;
    }

    public String getRefundComment() {
        return refundComment;
    }

    public void setRefundComment(String refundComment) {
        this.refundComment = refundComment;
    }

    public String getRefundApplyAdmin() {
        return refundApplyAdmin;
    }

    public void setRefundApplyAdmin(String refundApplyAdmin) {
        this.refundApplyAdmin = refundApplyAdmin;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public Date getUtime() {
        return utime;
    }

    public void setUtime(Date utime) {
        this.utime = utime;
    }

    public String getRefundPhone() {
        return refundPhone;
    }

    public void setRefundPhone(String refundPhone) {
        this.refundPhone = refundPhone;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCrossPayOpenId() {
        return crossPayOpenId;
    }

    public void setCrossPayOpenId(String crossPayOpenId) {
        this.crossPayOpenId = crossPayOpenId;
    }

    public String getCrossPayAppId() {
        return crossPayAppId;
    }

    public void setCrossPayAppId(String crossPayAppId) {
        this.crossPayAppId = crossPayAppId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getLaunchName() {
        return LaunchName;
    }

    public void setLaunchName(String launchName) {
        LaunchName = launchName;
    }

    /**
     * Returns the fee in yuan as text by float division by 100: 1250 gives "12.5", 100 gives "1.0"
     * and 5 gives "0.05". A null fee gives an empty string rather than null. Float keeps about
     * seven significant digits, so very large fees are rounded, and results of ten million yuan or
     * more print in exponent form.
     */
    public String getDisplayOrderFee() {
        // Checked first because unboxing a null Integer in the division would throw
        // NullPointerException.
        if (orderFee == null) {
            return "";
        }

        // The 100f literal forces float division; integer division would drop the fen and turn
        // 1250 into 12.
        return String.valueOf(orderFee / 100f);
    }

    /**
     * Builds the key as REDIS_KEY_ORDER_ORDELID, then orderId, KEY_PARAM_SPLIT and callerType, so
     * the same orderId under two caller types maps to two keys. A null or empty orderId returns
     * null instead of a key, which callers must check before a lookup. callerType is not checked,
     * and a null one is appended as the text "null".
     */
    public static String getRedisKey4GetOrderModelByOrderId(String orderId, String callerType) {
        if (orderId == null || "".equals(orderId)) {
            return null;
        }
        return new StringBuilder(String.valueOf(RedisCache.REDIS_KEY_ORDER_ORDELID)).append(orderId)
                .append(RedisCache.KEY_PARAM_SPLIT).append(callerType).toString();
    }

    /**
     * 订单状态（未支付）
     */
    public static final String ORDER_STATUS_NOTPAY = "NOTPAY";

    /**
     * 订单状态（支付中）
     */
    public static final String ORDER_STATUS_USERPAYING = "USERPAYING";

    /**
     * 订单状态（已支付）
     */
    public static final String ORDER_STATUS_SUCCESS = "SUCCESS";

    /**
     * 订单状态（支付错误）
     */
    public static final String ORDER_STATUS_PAYERROR = "PAYERROR";

    /**
     * 订单状态（支付废弃）
     */
    public static final String ORDER_STATUS_REVOKED = "REVOKED";

    /**
     * 订单状态（已全额退款）
     */
    public static final String ORDER_STATUS_REFUND = "REFUND";

    /**
     * 订单状态（支付关闭）
     */
    public static final String ORDER_STATUS_CLOSED = "CLOSED";

    /**
     * 订单状态（商家已接单）
     */
    public static final String ORDER_STATUS_RECEIVED = "RECEIVED";

    /**
     * 订单状态（已申请退款，客服未处理）
     */
    public static final String ORDER_STATUS_ASK_FOR_RE = "ASK_FOR_RE";

    /**
     * 订单状态（已申请退款，超级管理员未处理）
     */
    public static final String ORDER_STATUS_APPLY_RE = "APPLY_RE";

    /**
     * 订单状态（已申请退款，管理员不同意）
     */
    public static final String ORDER_STATUS_REJECT_BY_ADMIN = "REJECT_A";

    /**
     * 订单状态（已申请退款，超级管理员不同意）
     */
    public static final String ORDER_STATUS_REJECT_BY_SUPER_ADMIN = "REJECT_SA";

    /**
     * 打印退码
     */
    public static final String PRINT_STATUS_TUI_MA = "TUI_MA";

    /**
     * 订单支付类型(微信)
     */
    public static final String ORDER_PAY_SERVER_TYPE_WX = "WX";

    public String getSrcWeixinName()
    {
        return srcWeixinName;
    }

    public void setSrcWeixinName(String srcWeixinName)
    {
        this.srcWeixinName = srcWeixinName;
    }

    public String getCrossPayWeixinName()
    {
        return crossPayWeixinName;
    }

    public void setCrossPayWeixinName(String crossPayWeixinName)
    {
        this.crossPayWeixinName = crossPayWeixinName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }
}
