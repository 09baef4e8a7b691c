/*
 * Holds one section or channel entry: id, name, template type, default flag, icon and description,
 * built either directly from an action id, id and name or from a server JSON object. Optional sub
 * tabs sit in subList, and currentSubIndex picks the one whose title getFullTitle appends. The id
 * doubles as a marker, since the literal ids CATEGORY and BOOKMARK identify those two special
 * nodes.
 */
package com.melvenia.android.model.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 片区，频道
 */
public class FragmentNode implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int position;
	
	private int actionId;
	
	/**
	 * 片区/频道ID
	 */
	private String id = "";
	
	/**
	 * 片区/频道名称
	 */
	private String name = "";
	
	/**
	 * Web模板id
	 */
	private String templateType = "";
	
	/**
	 * 是否是默认片区/频道
	 */
	private boolean isDefault = false;
	
	/**
	 * 对应片区图标
	 */
	private String nodeImg = "";
	
	private String nodeDesc = "";
	
	/**
	 * Index into subList of the selected sub tab; 0 means the plain name is used as the title.
	 */
	public int currentSubIndex;
	public List<TabSubInfo> subList = null;
	
	private int count;
	
	/**
	 * Returns name alone at index 0, otherwise name, a dash and that sub tab's title, e.g. name
	 * News with sub title Sports at index 2 gives News-Sports; subList must then be non-null and
	 * longer than currentSubIndex.
	 */
	public String getFullTitle() {
		return (currentSubIndex == 0) ? name : name + "-" + subList.get(currentSubIndex).title;
	}
 	
	public FragmentNode(int actionId, String nodeId, String nodeName){
		setActionId(actionId);
		setId(nodeId);
		setName(nodeName);
	}
	
	public FragmentNode(int actionId, String nodeId, String nodeName, boolean isDefault){
		setActionId(actionId);
		setId(nodeId);
		setName(nodeName);
		setDefault(isDefault);
	}
	
	/**
	 * node_id, node_name, template_type, display and node_img are required, so getString and
	 * getInt throw JSONException when one is absent; actionId and position stay 0 on this path.
	 */
	public FragmentNode(JSONObject obj) throws JSONException{
		setId(obj.getString("node_id"));
		setName(obj.getString("node_name"));
		setTemplateType(obj.getString("template_type"));
		// A display of 1 marks the node default, and any other number clears the flag.
		if(obj.getInt("display") == 1)
		{
			setDefault(true);
		}else{
			setDefault(false);
		}
		setNodeImg(obj.getString("node_img"));
		// node_desc is optional and falls back to an empty string.
		setNodeDesc(obj.optString("node_desc", ""));
	}
	
	public FragmentNode(int actionId, String nodeId, String nodeName, List<TabSubInfo> subList){
		setActionId(actionId);
		setId(nodeId);
		setName(nodeName);
		this.subList = subList;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setNodeImg(String nodeImg) {
		this.nodeImg = nodeImg;
	}

	public String getNodeImg() {
		return nodeImg;
	}
	
	public void setNodeDesc(String nodeDesc){
		this.nodeDesc = nodeDesc;
	}
	
	public String getNodeDesc(){
		return this.nodeDesc;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public int getCount(){
		return count;
	}
	
	public boolean isCategory() {
		return id.equals("CATEGORY");
	}
	
	public boolean isBookMark() {
		return id.equals("BOOKMARK");
	}
	
}
