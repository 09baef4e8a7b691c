/*
 * One group in the viewing history list, holding an ID, a title, an int icon value and the history
 * rows that fall in it.
 */
package com.melvenia.android.model.bean.local;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;

import java.util.List;

/**
 * 观看记录的分组（今天、7天内、更早）
 */
public class GroupInfo {

	private int groupId;

	/**
	 * Holds an int rather than a view; the getter and setter pass it through unchanged.
	 */
	private int groupIconImageView;

	private String groupTitle;

	/**
	 * Held by reference: setChildInfos does not copy the list, so later changes to the caller's
	 * list show here.
	 */
	private List<HistoryOpusInfoTableDto> childInfos;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupIconImageView() {
		return groupIconImageView;
	}

	public void setGroupIconImageView(int groupIconImageView) {
		this.groupIconImageView = groupIconImageView;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public List<HistoryOpusInfoTableDto> getChildInfos() {
		return childInfos;
	}

	public void setChildInfos(List<HistoryOpusInfoTableDto> childInfos) {
		this.childInfos = childInfos;
	}
}
