package com.bellalor.mgt.pojo.system;

import com.bellalor.mgt.constant.Constants;

import java.io.Serializable;

/**
 * 分页参数, the base of the query beans. start is a page index, as on PageModel, not a row offset.
 */
public class BaseData implements Serializable {

	private static final long serialVersionUID = 3287260185396613461L;

	private int start;
	private int pageSize = Constants.PAGE_SIZE;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Row offset of the page (start * pageSize), for the LIMIT of the mapped statements.
	 */
	public int getOffset() {
		return start * pageSize;
	}
}
