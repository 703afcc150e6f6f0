/*
 * Builds parts of a JPush 2.0 payload: the alias for a device, a data map carrying printer and ad
 * settings, and coin-policy items whose amounts are converted from fen to yuan.
 */
package com.bellalor.mgt.common.util.jpush2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bellalor.mgt.pojo.device.DevicePayPolicy;
import com.bellalor.mgt.pojo.jpush.AdconfigBean;
import com.bellalor.mgt.pojo.jpush.CoinpolicyItem;
import com.bellalor.mgt.pojo.jpush.DevicePrinterBean;

/**
 * JPush2.0 推送数据的组装
 */
public class JpushDataUtil {

	/**
	 * 推送别名：新版本设备端以其token（设备编码）作为别名
	 */
	public static String getJpush2Alias(String devicecode) {
		return devicecode;
	}

	/**
	 * 配置变更：打印机品牌与型号
	 */
	public static Map getJpushDataConfigchangeDevicePrinter(String brand, String model) {
		// setJpushDataConfigchangeAdconfig can add an adconfig entry to this same map, next to
		// printer.
		Map data = new HashMap();
		data.put("printer", new DevicePrinterBean(brand, model));
		return data;
	}

	/**
	 * 配置变更：广告图片间隔（秒）
	 */
	public static void setJpushDataConfigchangeAdconfig(Map data, int imageduration) {
		data.put("adconfig", new AdconfigBean(imageduration));
	}

	/**
	 * 投币计费策略，金额由分转为元
	 */
	public static List<CoinpolicyItem> getCoinpolicyListInYuan(List<DevicePayPolicy> policys) {
		List<CoinpolicyItem> list = new ArrayList<CoinpolicyItem>();
		for (DevicePayPolicy policy : policys) {
			// Makes one item per policy, in list order; a money of 200 becomes 2. A null list
			// throws NullPointerException.
			list.add(new CoinpolicyItem(policy.getMoney() / 100, policy.getPaper()));
		}
		return list;
	}
}
