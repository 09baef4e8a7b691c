package com.melvenia.android.model.biz;

/**
 * Static checks for request parameters. Each composite check stops at its first failing part and
 * returns false.
 */
public class CheckParamHelp {
	
	/**
	 * Null, empty or unparseable text returns -1, so a literal "-1" cannot be told apart from a
	 * failure.
	 */
	public static int parseInt(String param) {
		if (checkString(param)) {
			try {
				return Integer.parseInt(param);
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	public static long parseLong(String param) {
		if (checkString(param)) {
			try {
				return Long.parseLong(param);
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Same -1 convention, but the text "NaN" parses to NaN rather than -1.
	 */
	public static double parseDouble(String param) {
		if (checkString(param)) {
			try {
				return Double.parseDouble(param);
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * 检查整数（非负）
	 * 
	 * @param param
	 * @return
	 */
	public static boolean checkInt(int param) {
		// Zero passes, so a page index or amount of 0 is accepted.
		if (param >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查字符串（非空）
	 * 
	 * @param param
	 * @return
	 */
	public static boolean checkString(String param) {
		// Only null and "" fail. Whitespace such as " " passes.
		if (param != null && !"".equals(param)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查ID，内容ID
	 * 
	 * @param id
	 * @param contentId
	 * @return
	 */
	public static boolean checkParam(int id, String contentId) {
		boolean ret = checkInt(id);
		if (ret) {
			ret = checkString(contentId);
		}
		return ret;
	}

	/**
	 * 检查ID，页码，每页数量
	 * 
	 * @param feature
	 * @param pageIndex
	 * @param amount
	 * @return
	 */
	public static boolean checkParam(int feature, int pageIndex, int amount) {
		boolean ret = checkInt(feature);
		if (ret) {
			// checkParm requires both the page index and the amount to be non-negative.
			ret = checkParm(pageIndex, amount);
		}
		return ret;
	}
	
	/**
	 * 检查ID，内容ID，页码，每页数量
	 * 
	 * @param feature
	 * @param opusID
	 * @param pageIndex
	 * @param amount
	 * @return
	 */
	public static boolean checkParam(int feature, String opusID, int pageIndex, int amount) {
		boolean ret = checkParam(feature, opusID);
		if (ret) {
			ret = checkParm(pageIndex, amount);
		}
		return ret;
	}

	/**
	 * 检查字符串ID，页码，每页数量
	 * 
	 * @param feature
	 * @param pageIndex
	 * @param amount
	 * @return
	 */
	public static boolean checkParam(String feature, int pageIndex, int amount) {
		boolean ret = checkString(feature);
		if (ret) {
			ret = checkParm(pageIndex, amount);
		}
		return ret;
	}

	/**
	 * 检查页码，每页数量
	 * 
	 * @param pageIndex
	 * @param amount
	 * @return
	 */
	public static boolean checkParm(int pageIndex, int amount) {
		boolean ret = checkInt(pageIndex);
		if (ret) {
			ret = checkInt(amount);
		}
		return ret;
	}

	/**
	 * 检查ID，内容ID，评论内容
	 * 
	 * @param id
	 * @param category
	 * @param comment
	 * @return
	 */
	public static boolean checkParam(int id, String category, String comment) {
		boolean ret = checkParam(id, category);
		if (ret) {
			ret = checkString(comment);
		}

		return ret;
	}

	/**
	 * 检查ID，内容ID，内容，页码
	 * 
	 * @param id
	 * @param category
	 * @param content
	 * @param pageIndex
	 * @return
	 */
	public static boolean checkParam(int id, String category, String content, int pageIndex) {
		// The content check runs only after the id and category pass.
		boolean ret = checkParam(id, category);
		if (ret) {
			ret = checkString(content);
			if (ret) {
				ret = checkInt(pageIndex);
			}
		}
		return ret;
	}

	/**
	 * 检查ID，内容ID，内容，标记值
	 * 
	 * @param id
	 * @param category
	 * @param content
	 * @param type
	 * @return
	 */
	public static boolean checkParam(int id, String category, String content, String type) {
		// This delegates to the three-argument overload, so content must be non-empty too.
		boolean ret = checkParam(id, category, content);
		if (ret) {
			ret = checkString(type);
		}
		return ret;
	}
}
