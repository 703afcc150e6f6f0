/*
 * Before each request is handled, makes sure the HTTP session holds a locale under the
 * session-locale key. If none is stored yet, it picks simplified Chinese when the browser's
 * preferred language equals the Chinese language constant, and otherwise the locale built from the
 * default-language constant. It stores that choice so later requests in the same session reuse it.
 */
package com.bellalor.mgt.common.listener;

import com.bellalor.mgt.constant.Constants;

import java.util.Locale;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

//国际化监听器  
public class I18nServletRequestListener implements ServletRequestListener {  
	  
    public void requestDestroyed(ServletRequestEvent sre) {      
    }  
	  
    public void requestInitialized(ServletRequestEvent sre) {  
        HttpServletRequest request = (HttpServletRequest) sre.getServletRequest();  
        // getSession() creates a session when none exists, so every request leaves one behind.
        HttpSession session = request.getSession();  
        
        Locale sessionLocale =  (Locale) session.getAttribute(Constants.SESSION_KEY_LOCALE);
        if(sessionLocale==null){//没有设置
        	Locale reqestLocale = request.getLocale();
        	if(Constants.LANGUAGE_ZH.equals(reqestLocale.getLanguage())){  
        		sessionLocale = Locale.SIMPLIFIED_CHINESE;  
        	}else{  
        		// The default constant must hold a language and a country joined by an underscore;
        		// without an underscore, values[1] throws.
        		String[] values = Constants.LANGUAGE_DEFAULT.split("_");
                sessionLocale = new Locale(values[0], values[1]);  
        	}
        	session.setAttribute(Constants.SESSION_KEY_LOCALE, sessionLocale);
        }         
    }  
}
