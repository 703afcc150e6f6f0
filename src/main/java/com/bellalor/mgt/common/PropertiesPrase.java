/*
 * Parses an XML configuration resource from the classpath into a dom4j tree kept by a lazily built
 * singleton, then answers queries against that tree. getPropertyVal reads three levels: children
 * of the root whose name matches the operator, their property children, and each property's leaf
 * elements, which become key/value maps. The root element is set only inside getInstance, so
 * callers must obtain the instance there before querying.
 */
package com.bellalor.mgt.common;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PropertiesPrase {

	private static Logger log=LoggerFactory.getLogger(PropertiesPrase.class);
	private String defaultFileName="propertiesConfig.xml";
	private SAXReader saxReader;
	private Document document;
	private Element rootElement;
	private static PropertiesPrase propertiesPrase;
	private PropertiesPrase(){}
	/**
	 * Loads propertiesConfig.xml from the classpath as UTF-8, under the class lock. A parse error
	 * is printed rather than thrown, and a load that left no root element is tried again on the
	 * next call.
	 */
	public static PropertiesPrase getInstance()
	{
		// The outer check skips the lock once a root element exists. The inner check stops two
		// threads that both saw no instance from parsing twice.
		if(propertiesPrase==null||propertiesPrase.rootElement==null)
		{
			synchronized (PropertiesPrase.class) 
			{
				if(propertiesPrase==null||propertiesPrase.rootElement==null)
				{
					try
					{
						// The new instance is assigned before parsing. A failed read therefore
						// leaves an instance whose rootElement is null, and both checks above
						// treat that as not loaded.
						propertiesPrase=new PropertiesPrase();
						propertiesPrase.saxReader=new SAXReader();
						propertiesPrase.saxReader.setEncoding("UTF-8");
						propertiesPrase.document=propertiesPrase.saxReader.read(PropertiesPrase.class.getClassLoader().getResourceAsStream(propertiesPrase.defaultFileName));
						propertiesPrase.rootElement=propertiesPrase.document.getRootElement();
					} catch (DocumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return propertiesPrase;
	}
	/**
	 * 扫描所有配置信息，返回operator节点下的所有属性列表
	 * @param operator
	 * @param propertyName
	 * @return List<Map<String,Object>> 参数为空时返回null
	 */
	public List<Map<String,Object>> getPropertyVal(String operator,String propertyName)
	{
		if(StringUtils.isEmpty(operator)||StringUtils.isEmpty(propertyName))
		{
			return null;
		}
		List<Map<String,Object>> resList=new LinkedList<Map<String,Object>>();
		// Only direct children of the root are compared with operator. If several siblings share
		// that name, all of them contribute, in document order.
		Iterator<Element> i=rootElement.elementIterator();
		while(i.hasNext())
		{
			Element operatorElement=i.next();
			if(operator.equals(operatorElement.getName()))
			{
				Iterator<Element> j=operatorElement.elementIterator();
				while(j.hasNext())
				{
					// Each property element gets its own map of leaf name to leaf text, so a
					// repeated leaf name keeps only its last text. Example:
					// `<db><item><host>a</host><port>1</port></item></db>` queried with operator
					// "db" yields [{host=a, port=1}].
					Map<String,Object> resMap=new HashMap<String, Object>();
					Element property=j.next();
					Iterator<Element> k=property.elementIterator();
					while(k.hasNext())
					{
						Element node=k.next();
						String key=node.getName();
						String val=node.getText();
						resMap.put(key, val);
					}
					resList.add(resMap);
				}
			}
		}
		// When no child of the root matches the operator, the result is an empty list rather than
		// null.
		return resList;
	}
}
