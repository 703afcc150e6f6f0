/*
 * Hooks into the web application's lifecycle in the servlet container, but the startup and
 * shutdown callbacks both have empty bodies, so deploying or undeploying the application runs no
 * code here.
 */
package com.bellalor.mgt.common.listener;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Application Lifecycle Listener implementation class ContextListener
 */
public class ContextListener implements ServletContextListener {
	/**
	 * Logger bound to this class, available to the lifecycle callbacks.
	 */
	private Logger log = LoggerFactory.getLogger(ContextListener.class);
    /**
     * Default constructor. 
     */
    public ContextListener() {
    }

	/**
     * @see ServletContextListener#contextDestroyed(ServletContextEvent)
     */
    public void contextDestroyed(ServletContextEvent context)  { 
    }

	/**
     * @see ServletContextListener#contextInitialized(ServletContextEvent)
     */
    public void contextInitialized(ServletContextEvent context)  { 
    }
	
}
