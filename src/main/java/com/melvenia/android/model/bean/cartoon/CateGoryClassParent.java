package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnore;

import java.util.ArrayList;

/**
 * 分类筛选条件的一组：如"题材"及其下的各分类
 */
public class CateGoryClassParent {

	/** 该组的id，与子分类的 parentId 对应 */
	public String parentId = "";

	/** 查询参数名 */
	public String input = "";

	/** 组名 */
	public String value = "";

	/** 子分类 */
	public ArrayList<CartoonClassSecond> mCateGoryClassChild;

	/** 当前选中的子分类下标，0 为不限，-1 为未选 */
	@JsonIgnore
	public int selectedIndex = 0;

	/**
	 * 当前选中子分类的id。selectedIndex 必须落在子分类列表内。
	 */
	@JsonIgnore
	public String getSelectedClassId() {
		return mCateGoryClassChild.get(selectedIndex).classId;
	}
}
