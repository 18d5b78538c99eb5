/*
 * Reads SIM-related values through the TelephonyManager fetched once in the constructor.
 * getNativePhoneNumber returns the line number with a leading +86 stripped. getProvidersName maps
 * the prefix of the subscriber id to one of the three carrier constants. Each getter asks the
 * manager again on every call instead of caching the answer.
 */
package com.daldara.game.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取手机的SIM卡的相关信息
 */
public class SIMCardInfo {

	private String IMSI;
	public static final int CHINA_TELECOM = 1;
	public static final int CHINA_MOBIL = 2;
	public static final int CHINA_UNICOM = 3;
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 得到本机号码
	 *
	 * @return 去掉+86前缀的本机号码，获取不到时为空字符串
	 */
	public String getNativePhoneNumber() {
		// getLine1Number can return null when no number is available, which this method turns into
		// an empty string.
		String NativePhoneNumber = telephonyManager.getLine1Number();
		if (NativePhoneNumber == null) {
			return "";
		}
		if (NativePhoneNumber.startsWith("+86")) {
			NativePhoneNumber = NativePhoneNumber.replace("+86", "");
		}
		return NativePhoneNumber;
	}

	/**
	 * 得到运营商名称，中国移动、中国联通、中国电信
	 *
	 * @return 运营商代码，未知时为0
	 */
	public int getProvidersName() {
		// 0 is returned both when there is no subscriber id and when it starts with none of the
		// listed prefixes. The two prefixes in the first test both map to the same code, 2.
		int providersName = 0;
		IMSI = telephonyManager.getSubscriberId();
		if (IMSI == null) {
			return 0;
		}
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			providersName = CHINA_MOBIL;
		} else if (IMSI.startsWith("46001")) {
			providersName = CHINA_UNICOM;
		} else if (IMSI.startsWith("46003")) {
			providersName = CHINA_TELECOM;
		}
		return providersName;
	}

	public String getIMSI() {
		return telephonyManager.getSubscriberId();
	}

}
