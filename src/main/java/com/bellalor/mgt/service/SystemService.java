/*
 * Account, menu and device-dashboard operations built on SystemDao, StatisticsDao and DeviceDao,
 * which are supplied through the setters and must be set before use. login compares the stored
 * password with the given one directly. getMenuByUser turns a flat menu list into a tree by
 * fatherid. getloginDate merges yesterday's print totals into the organisation's device list, then
 * getMapDate adds paging figures to the same map.
 */
package com.bellalor.mgt.service;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.StatisticsDao;
import com.bellalor.mgt.dao.SystemDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.statistics.StatAmount;
import com.bellalor.mgt.pojo.system.SysMenu;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysRole;
import com.bellalor.mgt.pojo.system.SysUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SystemService {
	private Logger log = LoggerFactory.getLogger(getClass());
	private SystemDao  systemDao = null;
	
	/**
	 * 修改密码
	 * @param mail
	 */
	public void resetPwd(String mail, String encode, String enpwd){
		SysUser user = new SysUser();
		log.info("resetPwd");
		user.setEmail(mail);
		user.setPwd(enpwd);
		systemDao.resetPwd(user);
		// The Redis entry keyed by encode is removed only after the DAO update returns; if that
		// update throws, the entry stays.
		RedisCache.delVal(encode);
	}
	
	/**
	 * 查看邮箱是否注册
	 * @param mail
	 * @return
	 */
	public Object selectMail(String mail){
		return  systemDao.selectMail(mail);
	}
	
	private StatisticsDao statisticsDao;
	private DeviceDao deviceDao;
	/**
	 * Returns the DAO result as it is, null included.
	 */
	public SysUser getSysUserByRoleOper(String orgid) {
		SysUser sysUser = systemDao.getSysUserByRoleOper(orgid);
		if(sysUser == null){
			return null;
		}else{
			return sysUser;
		}
	}
	/**
	 * 登录
	 * @param loginname 
	 * @param pwd
	 * @return
	 */
	public SysUser login(String loginname,String pwd)
	{
		//根据登录名获取用户对象
		SysUser sysUser = systemDao.getByLoginname(loginname);
		// An unknown name and a wrong password both give null, so callers cannot tell which one
		// failed; pwd is compared exactly as passed, so it must be in the stored form.
		if(sysUser==null)
		{
			return null;
		}
		else if(!sysUser.getPwd().equals(pwd))
		{
			return null;
		}		
		log.info(Tools.getLogPrefix()+"_login");		
		return sysUser;
	}
	
	/**
	 * 根据组织代码取用户
	 * @param orgcode
	 * @return
	 */
	public SysUser getSysUserByOrgcode(String orgcode)
	{	
		return systemDao.getSysUserByOrgcode(orgcode);
	}  
	
	/**
	 * 根据组织ID取用户
	 * @param orgcode
	 * @return
	 */
	public SysUser getSysUserByOrgid(String orgcode)
	{	
		return systemDao.getSysUserByOrgid(orgcode);
	} 
	/**
	 * 根据登录名取用户
	 * @param loginName
	 * @return
	 */
	public SysUser getSysUserByLoginname(String loginName)
	{	
		// A null or empty name returns null without a query.
		if(loginName!=null && !"".equals(loginName)){
			SysUser sysUser = systemDao.getSysUserByLoginname(loginName);
			if(sysUser==null)
			{
				return null;
			}		
			return sysUser;
		}else{
			return null;
		} 
		
	}
	
	
	public SysOrg getSysOrgByLoginname(String loginName)
	{	
		if(loginName!=null && !"".equals(loginName)){
			SysOrg sysUser = systemDao.getSysOrgByLoginname(loginName);
			if(sysUser==null)
			{
				return null;
			}		
			return sysUser;
		}else{
			return null;
		} 
		
	}
	/**
	 * 根据用户主键ID获取菜单
	 * @param userid
	 * @return
	 */
	public  List<SysMenu> getMenuByUser(String userid)
	{
		// Roots are rows with an empty fatherid, and only roots are returned. Each root not marked
		// NO gets its children attached. Example: A (root, parent), B (father A, YES), C (father
		// B) gives [A], with A holding [B] and B holding [C].
		List<SysMenu> menu_list = systemDao.getSysMenuByUser(userid);
		List<SysMenu> list = new ArrayList<SysMenu>();
		for (SysMenu lt: menu_list)
		{
			if(StringUtils.isNotEmpty(lt.getFatherid()))
			{
				continue;
			}		
			list.add(lt);
			if(Constants.NO.equals(lt.getIsparent()))
			{
				continue;
			}
			List<SysMenu> subMenu = getSubMenuByMenuId(lt.getId(), menu_list);
			lt.setSubMenu(subMenu);
		}
		return list;
		
	}
	
	
	/**
	 * Every call scans the whole flat list for rows whose fatherid equals menuId and recurses only
	 * into children marked YES, which is stricter than the NO check applied to roots.
	 */
	private List<SysMenu> getSubMenuByMenuId(String menuId,List<SysMenu> menu_list)
	{
		List<SysMenu> list = new ArrayList<SysMenu>();
		for(SysMenu lt:menu_list)
		{
			if(menuId.equals(lt.getFatherid()))
			{
				list.add(lt);
				if(Constants.YES.equals(lt.getIsparent()))
				{
					List<SysMenu> subMenu2 = getSubMenuByMenuId(lt.getId(), menu_list);
					lt.setSubMenu(subMenu2);
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取系统角色
	 * @return
	 */
	public List<SysRole> getSysRoleAll()
	{
		return systemDao.getSysRoleAll();
	}
	
	/**
	 * 获取系统菜单
	 * @param locale
	 * @param roleid
	 * @return
	 */
	public List<SysMenu> getSysMenuByLocaleRole(String locale,String roleid)
	{
		return systemDao.getSysMenuByLocaleRole(locale, roleid);
	}
	
	/**
	 * 修改用户存页面语言
	 * @param userid  用户主键id
	 * @param locale  语言       
	 * @return
	 */
	public int updateUserLocale(String userid,String locale)
	{
		return systemDao.updateUserLocale(userid, locale);
	}
	public static void main(String[] args)
	{

	}
	/**
	 * 获取数结界面数据
	 * @param device
	 * @return
	 */
	public Map getloginDate(Device device) {
		// A null device yields null instead of a map.
		if(device==null){
			return null;
		}
		Map map=new HashMap();
		map.put("orgcode", device.getOrgcode());
		//获取昨天
		map.put("printdate", getYestoday());
		//获取设备打印统计
		List<StatAmount> amounts = statisticsDao.getYesterdayDevPrint(map);					
		//获取设备
		List<Device> listDev= deviceDao.getParamByOrgcode(device);
		
		// The map first carries orgcode and printdate as query parameters, then is cleared and
		// reused for the result, so those keys do not appear in it.
		map.clear();	 
		map.put("curPage", device.getStart());
		map.put("devcurcount", listDev.size());
		
		int count=listDev.size();
		int amountCount=amounts.size(); 
		int printcount=0; 
		String username=null;
		for(int i=0;i<count;i++){
			printcount=0;
			//添加机构名
			if(StringUtils.isNotEmpty(listDev.get(i).getOrgName())&&StringUtils.isEmpty(username)){
				username=listDev.get(i).getOrgName(); 
				map.put("username", username);
			}	 
			//添加打印数量
			for(int j=0;j<amountCount;j++){ 
				// printcount comes from the last matching statistics row, not a sum across rows:
				// coin 3, weixin 2, paycode 0 and free 1 give 6.
				if(String.valueOf(listDev.get(i).getId()).equals(amounts.get(j).getDeviceid())){
					//打印总数量 
					printcount=Integer.valueOf(amounts.get(j).getCoinAmount())+Integer.valueOf(amounts.get(j).getWeixinAmount())+Integer.valueOf(amounts.get(j).getPayCodeAmount())+Integer.valueOf(amounts.get(j).getFreeAmount());
				}
			}
			
			// Each device code maps to "count,status,location", with an empty location when it is
			// null: 6 prints, status 1 and no location give "6,1,". Devices that share a code
			// overwrite each other.
			map.put(listDev.get(i).getDevicecode(), printcount+","+listDev.get(i).getDevicestatus()+","+(listDev.get(i).getLocation()!=null?listDev.get(i).getLocation():""));
			
		}
		//添加分页 
		 map=getMapDate(map, device.getOrgcode());  
		return map;
	} 
	
	
	public String getYestoday(){
		Calendar cal = Calendar.getInstance();

		// Calendar carries the subtraction across month and year boundaries and uses the default
		// time zone.
		cal.add(Calendar.DATE,   -1);

		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		
		return yesterday;
		
	}
	
	/**
	 * 添加分页信息进Map
	 * @param map
	 * @return
	 */
	public Map getMapDate(Map map,String orgcode){
		 // Pages hold 7 devices and the count is rounded up: 15 devices give (15+6)/7 = 3 pages.
		 // Zero devices still report one page.
		 Integer pageCount= deviceDao.getParamCountByOrgcode(orgcode);
		 //总页数，每页7条
		 int totalPage=pageCount==0?1:(pageCount+7-1)/7;
		    
		 map.put("totalPage", totalPage);
		 map.put("devcount", pageCount);
		 
		 return map;
	}
	
	public String getParentOrgCode(String org_id) {
		return systemDao.getParentOrgCode(org_id);
	}
	public SystemDao getSystemDao() {
		return systemDao;
	}
	/**
	 * systemDao starts as null and most methods call it, so it must be injected before any call.
	 */
	public void setSystemDao(SystemDao systemDao) {
		this.systemDao = systemDao;
	}
	public StatisticsDao getStatisticsDao() {
		return statisticsDao;
	}
	public void setStatisticsDao(StatisticsDao statisticsDao) {
		this.statisticsDao = statisticsDao;
	}
	public DeviceDao getDeviceDao() {
		return deviceDao;
	}
	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}
	
	
	
}
