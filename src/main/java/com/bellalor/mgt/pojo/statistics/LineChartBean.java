/*
 * Builds the option tree for a stacked line chart. The constructor wraps each legend name and its
 * long[] of values in a Series object, and lineChartInit writes the tooltip, legend, toolbox,
 * calculable, xAxis, yAxis and series entries into the lineChart map held by the bean, then
 * returns that map. Series are put in as objects, not maps, so a serializer has to read them
 * through their getters. Because the map is a field, repeated calls reuse and overwrite the same
 * instance.
 */
package com.bellalor.mgt.pojo.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartBean {
	/**
	 * This is a non-static inner class, so each instance belongs to a LineChartBean; code outside
	 * the class must create one with outer.new Series().
	 */
	public class Series{
		private String name;
		private String type = "line";
		/**
		 * Every series starts with the same stack name, so by default they all fall into one stack
		 * group and their values add up on top of each other.
		 */
		private String stack = "总量"; //堆积分组名
		private long[] data;
		
		public String getName() {
			return name;
		}
		public String getType() {
			return type;
		}
		public String getStack() {
			return stack;
		}
		public long[] getData() {
			return data;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setStack(String stack) {
			this.stack = stack;
		}
		public void setData(long[] data) {
			this.data = data;
		}
	}
	private String tooltipTrigger = "axis"; //鼠标指向类型
	private String[] legendData; //类型说明
	private boolean toolboxShow = true; //显示工具栏
	private String toolboxX = "right"; //工具栏显示位置
	private boolean toolboxFeatureMarkShow = true; //显示辅助线
	private boolean toolboxFeatureMagicTypeShow = true;//显示柱状图/折线图
	private String[] toolboxFeatureMagicTypeType = {"line", "bar", "tiled"};//折线图/柱状图类型,tiled对应平铺
	private boolean toolboxFeatureRestoreShow = true; //显示是否可以还原
	private boolean toolboxFeatureSaveAsImageShow = true; //显示是否可以保存为图片
	private boolean calculable = true; //是否开启拖拽重计算特性
	private String xAxisType = "category"; //类目轴 X轴 
	private boolean xAxisBoundaryGap = false;
	private String[] xAxisData; // X轴数据
	private String yAxisType = "value"; //值轴 Y轴
	/**
	 * Starts empty; the constructor adds one Series per legend entry in legend order, and
	 * getSeries hands out this same list.
	 */
	private List<Series> series = new ArrayList<Series>();
	/**
	 * Created once per bean and never replaced. Every lineChartInit call puts its keys again into
	 * this same map and returns it, so an earlier result also shows the later state.
	 */
	private Map<String,Object> lineChart = new HashMap<String,Object>();
	
	/**
	 * The loop count comes from legendData, so datas needs at least legendData.length elements,
	 * and each one must be a long[]. With legend {"A","B"} and three data arrays, two series are
	 * built and the third array is ignored. With fewer arrays than names, the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public LineChartBean(String[] legendData,String[] xAxisData,Object[] datas) {
		this.legendData = legendData;
		this.xAxisData = xAxisData;
		for(int i=0; i<legendData.length; i++) {
			Series temp = new Series();
			temp.setName(legendData[i]);
			// The caller's array is kept by reference inside the Series, not copied.
			temp.setData((long[]) datas[i]);
			series.add(temp);
		}
	}
	/**
	 * Reads the fields as they are when called, so setters take effect only if called before this
	 * method, or if it is called again after them.
	 */
	public Map<String,Object> lineChartInit() {
		// tooltip
		Map<String,Object> triggerMap = new HashMap<String,Object>();
		triggerMap.put("trigger", tooltipTrigger);
		lineChart.put("tooltip", triggerMap);
		// legend
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("data", legendData);
		lineChart.put("legend", dataMap);
		
		// toolbox
		// toolbox-feature-magicType
		Map<String,Object> magicTypeMap  = new HashMap<String,Object>();
		magicTypeMap.put("show", toolboxFeatureMagicTypeShow);
		magicTypeMap.put("type", toolboxFeatureMagicTypeType);
		// toolbox-feature-saveAsImage
		Map<String,Object> saveAsImageMap = new HashMap<String,Object>();
		saveAsImageMap.put("show", toolboxFeatureSaveAsImageShow);
		// toolbox-feature-mark
		Map<String,Object> markMap = new HashMap<String,Object>();
		markMap.put("show", toolboxFeatureMarkShow);
		// toolbox-feature-restore
		Map<String,Object> restoreMap = new HashMap<String,Object>();
		restoreMap.put("show", toolboxFeatureRestoreShow);
		// toolbox-feature
		Map<String,Object> featureMap = new HashMap<String,Object>();
		featureMap.put("mark", markMap);
		featureMap.put("magicType", magicTypeMap);
		featureMap.put("restore", restoreMap);
		featureMap.put("saveAsImage", saveAsImageMap);
		// toolbox
		Map<String,Object> toolboxMap = new HashMap<String,Object>();
		toolboxMap.put("show", toolboxShow);
		toolboxMap.put("x", toolboxX);
		toolboxMap.put("feature", featureMap);
		lineChart.put("toolbox", toolboxMap);
		
		// calculable
		lineChart.put("calculable", calculable);
		
		// xAxis
		Map<String,Object> xAxisMap = new HashMap<String,Object>();
		xAxisMap.put("type", xAxisType);
		xAxisMap.put("boundaryGap", xAxisBoundaryGap);
		xAxisMap.put("data", xAxisData);
		lineChart.put("xAxis", xAxisMap);
		
		// yAxis
		Map<String,Object> yAxisMap = new HashMap<String,Object>();
		// Only the axis type goes in, with no axisLabel formatter, so the chart uses its own
		// default labels for the y axis.
		yAxisMap.put("type", yAxisType);
		lineChart.put("yAxis", yAxisMap);
		
		// The live list is put into the map, so Series added or changed through getSeries after
		// this call already show in the returned map.
		lineChart.put("series", series);
		
		return lineChart;
	}
	public String getTooltipTrigger() {
		return tooltipTrigger;
	}
	public String[] getLegendData() {
		return legendData;
	}
	public boolean isToolboxShow() {
		return toolboxShow;
	}
	public boolean isToolboxFeatureMarkShow() {
		return toolboxFeatureMarkShow;
	}
	public boolean isToolboxFeatureMagicTypeShow() {
		return toolboxFeatureMagicTypeShow;
	}
	public String[] getToolboxFeatureMagicTypeType() {
		return toolboxFeatureMagicTypeType;
	}
	public boolean isToolboxFeatureRestoreShow() {
		return toolboxFeatureRestoreShow;
	}
	public boolean isToolboxFeatureSaveAsImageShow() {
		return toolboxFeatureSaveAsImageShow;
	}
	public boolean isCalculable() {
		return calculable;
	}
	public String getxAxisType() {
		return xAxisType;
	}
	public boolean isxAxisBoundaryGap() {
		return xAxisBoundaryGap;
	}
	public String[] getxAxisData() {
		return xAxisData;
	}
	public String getyAxisType() {
		return yAxisType;
	}
	public void setTooltipTrigger(String tooltipTrigger) {
		this.tooltipTrigger = tooltipTrigger;
	}
	public void setLegendData(String[] legendData) {
		this.legendData = legendData;
	}
	public void setToolboxShow(boolean toolboxShow) {
		this.toolboxShow = toolboxShow;
	}
	public void setToolboxFeatureMarkShow(boolean toolboxFeatureMarkShow) {
		this.toolboxFeatureMarkShow = toolboxFeatureMarkShow;
	}
	public void setToolboxFeatureMagicTypeShow(boolean toolboxFeatureMagicTypeShow) {
		this.toolboxFeatureMagicTypeShow = toolboxFeatureMagicTypeShow;
	}
	public void setToolboxFeatureMagicTypeType(String[] toolboxFeatureMagicTypeType) {
		this.toolboxFeatureMagicTypeType = toolboxFeatureMagicTypeType;
	}
	public void setToolboxFeatureRestoreShow(boolean toolboxFeatureRestoreShow) {
		this.toolboxFeatureRestoreShow = toolboxFeatureRestoreShow;
	}
	public void setToolboxFeatureSaveAsImageShow(boolean toolboxFeatureSaveAsImageShow) {
		this.toolboxFeatureSaveAsImageShow = toolboxFeatureSaveAsImageShow;
	}
	public void setCalculable(boolean calculable) {
		this.calculable = calculable;
	}
	public void setxAxisType(String xAxisType) {
		this.xAxisType = xAxisType;
	}
	public void setxAxisBoundaryGap(boolean xAxisBoundaryGap) {
		this.xAxisBoundaryGap = xAxisBoundaryGap;
	}
	public void setxAxisData(String[] xAxisData) {
		this.xAxisData = xAxisData;
	}
	public void setyAxisType(String yAxisType) {
		this.yAxisType = yAxisType;
	}
	public List<Series> getSeries() {
		return series;
	}
	/**
	 * Swaps in a new list, but the map returned earlier keeps pointing at the old list until
	 * lineChartInit runs again.
	 */
	public void setSeries(List<Series> series) {
		this.series = series;
	}
}
