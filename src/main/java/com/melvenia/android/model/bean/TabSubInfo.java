/*
 * Serializable sub-tab of a section or channel; its title starts empty rather than null.
 */
package com.melvenia.android.model.bean;

import java.io.Serializable;

/**
 * 片区/频道下的子标签
 */
public class TabSubInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 子标签标题 */
	public String title = "";
}
