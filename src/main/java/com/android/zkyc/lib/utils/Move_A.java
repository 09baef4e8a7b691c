package com.android.zkyc.lib.utils;

/**
 * 缓存与资源文件的字节编码。
 * <ul>
 * <li>encrypt：缓存文件（macf.json、图片、bin 中取出的图片）写入与读出用同一个变换：每个字节与 KEY 异或，
 * 与位置无关、长度不变、做两次还原，所以读写可按任意大小分块。</li>
 * <li>cryptFile：bin 头中的数据块（4 字节长度 + 描述数据、2 字节文件数 + 文件表）整块编码，
 * 第 i 个字节与 BLOCK_KEY[i % 8] 异或，从块首算起，所以单独解开块首的长度字段结果相同；做两次还原。</li>
 * <li>getLength：从字节数组中读无符号整数。</li>
 * </ul>
 */
public class Move_A {

	/** encrypt 的异或字节 */
	private static final int KEY = 0x5A;

	/** cryptFile 的异或序列 */
	private static final byte[] BLOCK_KEY = { (byte) 0x3C, (byte) 0xA5, (byte) 0x6E, (byte) 0x17,
			(byte) 0xD2, (byte) 0x49, (byte) 0x8B, (byte) 0xF0 };

	/**
	 * 加密/解密缓存数据（同一个变换），返回新数组，长度与 data 相同
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] encrypt(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ KEY);
		}
		return out;
	}

	/**
	 * 加密/解密 bin 头的数据块（同一个变换），返回新数组
	 * 
	 * @param data 从块首开始的数据
	 * @return
	 */
	public static byte[] cryptFile(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ BLOCK_KEY[i % BLOCK_KEY.length]);
		}
		return out;
	}

	/**
	 * 读无符号整数
	 * 
	 * @param data
	 * @param offset 起始位置
	 * @param len 字节数（1~4）
	 * @param isLittle true：低字节在前；false：高字节在前
	 * @return
	 */
	public static int getLength(byte[] data, int offset, int len, boolean isLittle) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			int b = data[offset + i] & 0xff;
			if (isLittle) {
				value |= b << (8 * i);
			} else {
				value = (value << 8) | b;
			}
		}
		return value;
	}

	/**
	 * 解开质量表资源（dqt.cmh）：整个文件按 cryptFile 编码
	 * 
	 * @param data
	 * @return 13 个 138 字节的质量表（每个为两段 DQT）
	 */
	public static byte[] decryptDQTFile(byte[] data) {
		return cryptFile(data);
	}
}
