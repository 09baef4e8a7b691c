/*
 * Pairs each network kind with an integer code through toInt and maps codes back through toEnum.
 */
package com.brinevik.android.net;

public enum NetworkTypeEnum {
	NONE(0), CMWAP(1), CMNET(2), WIFI(3), OTHER(-1);

	private int value = 0;

	private NetworkTypeEnum(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}

	public static NetworkTypeEnum toEnum(int value) {
		NetworkTypeEnum nte;
		switch (value) {
		case 0:
			nte = NetworkTypeEnum.NONE;
			break;
		case 1:
			nte = NetworkTypeEnum.CMWAP;
			break;
		case 2:
			nte = NetworkTypeEnum.CMNET;
			break;
		case 3:
			nte = NetworkTypeEnum.WIFI;
			break;
		// Every code outside 0 to 3 ends up here, including OTHER's own -1, so
		// toEnum(OTHER.toInt()) returns NONE.
		default:
			nte = NetworkTypeEnum.NONE;
			break;
		}
		return nte;
	}
	
}
