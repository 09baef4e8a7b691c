/*
 * Shows a list of delivery addresses, one recycled row per DataBean, with a single-choice default
 * checkbox and per-row edit and delete buttons. getView binds each bean through a ButterKnife
 * ViewHolder and stores the row position or the bean id as a view tag. It then calls initEvent,
 * whose listeners read those tags back. The beans are shared state: the checkbox, toEdit and
 * doneEdit mutate their checked and wantEdit flags and then call notifyDataSetChanged, and the
 * next getView pass turns those flags into visibility and checkbox state. getSelect reads the
 * checked flag back out for the caller.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.activity.ChangeAddressInfoActivity;
import com.android.zkyc.mss.jsonbean.AddressBean.DataBean;
import com.android.zkyc.mss.thread.DeteleAddressThread;
import com.google.gson.Gson;
import com.minolio.mss.R;

import java.util.List;

public class AddressListAdatper  extends BaseAdapter {

	List<DataBean> list;
	LayoutInflater mInflater;
	Context context;
	Handler handler;
	public AddressListAdatper(Context context, List<DataBean> list,Handler handler) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.context=context;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_address_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DataBean bean=list.get(position);
		
		// wantEdit decides whether the edit and delete box is shown. toEdit and doneEdit flip it
		// for every row at once.
		if(bean.isWantEdit()){
			holder.mBoxEdit.setVisibility(View.VISIBLE);
		}else{
			holder.mBoxEdit.setVisibility(View.GONE);
		}
		
		// This runs before the labels are shown or hidden. It reads the label text lengths, which
		// do not depend on visibility.
		String address=getPaddedAddress(holder,bean);
		
		// The checkbox state, its text and its color all come from the bean's checked flag, never
		// from the recycled view. A reused row therefore cannot keep another row's tick. The
		// Default label is hidden whenever the row is checked.
		if(!bean.isChecked()){
			
			if("0".equals(bean.getDefaultX())){
				holder.Default.setVisibility(View.VISIBLE);
			}else{
				holder.Default.setVisibility(View.GONE);
			}
			
			holder.cbDefault.setChecked(false);
			holder.cbDefault.setText("  设为默认");
			holder.cbDefault.setTextColor(context.getResources().getColor(R.color.checkboxNormal));
		}else{
			holder.Default.setVisibility(View.GONE);
			holder.cbDefault.setChecked(true);
			holder.cbDefault.setText("  默认地址");
			holder.cbDefault.setTextColor(context.getResources().getColor(R.color.checkboxChecked));
		}
		holder.Address.setText(address);
		holder.Name.setText(bean.getRealname());
		holder.Phone.setText(bean.getMobile());
		
		// The tags carry the row identity to the shared click listeners. The checkbox and edit
		// button hold the list position, parsed back with Integer.parseInt. The delete button
		// holds the bean's String id.
		holder.cbDefault.setTag(position);
		holder.del.setTag(bean.getId());
		holder.edit.setTag(position);
		
		// Listeners are set again on every bind, replacing those left on a recycled view. Because
		// they read position from the tags, they always act on the row currently shown.
		initEvent(holder);
		return convertView;
	}

	static class ViewHolder {  
        @Bind(R.id.item_listview_address_list_name) TextView Name;  
        @Bind(R.id.item_listview_address_list_phone) TextView Phone;  
        @Bind(R.id.item_listview_address_list_default) TextView Default;  
        @Bind(R.id.item_listview_address_list_text) TextView Text;  
        @Bind(R.id.item_listview_address_list_address) TextView Address;
        @Bind(R.id.item_listview_address_list_box_edit) LinearLayout mBoxEdit;
        @Bind(R.id.item_listview_address_list_cb_default) CheckBox cbDefault;
        @Bind(R.id.item_listview_address_list_btn_edit) Button edit;
        @Bind(R.id.item_listview_address_list_btn_del) Button del;
        ViewHolder(View view) {  
            ButterKnife.bind(this, view);  
        }  
    }  
	
	/**
	 * Sets up the three row actions: default selection, deletion on a worker thread, and editing
	 * in ChangeAddressInfoActivity.
	 */
	private void initEvent(final ViewHolder holder){
		holder.cbDefault.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position=Integer.parseInt(v.getTag().toString());
				// cancelChecked clears every bean first, so the clicked row ends up as the only
				// checked one. getSelect then reports it.
				cancelChecked();
				if(list.get(position).isChecked()){
					list.get(position).setChecked(false);
				}else{
					list.get(position).setChecked(true);
				}
			}
		});
		
		holder.del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion only starts DeteleAddressThread with the user id, token and address id.
				// The list itself is not changed here, and the passed Handler is given to the
				// thread.
				String id=(String)v.getTag();
				DeteleAddressThread t=new DeteleAddressThread(handler);
				t.setType("user_id", AppVersionInfo.getUserID(context));
				t.setType("token", AppVersionInfo.getUserToken(context));
				t.setType("id",id);
				t.start();
			}
		});
		
		holder.edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int positing=Integer.parseInt(v.getTag().toString());
				Gson mGson=new Gson();
				DataBean dataBean=list.get(positing);
				// The whole bean is sent to the edit screen as a Gson JSON string under the "json"
				// extra.
				String json=mGson.toJson(dataBean);
				Intent itent=new Intent(context,ChangeAddressInfoActivity.class);
				itent.putExtra("json", json);
				// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and
				// starting an activity from a non-Activity context requires it.
				itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(itent);
			}
		});
		
	}
	private void cancelChecked(){
		for(int i=0;i<list.size();i++){
			list.get(i).setChecked(false);
		}
		AddressListAdatper.this.notifyDataSetChanged();
	}
	
	// Pads the address with spaces so it starts after the label texts
	private String getPaddedAddress(ViewHolder holder,DataBean bean){
		int len=0;
		if("0".equals(bean.getDefaultX())){
			// Rows whose defaultX is "0" also show the Default label, so both label lengths count.
			// For example, a 2-character Default label and a 4-character Text label give len = 6.
			// Then show_length = 6*3 + 6/2 - 2 = 19 spaces before the address.
			len=holder.Default.getText().length()+holder.Text.getText().length();	
		}else{
			len=holder.Text.getText().length();
		}
	    String t = "";
	    
	    int show_length=len*3+len/2;
	    
	    // When len is 0, show_length becomes -2. The loop then never runs and the address is
	    // returned unpadded.
	    show_length=show_length-2;
	    
	    for(int i=0;i<show_length;i++){
	    	t=t+" ";
	    }
	    t=t+bean.getAddress();
	    
	    return t;
		
	}
	
	/**
	 * Hides the edit box on every row and redraws. toEdit below does the reverse.
	 */
	public void doneEdit(){
		for(int i=0;i<list.size();i++){
			list.get(i).setWantEdit(false);
		}
		AddressListAdatper.this.notifyDataSetChanged();
	}
	public void toEdit(){
		for(int i=0;i<list.size();i++){
			list.get(i).setWantEdit(true);
		}
		AddressListAdatper.this.notifyDataSetChanged();
	}
	
	/**
	 * Scans the whole list and keeps the id of the last checked bean in list order. Returns an
	 * empty string when no bean is checked.
	 */
	public String getSelect(){
		String id = "";
		for(int i=0;i<list.size();i++){
			if(list.get(i).isChecked()){
				id=list.get(i).getId();
			}
		}
		return id;
	}
}
