/*
 * Lists reading history kept in the local SQLite table tab_history, rebuilt on every onStart.
 * readDbTable turns each row into a HistoryBean, deletes rows whose watch date is older than
 * unitTime, and keeps the rest in mList in reverse row order. mList is shared by the adapter, by
 * item clicks, which open ComicDetailActivity at the saved chapter, and by the long-press dialog.
 * That dialog can drop the whole table or one book, and it updates the database and the list
 * together.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.adapter.HistoryAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.HistoryBean;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.minolio.mss.R;

import java.text.ParseException;
import java.util.ArrayList;

public class MyHistoryFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener
{
	/**
	 * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000, which still fits in an int before
	 * it is widened to long.
	 */
	private static long unitTime = 3 * 24 * 60 * 60 * 1000;
	private GridView mGrid_history;
	private TextView mTv_record;
	private ArrayList<HistoryBean> mList = new ArrayList<HistoryBean>();
	private HistoryAdapter adapter;
	/**
	 * Created in onCreateView, which the fragment lifecycle runs before onStart, so readDbTable
	 * can use it.
	 */
	private EasySqliteHelper sql;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.menu_history_fragment, null);
		mGrid_history = (GridView) layout.findViewById(R.id.grid_history);
		mTv_record = (TextView) layout.findViewById(R.id.tv_history_record);
		sql = new EasySqliteHelper(getActivity(), "mss");
		mGrid_history.setOnItemClickListener(this);
		mGrid_history.setOnItemLongClickListener(this);
		return layout;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		readDbTable();
	}

	private void readDbTable()
	{
		// If the table does not exist, nothing is touched: the list, the adapter and the hint keep
		// their previous state.
		if (sql.tabbleIsExist("tab_history"))
		{
			Cursor cursor = sql.select("tab_history");
			F.out("cursor1==" + cursor);
			// Cleared before the refill so each onStart rebuilds from the table instead of
			// appending duplicates.
			mList.clear();
			if (cursor != null)
			{
				// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
				// loop body never runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					HistoryBean info = new HistoryBean();
					info.id = cursor.getString(cursor.getColumnIndex("bookid"));
					info.title = cursor.getString(cursor.getColumnIndex("title"));
					info.img = cursor.getString(cursor.getColumnIndex("imgurl"));
					info.chapter_id = cursor.getString(cursor.getColumnIndex("charpterid"));
					info.chapter_num = cursor.getString(cursor.getColumnIndex("charpternum"));
					info.time = cursor.getString(cursor.getColumnIndex("watchtime"));
					try
					{
						long lTime = DateUtils.stringToLong(info.time, "yyyy-MM-dd");
						// Rows whose parsed watch date lies more than unitTime before now are
						// deleted from the table and never shown.
						if (System.currentTimeMillis()-lTime>unitTime)
						{
							sql.delete("tab_history","watchtime",info.time);
						}else
						{
							// Inserting at index 0 reverses the cursor order: rows A, B, C end up
							// as C, B, A.
							mList.add(0, info);
						}
					} catch (ParseException e)
					{
						e.printStackTrace();
					}

					cursor.moveToNext();
				}
				cursor.close();
			}

			if (mList.size() > 0)
			{
				if (adapter == null)
				{
					adapter = new HistoryAdapter(mList, getActivity());
					mGrid_history.setAdapter(adapter);
				} else
				{
					adapter.setDataChange(mList);
				}
				mTv_record.setVisibility(View.GONE);
			} else
			{
				// When every row is gone, the existing adapter gets the empty list so that stale
				// items disappear.
				if (adapter != null)
				{
					adapter.setDataChange(mList);
				}
				mTv_record.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the long-press dialog for one entry; position is captured by the delete handlers, so
	 * it must still index mList when a button is pressed.
	 */
	private Dialog clearDialog(final int position)
	{
		final HistoryBean bean = mList.get(position);
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
		View view = getActivity().getLayoutInflater().inflate(R.layout.clear_history_dialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		LayoutParams lp = window.getAttributes();
		lp.width = (int) (F.SCREENWIDTH * 0.8);
		window.setAttributes(lp);
		TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
		title.setText(bean.title);
		view.findViewById(R.id.btn_clear_all).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// After the table is dropped, the next readDbTable finds no table and leaves the
				// list as cleared here.
				sql.deleteTable("tab_history");
				mList.clear();
				// The adapter is non-null here because a long press needs grid items, and those
				// exist only once the adapter is set.
				adapter.setDataChange(mList);
				mTv_record.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_clear_item).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The row is deleted by bookid, then the same index is removed from mList so the
				// list and the adapter stay in step with the table.
				sql.delete("tab_history", "bookid", mList.get(position).id);
				mList.remove(position);
				adapter.setDataChange(mList);
				if (mList.isEmpty())
				{
					mTv_record.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancle).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		return dialog;
	}

	@Override
	public void onDestroy()
	{
		F.out("this fragemt is destroy");
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HistoryBean bean = mList.get(position);
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("content_id", bean.id);
		intent.putExtra("imgurl", bean.img);
		intent.putExtra("title", bean.title);
		// Unlike the other screens, history also passes the saved chapter id; the remaining extras
		// are set to empty strings.
		intent.putExtra("charptr_id", bean.chapter_id);
		intent.putExtra("popul", "");
		intent.putExtra("type", "");
		intent.putExtra("state", "");
		intent.putExtra("info", "");
		intent.putExtra("time", "");
		((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		clearDialog(position).show();
		// Returning true consumes the long press, so the item click does not also fire and open
		// the detail screen.
		return true;
	}
}
