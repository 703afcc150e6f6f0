/*
 * Reads and writes material records through an iBATIS SqlMapClient, one named mapped statement per
 * method, and logs elapsed milliseconds for most calls. Most methods catch SQLException, print it,
 * and return 0, null or nothing, so callers cannot tell a failed query from an empty result.
 * deleteMateById is the exception and rethrows unchecked. getmateList fills a preview field on
 * each row it reads. insertMateList builds one parameter map per usable URL/title pair, optionally
 * measures each image through QiNiuApi, and inserts all maps in one statement.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.qinuelastic.ImageInfoRes;
import com.bellalor.mgt.common.util.qinuelastic.QiNiuApi;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.device.DeviceAdvertContent;
import com.bellalor.mgt.pojo.kw.KeyWord;
import com.bellalor.mgt.pojo.res.Material;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@SuppressWarnings("ALL")
@Repository
public class MaterialDao {

	/**
	 * Receives the costTime lines written after each timed statement.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Injected by Spring; the public setter lets a caller replace it, and every method reads this
	 * one field.
	 */
	@Autowired
	private SqlMapClient sqlMapClient;

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	/**
	 * The result is unboxed from Integer, so the statement must return a non-null count; on
	 * SQLException the method returns 0.
	 */
	public int getmatecount(Material mat) {
		long start = System.currentTimeMillis();
		int val = 0;
		try {
			val = (Integer) sqlMapClient.queryForObject("getmaterialscount", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getmaterialscount = " + (System.currentTimeMillis() - start));
		return val;
	}

	/**
	 * Returns null only when the query fails. Otherwise every returned row gets a subContent
	 * chosen by the requested typeid.
	 */
	public List getmateList(Material mat) {
		long start = System.currentTimeMillis();
		List<Material> list = null;
		try {
			list = sqlMapClient.queryForList("getmatelist", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			return null;
		}

		// For video rows, subContent is the text after the first dot of itemurl. "clip.mp4" gives
		// "mp4" and "a.b.mp4" gives "b.mp4". A URL with no dot has indexOf -1, so the whole URL is
		// kept.
		if (Constants.MATERIAL_VIDEO.equals(mat.getTypeid())) {
			for (int i = 0; i < list.size(); i++) {
				String itemurl = list.get(i).getItemurl();
				list.get(i).setSubContent(itemurl.substring(itemurl.indexOf(".") + 1, itemurl.length()));
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				String subContext = list.get(i).getContent();
				// With 80 characters of content, subContent becomes the first 50 plus "...", 53
				// characters in all. Exactly 50 characters are copied unchanged. Null or empty
				// content leaves subContent as the row already had it.
				if (StringUtils.isNotEmpty(subContext) && subContext.length() > 50) {
					list.get(i).setSubContent(subContext.substring(0, 50) + "...");
				} else if (StringUtils.isNotEmpty(subContext)) {
					list.get(i).setSubContent(subContext);
				}
			}
		}

		log.info("costTime -- getmateList = " + (System.currentTimeMillis() - start));
		return list;
	}

	/**
	 * Same pattern as getmatecount with its own statement: unboxed count, 0 on failure.
	 */
	public int getMymaterialscount(Material mat) {
		long start = System.currentTimeMillis();
		int val = 0;
		try {
			val = (Integer) sqlMapClient.queryForObject("getMymaterialscount", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getMymaterialscount = " + (System.currentTimeMillis() - start));
		return val;
	}

	/**
	 * Returns the generated key, which the statement must yield as a Long. Returns 0 on failure.
	 */
	public long insertMate(Material mat) {
		long val = 0;
		long start = System.currentTimeMillis();
		try {
			val = (Long) sqlMapClient.insert("insertMate", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertMate = " + (System.currentTimeMillis() - start));
		return val;
	}

	/**
	 * The three arrays are read in parallel up to itemurls.length, so titles, and sizes when Qiniu
	 * is off, must be at least that long. Pairs with an empty URL or title are skipped and leave
	 * no map. Returns null on failure.
	 */
	public List<Material> insertMateList(String[] titles, String[] itemurls, String[] sizes, Material mat) {
		List<Material> ids;
		List<Map<String, Object>> paramList = new ArrayList<>();
		int size = itemurls.length;
		boolean isStartQiniu = Tools.isStartQiniu();
		if (isStartQiniu) {
			// When Qiniu lookup is on, the caller's sizes are discarded. A size stays null
			// whenever imageInfo returns null.
			sizes = new String[itemurls.length];
		}
		for (int i = 0; i < size; i++) {
			String itemurl = itemurls[i];
			String title = titles[i];
			if (StringUtils.isEmpty(itemurl) || StringUtils.isEmpty(title)) {
				continue;
			}
			if (isStartQiniu) {
				// 使用七牛查询图片尺寸
				ImageInfoRes imageInfoRes = QiNiuApi.getInstance().imageInfo(Constants.QINIU_DOMAIN_NO_CDN + itemurl);
				if (imageInfoRes != null) {
					// A 800 by 600 image stores "800 x 600".
					sizes[i] = imageInfoRes.getWidth() + " x " + imageInfoRes.getHeight();
				}
			}
			// Shared fields come from mat, so every inserted row gets the same type, content, org,
			// group and mainId, and differs only in URL, title and size.
			Map<String, Object> paramMap = new HashMap<>();
			paramMap.put("itemurl", itemurl);
			paramMap.put("title", title);
			paramMap.put("typeid", mat.getTypeid());
			paramMap.put("content", mat.getContent());
			paramMap.put("orgcode", mat.getOrgcode());
			paramMap.put("url", mat.getUrl());
			paramMap.put("mainId", mat.getMainId());
			paramMap.put("mutp", mat.getMutp());
			paramMap.put("groupId", mat.getGroupId());
			paramMap.put("size", sizes[i]);
			paramList.add(paramMap);
		}
		try {
			// The whole list goes to one insert call as a single parameter, and its return value
			// is cast to a list of Material.
			ids = (List<Material>) sqlMapClient.insert("insertMateList", paramList);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return ids;
	}

	/**
	 * Unlike the other deletes here, a failure is rethrown unchecked so the caller sees it.
	 */
	public void deleteMateById(String id) {
		long start = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteMateById", id);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- deleteMate = " + (System.currentTimeMillis() - start));
	}

	/**
	 * Returns the number of rows updated: 0 both when nothing matched and when the update failed.
	 */
	public int updateMate(Material mat) {
		long start = System.currentTimeMillis();
		int flag = 0;
		try {
			flag = sqlMapClient.update("updateMate", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateMate = " + (System.currentTimeMillis() - start));
		return flag;
	}


	/**
	 * Looks up by a caller-built map; the overload below takes a plain long id and uses a
	 * different statement.
	 */
	public Material getMateById(Map map) {
		long start = System.currentTimeMillis();
		Material org = null;
		try {
			org = (Material) sqlMapClient.queryForObject("getMateById", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getMateById = " + (System.currentTimeMillis() - start));
		return org;
	}

	public void updateMutp(Material mat) {
		long start = System.currentTimeMillis();
		try {
			sqlMapClient.update("updateMutp", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateMutp = " + (System.currentTimeMillis() - start));
	}

	/**
	 * Its timing line is logged under the label getkeywordById, so search the logs by that label.
	 */
	public Material getMate(Material mat) {
		long start = System.currentTimeMillis();
		Material val = null;
		try {
			val = (Material) sqlMapClient.queryForObject("getMateobj", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getkeywordById = " + (System.currentTimeMillis() - start));
		return val;
	}

	public List<Material> getsubList(Material mat) {
		long start = System.currentTimeMillis();
		List<Material> val = null;
		try {
			val = sqlMapClient.queryForList("getsubList", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getsubList = " + (System.currentTimeMillis() - start));
		return val;
	}

	/**
	 * Failures are printed and swallowed, so the caller cannot tell whether the row was removed.
	 */
	public void deleteMate(Material mat) {
		long start = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteMate", mat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteMate = " + (System.currentTimeMillis() - start));
	}

	/**
	 * Passes mainId alone as the statement parameter; errors are swallowed as in deleteMate.
	 */
	public void detMateByMainId(long mainId) {
		long start = System.currentTimeMillis();
		try {
			sqlMapClient.delete("detMateByMainId", mainId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- detMateByMainId = " + (System.currentTimeMillis() - start));
	}

	/**
	 * 以ID获取图文素材
	 */
	public Material getMateById(long id) {
		// Returns null both when no row exists and when the query fails.
		long start = System.currentTimeMillis();
		Material val = null;
		try {
			val = (Material) sqlMapClient.queryForObject("getMateByIdLong", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getMateByIdLong = " + (System.currentTimeMillis() - start));
		return val;
	}

	/**
	 * 以主图文ID获取图文素材列表
	 */
	public List<Material> getMatesByMainId(long mainid) {
		long start = System.currentTimeMillis();
		List<Material> val = null;
		try {
			// Returns null on failure, which differs from an empty list meaning no rows.
			val = sqlMapClient.queryForList("getMatesByMainId", mainid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getMatesByMainId = " + (System.currentTimeMillis() - start));
		return val;
	}

	/**
	 * Untimed update; errors are printed and swallowed.
	 */
	public void updateOldPicTextList(Material material) {
		try {
			sqlMapClient.update("updateOldPicTextList", material);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteUnusedPicTextList(Long mainId, List<Long> ids) {
		// The parent id and the id list travel together in one map under the keys mainId and ids.
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("mainId", mainId);
		paramMap.put("ids", ids);
		try {
			sqlMapClient.delete("deleteUnusedPicTextList", paramMap);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Long insertNewPicText(Material newPicText) {
		try {
			// The generated key must be a Long or the cast throws. Returns 0L on SQLException.
			return Long.class.cast(sqlMapClient.insert("insertNewPicText", newPicText));
		} catch (SQLException e) {
			e.printStackTrace();
			return 0L;
		}
	}

	public void insertNewPicTextList(List<Material> newPicTextList) {
		try {
			// The whole list is one insert parameter; failures are swallowed.
			sqlMapClient.insert("insertNewPicTextList", newPicTextList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deletePicText(Long deleteId) {
		try {
			sqlMapClient.delete("deletePicText", deleteId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<KeyWord> getBindKeyWordListByMaterialId(Long materialId) {
		try {
			// Null on failure; a successful query with no matches gives whatever list iBATIS
			// returns.
			return sqlMapClient.queryForList("getBdKeyWordListByMaterialId", materialId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String findNameByItemurl(String url) {
		try {
			// Null means either no matching row or a failed query.
			return (String) sqlMapClient.queryForObject("getNameByUrl", url);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改单个素材分组
	 * @param id 素材ID
	 * @param orgcode 素材所属机构
	 * @param groupId 素材所属分组
	 */
	public int change2Group(long id, String orgcode, String groupId) {
		// Returns the updated-row count, 0 when no row matched id and orgcode together or the
		// update failed.
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("id", id);
		paramMap.put("orgcode", orgcode);
		paramMap.put("groupId", groupId);
		int val = 0;
		try {
			val = sqlMapClient.update("change2Group", paramMap);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return val;
	}


	public List<DeviceAdvertContent> getAdvertContentByPath(String path) {
		List<DeviceAdvertContent> list = null;
		try {
			// Returns null on failure.
			list = sqlMapClient.queryForList("getAdvertContentByPath", path);
		} catch (SQLException e){
			e.printStackTrace();
		}
		return list;
	}

	public void updataDeviceAdvertContentAllAttr(DeviceAdvertContent content) {

		try {
			// Errors are printed and not rethrown.
			sqlMapClient.update("updataDeviceAdvertContentAllAttr", content);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
