/*
 * Reshapes per-time-point category totals into nested maps and lists for a timeline pie chart. The
 * constructor reads the legend, titles and series name from a DataStatisResParamsBean and builds
 * one Series per time label, each holding one SeriesData per legend entry. pieChartBeanInit then
 * walks the fields and the series array to produce a map with a "timeline" entry and an "options"
 * list. It reads the fields at call time, so setters applied before it show up in its output.
 * Series and SeriesData are non-static inner classes, so each instance needs an enclosing
 * PieChartBeanTimeLine.
 */
package com.bellalor.mgt.pojo.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 时间表饼图 */
public class PieChartBeanTimeLine {
	/**
	 * One label per time point; the constructor sizes the series array from its length, so entry i
	 * labels series[i].
	 */
	private String[] timelineData;  //时间线内容
	private String optionsTitleText;    //显示文字
	private String optionsTitleSubtext; //第二行文字
	
	private String optionsTooltipTrigger="item"; // item/axis (item数据项，axis坐标轴)
	private String optionsTooltipFormatter="{a} <br/>{b} : {c} ({d}%)"; //默认：{a}(系列名称)，{b}(数据项名称)，{c}(数值)，{d}(百分比)
	private String[] optionsLegendData;  //类型
	private boolean optionsToolboxShow=true;
	private String optionsToolboxX="right";
	private boolean optionsToolboxFeatureMarkShow=true; //辅助标识
	private boolean optionsToolboxFeatureMagicTypeShow=true;   //是否切换
	/**
	 * Chart types the toolbox switch offers; the funnel fields below shape the layout used when
	 * switching to funnel.
	 */
	private String[] optionsToolboxFeatureMagicTypeType={"pie", "funnel"};  //可切换的饼图、漏斗图  
	
	private String optionsToolboxFeatureMagicTypeOptionFunnelX="25%"; //x轴位置
	private String optionsToolboxFeatureMagicTypeOptionFunnelWidth="50%";
	private String optionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign="left";
	private int optionsToolboxFeatureMagicTypeOptionFunnelMax=1000;
	
	private boolean optionsToolboxFeatureRestoreShow=true; //还原
	private boolean optionsToolboxFeatureSaveAsImageShow=true;  //保存为图片的形式
	/**
	 * Index i holds the pie for time point i; pieChartBeanInit puts series[0] in the first option
	 * and each later entry in an option of its own.
	 */
	private Series[] series;  //该对象需要特殊处理
	
	/**
	 * datas must hold one long[] per legend entry, indexed by time point. With times
	 * {"Mon","Tue"}, legend {"A","B"} and datas {{3,5},{7,9}}, series[1] gets A=5 and B=9. A datas
	 * entry that is not a long[] throws ClassCastException. If datas, or any inner array, is
	 * shorter than the legend or the timeline, the code throws ArrayIndexOutOfBoundsException.
	 * Every series gets the same name from paramBean.getName().
	 */
	public PieChartBeanTimeLine(String[] timeLineData,DataStatisResParamsBean paramBean,Object[] datas) {
		this.timelineData=timeLineData;
		this.optionsLegendData=paramBean.getLegendData();
		this.optionsTitleText=paramBean.getTitle();
		this.optionsTitleSubtext=paramBean.getSubTitle();
		this.series=new Series[timeLineData.length];
		
		for(int i = 0; i < this.series.length; i++){
			this.series[i] = new Series();
			this.series[i].setName(paramBean.getName());
			// Slice count equals the legend length, so each pie has a slice for every legend
			// entry, even one whose value is 0.
			SeriesData[] seriesDatas=new SeriesData[paramBean.getLegendData().length];
			
			for(int j=0;j<seriesDatas.length;j++){
				seriesDatas[j]=new SeriesData();
				seriesDatas[j].setName(paramBean.getLegendData()[j]);
				// Legend index first, time index second: datas[j][i] is category j at time point
				// i.
				seriesDatas[j].setValue(((long[])datas[j])[i]);
			}
			this.series[i].setData(seriesDatas);
		}
	}


	/** 饼图 */
	public Map<String,Object> pieChartBeanInit(){
		// Builds a new map on every call. currentIndex and the number of options follow
		// series.length, not timelineData, so keep both arrays the same length when replacing
		// either with a setter. An empty series array makes series[0] throw
		// ArrayIndexOutOfBoundsException.
		Map<String,Object> pieChartBean=new HashMap<String,Object>();
		
		//时间轴数据，以及最后一个数据项的选中状态
		Map<String,Object> timeline=new HashMap<String,Object>();
		timeline.put("data", timelineData);
		// Selects the last time point at start: with 3 series this is 2.
		timeline.put("currentIndex", series.length-1);
		pieChartBean.put("timeline", timeline);
		
		//初始化options
		List<Object> options=new ArrayList<Object>();
		// Only this first option carries title, tooltip, legend and toolbox; later entries hold just
		// their series, so a setting meant for every time point goes here.
		Map<String,Object> optiontemp=new HashMap<String,Object>();
		
		//标题
		Map<String,Object> title=new HashMap<String,Object>();
		title.put("text", this.optionsTitleText);
		title.put("subtext", this.optionsTitleSubtext);
		optiontemp.put("title", title);
		
		//提示框组件
		Map<String,Object> tooltip=new HashMap<String,Object>();
		tooltip.put("trigger", this.optionsTooltipTrigger);
		tooltip.put("formatter", this.optionsTooltipFormatter);
		optiontemp.put("tooltip", tooltip);	
		
		//图例
		Map<String,Object> legend=new HashMap<String,Object>();
		legend.put("data", this.optionsLegendData);
		optiontemp.put("legend", legend);
		
		//工具箱
		Map<String,Object> toolbox=new HashMap<String,Object>();
		toolbox.put("show", this.optionsToolboxShow);
		toolbox.put("x", this.optionsToolboxX);
		
		Map<String,Object> feature=new HashMap<String,Object>();
		
	    Map<String,Object> magicType=new HashMap<String,Object>();
	    magicType.put("show", this.optionsToolboxFeatureMagicTypeShow);
	    magicType.put("type", this.optionsToolboxFeatureMagicTypeType);
	    Map<String,Object> magicTypeOption=new HashMap<String,Object>();
	    // Nested as option.funnel under magicType, holding the funnel's x position, width,
	    // alignment and max.
	    Map<String,Object> magicTypeOptionFunnel=new HashMap<String,Object>();
	    magicTypeOptionFunnel.put("x",this.optionsToolboxFeatureMagicTypeOptionFunnelX);
	    magicTypeOptionFunnel.put("width", this.optionsToolboxFeatureMagicTypeOptionFunnelWidth);
	    magicTypeOptionFunnel.put("funnelAlign", this.optionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign);
	    // Boxed to Integer in the map, while the other funnel values stay strings.
	    magicTypeOptionFunnel.put("max",this.optionsToolboxFeatureMagicTypeOptionFunnelMax);
	    magicTypeOption.put("funnel", magicTypeOptionFunnel);
	    magicType.put("option", magicTypeOption);
	    feature.put("magicType", magicType);
	    
	    //是否可以保存成图片
	    Map<String,Object> saveAsImage=new HashMap<String,Object>();
	    saveAsImage.put("show", this.optionsToolboxFeatureSaveAsImageShow);
	    feature.put("saveAsImage", saveAsImage);
	    //辅助标识、还原
	    Map<String,Object> mark=new HashMap<String,Object>();
	    mark.put("show", this.optionsToolboxFeatureMarkShow);
	    feature.put("mark", mark);
	    Map<String,Object> restore=new HashMap<String,Object>();
	    restore.put("show", this.optionsToolboxFeatureRestoreShow);
	    feature.put("restore", restore);
	    toolbox.put("feature", feature );
	    optiontemp.put("toolbox", toolbox);
	    
	    
	    //细处理series对象
	    List<Object> seriesList=new ArrayList<Object>();
	    // Wrapped in a one-element list, the same shape each later option uses.
	    seriesList.add(this.series[0]);
	    optiontemp.put("series", seriesList);
	    
		options.add(optiontemp);	
		
		// Starts at 1 because series[0] already sits in the first option, so options ends with
		// series.length entries.
		for(int i=1;i<this.series.length;i++){
			Map<String,Object> series_i=new HashMap<String,Object>();
			List<Object> seriesList_i=new ArrayList<Object>();
		    seriesList_i.add(this.series[i]);
		    series_i.put("series", seriesList_i);
		    options.add(series_i);
		}
		pieChartBean.put("options", options);
		return pieChartBean;
	}
	
	/** 饼图中的series数据 series[i].data */
	public  class SeriesData{
		private long value;  //数据项的值
		private String name; //数据项的名称
		
		public long getValue() {
			return value;
		}
		public String getName() {
			return name;
		}
		public void setValue(long value) {
			this.value = value;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}
	
	
	/** 饼图中的series对象 series[i] */
	public class Series{
		private String name;  //系列名称
		private String type="pie";  //series数据类型
	    private String [] center={"50%", "45%"};
	    private String radius="50%";
	    
		private SeriesData[] data;
		
		public String[] getCenter() {
			return center;
		}
		public String getRadius() {
			return radius;
		}
		public void setCenter(String[] center) {
			this.center = center;
		}
		public void setRadius(String radius) {
			this.radius = radius;
		}
		public String getName() {
			return name;
		}
		public String getType() {
			return type;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setType(String type) {
			this.type = type;
		}
		public SeriesData[] getData() {
			return data;
		}
		public void setData(SeriesData[] data) {
			this.data = data;
		}	
	}


	public String[] getTimelineData() {
		return timelineData;
	}


	public String getOptionsTitleText() {
		return optionsTitleText;
	}


	public String getOptionsTitleSubtext() {
		return optionsTitleSubtext;
	}


	public String getOptionsTooltipTrigger() {
		return optionsTooltipTrigger;
	}


	public String getOptionsTooltipFormatter() {
		return optionsTooltipFormatter;
	}


	public String[] getOptionsLegendData() {
		return optionsLegendData;
	}


	public boolean isOptionsToolboxShow() {
		return optionsToolboxShow;
	}


	public boolean isOptionsToolboxFeatureMarkShow() {
		return optionsToolboxFeatureMarkShow;
	}


	public boolean isOptionsToolboxFeatureMagicTypeShow() {
		return optionsToolboxFeatureMagicTypeShow;
	}


	public String[] getOptionsToolboxFeatureMagicTypeType() {
		return optionsToolboxFeatureMagicTypeType;
	}


	public String getOptionsToolboxFeatureMagicTypeOptionFunnelWidth() {
		return optionsToolboxFeatureMagicTypeOptionFunnelWidth;
	}


	public String getOptionsToolboxX() {
		return optionsToolboxX;
	}


	public void setOptionsToolboxX(String optionsToolboxX) {
		this.optionsToolboxX = optionsToolboxX;
	}


	public String getOptionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign() {
		return optionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign;
	}


	public int getOptionsToolboxFeatureMagicTypeOptionFunnelMax() {
		return optionsToolboxFeatureMagicTypeOptionFunnelMax;
	}


	public boolean isOptionsToolboxFeatureRestoreShow() {
		return optionsToolboxFeatureRestoreShow;
	}


	public boolean isOptionsToolboxFeatureSaveAsImageShow() {
		return optionsToolboxFeatureSaveAsImageShow;
	}
	/**
	 * Returns the internal array itself, so changing its elements changes what pieChartBeanInit
	 * emits.
	 */
	public Series[] getSeries() {
		return series;
	}


	public void setTimelineData(String[] timelineData) {
		this.timelineData = timelineData;
	}


	public void setOptionsTitleText(String optionsTitleText) {
		this.optionsTitleText = optionsTitleText;
	}


	public void setOptionsTitleSubtext(String optionsTitleSubtext) {
		this.optionsTitleSubtext = optionsTitleSubtext;
	}


	public void setOptionsTooltipTrigger(String optionsTooltipTrigger) {
		this.optionsTooltipTrigger = optionsTooltipTrigger;
	}


	public void setOptionsTooltipFormatter(String optionsTooltipFormatter) {
		this.optionsTooltipFormatter = optionsTooltipFormatter;
	}


	public void setOptionsLegendData(String[] optionsLegendData) {
		this.optionsLegendData = optionsLegendData;
	}


	public void setOptionsToolboxShow(boolean optionsToolboxShow) {
		this.optionsToolboxShow = optionsToolboxShow;
	}


	public void setOptionsToolboxFeatureMarkShow(boolean optionsToolboxFeatureMarkShow) {
		this.optionsToolboxFeatureMarkShow = optionsToolboxFeatureMarkShow;
	}


	public void setOptionsToolboxFeatureMagicTypeShow(boolean optionsToolboxFeatureMagicTypeShow) {
		this.optionsToolboxFeatureMagicTypeShow = optionsToolboxFeatureMagicTypeShow;
	}


	public void setOptionsToolboxFeatureMagicTypeType(String[] optionsToolboxFeatureMagicTypeType) {
		this.optionsToolboxFeatureMagicTypeType = optionsToolboxFeatureMagicTypeType;
	}


	public void setOptionsToolboxFeatureMagicTypeOptionFunnelWidth(String optionsToolboxFeatureMagicTypeOptionFunnelWidth) {
		this.optionsToolboxFeatureMagicTypeOptionFunnelWidth = optionsToolboxFeatureMagicTypeOptionFunnelWidth;
	}


	public void setOptionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign(
			String optionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign) {
		this.optionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign = optionsToolboxFeatureMagicTypeOptionFunnelFunnelAlign;
	}


	public void setOptionsToolboxFeatureMagicTypeOptionFunnelMax(int optionsToolboxFeatureMagicTypeOptionFunnelMax) {
		this.optionsToolboxFeatureMagicTypeOptionFunnelMax = optionsToolboxFeatureMagicTypeOptionFunnelMax;
	}


	public void setOptionsToolboxFeatureRestoreShow(boolean optionsToolboxFeatureRestoreShow) {
		this.optionsToolboxFeatureRestoreShow = optionsToolboxFeatureRestoreShow;
	}


	public void setOptionsToolboxFeatureSaveAsImageShow(boolean optionsToolboxFeatureSaveAsImageShow) {
		this.optionsToolboxFeatureSaveAsImageShow = optionsToolboxFeatureSaveAsImageShow;
	}


	/**
	 * Replaces the pies; pieChartBeanInit takes the option count and the selected index from this
	 * array's length.
	 */
	public void setSeries(Series[] series) {
		this.series = series;
	}
	
}
