/*
 * Gives each thread its own String-keyed map for passing values without extra parameters; all
 * three methods act only on the calling thread's map.
 */
package com.bellalor.mgt.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于线程的共享数据
 *
 */
public class ThreadShareData {
	// 线程范围共享变量，默认实例化一个HashMap对象
	private static final ThreadLocal<Map<String, Object>> threadLocal = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};
	
	// 获取共享数据
	public static Object getThreadShareData(String key) {
		// The map is created on a thread's first access, so a missing key yields null rather than
		// an error.
		return threadLocal.get().get(key);
	}

	// 保存数据
	public static boolean setThreadShareData(String key, Object value) {
		// The ThreadLocal is private and never set, so this check always passes and the method
		// always returns true.
		if (threadLocal.get() != null) {
			threadLocal.get().put(key, value);
			return true;
		} else{
			return false;
		}
	}
	
	// 删除共享数据
	public static void removeThreadShareData(String key) {
		// Entries remain until removed here, so on a reused thread they carry over to that
		// thread's next job.
		if (threadLocal.get().containsKey(key)) {
			threadLocal.get().remove(key);
		}
	}
}
