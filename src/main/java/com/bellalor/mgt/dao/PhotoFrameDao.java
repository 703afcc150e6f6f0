/*
 * Spring repository that runs named iBATIS statements for photo frames: adding frames, reading
 * per-user serial-number bounds and frame lists, flag updates for order, default, share and
 * delete, heat-rank counts and lists, and a batch insert. Each method takes a PhotoFrame, a Map or
 * an org code string and runs one statement. Many of them return early on a null or empty
 * argument. Every SQLException is caught and printed, and callers get 0, null or nothing instead.
 * The injected client and the logger are the only state.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.photoframe.PhotoFrame;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class PhotoFrameDao {

    public Logger log= LoggerFactory.getLogger(getClass());

    @Autowired
    private SqlMapClient sqlMapClient;

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }

    /**
     * insert() returns the generated key, which is written back into the bean. After a caught
     * failure the bean's id is set to 0.
     */
    public void doAddPhotoFrame (PhotoFrame photoFrameBean) {
        if (photoFrameBean == null) {
            return;
        }
        long id = 0;
        try {
            id = (Long) this.sqlMapClient.insert("doAddPhotoFrame",photoFrameBean);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        photoFrameBean.setId(id);
        log.info("doAddPhotoFrame");
    }

    /**
     * Casts the result to int and logs it; 0 after a caught failure.
     */
    public int getUserSerialNumMax (String orgid) {
    	int max = 0;
    	try {
    		max=(int)this.sqlMapClient.queryForObject("getUserSerialNumMax",orgid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	log.info("getUserSerialNumMax:"+max);
        return max;
    }

    /**
     * The orgid argument is stored under the key "orgcode"; for example, ("12", "1") sends
     * {orgcode=12, is4DefaultFrame=1}.
     */
    public int getUserSerialNumMin (String orgid, String is4DefaultFrame) {
    	Map<String,String> params = new HashMap<>();
    	params.put("orgcode", orgid);
    	params.put("is4DefaultFrame", is4DefaultFrame);
    	int min = 0;
    	try {
    		min=(int)this.sqlMapClient.queryForObject("getUserSerialNumMin",params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	log.info("getUserSerialNumMin:"+min);
        return min;
    }

    /**
     * Returns null for null or empty input without querying, or after a caught failure.
     */
    public List<PhotoFrame> getPhotoFrameList (String org_id) {
    	if (StringUtils.isEmpty(org_id)) {
    		return null;
    	}
        List<PhotoFrame> res =null;
        try {
        	res =	this.sqlMapClient.queryForList("getPhotoFrameList", org_id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        log.info("getPhotoFrameList:"+res);
        return res;
    }

    /**
     * This and the following map-taking update methods share one pattern: a null map is skipped,
     * otherwise one named update runs and any failure is only printed.
     */
    public void updateUserSerialNum2Min (Map<String, Object> params) {
    	if (params == null) {
    		return;
    	}
        try {
			sqlMapClient.update("updateUserSerialNum2Min", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    public void updateUserSerialNumNotTop (Map<String, Object> params) {
    	if (params == null) {
    		return;
    	}
        try {
			sqlMapClient.update("updateUserSerialNumNotTop", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    /**
     * Logs a fixed marker whether or not the update succeeded.
     */
    public void updateUserSerialNumNotDefault (Map<String, Object> params) {
    	if (params == null) {
    		return;
    	}
        try {
			sqlMapClient.update("updateUserSerialNumNotDefault", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        log.info("updateUserSerialNumNotDefault:");
    }

    public void cancelDefaultFrame (Map<String, Object> params) {
    	if (params == null) {
    		return;
    	}
        try {
			sqlMapClient.update("cancelDefaultFrame", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        log.info("cancelDefaultFrame:");
    }

    public void toDefaultFrame (Map<String, Object> params) {
    	if (params == null) {
    		return;
    	}
        try {
			sqlMapClient.update("toDefaultFrame", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    public void doShare (Map<String, Object> params) {
    	if (params == null) {
    		return;
    	}
        try {
			sqlMapClient.update("doShare", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    /**
     * Uses delete() rather than update(); a null map is skipped.
     */
    public void doDelete (Map<String, Object> params) {
    	if (params == null) {
    		return;
    	}
        try {
			sqlMapClient.delete("doDelete", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    /**
     * Counts rows with the same PhotoFrame filter type that getHeatRanklist takes; 0 after a
     * caught failure.
     */
    public int getHeatRankcount (PhotoFrame p) {
    	long start=System.currentTimeMillis();
		int val = 0;
		try {
			val=(Integer) sqlMapClient.queryForObject("getHeatRankcount", p);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getHeatRankcount = "+(System.currentTimeMillis()-start));
        return val;
    }

    public List<PhotoFrame> getHeatRanklist (PhotoFrame p) {
    	long start=System.currentTimeMillis();
    	List<PhotoFrame> list = null;
    	try {
			 list = sqlMapClient.queryForList("getHeatRanklist", p);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	log.info("costTime -- getHeatRanklist = "+(System.currentTimeMillis()-start));
        return list;
    }

    /**
     * Returns the frame list from the getMyPhoto statement, not a number, and its timing line is
     * labelled getHeatRanklist.
     */
    public List<PhotoFrame> getMyPhotoCount (String orgcode) {
    	long start=System.currentTimeMillis();
    	List<PhotoFrame> list = null;
		try {
			list = sqlMapClient.queryForList("getMyPhoto", orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getHeatRanklist = "+(System.currentTimeMillis()-start));
        return list;
    }

	public void updateIsDelete (Map<String, Object> params) {
		if (params == null) {
			return;
		}
		try {
			sqlMapClient.update("updateIsDelete", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No empty-string guard here, so an empty orgcode is passed to the statement as is.
	 */
	public List<PhotoFrame> serverGetMyPhotoFramePath (String orgcode) {
		long start=System.currentTimeMillis();
		List<PhotoFrame> list = null;
		try {
			list = sqlMapClient.queryForList("serverGetMyPhotoFramePath", orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- serverGetMyPhotoFramePath = "+(System.currentTimeMillis()-start));
		return list;
	}

	/**
	 * 获取共享相框
	 */
	public List<PhotoFrame> doGetShareFrame (PhotoFrame photoFrame) {
		// A null filter returns null without querying.
		if (photoFrame == null) {
			return null;
		}
		List<PhotoFrame> photoFrames = null;
		try {
			photoFrames = sqlMapClient.queryForList("doGetShareFrame", photoFrame);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return photoFrames;
	}
	
	/**
	 * Unboxes the Integer result; 0 after a caught failure.
	 */
	public int curUserFrame(String orgcode){
		int res =0;
		try {
			res =(Integer) this.sqlMapClient.queryForObject("curUserFrame",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("curUserFrame:"+res);
        return res;
	}
	
	/**
	 * Returns the count of rows matching the path string, or 0 after a caught failure.
	 */
	public int updateHeatRank(String path){
		int res =0;
		try {
			res = this.sqlMapClient.update("updateHeatRank",path);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("updateHeatRank:"+res);
        return res;
	}
	
	/**
	 * Passes the whole list as one parameter in a single insert call, so any per-element work
	 * happens in the mapped statement. Neither a null nor an empty list is checked here.
	 */
	public void insertPhotoFrameList(List<PhotoFrame> paramList){
		try {
			sqlMapClient.insert("insertPhotoArray",paramList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
