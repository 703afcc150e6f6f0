/*
 * Stores and queries payment orders and refund orders through an iBATIS SqlMapClient. createOrder
 * first copies display names onto the order from WeixinDao and SystemDao lookups, then inserts it.
 * createOrder and updateOrder rethrow SQL failures unchecked. Most other methods print the error
 * and return null, 0 or, for getOrderModelByOrderId, an empty OrderModel. The paged list methods
 * pass an offset and page size taken from the model, and several lookups come in pairs split by
 * time window.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.device.Printcode;
import com.bellalor.mgt.pojo.pay.OrderModel;
import com.bellalor.mgt.pojo.pay.RefundOrder;
import com.bellalor.mgt.pojo.system.SysUser;
import com.bellalor.mgt.pojo.weixin.OrderModelUtils;
import com.bellalor.mgt.pojo.weixin.Weixin;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class OrderDao {

	/**日志记录*/
	public Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Injected by Spring; the setter lets a caller replace it.
	 */
	@Autowired
	private SqlMapClient sqlMapClient;
	/**
	 * weixinDao and systemDao carry no injection annotation here and are set only through their
	 * setters. createOrder dereferences them whenever the matching field is non-empty, so they
	 * must be set before it runs.
	 */
	private WeixinDao weixinDao;
	private SystemDao systemDao;
	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	/**
	 * 生成未支付订单
	 */
	public void createOrder(OrderModel orderModel) {
		// 设置原微信公众号名称
		if(StringUtils.isNotEmpty(orderModel.getPayServerMchUser())){
			// The pay-server merchant user is looked up as an app id. A missing account is only
			// logged, and the order is still inserted without a name.
			Weixin wx = this.weixinDao.getWeixinByAppId(orderModel.getPayServerMchUser());
			if(wx != null){
				orderModel.setSrcWeixinName(wx.getName());
			}else{
				log.info(orderModel.getPayServerMchUser() + "_wx_is_null");
			}
		}
		// 设置跨商支付的公众号名称
		if(StringUtils.isNotEmpty(orderModel.getCrossPayAppId())){
			// The cross-pay app id gets the same treatment: its name is set if the lookup finds an
			// account, and logged otherwise.
			Weixin wx = this.weixinDao.getWeixinByAppId(orderModel.getCrossPayAppId());
			if(wx != null){
				orderModel.setCrossPayWeixinName(wx.getName());
			}else{
				log.info(orderModel.getCrossPayAppId() + "_wx_is_null");
			}
		}
		// 设置代理商名称
		if(StringUtils.isNotEmpty(orderModel.getOrgcode())){
			// The login name of the org's system user becomes the order's user login name; a
			// missing user is only logged.
			SysUser sysUser = this.systemDao.getSysUserByOrgcode(orderModel.getOrgcode());
			if(sysUser != null){
				orderModel.setUserLoginName(sysUser.getLoginname());
			}else{
				log.info(orderModel.getOrgcode()+ "_user_is_null");
			}
		}
		// An insert failure is rethrown unchecked, so callers see that the order was not
		// stored.
		try {
			// 创建未支付订单
			sqlMapClient.insert("createOrder", orderModel);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 获取所有已支付订单（支付/退款）
	 */
	public List<OrderModel> getOrderList(OrderModel orderModel) {
		try {
			// Null on failure.
			return (List<OrderModel>) sqlMapClient.queryForList("getOrderList", orderModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过orderId获取某条订单信息
	 */
	public OrderModel getOrderModelByOrderId(String orderId)
	{
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getOrderModelByOrderId", orderId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Never returns null. A missing row or a failed query both yield a fresh OrderModel, so
		// callers must test its fields instead of the reference.
		return obj == null?new OrderModel():(OrderModel)obj;
	}
	
	/**
	 * 更新订单支付返回信息
	 */
	public void updateOrder(OrderModel orderModel) {
		try {
			// A failure is rethrown unchecked, like createOrder, so a lost update is not silent.
			sqlMapClient.update("updateOrder", orderModel);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取订单展示相关信息
	 */
	public String getOwnerByOrderId(String orderId) {
		try {
			// Null means no row or a failed query.
			return (String) sqlMapClient.queryForObject("getOwnerByOrderId", orderId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 检查订单
	 */
	public String getOwnerTodayByOrderId(String orderId) {
		try {
			// Same contract as getOwnerByOrderId, but with its own statement.
			return (String) sqlMapClient.queryForObject("getOwnerTodayByOrderId", orderId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设备微信支付列表
	 */
	public List<String> getPayAppidByOrgcode(String orgcode) {
		try {
			// Null on failure; the statement returns plain strings.
			return (List<String>) sqlMapClient.queryForList("getPayAppidByOrgcode", orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 2日内所有支付记录数（给商户使用）
	 */
	public int getTwoDayOrderModelCount(List appids, OrderModel orderModel) {
		// The Integer result is unboxed, so the count must be non-null; returns 0 on failure. It
		// passes the same appids and refundUser filters as the list below, so totals match pages.
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("appids", appids);
		paramMap.put("refundUser", orderModel.getRefundUser());
		try {
			return (Integer) sqlMapClient.queryForObject("getTwoDayOrderModelCount", paramMap);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 2日内所有支付记录
	 */
	public List<OrderModel> getTwoDayOrderModelList(OrderModel orderModel, List appids) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("appids", appids);
		// The model holds a page index; the statement takes the row offset of that page.
		paramMap.put("start", orderModel.getOffset());
		// Row limit for the page whose offset is put just above.
		paramMap.put("pageSize", orderModel.getPageSize());
		paramMap.put("refundUser", orderModel.getRefundUser());
		try {
			return (List<OrderModel>) sqlMapClient.queryForList("getTwoDayOrderModelList", paramMap);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 某个订单详情（重新打印使用）
	 */
	public OrderModelUtils getOrderModelUtilsByOrderId(String orderId) {
		try {
			// Null both for an unknown order id and for a failed query.
			return (OrderModelUtils) sqlMapClient.queryForObject("getOrderModelUtilsByOrderId", orderId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查是否存在某条订单（今时间前）
	 */
	public OrderModelUtils getOrderModelUtils_TodayByOrderId(String orderId) {
		try {
			// Paired with the history variant below; a caller checking both windows treats null
			// from either as "not found there".
			return (OrderModelUtils) sqlMapClient.queryForObject("getOrderModelUtils_TodayByOrderId", orderId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查是否存在某条订单（昨时间后）
	 */
	public OrderModelUtils getOrderModelUtils_HistoryByOrderId(String orderId) {
		try {
			// Same null contract as its today counterpart.
			return (OrderModelUtils) sqlMapClient.queryForObject("getOrderModelUtils_HistoryByOrderId", orderId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查是否有存在某张票（重发时使用）
	 */
	public OrderModelUtils getOrderModelUtilsByPrintcode(Map map) {
		try {
			// The caller's map is passed unchanged as the statement parameter.
			return (OrderModelUtils) sqlMapClient.queryForObject("getOrderModelUtilsByPrintcode", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查是否有存在某张票（今时间前）
	 */
	public OrderModelUtils getOrderModelUtilsByPrintcodeToday(Map map) {
		try {
			return (OrderModelUtils) sqlMapClient.queryForObject("getOrderModelUtilsByPrintcodeToday", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查是否有存在某张票（昨时间后）
	 */
	public OrderModelUtils getOrderModelUtilsByPrintcodeHistory(Map map) {
		try {
			return (OrderModelUtils) sqlMapClient.queryForObject("getOrderModelUtilsByPrintcodeHistory", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过openid查找当前用户所有退款订单（支付宝）
	 */
	public List<OrderModel> getRefundOrderList(Map map) {
		try {
			// Null on failure; the map is passed unchanged.
			return (List<OrderModel>)sqlMapClient.queryForList("getRefundOrderList", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过用户信息获取当前用户所有退款订单（昨时间后，微信）
	 */
	public List<Printcode> getPrintByOpenid(Map map) {
		try {
			// Returns Printcode rows; null on failure.
			return (List<Printcode>) sqlMapClient.queryForList("getPrintByOpenid", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过用户信息获取当前用户所有退款订单（今时间前，微信）
	 */
	public List<Printcode> getPrintTodayByOpenid(Map map) {
		try {
			// Companion to getPrintByOpenid for the other time window; null on failure.
			return (List<Printcode>) sqlMapClient.queryForList("getPrintTodayByOpenid", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建退款订单
	 */
	public int createRefundOrder(RefundOrder refundOrder) {
		int flag = 0;
		try {
			// The insert result must be an Integer or the cast throws; 0 on SQLException.
			flag = (Integer)sqlMapClient.insert("createRefundOrder", refundOrder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public int getTwoDayRefundOrderCount(String orgcode) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("orgcode", orgcode);
		try {
			// The cast value is unboxed on return, so the statement must yield a non-null count.
			// It filters by orgcode only, while the list below also passes refundUser.
			return Integer.class.cast(sqlMapClient.queryForObject("getTwoDayRefundOrderCount", paramMap));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public List<RefundOrder> getTwoDayRefundOrderList(RefundOrder refundOrder, String orgcode) {
		Map<String, Object> paramMap = new HashMap<>();
		// Offset and page size come from the refund model, and orgcode is supplied separately.
		paramMap.put("start", refundOrder.getOffset());
		paramMap.put("pageSize", refundOrder.getPageSize());
		paramMap.put("refundUser", refundOrder.getRefundUser());
		paramMap.put("orgcode", orgcode);
		try {
			return (List<RefundOrder>) sqlMapClient.queryForList("getTwoDayRefundOrderList", paramMap);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过小票和设备id更新退款单
	 */
	public void updateOrderByCodeAndDevid(RefundOrder refundOrder) {
		try {
			// Errors are printed and swallowed, so the caller cannot tell whether the refund row
			// changed.
			sqlMapClient.update("updateOrderByCodeAndDevid", refundOrder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过订单号更新退款单
	 */
	public void updateOrderByOrderid(RefundOrder refundOrder) {
		try {
			// Same swallowing behaviour as updateOrderByCodeAndDevid.
			sqlMapClient.update("updateOrderByOrderid", refundOrder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public WeixinDao getWeixinDao() {
		return weixinDao;
	}

	/**
	 * Must be called before createOrder runs with a pay or cross-pay app id.
	 */
	public void setWeixinDao(WeixinDao weixinDao) {
		this.weixinDao = weixinDao;
	}

	public SystemDao getSystemDao() {
		return systemDao;
	}

	/**
	 * Must be called before createOrder runs with a non-empty orgcode.
	 */
	public void setSystemDao(SystemDao systemDao) {
		this.systemDao = systemDao;
	}


	public long getPay2DefaultNum4Ad(Map params) {
		long start = System.currentTimeMillis();
		long val = 0L;
		try {
			// The result must be a non-null Long for the unboxing to succeed; returns 0 on
			// failure.
			val = (Long) sqlMapClient.queryForObject("getPay2DefaultNum4Ad", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPay2DefaultNum4Ad = " + (System.currentTimeMillis() - start));
		return val;
	}

	public List<OrderModel> getPay2DefaultList4Ad(Map params){
		// Logs the five filter values in a fixed order, so an absent key appears as "null".
		log.info("getPay2DefaultList4Ad-"+params.get("beginTime")+"-"+params.get("endTime")
		+"-"+params.get("orderStatus")+"-"+params.get("crossPayAppid")+"-"+params.get("payServerMchId"));
		long start = System.currentTimeMillis();
		List<OrderModel> list = null;
		try {
			list = (List<OrderModel>)sqlMapClient.queryForList("getPay2DefaultList4Ad", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Logs the elapsed time and the row count, which is 0 when the query failed and list
		// stayed null.
		log.info("costTime -- getPay2DefaultList4Ad = " + (System.currentTimeMillis() - start) + "-"+(list == null ? 0 : list.size()));
		return list;
	}
}
