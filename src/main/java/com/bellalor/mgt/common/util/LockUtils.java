/*
 * Keeps, for each class, a fixed array of plain objects to lock on, and maps a number onto one of
 * them by remainder, so that callers can synchronize on the returned object. getInstance creates
 * one instance per class and reuses it.
 */
package com.bellalor.mgt.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 锁工具类<br>
 * 在内存中创建指定数量的锁,只有拥有对应的锁对象,再根据锁对象进行加锁 
 */
public class LockUtils {

	protected static final Map<Class<?>, LockUtils> lockUtilsCache = new HashMap<>();

	protected BaseLockFlag[] cache;
	protected int maxFlags;

	/**
	 * maxFlags:需要获取的编号个数<br>
	 * 一定要从0开始编号;
	 * @param maxFlags
	 */
	private LockUtils(int maxFlags) {
		cache = new BaseLockFlag[maxFlags];
		this.maxFlags = maxFlags;
		for (int i = 0; i < maxFlags; i++) {
			cache[i] = new BaseLockFlag();
		}
	}

	public static LockUtils getInstance(Class<?> clazz, int maxFlags) {
		LockUtils result = null;
		synchronized (lockUtilsCache) {
			result = lockUtilsCache.get(clazz);
			// maxFlags only matters on first creation; later calls for the same class get the
			// existing array whatever size they pass.
			if (result == null) {
				result = new LockUtils(maxFlags);
				lockUtilsCache.put(clazz, result);
			}
			return result;
		}
	}

	/**
	 * 获取加锁的key<br>
	 * 按编号对锁数量取模得到对应的锁
	 * @param flag
	 * @return
	 */
	public BaseLockFlag getLockKey(int flag) {
		// For example, with 10 locks, flag 23 maps to cache[3]; flag must be non-negative for the
		// index to stay in range.
		return cache[flag % maxFlags];
	}

	public BaseLockFlag getLockKey(long flag) {
		// The long goes through its decimal string to an int, so a value outside int range throws
		// NumberFormatException.
		return cache[Integer.valueOf(String.valueOf(flag))% maxFlags];
	}

	public class BaseLockFlag {
	}

}
