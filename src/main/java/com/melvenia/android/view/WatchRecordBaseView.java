/*
 * Shows the viewing history as an expandable list whose records are bucketed into today, the
 * previous six days and older, and adds a selection mode for deleting records. Data arrives
 * through response: both refresh paths split the returned list with setGroupValue, create the
 * adapter once or reset it, and expand every group. Selection is shared through delete_item_map,
 * keyed by the opusId string. Row clicks, the select-all button and long-press all update it, and
 * the delete button hands it to the fragment. Long-press enters selection mode; the back key or a
 * refresh leaves it through adapterRefresh(false).
 */
package com.melvenia.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.controller.local.WatchRecordFragment;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.model.bean.local.GroupInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.view.adapter.WatchRecordListAdapter;
import com.brinevik.android.R;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录view
 */

public class WatchRecordBaseView extends baseDialogFragmentView {

	private WatchRecordListAdapter mWatchRecordListAdapter;
	/**
	 * Set by refreshView to whether the last loaded list had any entries; refreshHistoryList
	 * leaves it unchanged.
	 */
	public boolean isEditable = false;
	private WatchRecordFragment mWatchRecordFragment;
	/**
	 * Read only by the single-tap handler; when true, a confirmed tap becomes message 50028 on
	 * mHandler.
	 */
	private boolean isEditMode= false;
	/**
	 * Cached result of isDeleteEdit, returned as is while no adapter exists.
	 */
	private boolean isDeleteEdit = false;
	private IDownloadHelp iDownloadHelp;
	
	  /**
	   * Day-difference bounds used by setGroupValue: 0 means today, and 7 splits the within-7-days
	   * group (differences 1 to 6) from the older group (7 and up).
	   */
	  private static final int TODAY_COUNT = 0;
	  private static final int WEEK_COUNT = 7;
	  /**
	   * Last list received from a successful response; select-all walks it to fill or empty
	   * delete_item_map.
	   */
	  private List<HistoryOpusInfoTableDto> childInfos = null;
	  /**
	   * Filled in place by setGroupValue, and passed to the adapter when the adapter is
	   * constructed.
	   */
	  private List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
	  /**
	   * Selected records keyed by the opusId string, so two records with the same opusId occupy
	   * one entry.
	   */
	  private Map<String, HistoryOpusInfoTableDto> delete_item_map = new HashMap<String, HistoryOpusInfoTableDto>();
	  
	  private Handler mHandler;
	  
	  /**
	   * 浏览记录mlist
	   */
	  private ExpandableListView expandableListView;
	  
	  private Button btnDelSelected = null;
	  private Button btnSelectAll = null;
	  private RelativeLayout rlDeleteView;
	  private TextView tvSelectedCount = null;
	  
	  private GestureDetector mListGestureDetector;


	/**
	 * The fragment argument is cast to WatchRecordFragment, so any other BaseFragement subtype
	 * throws ClassCastException here.
	 */
	public WatchRecordBaseView(Context mContext, ICallBack iCallBack, BaseFragement fragement, Handler handler) {
		super(mContext,iCallBack);
		this.mWatchRecordFragment = (WatchRecordFragment) fragement;
		this.mHandler = handler;
	}

	@Override
	protected View.OnClickListener getReloadListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// A reload shows the loading state and requests action 50034, whose response comes
				// back through refreshView.
				setState(STATE_LOADING);
				iCallBack.viewAction(50034, null);
			}
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setTitle() {
		
	}

	@Override
	protected int getLayoutId() {
		// Besides returning the layout, this restyles the loading and reload-failure views, so
		// both must already be assigned when this is called.
		setLoadingBGWhenLoading(R.color.background_color);
        setReloadLayoutBGWhenLoadFail(R.color.background_color);
		return R.layout.watch_record_layout;
	}

	//默认效果，隐藏checkbox，关闭edit mode
	public void hideCheckBoxShow() {
		
		if(adapterNotNull() && mWatchRecordListAdapter.getCheckBoxShow()) {
			mWatchRecordListAdapter.setCheckBoxShow(false);
			mWatchRecordListAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void findViews() {

		// Loading is shown before the views are looked up and stays until refreshView moves to the
		// completed or error state.
		setState(STATE_LOADING);// 显示loading
		
		initView();
		//初始化NoData 提示文字和图片
		setNoDataImage(R.mipmap.no_data_download);
        setNoDataText(R.string.no_watch_history);
	}
	
	/**
	 * Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000.
	 */
	private static final long ONE_DAY = 1000 * 60 * 60 * 24;
	RelativeLayout rlWatchRecordLayout;
	private void initView() {
		this.rlWatchRecordLayout = (RelativeLayout) findViewById(R.id.rlWatchRecordLayout);

		//浏览记录list
		this.expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setDivider(null);
		expandableListView.setGroupIndicator(null);
		
		expandableListView.setOnItemLongClickListener(new ChildLongClickListener());
		expandableListView.setOnChildClickListener(new ChildClickListener());
		// GroupClickListener consumes group clicks, so the groups expanded after loading cannot be
		// collapsed by tapping.
		expandableListView.setOnGroupClickListener(new GroupClickListener());


		this.rlDeleteView = (RelativeLayout)findViewById(R.id.rlDeleteView);
		this.btnDelSelected = (Button)findViewById(R.id.btnDelSelected);
		this.btnSelectAll = (Button)findViewById(R.id.btnSelectAll);
		tvSelectedCount = (TextView)findViewById(R.id.tvSelectedCount);
	}

	public void setGroupValue(List<HistoryOpusInfoTableDto> child_info_list){

        // Clearing keeps the same list object while dropping the old groups before they are
        // rebuilt.
        groupInfos.clear();
		   int[] groupExpandImage = { R.mipmap.ic_time_today,
		    R.mipmap.ic_time_sevenday, R.mipmap.ic_time_early,
		    R.mipmap.ic_time_over };
		   String[] groupTitleText = { "今天", "7天内", "更早", ""};

		   //i=0 今天   i=1 7天内   i=2更早

		   for (int i = 0; i < groupExpandImage.length; i++) {
		    GroupInfo groupInfo = new GroupInfo();
		    groupInfo.setGroupId(i);
		    groupInfo.setGroupIconImageView(groupExpandImage[i]);
		    groupInfo.setGroupTitle(groupTitleText[i]);

		   // Each bucket recomputes the day difference for every record. A difference of 3 lands
		   // only in group 1, and a negative difference (addDate after today) lands in no group.
		   switch(i){
			   case 0:
				   groupInfo.setChildInfos(this.getTodayChildInfo(TODAY_COUNT, child_info_list));
				   break;
			   case 1:
				   groupInfo.setChildInfos(this.getWeekChildInfo(TODAY_COUNT,WEEK_COUNT,child_info_list));
				   break;
			   case 2:
				   groupInfo.setChildInfos(this.getEarlyChildInfo(WEEK_COUNT, child_info_list));
				   break;
		   }
		   if (groupInfo.getChildInfos() != null && groupInfo.getChildInfos().size() > 0){
		    groupInfos.add(groupInfo);
		   }
		   // The fourth entry has an empty title and gets no child list here; it is appended
		   // whenever the input is non-empty.
		   if (child_info_list.size() > 0 && i == 3){
			    groupInfos.add(groupInfo);
			   }
		  }

	}

	/**
	 * Only the yyyy-MM-dd part of both dates is parsed, so the time of day is ignored.
	 */
	private int evaluateTimeDifference(String beginTime) {
	    String beginText = beginTime;
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    Date beginDate = null, endDate = null;
	    try {
	     beginDate = simpleDateFormat.parse(beginText);
	    } catch (ParseException e) {
	     e.printStackTrace();
	    }

	    try {
	     endDate = simpleDateFormat.parse(DateUtil.getNowDateToStrShort());
	    } catch (ParseException e) {
	     e.printStackTrace();
	    }
	    long l = endDate.getTime() - beginDate.getTime();
	    // Rounding absorbs days an hour short or long around daylight-saving changes: a 23-hour
	    // gap gives 0.958 and rounds to 1. A record three calendar days old gives 259,200,000 /
	    // 86,400,000 = 3, which puts it in the 7-day group.
	    int day = (int) Math.round((double) l / ONE_DAY);
	    return day;
	  }

	private List<HistoryOpusInfoTableDto> getTodayChildInfo(int todayTime,List<HistoryOpusInfoTableDto> child_info_list) {
		List<HistoryOpusInfoTableDto> today_childInfos = new ArrayList<HistoryOpusInfoTableDto>();
	    for (int i = 0; i < child_info_list.size(); i++) {
	     // addDate must be at least 10 characters, the first 10 being its yyyy-MM-dd date, or
	     // substring throws.
	     if (evaluateTimeDifference(child_info_list.get(i).addDate.substring(0, 10)) == todayTime){
	    	 today_childInfos.add(child_info_list.get(i));
	     }
	    }
	    return today_childInfos;
	  }
	private List<HistoryOpusInfoTableDto> getWeekChildInfo(int todayTime,int lastWeekTime,List<HistoryOpusInfoTableDto> child_info_list) {
	    List<HistoryOpusInfoTableDto> week_childInfos = new ArrayList<HistoryOpusInfoTableDto>();
	    //从今天的前6天则7天内
	    for (int i = 0; i < child_info_list.size(); i++) {
	    	int count_day = evaluateTimeDifference(child_info_list.get(i).addDate.substring(0, 10));
	     // Both bounds are strict: differences 1 through 6 qualify, 0 belongs to today and 7 to
	     // the older group.
	     if (count_day > todayTime && count_day < lastWeekTime){
	    	 week_childInfos.add(child_info_list.get(i));
	     }
	    }
	    return week_childInfos;
	  }
	private List<HistoryOpusInfoTableDto> getEarlyChildInfo(int lastWeekTime,List<HistoryOpusInfoTableDto> child_info_list) {
	    List<HistoryOpusInfoTableDto> early_childInfos = new ArrayList<HistoryOpusInfoTableDto>();
	    for (int i = 0; i < child_info_list.size(); i++) {

	     //7天前及更早
	     if (evaluateTimeDifference(child_info_list.get(i).addDate.substring(0, 10)) >= lastWeekTime) {
	      early_childInfos.add(child_info_list.get(i));
	     }
	    }
	    return early_childInfos;
	  }

	/**
	 * 设置控件的监听器
	 */
	protected void setListensers(){

		mListGestureDetector = new GestureDetector(mContext,mGestureListener);
		expandableListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true from here stops the list from handling that event itself.
				return mListGestureDetector.onTouchEvent(event);
			}
		});
		
		//删除选中项
		btnDelSelected.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The confirmation dialog opens only when at least one record is selected.
				if (delete_item_map.size() > 0) {

					mWatchRecordFragment.showDelDialog(delete_item_map);
				}else{
					ToastUtil.displayToast("请选择要删除的记录!");
				}

			}
		});
		
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adapterNotNull()){
					
					// flag is the all-selected state before the toggle: false means select every
					// record, true means clear them all.
					boolean flag = mWatchRecordListAdapter.getCheckState();
					
					//全选
					mWatchRecordListAdapter.setCheckState(!flag);
					mWatchRecordListAdapter.notifyDataSetChanged();
					
					if(childInfos != null ){
						if(!flag){
							
							// false sets the label to 取消 while everything is selected.
							chanageSelectAllBtn(false);
							
							// The count shows the map size, one per distinct opusId.
							for(int i = 0; i < childInfos.size() ; i++){
								delete_item_map.put(childInfos.get(i).opusId.toString(), childInfos.get(i));
							}
							tvSelectedCount.setText("已选择("+ delete_item_map.size() +")");
						} else {
							
							chanageSelectAllBtn(true);
							tvSelectedCount.setText("已选择(0)");
							// Only keys belonging to records in childInfos are removed.
							for(int i = 0; i < childInfos.size() ; i++){
								delete_item_map.remove(childInfos.get(i).opusId.toString());
							}
						}
					}
					
					
				}
				
			}
		});
	}
	
	/**
	 * true shows 全选, false shows 取消.
	 */
	private void chanageSelectAllBtn(boolean flag) {
		btnSelectAll.setText(flag ? "全选" : "取消");
		
	}
	
	public void response(int actionId, ResponseBean responseBean) {
		switch (actionId) {
		// 50034 and 50019 drive a refresh that also sets the view state; 50035 refreshes the list
		// and reports only by toast.
		case 50034:
		case 50019:
			refreshView(responseBean);
			break;
		case 50035:
			refreshHistoryList(responseBean);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Rebuilds the list like refreshView, but reports the outcome by toast and changes neither the
	 * view state nor isEditable.
	 */
	private void refreshHistoryList(ResponseBean responseBean){

		if (expandableListView != null) {
		}
		//设置透明色。否则不显示loading和nodata
		expandableListView.setBackgroundColor(Color.TRANSPARENT);
		// isSuccess 0 marks success; result is cast to BaseListBean, whose list must hold
		// HistoryOpusInfoTableDto items.
		if (responseBean != null && responseBean.isSuccess == 0) {
			//显示nodata
			expandableListView.setEmptyView(getNoDataLayout());
			childInfos = (List<HistoryOpusInfoTableDto>) ((BaseListBean) responseBean.result).list;
			if (childInfos != null) {
				 setGroupValue(this.childInfos);
				 if(adapterNotNull()) {
					 // An existing adapter is only reset to non-edit mode and redrawn; groupInfos
					 // was refilled in place just before.
					 adapterRefresh(false);
				 } else {
						mWatchRecordListAdapter = new WatchRecordListAdapter(mContext, groupInfos, iCallBack);
						expandableListView.setAdapter(mWatchRecordListAdapter);
					 }
				 // Every group is expanded here because group clicks are consumed and would never
				 // open them.
				 for (int i = 0; i < groupInfos.size(); i++) {
					 expandableListView.expandGroup(i);
				 }
				ToastUtil.displayToast("刷新成功");
			} else {
				ToastUtil.displayToast("刷新失败");
			}

		} else {
			//显示刷新失败
			ToastUtil.displayToast("刷新失败");
		}
	}
	
	/**
	 * 刷新列表
	 * @param responseBean
	 */
	private void refreshView(ResponseBean responseBean) {
		//设置透明色。否则不显示loading和nodata
		expandableListView.setBackgroundColor(Color.TRANSPARENT);
		if (responseBean != null && responseBean.isSuccess == 0) {
			//显示nodata
			expandableListView.setEmptyView(getNoDataLayout());
			childInfos = (List<HistoryOpusInfoTableDto>) ((BaseListBean) responseBean.result).list;
			if (childInfos != null) {
				setGroupValue(this.childInfos);
				if(adapterNotNull()) {
					adapterRefresh(false);
				} else {
					mWatchRecordListAdapter = new WatchRecordListAdapter(mContext, groupInfos, iCallBack);
					expandableListView.setAdapter(mWatchRecordListAdapter);
				}
				for (int i = 0; i < groupInfos.size(); i++) {
					expandableListView.expandGroup(i);
				}
				// Editing is offered only when the list holds at least one record.
				isEditable = childInfos.size() > 0 ? true : false;
				setState(STATE_COMPLETED);// 显示成功视图

			}else{
				// A null list in an otherwise successful response is treated as a failure.
				setState(STATE_ERROR);
			}
		} else {
			setState(STATE_ERROR);
		}
	}
	
	/**
	 * 刷新操作 showCheckbox --> true 编辑状态 --> false 非编辑状态
	 */
	public void adapterRefresh(boolean showCheckbox) {
		// Does nothing until the first successful load has created the adapter.
		if(adapterNotNull()) {
			mWatchRecordListAdapter.setCheckBoxShow(showCheckbox);
			mWatchRecordListAdapter.setCheckState(false);
			// Resets every checkbox and shows a count of 0; delete_item_map is not touched here,
			// so callers clear it themselves.
			mWatchRecordListAdapter.resetCheckedState();
			tvSelectedCount.setText("已选择(0)");
			rlDeleteView.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
			mWatchRecordListAdapter.notifyDataSetChanged();
		}
	}
	
	private boolean adapterNotNull() {
		return mWatchRecordListAdapter != null;
	}

	/**
	 * Reads the current state from the adapter when one exists; otherwise returns the cached
	 * value, initially false.
	 */
	public boolean isDeleteEdit(){
		if(adapterNotNull()) {
			isDeleteEdit = mWatchRecordListAdapter.getIsDeleteEdit();
		}
		return isDeleteEdit;
	}

	/**
	 * true enters selection mode and false leaves it; both clear all checks.
	 */
	public void setDeleteEdit(boolean isDeleteEdit) {
		this.adapterRefresh(isDeleteEdit);
	}
	
	private class ChildLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
			// Every row must carry Integer tags under both layout ids, or unboxing fails; a row
			// whose child tag is -1 does not start selection.
			int groupType = (Integer) view.getTag(R.layout.watch_record_group_item);
			int childType = (Integer) view.getTag(R.layout.watch_record_child_item);

			if (childType != -1 && adapterNotNull()) {
				// Each long press starts from an empty selection, matching the unchecked boxes
				// that adapterRefresh(true) leaves.
				delete_item_map.clear();
				adapterRefresh(true);

				if(!mWatchRecordListAdapter.getCheckBoxShow()) {
					if(rlDeleteView != null && !rlDeleteView.isShown()) {
						rlDeleteView.setVisibility(View.VISIBLE);
					}

					mWatchRecordListAdapter.setCheckBoxShow(true);
					mWatchRecordListAdapter.notifyDataSetChanged();
				}
				chanageSelectAllBtn(true);

			}
			// The long press is always reported as consumed.
			return true;
		}
	}
	
	private class ChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition, long id) {
			int groupType = (Integer) v.getTag(R.layout.watch_record_group_item);
			int childType = (Integer) v.getTag(R.layout.watch_record_child_item);
			if (childType != -1) {
				HistoryOpusInfoTableDto info = (HistoryOpusInfoTableDto) v.getTag();
				// child点击事件
				if(adapterNotNull()) {
					if (mWatchRecordListAdapter.getCheckBoxShow()) {

						CheckBox bx = (CheckBox) v.getTag(R.id.checkbox);
						// The checked-state key is the two positions joined as text: group 1,
						// child 12 gives "112".
						String key = Integer.toString(groupPosition) + Integer.toString(childPosition);
						if (bx.isChecked()) {
							bx.setChecked(false);
							mWatchRecordListAdapter.setCheckBoxCheckedState(key, false);
							// Removal is by opusId, so this also drops any other selected record
							// sharing that opusId.
							delete_item_map.remove(info.opusId.toString());
						} else {
							bx.setChecked(true);
							mWatchRecordListAdapter.setCheckBoxCheckedState(key, true);
							delete_item_map.put(info.opusId.toString(), info);
						}

						tvSelectedCount.setText("已选择(" + delete_item_map.size() + ")");
					} else {
						// Outside selection mode, a tap hands the record to the callback as action
						// 50002.
						iCallBack.viewAction(50002, info);
					}
				}
			}
			
			return false;
		}
	}
	
	
	/**
	 * 分组点击不折叠
	 */
	private class GroupClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
									int groupPosition, long id) {
			// Returning true marks the click as handled, so the list does not expand or collapse
			// the group.
			return true;
		}
	}
		
	/**
	 * onSingleTapConfirmed fires only after a double tap has been ruled out.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean consume = false;
			
			if(isEditMode) {
				mHandler.sendEmptyMessage(50028);
				consume = true;
			} else {
				consume = super.onSingleTapConfirmed(e);
			}
			
			return consume;
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		// Back leaves selection mode when it is active and otherwise returns false without
		// reaching the base handler; other keys go to the base handler.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(isDeleteEdit()) {
				setDeleteEdit(false);
				consume = true;
			}
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		
		return consume;
	}

}
