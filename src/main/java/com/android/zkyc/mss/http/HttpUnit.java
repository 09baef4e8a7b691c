/*
 * Collects request parameters as name-value pairs in insertion order, for use either as a post
 * list or as a URL query string.
 */
package com.android.zkyc.mss.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUnit {
	private ArrayList<NameValuePair> postList;

	public HttpUnit() {
		super();
		postList = new ArrayList<NameValuePair>();
	}

	/**
	 * A null value is dropped, and a name already present, compared ignoring case, is not
	 * replaced. For example, put("Type","1") then put("type","2") keeps Type=1.
	 */
	public void put(String name, String vaule) {
		if (vaule == null)
			return;
		BasicNameValuePair pair = new BasicNameValuePair(name, vaule);
		if (!containsKey(name)) {
			postList.add(pair);
		}
	}

	// a null key counts as already present, so it is never added
	private boolean containsKey(String key) {
		boolean flag = false;
		if (key == null) {
			return true;
		} else {
			Iterator<NameValuePair> it = postList.iterator();
			while (it.hasNext()) {
				NameValuePair pa = it.next();
				if (key.equalsIgnoreCase(pa.getName())) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	public void put(String name, int vaule) {
		put(name, vaule + "");
	}

	public String getGetStr() {
		return getGetStr(null);
	}

	/**
	 * Only values go through Uri.encode, not names. '?' is added only when a uri is given and
	 * pairs exist, so uri "list" with a=1 and b="x y" gives list?a=1&b=x%20y.
	 */
	public String getGetStr(String uri) {
		StringBuilder builder = new StringBuilder();
		if (uri != null) {
			builder.append(uri);
			if(postList.size()>0){
				builder.append('?');
				

			}
		}
		for (int i = 0; i < postList.size(); i++) {
			builder.append(postList.get(i).getName());
			builder.append('=');
			builder.append(Uri.encode(postList.get(i).getValue()));
			if (i + 1 != postList.size()) {
				builder.append('&');
			}
		}
		return builder.toString();
	}

	/**
	 * Returns the internal list itself, so edits made through it change later query strings.
	 */
	public ArrayList<NameValuePair> getPostList() {
		return postList;
	}
}
