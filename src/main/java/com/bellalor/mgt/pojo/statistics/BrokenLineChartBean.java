/*
 * Builds the nested option tree for a line chart as plain maps and lists, keyed tooltip, legend,
 * toolbox, calculable, xAxis, yAxis and series. The constructor stores the titles, legend names,
 * x-axis labels and one long[] of values per legend entry. brokenLineChartInit then reads the
 * current field values into fresh maps on every call, so any setter called first changes the
 * result. The title fields are kept on the bean, but no title key is put into the returned map.
 */
package com.bellalor.mgt.pojo.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokenLineChartBean {
	private String titleText; //标题
	private String titleSubtext; //副标题
	private String tooltipTrigger = "axis"; //鼠标指向类型
	private String[] legendData; //类型说明
	private boolean toolboxShow = true; //显示工具栏
	private String toolboxX = "right"; //工具栏显示位置
	private boolean toolboxFeatureMarkShow = true; //显示辅助线
	private boolean toolboxFeatureMagicTypeShow = true;//显示柱状图/折线图
	private String[] toolboxFeatureMagicTypeType = {"line", "bar"};//折线图/柱状图类型
	private boolean toolboxFeatureRestoreShow = true; //显示是否可以还原
	private boolean toolboxFeatureSaveAsImageShow = true; //显示是否可以保存为图片
	private boolean calculable = true; //是否开启拖拽重计算特性
	private String xAxisType = "category"; //类目轴 X轴 
	private boolean xAxisBoundaryGap = false;
	private String[] xAxisData; // X轴数据
	private String yAxisType = "value"; //值轴 Y轴
	private String yAxisAxisLabelFormatter = "{value}";//Y轴标签格式
	private String seriesType = "line"; //显示类型
	/**
	 * Row i holds the values for legendData[i]; brokenLineChartInit pairs them by that shared
	 * index.
	 */
	private long[][] seriesData; //显示每个类型线数据
	
	/**
	 * Each element of datas must be a long[]; any other type makes the cast throw
	 * ClassCastException, and a null datas throws NullPointerException at datas.length. The legend
	 * and x-axis arrays are kept by reference, not copied.
	 */
	public BrokenLineChartBean(String title,String subTitle,String[] legendDatas,String[] xasis,Object[] datas) {
		super();
		this.titleText = title;
		this.titleSubtext = subTitle;
		this.legendData =legendDatas;
		this.xAxisData = xasis;
		
		// Only the outer array is new; each row is the caller's own long[]. For example, datas =
		// {new long[]{1,2}, new long[]{3,4}} gives seriesData[1][0] == 3, and later changes the
		// caller makes to those rows show up in the chart.
		this.seriesData = new long[datas.length][];
		for(int i=0; i<datas.length; i++) {
			seriesData[i] = (long[]) datas[i];
		}
	}
	/**
	 * Each call creates new maps and caches nothing on the bean. HashMap gives no key order, so
	 * whatever serializes the result must not rely on order.
	 */
	public Map<String,Object> brokenLineChartInit() {
		Map<String,Object> brokenLineChart= new HashMap<String,Object>();
		
		// tooltip
		Map<String,Object> tooltip = new HashMap<String,Object>();
		tooltip.put("trigger", tooltipTrigger);
		brokenLineChart.put("tooltip", tooltip);
		// legend
		Map<String,Object> legend = new HashMap<String,Object>();
		legend.put("data", legendData);
		brokenLineChart.put("legend", legend);
		
		// toolbox
		// toolbox-feature-magicType
		Map<String,Object> magicTypeMap  = new HashMap<String,Object>();
		magicTypeMap.put("show", toolboxFeatureMagicTypeShow);
		// Passes the stored array itself, so the magicType entry lists the types, "line" and "bar"
		// by default, in the order they appear in that array.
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
		// These four feature entries all depend on their own show flag; setting one flag false
		// hides only that tool, and toolboxShow controls the whole toolbox above them.
		featureMap.put("mark", markMap);
		featureMap.put("magicType", magicTypeMap);
		featureMap.put("restore", restoreMap);
		featureMap.put("saveAsImage", saveAsImageMap);
		// toolbox
		Map<String,Object> toolboxMap = new HashMap<String,Object>();
		toolboxMap.put("show", toolboxShow);
		toolboxMap.put("x", toolboxX);
		toolboxMap.put("feature", featureMap);
		brokenLineChart.put("toolbox", toolboxMap);
		
		// calculable
		brokenLineChart.put("calculable", calculable);
		
		// xAxis
		Map<String,Object> xAxisMap = new HashMap<String,Object>();
		xAxisMap.put("type", xAxisType);
		// With boundaryGap false, the first and last categories sit on the axis ends instead of
		// inside padded bands.
		xAxisMap.put("boundaryGap", xAxisBoundaryGap);
		xAxisMap.put("data", xAxisData);
		brokenLineChart.put("xAxis", xAxisMap);
		
		// yAxis
		Map<String,Object> yAxisMap = new HashMap<String,Object>();
		yAxisMap.put("type", yAxisType);
		Map<String,Object> axisLabel = new HashMap<String,Object>();
		// "{value}" is passed through as literal text; the chart, not this class, replaces the
		// placeholder with each tick value.
		axisLabel.put("formatter", yAxisAxisLabelFormatter);
		yAxisMap.put("axisLabel", axisLabel);
		brokenLineChart.put("yAxis", yAxisMap);
		
		// series List
		List<Object> seriess = new ArrayList<Object>();
		// The loop count comes from legendData, not seriesData. With 2 legend names and 3 data
		// rows only 2 series are built and the third row is dropped. With 3 names and 2 rows,
		// seriesData[2] throws ArrayIndexOutOfBoundsException, and a null legendData throws
		// NullPointerException.
		for(int i=0; i<legendData.length; i++) {
			Map<String,Object> series = new HashMap<String,Object>();
			series.put("name", legendData[i]);
			series.put("type", seriesType);
			// The row array goes into the map by reference, so it is the same object that
			// getSeriesData exposes.
			series.put("data", seriesData[i]);
			
			seriess.add(series);
		}
		brokenLineChart.put("series", seriess);
		return brokenLineChart;
	}
	public String getTitleText() {
		return titleText;
	}
	public String getTitleSubtext() {
		return titleSubtext;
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
	public String getToolboxX() {
		return toolboxX;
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
	public String getyAxisAxisLabelFormatter() {
		return yAxisAxisLabelFormatter;
	}
	public String getSeriesType() {
		return seriesType;
	}
	/**
	 * Returns the internal two-level array, not a copy; edits by the caller change what the next
	 * brokenLineChartInit emits.
	 */
	public long[][] getSeriesData() {
		return seriesData;
	}
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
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
	public void setToolboxX(String toolboxX) {
		this.toolboxX = toolboxX;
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
	public void setyAxisAxisLabelFormatter(String yAxisAxisLabelFormatter) {
		this.yAxisAxisLabelFormatter = yAxisAxisLabelFormatter;
	}
	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}
	/**
	 * Replaces all rows at once. The new array needs at least legendData.length rows, or
	 * brokenLineChartInit fails at its series loop.
	 */
	public void setSeriesData(long[][] seriesData) {
		this.seriesData = seriesData;
	}
	
}
