/*
 * Lists billing product type codes and tells package types apart from per-item ones.
 */
package com.melvenia.common.dataprovider;

public class ProductType {

	public static final int PAY_BY_CONTENT = 0; //按内容计费
	public static final int PAY_BY_OPUS = 1; //按作品计费
	public static final int SAN_YUAN_BAO = 3; //三元包
	public static final int WU_YUAN_BAO = 5; //五元通包
	public static final int SAN_YUAN_BAO_APPEND = 33; //三十三元追更包
	public static final int PAY_BY_AD = 10;//广告计费
	public static final int SAN_YUAN_BAO_FOR_THEME = 36;//主题三元包专用
	
	public static boolean isPackage(int productType) {

		 // True for 3, 5, 33 and 36; 0, 1, 10 and unknown codes are not packages.
		 return productType == SAN_YUAN_BAO || productType == WU_YUAN_BAO  || productType == SAN_YUAN_BAO_APPEND || productType == SAN_YUAN_BAO_FOR_THEME;
	}
	
}
