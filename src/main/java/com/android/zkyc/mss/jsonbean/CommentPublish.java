/*
 * Holds the code and message returned after posting a comment; code is a String here.
 */
package com.android.zkyc.mss.jsonbean;

public class CommentPublish {

	public String code;
	public String info;

}
