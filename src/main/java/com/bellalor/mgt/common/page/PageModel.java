/*
 * Carries one paging request and its answer: the page index and page size going in, and the count,
 * the row list, the search string and a map of extra results coming out, with that map already
 * present on a new object.
 */
package com.bellalor.mgt.common.page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页对象：start 是页索引（偏移 = start * pageSize），不是行偏移
 */
public class PageModel {

	/**
	 * A page index, not a row offset: with start 2 and pageSize 20 the rows skipped are 2 * 20 =
	 * 40.
	 */
	private int start;
	private int pageSize;
	private int curPage;
	private int count;
	private List datas;
	private String searchParam;
	// 附加结果（如合计），预先创建
	private Map resultMap = new HashMap();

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

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List getDatas() {
		return datas;
	}

	public void setDatas(List datas) {
		this.datas = datas;
	}

	public String getSearchParam() {
		return searchParam;
	}

	public void setSearchParam(String searchParam) {
		this.searchParam = searchParam;
	}

	public Map getResultMap() {
		return resultMap;
	}

	public void setResultMap(Map resultMap) {
		this.resultMap = resultMap;
	}
}
