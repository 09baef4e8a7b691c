/*
 * Checks mobile numbers against three prefix regexes, each a fixed 3-digit prefix plus 8 digits,
 * 11 digits in all. verifyWhereFrom returns the group of the first regex that matches.
 * verifyMobile requires 11 digits and then any of the three regexes to match. All checks go
 * through verify, which needs a full-string match.
 */
package com.android.zkyc.mss.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */

public class VerifyUtil {
	/**
	 * 1. 联通的号码段：130、131、132、145、155、156、175、176、185、186
	 * 2. 移动的号码段为：134、135、136、137、138、139、147、150、151、152、157
	 * 、158、159、178、182、183、184、187、188
	 * 3. 电信的号码段为：133、153、173、177、180、181、189
	 */
	private static String regU = "^(130)[0-9]{8}$|^(131)[0-9]{8}$|^(132)[0-9]{8}$|^(145)[0-9]{8}$|^(155)[0-9]{8}$|^(156)[0-9]{8}$|^(175)[0-9]{8}$|^(176)[0-9]{8}$|^(185)[0-9]{8}$|^(186)[0-9]{8}$"; 

	/**
	 * The branch 13[4-9] covers the prefixes 134 to 139 at once.
	 */
	private static String regM = "^(13)[4-9][0-9]{8}$|^(147)[0-9]{8}$|^(150)[0-9]{8}$|^(151)[0-9]{8}$|^(152)[0-9]{8}$|^(157)[0-9]{8}$|^(158)[0-9]{8}$|^(159)[0-9]{8}$|^(178)[0-9]{8}$|^(182)[0-9]{8}$|^(183)[0-9]{8}$|^(184)[0-9]{8}$|^(187)[0-9]{8}$|^(188)[0-9]{8}$";

	private static String regT = "^(133)[0-9]{8}$|^(153)[0-9]{8}$|^(173)[0-9]{8}$|^(177)[0-9]{8}$|^(180)[0-9]{8}$|^(181)[0-9]{8}$|^(189)[0-9]{8}$";

	// 测试
	public static void main(String[] args) {
		// "13800000000" fits regM, so this prints 1.
		System.out.println( "测试:" + verifyWhereFrom("13800000000") );
	}
	
	/**
	 * 验证手机来源
	 * @param value 手机号码
	 * @return 1移动 2电信 3联通
	 */
	public static int verifyWhereFrom(String value) { 
		// The order is regM, then regT, then regU. For example, "13300000000" fails regM, since
		// its third digit is 3, matches regT and returns 2.
		if(verify(regM, value)) {
			return 1; // 移动
		} else if(verify(regT, value)) {
			return 2; // 电信
		} else if(verify(regU, value)) { 
			return 3; // 联通
		} else { 
			return 0; // 未知
		}
	}
	
	/**
	 * 验证手机号码
	 * 
	 * @param mobileNumber
	 * 
	 * @reture false为不是，true是  
	 */
	public static boolean verifyMobile(String mobileNumber) {
		boolean flag = false;
		
		//验证是否全为数字,且为11位
		if( verifyMustIsNumber(mobileNumber) && verifyMustBe11Number(mobileNumber) ) {
			// The three groups are joined with "|". Each alternative keeps its own ^ and $
			// anchors, so the combined pattern still needs a full match.
			StringBuffer sb = new StringBuffer();
			sb.append(regU);
			sb.append("|");
			sb.append(regT);
			sb.append("|");
			sb.append(regM);

			flag = verify(sb.toString(), mobileNumber);
		}
		
		return flag;
	}

	/**
	 * 验证是否为数字
	 * 
	 * @param mobileNumber 手机号码
	 * 
	 * @reture false为不是，true是
	 */
	private static boolean verifyMustIsNumber(String mobileNumber) {
		// The * quantifier lets the empty string pass here, but the 11-digit check that follows
		// rejects it.
		String reg = "^[0-9]*$";
		
		return verify(reg, mobileNumber);
	}

	/**
	 * 验证是否为11位
	 * 
	 * @param mobileNumber 手机号码
	 * 
	 * @reture false为不是，true是
	 */
	private static boolean verifyMustBe11Number(String mobileNumber) {
		String reg = "^\\d{11}$";
		
		return verify(reg, mobileNumber);
	}

	/**
	 * 验证是否完全匹配正则
	 * 
	 * @reture false为不是，true是  
	 */
	public static boolean verify(String reg, String value) { 
			// The regex is recompiled on every call. matches() tests the whole string, so
			// "138000000001" with 12 digits fails.
			Pattern pat = Pattern.compile(reg); 
			Matcher mat = pat.matcher(value);
	
		return mat.matches();
	}
}
