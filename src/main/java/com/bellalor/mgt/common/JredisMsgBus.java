/*
 * Publishes a text message to a named Redis channel through one shared instance created at class
 * load. Each message is logged, then handed to RedisCache.publishMsg.
 */
package com.bellalor.mgt.common;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;

import org.apache.commons.lang.StringUtils;

public class JredisMsgBus {
	static private JredisMsgBus msgBus = new JredisMsgBus();
	public Logger log= LoggerFactory.getLogger(getClass());
	
	private JredisMsgBus(){};
	static public JredisMsgBus getMsgBus() {
		return msgBus;
	}
	public  void sendMsg(String channelId,String msg)
	{
		// If either the channel or the message is null or empty, the method returns without
		// logging or publishing anything.
		if(StringUtils.isEmpty(channelId)||StringUtils.isEmpty(msg))
		{
			return;
		}
		log.info(channelId+" - "+msg);
		RedisCache.publishMsg(channelId, msg);
	}
	
}
