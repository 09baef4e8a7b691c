/*
 * Collects request parameters in insertion order, for use either as a URL query string (getGetStr)
 * or as a form-post list (getPostList). The first value stored under a key wins, and keys are
 * compared case-insensitively.
 */
package com.minolio.mss.http;

import android.net.Uri;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUnit {

	private ArrayList<NameValuePair> postList = new ArrayList<NameValuePair>();


	/**
	 * Null values are skipped, and a later put with the same key in any case, e.g. "ID" after
	 * "id", is ignored.
	 */
	public void put(final String key, final String value) {
		if (value != null) {
			final NameValuePair nameValuePair = new BasicNameValuePair(key, value);
			if (!containsKey(key)) {
				postList.add(nameValuePair);
			}
		}
	}

	// A null key counts as present, so it is never added.
	private boolean containsKey(final String key) {
		if (key != null) {
			for (final NameValuePair valuePair : postList) {
				if (key.equalsIgnoreCase(valuePair.getName())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public void put(final String key, final int value) {
		put(key, value + "");
	}

	public String getGetStr() {
		return getGetStr(null);
	}

	/**
	 * Names are appended raw and values through Uri.encode, e.g. root "list" with a=1 and b="x y"
	 * gives "list?a=1&b=x%20y"; a null root yields only the pairs, with no '?'.
	 */
	public String getGetStr(final String urlRoot) {
		StringBuilder url;
		if (null == urlRoot) {
			url = new StringBuilder();
		} else {
			url = new StringBuilder(urlRoot);
			if (postList.size() > 0) {
				url.append('?');
			}
		}

		for (int i = 0; i < postList.size(); i++) {
			url.append(postList.get(i).getName());
			url.append('=');
			url.append(Uri.encode(postList.get(i).getValue()));
			if (i + 1 != postList.size()) {
				url.append('&');
			}
		}
		return url.toString();
	}


	/**
	 * Returns the live list, so a caller's changes affect later queries.
	 */
	public ArrayList<NameValuePair> getPostList() {
		return postList;
	}

}
