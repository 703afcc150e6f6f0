/*
 * Wraps a remote card (coupon) HTTP API. Each public method builds a JSON body from a Coupon or
 * CardBaseInfo and posts it to an endpoint constant with the caller's access token appended. It
 * then parses the reply into CouponResData, which is returned as is, so callers must check errcode
 * themselves. Methods that address an existing card need the card_id produced after addCoupon.
 * pushCouponToUser first obtains an api_ticket through getApiTicket, which caches it in Redis. The
 * only instance state is the logger.
 */
package com.bellalor.mgt.service.coupon;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.JsonUtil;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.coupon.CardBaseInfo;
import com.bellalor.mgt.pojo.coupon.Coupon;
import com.bellalor.mgt.pojo.coupon.CouponResData;
import com.bellalor.mgt.pojo.coupon.CustomerCard;
import com.bellalor.mgt.pojo.coupon.CustomerCoupon;
import com.bellalor.mgt.pojo.coupon.CustomerSgn;
import com.bellalor.mgt.pojo.coupon.DateInfo;
import com.bellalor.mgt.pojo.coupon.ReqBase;
import com.bellalor.mgt.pojo.coupon.Sku;
import com.bellalor.mgt.pojo.coupon.WxCardSign;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class CouponService {

	/**
	 * Per-instance logger; every request body and raw response below is written here at info
	 * level.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * 设置卡券LOGO，上传未启用，始终返回null
	 * @param coupon
	 * @return
	 */
	public String setCouponLogo(Coupon coupon){
		// Without an access token no request can be made, so the method returns immediately.
		if (StringUtils.isEmpty(coupon.getAccess_token())) {
			return null;
		}
		String tempImgUrl = coupon.getBase_info().getLogo_url();
		log.info("setCouponLogo=" + tempImgUrl);
		tempImgUrl = "";
		log.info("setCouponLogo="+tempImgUrl);
		if(StringUtils.isNotEmpty(tempImgUrl)){
			CouponResData resData = JsonUtil.getObject(CouponResData.class, tempImgUrl);
			return resData.getUrl();
		}
		return null;
	}
	
	/**
	 * 获取卡券包含门店Id，尚未实现，返回null
	 * @param coupon
	 * @return
	 */
	public String getCouponShopIds(Coupon coupon){
		String shopIds = null;
		
		return shopIds;
	}
	
	/**
	 * 调用接口，创建卡券
	 * @param coupon
	 * @return
	 */
	public CouponResData addCoupon(Coupon coupon) {
		// A missing card type rejects the request before any network call. This check also keeps
		// the toLowerCase call further down from seeing null.
		if (StringUtils.isEmpty(coupon.getCard_type())) {
			return null;
		}
		// 团购券验证
		if ("GROUPON".equals(coupon.getCard_type())) {
			if (StringUtils.isEmpty(coupon.getDeal_detail())) {
				return null;
			}
		}
		// 代金券验证
		if ("CASH".equals(coupon.getCard_type())) {
			// Zero is accepted for both amounts; only negative values reject the coupon.
			if (coupon.getLeast_cost() < 0 || coupon.getReduce_cost() < 0) {
				return null;
			}
		}
		// 折扣券验证
		if ("DISCOUNT".equals(coupon.getCard_type())) {
			// Discount must be strictly positive, so 0 is rejected just like a negative value.
			if(coupon.getDiscount() <= 0)
				return null;
		}
		//礼品券验证
		if ("GIFT".equals(coupon.getCard_type())) {
			if(StringUtils.isEmpty(coupon.getGift()))
				return null;
		}
		//通用券验证
		if ("GENERAL_COUPON".equals(coupon.getCard_type())) {
			if(StringUtils.isEmpty(coupon.getDefault_detail()))
				return null;
		}
		// Card types other than the five checked above pass with no validation and get only
		// base_info in their body.
		Map<String,Object> baseMap = new HashMap<String, Object>();
		baseMap.put("base_info", this.setBaseInfor(coupon.getBase_info()));
		if ("GROUPON".equals(coupon.getCard_type())) {
			baseMap.put("deal_detail", coupon.getDeal_detail());
		}
		if ("CASH".equals(coupon.getCard_type())) {
			baseMap.put("least_cost", coupon.getLeast_cost());
			baseMap.put("reduce_cost", coupon.getReduce_cost());
		}
		if ("GIFT".equals(coupon.getCard_type())) {
			baseMap.put("gift", coupon.getGift());
		}
		if ("DISCOUNT".equals(coupon.getCard_type())) {
			baseMap.put("discount", coupon.getDiscount());
		}
		if ("GENERAL_COUPON".equals(coupon.getCard_type())) {
			baseMap.put("default_detail", coupon.getDefault_detail());
		}
		// The type-specific map is nested under the lowercased type name. For example, card_type
		// CASH gives
		// {"card":{"card_type":"CASH","cash":{"base_info":{...},"least_cost":...,"reduce_cost":...}}}.
		Map<String,Object> group = new HashMap<String, Object>();
		group.put(coupon.getCard_type().toLowerCase(), baseMap);
		group.put("card_type", coupon.getCard_type());
		Map<String,Object> top = new HashMap<String,Object>();
		top.put("card", group);
		String postJson = JsonUtil.getString(top, null);
		log.info("addCoupon=" + postJson);
		String res = HttpUtils.getInstance()
				.callHttpPostJsonData(Constants.COUPON_CREATE + coupon.getAccess_token(), postJson);
		// An empty HTTP response is reported as null; any non-empty reply is parsed and returned
		// even when its errcode signals an error.
		if (StringUtils.isEmpty(res)) {
			return null;
		}
		log.info("addCoupon=" + res);
		CouponResData resData = JsonUtil.getObject(CouponResData.class, res);
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - "
				+ resData.getUrl());
		return resData;
	}

	/**
	 * 获取卡券二维码ticket
	 * @param coupon
	 * @return
	 */
	private CouponResData getCouponTicket(Coupon coupon){
		// Builds {"action_name":"QR_CARD","action_info":{"card":{"card_id":...}}}, asking for a QR
		// ticket for the single card in coupon.
		JSONObject postJson = new JSONObject();
		JSONObject actionInfoJson = new JSONObject();
		JSONObject cardJson = new JSONObject();
		cardJson.put("card_id", coupon.getCard_id());
		actionInfoJson.put("card", cardJson);
		postJson.put("action_name", "QR_CARD");
		postJson.put("action_info", actionInfoJson);
		
		String postJsonStr = JsonUtil.getString(postJson, null);
		log.info("getCouponTicket="+postJsonStr);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_SEND_TICKET + coupon.getAccess_token(), postJsonStr);
		if (StringUtils.isEmpty(res)) {
			return null;
		}
		log.info("getCouponTicket="+res);
		CouponResData resData = JsonUtil.getObject(CouponResData.class, res);
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		return resData;
	}
	
	/**
	 * 上传卡券二维码
	 * @param coupon
	 * @return
	 */
	public String getCouponQRcodePath(Coupon coupon){
		// A null result or an empty ticket yields null, so no image download is attempted.
		CouponResData resData = getCouponTicket(coupon);
		log.info("ticket="+(resData == null ? null : resData.getErrmsg()));
		if(resData == null || StringUtils.isEmpty(resData.getTicket())){
			return null;
		}
		log.info("ticket="+resData.getTicket());
		// The ticket is URL-encoded because it is placed in a query string. The one-argument
		// URLEncoder.encode uses the platform default charset.
		String encode = URLEncoder.encode(resData.getTicket());
		// Builds the showqrcode URL on the configured weixinMpHost and returns whatever
		// Tools.convertHttpImgToLocal yields for this coupon's orgId.
		return Tools.convertHttpImgToLocal(coupon.getOrgId(),ConfigUtils.getString("weixinMpHost") + "/cgi-bin/showqrcode?ticket="+encode);
	}
	
	/**
	 * 将卡券核销，包含自定义code，公众号核销，核销后置灰
	 * @param coupon
	 * @return
	 */
	public CouponResData consumeCouponOffLine(Coupon coupon){
		if (StringUtils.isEmpty(coupon.getCode())) {
			return null;
		}
		// Unlike the other calls, the whole Coupon object is serialized as the body rather than a
		// hand-built map of selected fields.
		String postJson = JsonUtil.getString(coupon, null);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_CONSUME+coupon.getAccess_token(), postJson);
		log.info("consumeRes="+res);
		CouponResData resData = JsonUtil.getObject(CouponResData.class, res);
		// A reply that cannot be parsed yields null; a parsed error reply is still returned.
		if (resData == null) {
			return null;
		}
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		return resData;
	}
	
	/**
	 * 查询卡券code是否有效，该接口可以 通过code查询是否非法卡券及查询code的有效状态
	 * @param coupon
	 * @return
	 */
	public CouponResData queryCouponByCode(Coupon coupon){
		if (StringUtils.isEmpty(coupon.getCode())) {
			return null;
		}
		// The body holds only the code; card_id is not sent even when set.
		Map<String,String> content = new HashMap<String, String>(2);
		content.put("code", coupon.getCode());
		String postJson = JsonUtil.getString(content, null);
		log.info("queryCouponByCode="+postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_QUERY_BY_CODE+coupon.getAccess_token(), postJson);
		log.info("queryCouponByCode="+res);
		CouponResData resData = JsonUtil.getObject(CouponResData.class, res);
		if (resData == null) {
			return null;
		}
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		return resData;
	}
	
	/**
	 * 获取用户已领取卡券接口，指定卡的查询、没指定卡的查询
	 * @param coupon
	 * @return
	 */
	public CouponResData getCouponByOpenId(Coupon coupon){
		Map<String,String> content = new HashMap<String, String>(2);
		content.put("openid", coupon.getOpenid());
		// card_id is optional. Without it the query covers every card the openid has received;
		// with it, only that card. openid itself is sent unchecked.
		if(StringUtils.isNotEmpty(coupon.getCard_id()))
			content.put("card_id", coupon.getCard_id());
		
		String postJson = JsonUtil.getString(content, null);
		log.info("getCouponByOpenId="+postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_GET_BY_MAN+coupon.getAccess_token(), postJson);
		log.info("getCouponByOpenId="+res);
		CouponResData resData = JsonUtil.getObject(CouponResData.class, res);
		if (resData == null) {
			return null;
		}
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		return resData;
	}
	
	/**
	 * 获取卡券信息
	 * @param coupon
	 * @return
	 */
	public CouponResData getCouponInfor(Coupon coupon){
		// Without a card_id the method returns null and no request is sent.
		if (StringUtils.isEmpty(coupon.getCard_id())) {
			return null;
		}
		Map<String,String> content = new HashMap<String, String>();
		content.put("card_id", coupon.getCard_id());
		String postJson = JsonUtil.getString(content, null);
		log.info("getCouponInfor="+postJson);
		String res = HttpUtils.getInstance()
				.callHttpPostJsonData(
						Constants.COUPON_INFOR + coupon.getAccess_token(),
						postJson);
		log.info("getCouponInfor="+res);
		CouponResData resData = JsonUtil.getObject(CouponResData.class, res);
		return resData;
	}
	
	/**
	 * 批量获取卡券信息
	 * @param coupon
	 * @return
	 */
	public CouponResData getCouponsByPage(Coupon coupon){
		Map<String,Object> content = new HashMap<String, Object>();
		content.put("offset", coupon.getOffset());
		content.put("count", coupon.getCount());
		// offset and count are always sent. status_list is added only when it is a non-null,
		// non-empty array, so null and empty both mean no status filter.
		if(coupon.getStatus_list()!=null && coupon.getStatus_list().length>0){
			content.put("status_list", coupon.getStatus_list());
		}
		String postJson = JsonUtil.getString(content, null);
		log.info("getCouponsByPage="+postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_BATCHGET+coupon.getAccess_token(), postJson);
		log.info("getCouponsByPage="+res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		return resdata;
	}
	
	/**
	 * 更改卡券信息
	 * @param access_token
	 * @param baseInfo
	 * @return
	 */
	public CouponResData setCouponInfor(String access_token, CardBaseInfo baseInfo){
		Map<String,Object> map = new HashMap<String, Object>();
		// The body is {"card_id":...,"<lowercased card_type>":{"base_info":{...}}}. getCard_type()
		// must be non-null here because nothing checks it before toLowerCase.
		map.put("card_id", baseInfo.getCardid());
		Map<String,Object> base_info = new HashMap<String, Object>();
		// Only the editable subset assembled by getEditMap is sent, not the full base info built
		// by setBaseInfor.
		base_info.put("base_info", getEditMap(baseInfo));
		map.put(baseInfo.getCard_type().toLowerCase(), base_info);
		String postJson = JsonUtil.getString(map, null);
		log.info("setCouponInfor="+postJson);
		String res = HttpUtils.getInstance()
				.callHttpPostJsonData(
						Constants.COUPON_UPDATA + access_token,
						postJson);
		log.info("setCouponInfor="+res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		return resdata;

	}
	
	/**
	 * 修改库存接口，包括增加库存和减少库存
	 * @param coupon
	 * @return
	 */
	public CouponResData modifyStock(Coupon coupon){
		// A null coupon or a stock of 0 means nothing to change, so null is returned without a
		// request.
		if(coupon==null || coupon.getStock()==0)
			return null;
		Map<String,Object> content = new HashMap<String, Object>();
		content.put("card_id", coupon.getCard_id());
		// The sign of stock picks the direction. For example, 5 sends increase_stock_value 5, and
		// -3 sends reduce_stock_value 3, since the API expects a positive amount.
		if(coupon.getStock()>0)
			content.put("increase_stock_value", coupon.getStock());
		else
			content.put("reduce_stock_value", Math.abs(coupon.getStock()));
		String postJson = JsonUtil.getString(content, null);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_MODIFY_STOCK+coupon.getAccess_token(), postJson);
		log.info("modifyStock="+res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		return resdata;
	}
	
	/**
	 * 更新卡券code
	 * @param coupon
	 * @param oldCode
	 * @param newCode
	 * @return 
	 */
	public CouponResData updateCouponCode(Coupon coupon, String oldCode, String newCode){
		// Moves a code of the given card from oldCode to newCode; the Coupon supplies only card_id
		// and the access token.
		Map<String,Object> content = new HashMap<String, Object>();
		content.put("card_id", coupon.getCard_id());
		content.put("code", oldCode);
		content.put("new_code", newCode);
		String postJson = JsonUtil.getString(content, null);
		log.info("modifyStock="+postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_MODIFY_CODE+coupon.getAccess_token(), postJson);
		log.info("modifyStock="+res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		return resdata;
	}
	
	/**
	 * 删除卡券
	 * @param coupon
	 * @return
	 */
	public CouponResData deleteCoupon(Coupon coupon){
		// Only card_id is sent.
		Map<String,Object> content = new HashMap<String, Object>();
		content.put("card_id", coupon.getCard_id());
		String postJson = JsonUtil.getString(content, null);
		log.info("deleteCoupon="+postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_DELETE+coupon.getAccess_token(), postJson);
		log.info("deleteCoupon="+res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		return resdata;
	}
	
	/**
	 * 设置卡券失效
	 * @param coupon
	 * @return
	 */
	public CouponResData setCouponUnavailable(Coupon coupon){
		// Targets one issued code of a card; both card_id and code come from the coupon and are
		// not checked for emptiness.
		Map<String, String> content = new HashMap<String, String>();
		content.put("card_id", coupon.getCard_id());
		content.put("code", coupon.getCode());
		String postJson = JsonUtil.getString(content, null);
		log.info("setCouponUnavailable="+postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_UNAVAILABLE+coupon.getAccess_token(), postJson);
		log.info("setCouponUnavailable="+res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		return resdata;
	}
	
	/**
	 * 卡券测试白名单
	 * @param openids
	 * @param usernames
	 * @param coupon
	 * @return
	 */
	public CouponResData addTestWhiteList(List<String> openids, List<String> usernames, Coupon coupon){
		// The coupon supplies only the access token. Both lists go into the body as given under
		// the keys openid and username.
		Map<String, List<String>> content = new HashMap<String, List<String>>();
		content.put("openid", openids);
		content.put("username", usernames);
		String postJson = JsonUtil.getString(content, null);
		log.info("postJson="+postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_TEST_WHITE_LIST+coupon.getAccess_token(), postJson);
		log.info("addTestWhiteList="+res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		return resdata;
	}
	
	/**
	 * 获取卡券api_ticket
	 * @param accessToken
	 * @return
	 */
	private String getApiTicket(String accessToken){
		// Without an access token there is nothing to look up or request, so null is returned.
		if (StringUtils.isEmpty(accessToken)) {
			return null;
		}
		// The cache key is the access token itself, so a new access token always misses and
		// triggers a fresh fetch.
		String val = RedisCache.getVal(accessToken);
		if(StringUtils.isNotEmpty(val)){
			return val;
		}
		String api_ticket = String.format(Constants.API_TICKET, accessToken);
		String res = HttpUtils.getInstance().callHtmlRequestGet(api_ticket);
		log.info("res = " + res);
		CouponResData resdata = JsonUtil.getObject(CouponResData.class, res);
		// Only replies whose errcode equals Constants.TEMPLATE_STATUS_INIT are accepted; any other
		// code, or an unparsable reply, gives null and nothing is cached.
		if(resdata == null || !Constants.TEMPLATE_STATUS_INIT.equals(resdata.getErrcode()))
			return null;
		String ticket = resdata.getTicket();
		if(StringUtils.isEmpty(ticket)){
			return null;
		}else {
			// 7100 seconds is 1 h 58 min 20 s, so the cached ticket expires shortly before two
			// hours.
			RedisCache.setValEx(accessToken, ticket, 7100);//不到两小时
		}
		return ticket;
	}
	
	/**
	 * 推送卡券信息
	 * @param coupon
	 */
	public void pushCouponToUser(Coupon coupon){
		// A missing ticket ends the push quietly with only a log line; the method returns void, so
		// callers cannot see the failure.
		String api_ticket = getApiTicket(coupon.getAccess_token());
		if (StringUtils.isEmpty(api_ticket)) {
			log.info("pushCouponToUser: api_ticket is empty");
			return;
		}
		// A 6-length random nonce and a Unix timestamp in seconds (milliseconds / 1000) are
		// generated once and reused in both the signature and the card_ext.
		String nonce_str = Tools.generateRandom(6);
		String time = (System.currentTimeMillis() / 1000) + "";
		// The signature covers the api_ticket, nonce, timestamp, card_id and openid. The same
		// nonce, timestamp and openid are then sent in card_ext so they can be checked against it.
		WxCardSign signer = new WxCardSign();  
		signer.AddData(api_ticket);  
		signer.AddData(nonce_str);  
		signer.AddData(time);
		signer.AddData(coupon.getCard_id());
		signer.AddData(coupon.getOpenid());
		String signature = signer.GetSignature();
		log.info("signature = "+signature);
		
		CustomerSgn sgn = new CustomerSgn();
		sgn.setOpenid(coupon.getOpenid());
		sgn.setTimestamp(time);
		sgn.setNonce_str(nonce_str);
		sgn.setSignature(signature);
		// card_ext is stored as a JSON string, so the signature object ends up as an escaped
		// string inside the outer JSON body.
		String sub1Str = JsonUtil.getString(sgn, null);
		
		CustomerCard ccard = new CustomerCard();
		ccard.setCard_ext(sub1Str);
		ccard.setCard_id(coupon.getCard_id());
		
		CustomerCoupon cpon = new CustomerCoupon();
		cpon.setTouser(coupon.getOpenid());
		cpon.setMsgtype("wxcard");
		cpon.setWxcard(ccard);
		String postJson = JsonUtil.getString(cpon, null);
		log.info("getCouponMsg="+postJson);
		// The send response is only logged and is neither parsed nor returned.
		String res = HttpUtils.getInstance()
				.callHttpPostJsonData(
						Constants.COUPON_SEND + coupon.getAccess_token(),
						postJson);
		log.info("getCouponMsg="+res);
	}
	
	/**
	 * 设置卡券基本信息
	 * @param baseInfor
	 * @return
	 */
	public ReqBase setBaseInfor(CardBaseInfo baseInfor){
		// Copies CardBaseInfo into the ReqBase shape expected by the create call. The quantity
		// goes into a nested Sku, and the validity period into a new DateInfo.
		ReqBase base = new ReqBase();
		base.setLogo_url(baseInfor.getLogo_url());
		base.setCode_type(baseInfor.getCode_type());
		base.setBrand_name(baseInfor.getBrand_name());
		base.setTitle(baseInfor.getTitle());
		base.setSub_title(baseInfor.getSub_title());
		base.setColor(baseInfor.getColor());
		base.setNotice(baseInfor.getNotice());
		base.setDescription(baseInfor.getDescription());
		Sku sku = new Sku();
		sku.setQuantity(baseInfor.getQuantity());
		base.setSku(sku);
		DateInfo date_info = new DateInfo();
		date_info.setType(baseInfor.getType());
		// A fixed time range takes begin and end from the nested date_info, which must then be
		// non-null. Every other type takes fixed_term and fixed_begin_term from the top-level
		// fields.
		if("DATE_TYPE_FIX_TIME_RANGE".equals(baseInfor.getType())){
			date_info.setBegin_timestamp(baseInfor.getDate_info().getBegin_timestamp());
			date_info.setEnd_timestamp(baseInfor.getDate_info().getEnd_timestamp());
		}else {
			date_info.setFixed_term(baseInfor.getFixed_term());
			date_info.setFixed_begin_term(baseInfor.getFixed_begin_term());
		}
		base.setDate_info(date_info);
		// Custom codes are always off for cards created here, whatever baseInfor holds.
		base.setUse_custom_code(false);
		base.setBind_openid(baseInfor.isBind_openid());
		base.setService_phone(baseInfor.getService_phone());
		base.setSource(baseInfor.getSource());
		// The custom URL is normalized by getCustomurl so it carries an http or https scheme.
		String customurl = getCustomurl(baseInfor.getCustom_url());
		base.setCustom_url(customurl);
		base.setCustom_url_name(baseInfor.getCustom_url_name());
		base.setCustom_url_sub_title(baseInfor.getCustom_url_sub_title());
		base.setPromotion_url(baseInfor.getPromotion_url());
		base.setPromotion_url_name(baseInfor.getPromotion_url_name());
		base.setPromotion_url_sub_title(baseInfor.getPromotion_url_sub_title());
		base.setGet_limit(baseInfor.getGet_limit());
		base.setCan_share(baseInfor.isCan_share());
		base.setCan_give_friend(baseInfor.isCan_give_friend());
		return base;
	}

	/**
	 * 组装卡券信息需要更改的信息
	 * @param baseInfo
	 * @return
	 */
	public Map getEditMap(CardBaseInfo baseInfo){
		// Builds a raw map of the fields sent on update. Unlike setBaseInfor, date_info is passed
		// as the nested object itself, and location_id_list is included. Keys are put even when
		// their values are null.
		Map map = new HashMap();
		map.put("notice", baseInfo.getNotice());
		map.put("color", baseInfo.getColor());
		map.put("code_type", baseInfo.getCode_type());
		map.put("logo_url", baseInfo.getLogo_url());
		map.put("description", baseInfo.getDescription());
		map.put("can_give_friend", baseInfo.isCan_give_friend());
		map.put("can_share", baseInfo.isCan_share());
		map.put("get_limit", baseInfo.getGet_limit());
		map.put("promotion_url_sub_title", baseInfo.getPromotion_url_sub_title());
		map.put("promotion_url", baseInfo.getPromotion_url());
		map.put("promotion_url_name", baseInfo.getPromotion_url_name());
		map.put("custom_url_sub_title", baseInfo.getCustom_url_sub_title());
		String customurl = getCustomurl(baseInfo.getCustom_url());
		map.put("custom_url", customurl);
		map.put("custom_url_name", baseInfo.getCustom_url_name());
		map.put("location_id_list", baseInfo.getLocation_id_list());
		map.put("service_phone", baseInfo.getService_phone());
		map.put("date_info", baseInfo.getDate_info());
		return map;
	}
	
	/**
	 * 解析自定义url，无http/https前缀时补上http://
	 * @param customurl
	 * @return
	 */
	public String getCustomurl(String customurl){
		String cusurl = null;
		if(!StringUtils.isEmpty(customurl)){
			cusurl = customurl.substring(0,customurl.indexOf("://")+3);
			if(!cusurl.equalsIgnoreCase("https://") && !cusurl.equalsIgnoreCase("http://"))
				return "http://"+customurl;
			return customurl;
		}
		// Null or empty input is returned as it came.
		return customurl;
	}
	
}
