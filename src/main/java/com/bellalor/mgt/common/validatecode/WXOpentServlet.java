/*
 * Handles platform callbacks the same way for GET and POST. The raw body, path and query string
 * are logged first. If the path contains component_verify_ticket, the body and the timestamp,
 * nonce and msg_signature parameters go to the service's authPass method. Any other path only has
 * its first segment after Constants.OPEN_PATH logged. Both branches reply with the plain text
 * success, even when authPass throws.
 */
package com.bellalor.mgt.common.validatecode;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.service.weixin.WeiXinOpenService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WXOpentServlet extends HttpServlet {

	public static Logger log = LoggerFactory.getLogger(WXOpentServlet.class);

	private static final long serialVersionUID = -624247364979936806L;

	/**
	 * Filled on first use by getWeiXinOpenService from the Spring web context, then shared by
	 * every instance of the servlet.
	 */
	private static WeiXinOpenService weiXinOpenService;

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Delegating here lets POST and GET requests follow exactly the same path.
		doGet(request, response);
	}

	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String content = Tools.readFromInStream(request.getInputStream());
		String url = request.getRequestURI();
		String querystr = request.getQueryString();
		log.info(content + "--" + url + "--" + querystr);
		String timestamp = request.getParameter("timestamp");
		String nonce = request.getParameter("nonce");
		String msg_signature = request.getParameter("msg_signature");
		if (url.indexOf("component_verify_ticket") >= 0) {
			try {
				getWeiXinOpenService().authPass(content, timestamp, nonce, msg_signature);
			} catch (Exception e) {
				log.info("Exception = " + e.getMessage());
			}
		} else {
			// The +1 skips the slash after OPEN_PATH. Math.min keeps the start inside the string,
			// so a path that ends at OPEN_PATH gives an empty string. For example, an OPEN_PATH of
			// length 5 found at index 3 in a 20-character path starts the substring at 9.
			String urlSub = url.substring(Math.min(url.indexOf(Constants.OPEN_PATH) + Constants.OPEN_PATH.length() + 1, url.length()));
			if (StringUtils.isNotEmpty(urlSub)) {
				String[] urlSplit = urlSub.split("/");
				// This check is needed because a remainder made only of slashes, such as "/",
				// splits to an empty array.
				if (urlSplit.length > 0) {
					String postData = urlSplit[0];
					log.info("postData=" + postData);
				}
			}

		}
		Tools.responseWrite(response, "success");
	}

	public WeiXinOpenService getWeiXinOpenService() {
		if (weiXinOpenService != null) {
			return weiXinOpenService;
		} else {
			log.info("getWeiXinOpenService");
			WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
			weiXinOpenService = (WeiXinOpenService) wac.getBean("weiXinOpenService");
			return weiXinOpenService;
		}
	}
}
