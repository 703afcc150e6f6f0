/*
 * Hands out short numeric print codes from a Redis set of available codes, moving each issued code
 * into a Redis set of codes in use, and refills the available set in stages when it runs dry.
 * getNewPrintcode pops a code, and on an empty pool calls initPrintcode, which probes marker codes
 * to pick the next range to load: five-digit codes, then six-digit codes with a leading zero, then
 * the six-digit blocks of the table in order. Each loader takes a JVM-local lock, writes a random
 * value to a shared Redis key and goes on only if that value is still there after a pause. It then
 * adds the range and removes the codes the DAO reports as used. The return methods move codes back
 * to the pool or drop them, depending on their length.
 */
package com.bellalor.mgt.common.cache.printcode;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.SequenceManager;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.PrintcodeDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;

public class PrintcodeManager {

	public static Logger log = LoggerFactory.getLogger(PrintcodeManager.class);

	/**
	 * Ordered table of six-digit blocks; each bean pairs two check codes with an inclusive range.
	 * For example, checks 180000/190000 stand for the block 100000–199999, and initPrintcode loads
	 * the first block whose check codes are in neither set.
	 */
	private static List<Printcode6bitBean> printcode6bitBeans = new ArrayList<Printcode6bitBean>();

	static {
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "180000", "190000" }, 100000, 199999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "280000", "290000" }, 200000, 299999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "380000", "390000" }, 300000, 399999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "480000", "490000" }, 400000, 499999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "580000", "590000" }, 500000, 599999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "680000", "690000" }, 600000, 699999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "780000", "790000" }, 700000, 799999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "880000", "890000" }, 800000, 899999));
		printcode6bitBeans.add(new Printcode6bitBean(new String[] { "980000", "990000" }, 900000, 999999));
	}

	/**
	 * Serializes loading only among threads of this JVM; keyLockInitPrintcodes coordinates
	 * separate processes that share the same Redis.
	 */
	private static Lock lockInitLocal = new ReentrantLock();
	private static String keyLockInitPrintcodes = "keyLockInitPrintcodes";
	/**
	 * Redis set names: the available set is the pool of unissued codes, and the exist set holds
	 * issued or already-used codes.
	 */
	private static String keyPrintcodesAvailable = "keyPrintcodesAvailable";
	private static String keyPrintcodesExist = "keyPrintcodesExist";

	/**
	 * Makes two attempts, each on its own pooled connection, with a 200 ms pause before the
	 * second; if both come up empty or fail, it returns Constants.PRINTCODE_DEFAULT instead of
	 * null.
	 */
	public String getNewPrintcode(PrintcodeDao printcodeDao) {

		String result;
		Jedis jedis = RedisCache.getJedis();
		try {
			result = jedis.spop(keyPrintcodesAvailable);
			if (StringUtils.isEmpty(result)) {
				// Loading may return without adding anything while another thread or process
				// loads, so this second pop can still be empty, which leads to the retry below.
				initPrintcode(jedis, printcodeDao);
				result = jedis.spop(keyPrintcodesAvailable);
			}
			if (StringUtils.isNotEmpty(result)) {
				// Membership in the exist set lets returnPrintcode's smove put the code back
				// later, and lets the marker probes in initPrintcode treat its range as loaded.
				jedis.sadd(keyPrintcodesExist, result);
				return result;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}

		jedis = RedisCache.getJedis();
		try {
			log.warn("reget_printcode_");
			Thread.currentThread().sleep(200);
		} catch (InterruptedException e1) {
			log.error("InterruptedException-" + e1.getMessage());
			e1.printStackTrace();
		}
		try {
			result = jedis.spop(keyPrintcodesAvailable);
			if (StringUtils.isEmpty(result)) {
				initPrintcode(jedis, printcodeDao);
				result = jedis.spop(keyPrintcodesAvailable);
			}
			if (StringUtils.isNotEmpty(result)) {
				jedis.sadd(keyPrintcodesExist, result);
				return result;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
		return Constants.PRINTCODE_DEFAULT;
	}

	/**
	 * Never refills the pool: it returns at most number codes, fewer if the pool empties, with
	 * each miss logged. A number of zero or less gives an empty list, and on an exception the
	 * codes popped so far are still returned.
	 */
	public List<String> getNewPrintcodes(int number) {

		String result;
		List<String> printcodeList = new ArrayList<String>();
		Jedis jedis = RedisCache.getJedis();
		try {
			for (int i = 0; i < number; i++) {
				result = jedis.spop(keyPrintcodesAvailable);
				if (StringUtils.isNotEmpty(result)) {
					jedis.sadd(keyPrintcodesExist, result);
					printcodeList.add(result);
				} else {
					log.error("PrintcodeManager -getNewPrintcodes- NO new printcode");
				}
			}
			return printcodeList;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
		return printcodeList;
	}

	public void returnPrintcode(String printcode) {
		Jedis jedis = RedisCache.getJedis();
		try {
			if (printcode == null) {
				return;
			}
			// Codes containing '#' or '-' are left untouched. Of the rest, only five- and
			// six-character codes go back to the pool (for example "12345"); shorter or longer
			// ones such as "1234" or "1234567" are only removed from the exist set.
			if (printcode.indexOf("#") != -1 || printcode.indexOf("-") != -1) {
				return;
			}
			if (printcode.length() < 5) {
				jedis.srem(keyPrintcodesExist, printcode);
			} else if (printcode.length() >= 7) {
				jedis.srem(keyPrintcodesExist, printcode);
			} else {
				jedis.smove(keyPrintcodesExist, keyPrintcodesAvailable, printcode);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
	}

	/**
	 * Applies the same rules as returnPrintcode to each entry over a single connection, skipping
	 * null or empty entries.
	 */
	public void returnPrintcodes(List<String> printcodeList) {
		if (printcodeList == null || printcodeList.isEmpty()) {
			return;
		}
		Jedis jedis = RedisCache.getJedis();
		try {
			for (String printcode : printcodeList) {
				if (StringUtils.isEmpty(printcode)) {
					continue;
				}
				log.info("oldPrintcode= " + printcode);
				if (printcode.indexOf("#") != -1 || printcode.indexOf("-") != -1) {
					continue;
				}
				if (printcode.length() < 5) {
					jedis.srem(keyPrintcodesExist, printcode);
				} else if (printcode.length() >= 7) {
					jedis.srem(keyPrintcodesExist, printcode);
				} else {
					jedis.smove(keyPrintcodesExist, keyPrintcodesAvailable, printcode);
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
	}

	/**
	 * The markers "10000" and "20000" in either set show that the five-digit range has been
	 * loaded. If they are missing, that range is loaded and the method stops here; otherwise the
	 * leading-zero markers and then the block table are checked.
	 */
	private void initPrintcode(Jedis jedis, PrintcodeDao printcodeDao) {

		boolean isExist5bit = false;
		isExist5bit = jedis.sismember(keyPrintcodesAvailable, "10000");
		if (!isExist5bit) {
			isExist5bit = jedis.sismember(keyPrintcodesExist, "10000");
		}
		if (!isExist5bit) {
			isExist5bit = jedis.sismember(keyPrintcodesAvailable, "20000");
		}
		if (!isExist5bit) {
			isExist5bit = jedis.sismember(keyPrintcodesExist, "20000");
		}

		if (!isExist5bit) {

			initPrintcode5bit(jedis, printcodeDao);
			return;
		}

		boolean isExist6bit0start = false;
		isExist6bit0start = jedis.sismember(keyPrintcodesAvailable, "010000");
		if (!isExist6bit0start) {
			isExist6bit0start = jedis.sismember(keyPrintcodesExist, "010000");
		}
		if (!isExist6bit0start) {
			isExist6bit0start = jedis.sismember(keyPrintcodesAvailable, "020000");
		}
		if (!isExist6bit0start) {
			isExist6bit0start = jedis.sismember(keyPrintcodesExist, "020000");
		}

		if (!isExist6bit0start) {

			// There is no return here; the block loop below still runs, but initPrintcode6bit loads
			// nothing while the pool holds codes.
			initPrintcode6bit0start(jedis, printcodeDao);
		}
		// Only the first block whose check codes are missing is loaded. If every block is present,
		// the method only logs an error and the caller's pop stays empty.
		for (int i = 0; i < printcode6bitBeans.size(); i++) {

			boolean isExist6bit = false;
			Printcode6bitBean printcode6bitBean = printcode6bitBeans.get(i);
			for (int j = 0; !isExist6bit && j < printcode6bitBean.getCheckPrintcodes().length; j++) {
				isExist6bit = jedis.sismember(keyPrintcodesAvailable, printcode6bitBean.getCheckPrintcodes()[j]);
				if (!isExist6bit) {
					isExist6bit = jedis.sismember(keyPrintcodesExist, printcode6bitBean.getCheckPrintcodes()[j]);
				}
			}
			if (!isExist6bit) {

				initPrintcode6bit(jedis, printcodeDao, printcode6bitBean.getStartCode(), printcode6bitBean.getEndCode());
				return;
			}

		}
		log.error("PrintcodeManager.initPrintcode");
	}

	/**
	 * A non-empty lock key means another loader has run or is running, so this waits 3 s and
	 * returns, giving the caller's next pop a chance to find codes. Otherwise it writes a
	 * 20-character random value, waits 1 s and rereads the key; the last writer wins and the
	 * others back off.
	 */
	private void initPrintcode5bit(Jedis jedis, PrintcodeDao printcodeDao) {

		lockInitLocal.lock();
		try {

			String initValue = jedis.get(keyLockInitPrintcodes);
			if (StringUtils.isNotEmpty(initValue)) {
				TimeUnit.SECONDS.sleep(3L);
				return;
			}

			String lockValue = SequenceManager.getRandom(20);
			jedis.set(keyLockInitPrintcodes, lockValue);
			TimeUnit.SECONDS.sleep(1L);

			String tempValue = jedis.get(keyLockInitPrintcodes);
			if (!lockValue.equals(tempValue)) {
				return;
			}

			long start = System.currentTimeMillis();

			initAvailablePrintcode5bit(jedis);
			log.info("PrintcodeManager -- initAvailablePrintcode5bit = " + (System.currentTimeMillis() - start));

			start = System.currentTimeMillis();

			doSynchronizeExistPrintcodes(jedis, printcodeDao);
			log.info("PrintcodeManager -- doSynchronizeExistPrintcodes = " + (System.currentTimeMillis() - start));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			lockInitLocal.unlock();
		}
	}

	private void initPrintcode6bit0start(Jedis jedis, PrintcodeDao printcodeDao) {

		lockInitLocal.lock();
		try {
			// This pool check stands in for the lock-key check of the five-digit loader: a thread
			// that waited on lockInitLocal while another thread loaded codes finds them here and
			// returns.
			if (jedis.scard(keyPrintcodesAvailable).longValue() > 0) {
				return;
			}

			String lockValue = SequenceManager.getRandom(20);
			jedis.set(keyLockInitPrintcodes, lockValue);
			TimeUnit.SECONDS.sleep(3L);
			String tempValue = jedis.get(keyLockInitPrintcodes);
			if (!lockValue.equals(tempValue)) {
				TimeUnit.SECONDS.sleep(3L);
				return;
			}

			long start = System.currentTimeMillis();

			initAvailablePrintcode6bit0start(jedis);
			log.info("PrintcodeManager -- initAvailablePrintcode6bit0start = " + (System.currentTimeMillis() - start));

			start = System.currentTimeMillis();

			doSynchronizeExistPrintcodes(jedis, printcodeDao);
			log.info("PrintcodeManager -- doSynchronizeExistPrintcodes = " + (System.currentTimeMillis() - start));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			lockInitLocal.unlock();
		}
	}

	private void initPrintcode6bit(Jedis jedis, PrintcodeDao printcodeDao, int startCode, int endCode) {

		lockInitLocal.lock();
		try {
			if (jedis.scard(keyPrintcodesAvailable).longValue() > 0) {
				return;
			}

			String lockValue = SequenceManager.getRandom(20);
			jedis.set(keyLockInitPrintcodes, lockValue);
			TimeUnit.SECONDS.sleep(3L);
			String tempValue = jedis.get(keyLockInitPrintcodes);
			if (!lockValue.equals(tempValue)) {
				TimeUnit.SECONDS.sleep(3L);
				return;
			}

			long start = System.currentTimeMillis();

			initAvailablePrintcode6bit(jedis, startCode, endCode);
			log.info("PrintcodeManager -- initAvailablePrintcode6bit = " + (System.currentTimeMillis() - start) + "---startCode:" + startCode + "---endCode:" + endCode);

			start = System.currentTimeMillis();

			doSynchronizeExistPrintcodes(jedis, printcodeDao);
			log.info("PrintcodeManager -- doSynchronizeExistPrintcodes = " + (System.currentTimeMillis() - start));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			lockInitLocal.unlock();
		}
	}

	private void initAvailablePrintcode5bit(Jedis jedis) {

		String[] allAvailables = getAllAvailablePrintcodes5bit();
		jedis.sadd(keyPrintcodesAvailable, allAvailables);
	}

	private void initAvailablePrintcode6bit0start(Jedis jedis) {

		String[] allAvailables = getAllAvailablePrintcodes6bit0start();
		jedis.sadd(keyPrintcodesAvailable, allAvailables);
	}

	private void initAvailablePrintcode6bit(Jedis jedis, int startCode, int endCode) {

		String[] allAvailables = getAllAvailablePrintcodes6bit(startCode, endCode);
		jedis.sadd(keyPrintcodesAvailable, allAvailables);
	}

	/**
	 * With a null DAO nothing is synchronized, so a freshly loaded range can include codes that
	 * are already in use. Otherwise the used codes are taken out of the pool and added to the
	 * exist set, and finally any code still in both sets is dropped from the exist set, so the
	 * pool keeps it.
	 */
	private void doSynchronizeExistPrintcodes(Jedis jedis, PrintcodeDao printcodeDao) {

		if (printcodeDao == null) {
			return;
		}
		List<String> existPrintcodesList = printcodeDao.getAllExistPrintcode();
		log.info("doSynchronizeExistPrintcodes size:" + existPrintcodesList.size());

		String[] existPrintcodes = (String[]) existPrintcodesList.toArray(new String[existPrintcodesList.size()]);
		long cnt = 0L;

		cnt = jedis.srem(keyPrintcodesAvailable, existPrintcodes);
		log.info("doSynchronizeExistPrintcodes keyPrintcodesAvailable srem:" + cnt);

		cnt = jedis.sadd(keyPrintcodesExist, existPrintcodes);
		log.info("doSynchronizeExistPrintcodes keyPrintcodesExist sadd:" + cnt);

		Set<String> duplicatePrintcodes = jedis.sinter(new String[] { keyPrintcodesAvailable, keyPrintcodesExist });
		if (duplicatePrintcodes == null || duplicatePrintcodes.size() == 0) {
			return;
		}
		cnt = jedis.srem(keyPrintcodesExist, (String[]) duplicatePrintcodes.toArray(new String[duplicatePrintcodes.size()]));
		log.info("doSynchronizeExistPrintcodes keyPrintcodesExist srem(duplicatePrintcodes):" + cnt);
	}

	/**
	 * Builds all 100000 five-digit strings from "00000" to "99999". The set ends up with exactly
	 * max entries, so toArray fills the presized array exactly.
	 */
	private String[] getAllAvailablePrintcodes5bit() {

		HashSet<String> result = new HashSet<String>();
		int max = (int) Math.pow(10.0D, 5.0D);
		int i = 0;
		while (i < max) {
			result.add(code2String5bit(i));
			i++;
		}
		String[] strs = new String[max];
		return (String[]) result.toArray(strs);
	}

	/**
	 * Left-pads with zeros to five digits, e.g. 7 becomes "00007" and 1234 becomes "01234"; 10000
	 * and above are returned unchanged.
	 */
	private String code2String5bit(int i) {

		if (i < 10) {
			return "0000" + i;
		}
		if (i < 100) {
			return "000" + i;
		}
		if (i < 1000) {
			return "00" + i;
		}
		if (i < 10000) {
			return "0" + i;
		}
		return String.valueOf(i);
	}

	/**
	 * Builds the same 100000 values padded to six digits, so every code starts with '0': 42
	 * becomes "000042" and 99999 becomes "099999".
	 */
	private String[] getAllAvailablePrintcodes6bit0start() {

		HashSet<String> result = new HashSet<String>();
		int max = (int) Math.pow(10.0D, 5.0D);
		int i = 0;
		while (i < max) {
			result.add(code2String6bit0start(i));
			i++;
		}
		String[] strs = new String[max];
		return (String[]) result.toArray(strs);
	}

	/**
	 * The final unpadded branch is never reached from getAllAvailablePrintcodes6bit0start, whose
	 * values stay below 100000.
	 */
	private String code2String6bit0start(int i) {

		if (i < 10) {
			return "00000" + i;
		}
		if (i < 100) {
			return "0000" + i;
		}
		if (i < 1000) {
			return "000" + i;
		}
		if (i < 10000) {
			return "00" + i;
		}
		if (i < 100000) {
			return "0" + i;
		}
		return String.valueOf(i);
	}

	/**
	 * Unpadded strings from startCode to endCode inclusive: 100000..199999 gives 100000 codes. A
	 * startCode above endCode gives an empty array.
	 */
	private String[] getAllAvailablePrintcodes6bit(int startCode, int endCode) {

		HashSet<String> result = new HashSet<String>();
		int i = startCode;
		while (i <= endCode) {
			result.add(String.valueOf(i));
			i++;
		}
		String[] strs = new String[result.size()];
		return (String[]) result.toArray(strs);
	}

	/**
	 * Runs the DAO synchronization on demand over its own connection, without lockInitLocal or the
	 * Redis lock key.
	 */
	public void synchronizePrintcodes(PrintcodeDao printcodeDao) {
		Jedis jedis = RedisCache.getJedis();
		try {
			doSynchronizeExistPrintcodes(jedis, printcodeDao);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
	}

	/**
	 * Returns 0 on a Redis error, which cannot be told apart from an empty pool.
	 */
	public long getAvailableCount() {
		Jedis jedis = RedisCache.getJedis();
		try {
			return jedis.scard(keyPrintcodesAvailable).longValue();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
		return 0L;
	}

	/**
	 * As with getAvailableCount, an error also reads as 0.
	 */
	public long getExistCount() {
		Jedis jedis = RedisCache.getJedis();
		try {
			return jedis.scard(keyPrintcodesExist).longValue();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
		return 0L;
	}

	/**
	 * Diagnostic entry point: it fetches the whole pool, logs every member of seven or more
	 * characters, and logs how long the fetch and scan took.
	 */
	public static void main(String[] args) {
		Jedis jedis = RedisCache.getJedis();
		try {
			 long start = System.currentTimeMillis();
			  Set<String> temp = jedis.smembers(keyPrintcodesAvailable);
			   for (String t : temp) {
				 if (t.length() >= 7) {
				 log.info(t);
				 }
			  }
			 log.info("smembers of keyPrintcodesAvailable = " + (System.currentTimeMillis() - start));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
	}
}
