/*
 * Manages a Weixin custom menu tree stored through WXMenuDao, where top-level nodes have pId 0 and
 * each child holds its parent's id. add, edit, delete, changeCiXu and editMenuCt change stored
 * nodes and return status code strings, with "wxc00000" meaning success. genMenu parses a menu
 * JSON document and rebuilds the nodes by calling add. pubMenu reads the stored tree back, builds
 * a "button" list and posts it to the menu-create endpoint, retrying once with a fresh access
 * token. get returns top-level nodes in cixu order with their children attached.
 */
package com.bellalor.mgt.service.weixin;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.WXMenuDao;
import com.bellalor.mgt.pojo.weixin.WeiXinMenu;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.ZtreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class WXMenuService {

	private Logger			 log			          = LoggerFactory.getLogger(getClass());

	/**
	 * Only set through setwXMenuDao; every public operation uses it, so it must be injected first.
	 */
	private WXMenuDao        wXMenuDao;
	
	/*
	 * 添加菜单：一级菜单最多3个，子菜单最多5个
	 */
	public String add(ZtreeNode  node){
		// The count is checked against the sibling limits: 3 when the node has no parent (null or
		// 0), 5 otherwise, so a fourth top-level item returns wxc00013.
		int num = wXMenuDao.getZtreeNodesByPid(node);
		if(node.getpId()==null||node.getpId()==0L){
			if(num>=3){
				return "wxc00013";
			}
		}else{
			// A negative pId passes neither branch and skips the limit check.
			if(node.getpId()>0L&&num>=5){
				return "wxc00014";
			}
		}
		
		// Any existing menu under the same wxid with this name rejects the add, whatever its
		// level.
		List<ZtreeNode>  list = wXMenuDao.getWxmenusByWxidAndName(node.getWxid(),node.getName());
		if(list!=null&&list.size()>0){
			return "wxc03246";
		}
		// Each node needs a key because pubMenu sends it as the button key for non-view types.
		if(StringUtils.isEmpty(node.getMekey())){
			node.setMekey(Tools.getRadomToken());
		}
		// A null parent is stored as 0 so later lookups by pId 0 find it as top-level.
		if(node.getpId()==null){
			node.setpId(0L);
		}
		long id = wXMenuDao.add(node);
		node.setId(id);
		// The insert already used the original metype; only the in-memory node gets the mapped
		// value.
		node.setMetype(Constants.menu_type_key.get(node.getMetype()));
		// The initial order is the new id narrowed to int, so items added later sort after earlier
		// ones; wxcP then persists this order.
		int cixu = Long.valueOf(id).intValue();
		node.setCixu(cixu);
		wXMenuDao.wxcP(node);
		return "wxc00000";
	}
	/**
	 * Takes two parallel comma lists: "7,9" with "2,1" gives node 7 order 2 and node 9 order 1. A
	 * non-numeric entry throws after earlier pairs were already written.
	 */
	public String changeCiXu(String menuIds,String cixus,String loginOrgCode){
		String [] meIds =menuIds.split(",");
		String [] cxs =cixus.split(",");
		if(meIds.length!=cxs.length){
			return "wxc00004";
		}
		
		for(int i=0,length=meIds.length;i<length;i++){
			String   meId =meIds[i];
			String   cx =cxs[i];
			ZtreeNode nd  = new ZtreeNode();
			nd.setId(Long.valueOf(meId));
			nd.setCixu(Integer.valueOf(cx));
			nd.setOrgcode(loginOrgCode);
			wXMenuDao.wxcP(nd);
		}
		
		return "wxc00000";
	}
	public String edit(ZtreeNode  node){
		List<ZtreeNode>  list = wXMenuDao.getWxmenusByWxidAndName(node.getWxid(),node.getName());
		if(list!=null&&list.size()>0){
			// The only name match is this node itself, so the name is unchanged and only a missing
			// mekey is filled in.
			if(list.size()==1&&list.get(0).getId().intValue()==node.getId().intValue()){
				ZtreeNode nd = list.get(0);
				if(nd!=null&&StringUtils.isEmpty(nd.getMekey())){
					if(nd.getpId()==null){
						nd.setpId(0L);
					}
					nd.setMekey(Tools.getRadomToken());
					wXMenuDao.edit(nd);
				}
				return "wxc00000";
			}
			// Another node already uses this name.
			return "wxc03246";
		}else{
			// No name clash: load the stored node, copy just the new name, fill in pId and mekey
			// if missing, and save it. An unknown id gives wxc00004.
			ZtreeNode nd = wXMenuDao.getZtreeNodeById(node);
			if(nd!=null){
				if(nd.getpId()==null){
					nd.setpId(0L);
				}
				nd.setName(node.getName());
				if(StringUtils.isEmpty(nd.getMekey())){
					nd.setMekey(Tools.getRadomToken());
				}
				wXMenuDao.edit(nd);
				return "wxc00000";
			}else{
				return "wxc00004";
			}
		}
	}
	public String delete(ZtreeNode  node){
		// Reuses the caller's node as a query for its direct children, overwriting its pId. Only
		// one level is removed, children first, then the node.
		node.setpId(node.getId());
		List<ZtreeNode>  list = wXMenuDao.getMenuByPid(node);
		if(list!=null&&list.size()>0){
			for(ZtreeNode   temp:list){
				wXMenuDao.delete(temp);
			}
			wXMenuDao.delete(node);
			return "wxc00000";
		}
		wXMenuDao.delete(node);
		return "wxc00000";
	}
	
	/*
	 * 发布自定义菜单
	 */
	public String[] pubMenu(Weixin  weixin,String    accessToken){
		// cd[0] holds the result code and cd[1] its message.
		String [] cd = new String[2];
		Map<String, List<WeiXinMenu>> map = new HashMap<String, List<WeiXinMenu>>();
		List<WeiXinMenu>   menus= new ArrayList<WeiXinMenu>();
		
		ZtreeNode searchNode = new ZtreeNode();
		searchNode.setWxid(weixin.getId());
		
		searchNode.setOrgcode(weixin.getOrgid());
		searchNode.setpId(0L);
		List<ZtreeNode> list = wXMenuDao.getMenuByPid(searchNode);
		
		if(list!=null&&list.size()>0){
			for(ZtreeNode    nd:list){
				// The same search node is reused for each parent, with pId switched to that
				// parent's id.
				searchNode.setpId(nd.getId());
				List<ZtreeNode> list2 = wXMenuDao.getMenuByPid(searchNode);
				WeiXinMenu weixinMenu = new WeiXinMenu();
				weixinMenu.setName(nd.getName());
				if(list2!=null&&list2.size()>0){
					for(ZtreeNode     nd2:list2){
						WeiXinMenu   bt = new WeiXinMenu();
						bt.setName(nd2.getName());
						
						// Type mapping: click stays click, any metype containing the news type
						// becomes click, any other non-empty type is lowercased, and an empty type
						// falls back to click.
						if(Constants.WEIXIN_EVENT_CLICK.equalsIgnoreCase(nd2.getMetype())){
							bt.setType(Constants.WEIXIN_EVENT_CLICK.toLowerCase());
						}else if(StringUtils.isNotEmpty(nd2.getMetype())&&nd2.getMetype().toLowerCase().indexOf(Constants.WEIXIN_MSG_TYPE_NEWS)>=0){
							bt.setType(Constants.WEIXIN_EVENT_CLICK.toLowerCase());
						}else if(StringUtils.isNotEmpty(nd2.getMetype())){
							bt.setType(nd2.getMetype().toLowerCase());
						}else{
							bt.setType(Constants.WEIXIN_EVENT_CLICK.toLowerCase());
						}
						
						// View buttons carry only a url; every other type carries only the key.
						if(!Constants.WEIXIN_EVENT_VIEW.equalsIgnoreCase(bt.getType())){
							bt.setKey(nd2.getMekey());
						}
						if(Constants.WEIXIN_EVENT_VIEW.equalsIgnoreCase(bt.getType())){
							bt.setUrl(nd2.getUrl());
						}
						weixinMenu.getSub_button().add(bt);
					}
				}else{
					// A parent with no children becomes a clickable button itself, mapped the same
					// way.
					weixinMenu.setType(nd.getMetype());
					if(Constants.WEIXIN_EVENT_CLICK.equalsIgnoreCase(nd.getMetype())){
						weixinMenu.setType(Constants.WEIXIN_EVENT_CLICK.toLowerCase());
					}else if(StringUtils.isNotEmpty(nd.getMetype())&&nd.getMetype().toLowerCase().indexOf(Constants.WEIXIN_MSG_TYPE_NEWS)>=0){
						weixinMenu.setType(Constants.WEIXIN_EVENT_CLICK.toLowerCase());
					}else if(StringUtils.isNotEmpty(nd.getMetype())){
						weixinMenu.setType(nd.getMetype().toLowerCase());
					}else{
						weixinMenu.setType(Constants.WEIXIN_EVENT_CLICK.toLowerCase());
					}
					if(!Constants.WEIXIN_EVENT_VIEW.equalsIgnoreCase(weixinMenu.getType())){
						weixinMenu.setKey(nd.getMekey());
					}
					if(Constants.WEIXIN_EVENT_VIEW.equalsIgnoreCase(weixinMenu.getType())){
						weixinMenu.setUrl(nd.getUrl());
					}
				}
				
				menus.add(weixinMenu);
			}
			map.put("button", menus);
			
			net.sf.json.JSONObject obj = Tools.formatToJson(map);
			log.info(weixin.getAppid()+" ="+"obj "+obj.toString());
			HttpUtils  httpUtils = HttpUtils.getInstance();
			String rest = httpUtils.callHttpPostJsonData(Constants.WEI_XIN_API_MENU_CREATE+accessToken,obj.toString());
			log.info(weixin.getAppid()+" ="+"pub "+rest);
			
			// wxCode turns the raw response into a code and message pair.
			Object [] ret = Tools.wxCode(rest,weixin.getLocale());
			
			cd[0]=(String)ret[0]+"";
			cd[1]=(String)ret[1]+"";
			// On 40001 the cached token is evicted, a new one is fetched, and the same JSON is
			// posted once more; the second result replaces cd.
			if("40001".equals(cd[0])){//无效的token
				RedisCache.removeWeixinAccessToken(weixin.getId());
				WeixinFlag  wxf = Tools.getWXFlag(weixin.getId(), weixin, null);
				accessToken =Tools.getAccessToken(wxf);
				rest = httpUtils.callHttpPostJsonData(Constants.WEI_XIN_API_MENU_CREATE+accessToken,obj.toString());
				log.info(weixin.getId()+" ="+"pub "+rest);
				ret = Tools.wxCode(rest,weixin.getLocale());
				cd[0]=(String)ret[0]+"";
				cd[1]=(String)ret[1]+"";
			}
			return cd;
		}else{
			// With no top-level nodes nothing is posted and cd[1] stays null.
			cd[0] = "wxc00018";
			return cd;
		}
	}
	/*
	 * 生成自定义菜单
	 */
	@SuppressWarnings("unused")
	public String[] genMenu(String menuContent,long wxid,String   orgcode,boolean del){
		// res[0] holds the code and res[1] the message. An empty or unparseable input, or one
		// missing the menu or button key, yields 46003.
		String [] res = new String[2];
		try{
			log.info(wxid+" "+"menuContent="+menuContent);
		    if(StringUtils.isEmpty(menuContent)){
		    	res[0] = "46003";
		    	return res;
		    }
			net.sf.json.JSONObject obj = Tools.formatToJson(menuContent);
			if(null==obj){
				res[0] = "46003";
				return res;
			}
			// An absent errcode concatenates to "null", which counts as no error.
			String errcode  =obj.get("errcode")+"";
			if(StringUtils.isNotEmpty(errcode)&&!errcode.equalsIgnoreCase("null")&&!(Constants.WX_OPERATE_OK_CODE+"").equals(errcode)){
				//{"errcode":46003,"errmsg":"no menu data hint:[UHDP.A0567802469427]"}
				res[0] =errcode;
				res[1] = (String) obj.get("errmsg");
				return res;
			}
			net.sf.json.JSONObject menu = (net.sf.json.JSONObject) obj.get(Constants.WEI_XIN_MENU_KW_MENU);
			if(null==menu){
				res[0] = "46003";
				return res;
			}
			net.sf.json.JSONArray  button= (net.sf.json.JSONArray) menu.get(Constants.WEI_XIN_MENU_KW_BNUTTON);
			if(null==button){
				res[0] = "46003";
				return res;
			}
			int size = button.size();
			
			for(int   i=0;i<size;i++){
				net.sf.json.JSONObject  json = button.getJSONObject(i);
				if(null!=json){
					ZtreeNode    node1 =Tools.parse2Node(json,wxid,orgcode,0L);
					if(null!=node1){
						// When del is set, all menus for this wxid and orgcode are wiped once,
						// just before the first named top-level node is added. Clearing del stops
						// later buttons from wiping again.
						if(del&&StringUtils.isNotEmpty(node1.getName())){
							ZtreeNode    delOld = new ZtreeNode();
							delOld.setWxid(wxid);
							delOld.setOrgcode(orgcode);
							wXMenuDao.delByWXid(delOld);
							del=false;
						}
						// A failed top-level add aborts the import, and any wipe above has already
						// happened.
						String rc = add(node1);
						if(!"wxc00000".equals(rc)){
							res[0] = rc;
							return res;
						}
						// add stored the generated id on node1, so it becomes the parent id of the
						// sub-buttons.
						long  pid = node1.getId();
						
						net.sf.json.JSONArray  sub_button= (net.sf.json.JSONArray) json.get(Constants.WEI_XIN_MENU_KW_SUB_NUTTON);
						if(null!=sub_button){
							int btn_size = sub_button.size();
							for(int j=0;j<btn_size;j++){
								net.sf.json.JSONObject  btn_json = sub_button.getJSONObject(j);
								if(null!=btn_json){
									ZtreeNode    node2 = Tools.parse2Node(btn_json,wxid,orgcode,pid);
									if(null!=node2){
										String rc2 = add(node2);
										if(!"wxc00000".equals(rc2)){
											// A failed sub-button does not stop the loop; a later
											// failure overwrites the earlier code.
											res[0] = rc2;
										}
									}
								}
							}
						}
					}
				}
			}
			
		}catch(Exception e){
			log.error("Exception="+e.getMessage());
			// Any exception, such as a failed cast of a JSON value, ends the import with this
			// code.
			res[0] = "wxc0000-1";
			return res;
		}
		// No code was recorded, so every add succeeded.
		if(res[0] == null){
			res[0] = "wxc00000";
		}
		return res;
	}
	/*
	 * 按次序组装一级菜单及其子菜单
	 */
	public List<ZtreeNode> get(ZtreeNode  node){
	    List<ZtreeNode>  list = wXMenuDao.getZtreeNodes(node);
	    // The TreeMap sorts top-level nodes by cixu. Two parents with the same cixu collide, and
	    // the later one replaces the earlier.
	    Map<Integer, ZtreeNode> map = new TreeMap<Integer, ZtreeNode>();
	    for(ZtreeNode  nd:list){
	    	if(nd.getpId()==null||nd.getpId()==0L){
	    		 map.put(nd.getCixu(), nd);
	    	}    	
	    }
	    for(ZtreeNode  nd:list){
	    	if(nd.getpId()!=null&&nd.getpId()!=0L){
	    		for (Iterator<Integer> iter = map.keySet().iterator(); iter.hasNext();) {
	    			int   key = iter.next();
					ZtreeNode  parent =map.get(key);
					// Children are attached in the DAO's list order; a child whose parent is not
					// in the map is left out.
					if(parent.getId().intValue()==nd.getpId().intValue()) {
						parent.getSub().add(nd);
						break;
					}
				}
	    	}
	    }
	    // The DAO's list is cleared and refilled with only the ordered top-level nodes.
	    list.clear();
	    for (Iterator<Integer> iter = map.keySet().iterator(); iter.hasNext();) {
			int   key = iter.next();
			list.add(map.get(key));
		}

	    return list;
	}
	/*
	 * 编辑菜单内容
	 */
	public String editMenuCt(String mid,String mtp,String ct,String richId){
		// Content is capped at 512 characters, so a 600-character text keeps its first 512.
		if(StringUtils.isNotEmpty(ct)&&ct.length()>=512){
			ct=ct.substring(0, 512);
		}
		// A click menu must reference content through richId. This check uses a case-sensitive
		// match on mtp.
		if(Constants.WEIXIN_EVENT_CLICK.equals(mtp)){
			if(StringUtils.isEmpty(richId)){
				return "wxc00004";
			}
		}
		ZtreeNode  node = new ZtreeNode();
		node.setMetype(mtp);
		node.setId(Long.valueOf(mid));
		// The trimmed content goes into the url field, and kwid is set from richId or cleared when
		// richId is empty.
		node.setUrl(ct.trim());
		if(richId!=null&&!richId.equals("")){
			node.setKwid(Long.valueOf(richId));
		}else{
			node.setKwid(null);	
		}
		wXMenuDao.updataMenuInfor(node);
		return "wxc00000";
	}
	/*
	 * setters and getters
	 */
	public WXMenuDao getwXMenuDao() {
		return wXMenuDao;
	}
	public void setwXMenuDao(WXMenuDao wXMenuDao) {
		this.wXMenuDao = wXMenuDao;
	}

}
