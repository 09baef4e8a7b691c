/*
 * Wraps a cover-badge bit mask parsed from a binary string, where bit 0 means first release, bit 1
 * free, bit 2 UHD and bit 3 Blu-ray. Instances are built only through parseString, and each
 * is-method tests one bit of the stored value.
 */
package com.melvenia.android.model.bean.cartoon;

import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 封面角标标记Flag
 */
public class CoverPinFlag implements Serializable{

	/** serialVersionUID */
	private static final long serialVersionUID = -4994569699221950898L;

	/** 首发 */
	public static final int COVER_FLAG_FIRST_PUBLISH = 1 << 0;
	/** 免费 */
	public static final int COVER_FLAG_FREE = 1 << 1;
	/** UHD */
	public static final int COVER_FLAG_UHD = 1 << 2;
	/** 蓝光 */
	public static final int COVER_FLAG_BD = 1 << 3;

	/**
	 * 封面角标Flag默认值
	 */
	public static final CoverPinFlag DEFAULT = CoverPinFlag.parseString("0000");
	
	/**
	 * 封面角标Flag
	 */
	private int mFlag = 0;

	/**
	 * 解析封面角标Flag
	 * @param flag 角标Flag，二进制字符串
	 * @return
	 */
	public static CoverPinFlag parseString(String flag){
		return new CoverPinFlag(flag);
	}
	
	/**
	 * Parses the text in base 2. For example, "0101" gives 5, so isFirstPublish and isUHD return
	 * true. Null or non-binary text leaves mFlag at 0, which behaves exactly like DEFAULT.
	 */
	private CoverPinFlag (String flag){
		try {
			mFlag = Integer.parseInt(flag,2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 是否是首发
	 * @return
	 */
	public boolean isFirstPublish(){
		// Each test masks one bit; 5 & 1 is nonzero, so this returns true for 5.
		return (mFlag & COVER_FLAG_FIRST_PUBLISH) != 0;
	}
	
	/**
	 * 是否是免费
	 * @return
	 */
	public boolean isFree(){
		return (mFlag & COVER_FLAG_FREE) != 0;
	}
	
	/**
	 * 是否是UHD
	 * @return
	 */
	public boolean isUHD(){
		return (mFlag & COVER_FLAG_UHD) != 0;
	}
	
	/**
	 * 是否是蓝光
	 * @return
	 */
	public boolean isBD(){
		return (mFlag & COVER_FLAG_BD) != 0;
	}	
	
	@Override
	public String toString() {
		// Prints the decimal value, so "0101" appears as {"mFlag":"5"}.
		return String.format("{\"mFlag\":\"%s\"} ", mFlag);
	}
	
	/**
	 * Hides both views whatever bits are set.
	 */
	public void updateCoverView(ImageView left, ImageView right) {
		left.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		return;
	}
}
