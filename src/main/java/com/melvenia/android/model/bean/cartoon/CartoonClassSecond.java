/*
 * Represents one second-level category with its id, name and parent id, plus a local-only check
 * state and tag that Jackson skips. Equality and hashing use classId alone, so two entries with
 * the same id but different names or parents are equal in sets and maps.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CartoonClassSecond {
	@JsonProperty("class_id")
	public String classId = "";
	@JsonProperty("class_name")
	public String className = "";
	@JsonProperty("parent_id")
	public String parentId = "";

	public CartoonClassSecond(){}
	
	public CartoonClassSecond(String id, String name, String parent){
		this.classId = id;
		this.className = name;
		this.parentId = parent;
	}
	
	/**
	 * 该字段从后台数据取不到，是由本地计算得出，所以不进行序列化和反序列化
	 **/
	@JsonIgnore
	private int isCheckValue = 1;// 是否索引 0 是 1 否

	/**
	 * 该字段从后台数据取不到，是由本地计算得出，所以不进行序列化和反序列化
	 **/
	@JsonIgnore
	public boolean isCheck() { // 是否索引 0 是 1 否
		// isCheckValue starts at 1, so a new entry reports false until setCheck(0) is called.
		return (isCheckValue == 0);
	}
	
	@JsonIgnore
	public void setCheck(int isCheck) { // 是否索引 0 是 1 否
		isCheckValue = isCheck;
	}
	
	/**
	 * 该字段从后台数据取不到，是由本地计算得出，所以不进行序列化和反序列化
	 **/
	@JsonIgnore
	public String tag = "";	// 表示是分类的那个层级
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null classId hashes as 0, which matches equals treating two null ids as equal.
		result = prime * result + ((classId == null) ? 0 : classId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CartoonClassSecond other = (CartoonClassSecond) obj;
		if (classId == null) {
			if (other.classId != null)
				return false;
		} else if (!classId.equals(other.classId))
			return false;
		return true;
	}
	
	@JsonIgnore
	public String getParentId() {
		return this.parentId;
	}
	
	@JsonIgnore
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public String getQueryString() {
		// Builds a query pair from the lowercased parent id and the class id, e.g. parent Tag and
		// id 12 give tag=12; a null parentId gives an empty string.
		String string = "";
		if(parentId != null)
			string =  parentId.toLowerCase()+"="+classId;
		return string;
	}
}
