/*
 * Stores JSP page paths as request attributes under fixed keys, so that a layout page can read
 * them. Each set method writes one attribute. generateSimplePages writes head, content and foot,
 * and generateAllPages calls it and then adds before, menu and after. The template variants build
 * every path from one pattern by replacing the #P# marker with the part name. They do nothing when
 * the pattern is empty or lacks the marker.
 */
package com.bellalor.mgt.common.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 类名称：JSPPageUtils    
 * 类描述：    处理JSP中上即页面的工具类
 * </pre>
 */
public class JSPPageUtils {
	/**
	 * Key written only by setJspURL; it is separate from the contentPage key that the page-set
	 * methods use.
	 */
	public static final String JSP_KEY = "contentJsp";
	public static final String JSP_BEFORE_PAGE_KEY = "beforePage";
	public static final String JSP_HEAD_PAGE_KEY = "headPage";
	public static final String JSP_MENU_PAGE_KEY = "menuPage";
	public static final String JSP_CONTENT_PAGE_KEY = "contentPage";
	public static final String JSP_FOOT_PAGE_KEY = "footPage";
	public static final String JSP_AFTER_PAGE_KEY = "afterPage";
	/**
	 * Marker replaced by a part name in template paths; it holds no regex special characters, so
	 * replaceAll matches it literally.
	 */
	public static final String TEMPLATE_PARAM = "#P#";

	public static void setJspURL(HttpServletRequest request, String context) {
		request.setAttribute(JSP_KEY, context);
	}

	public static void setBeforePage(HttpServletRequest request, String context) {
		request.setAttribute(JSP_BEFORE_PAGE_KEY, context);
	}

	public static void setHeadPage(HttpServletRequest request, String context) {
		request.setAttribute(JSP_HEAD_PAGE_KEY, context);
	}

	public static void setMenuPage(HttpServletRequest request, String context) {
		request.setAttribute(JSP_MENU_PAGE_KEY, context);
	}

	public static void setContentPage(HttpServletRequest request, String context) {
		request.setAttribute(JSP_CONTENT_PAGE_KEY, context);
	}

	public static void setFootPage(HttpServletRequest request, String context) {
		request.setAttribute(JSP_FOOT_PAGE_KEY, context);
	}

	public static void setAfterPage(HttpServletRequest request, String context) {
		request.setAttribute(JSP_AFTER_PAGE_KEY, context);
	}

	public static void generateSimplePages(HttpServletRequest request, String headPageURL, String contentPageURL,
			String footPageURL) {
		setHeadPage(request, headPageURL);
		setContentPage(request, contentPageURL);
		setFootPage(request, footPageURL);
	}

	public static void generateAllPages(HttpServletRequest request, String beforePageURL, String headPageURL,
			String menuPageURL, String contentPageURL, String footPageURL, String afterPageURL) {
		// Reuses the three-part setter, so head, content and foot get the same keys in both
		// layouts.
		generateSimplePages(request, headPageURL, contentPageURL, footPageURL);
		setBeforePage(request, beforePageURL);
		setMenuPage(request, menuPageURL);
		setAfterPage(request, afterPageURL);
	}

	/**
	 * 生成SimplePages,用#P#表示pages
	 * 
	 * @param request
	 * @param templatePageURL: /template/style3-#P#.jsp
	 */
	public static void generateSimplePagesByTemplate(HttpServletRequest request, String templatePageURL) {
		// Without the marker every part would get the same path, so nothing is set and any
		// attributes already on the request stay as they were.
		if (StringUtils.isEmpty(templatePageURL) || !templatePageURL.contains(TEMPLATE_PARAM)) {
			return;
		}
		// For example, /template/style3-#P#.jsp becomes /template/style3-head.jsp; every
		// occurrence of the marker in the pattern is replaced.
		String headPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "head");
		String contentPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "content");
		String footPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "foot");
		generateSimplePages(request, headPageURL, contentPageURL, footPageURL);
	}

	public static void generateAllPagesByTemplate(HttpServletRequest request, String templatePageURL) {
		if (StringUtils.isEmpty(templatePageURL) || !templatePageURL.contains(TEMPLATE_PARAM)) {
			return;
		}
		// Same pattern expansion as the simple variant, but for six parts, which are then passed
		// to generateAllPages.
		String beforePageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "before");
		String headPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "head");
		String menuPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "menu");
		String contentPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "content");
		String footPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "foot");
		String afterPageURL = templatePageURL.replaceAll(TEMPLATE_PARAM, "after");
		generateAllPages(request, beforePageURL, headPageURL, menuPageURL, contentPageURL, footPageURL, afterPageURL);
	}

}
