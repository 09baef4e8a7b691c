/*
 * Lists the reading bookmarks stored in the tab_shuqian table of the local "mss" SQLite database
 * and lets the user reopen or delete them. onCreateView loads the rows into shuqianList, and that
 * list backs both the CollectAdapter and the click handlers, so ListView positions index straight
 * into it. A tap opens ComicPlayActivity at the saved chapter and page. A long press opens a
 * dialog that deletes one row, clears the table or cancels, updating the database, the list, the
 * adapter and the empty hint together.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.adapter.CollectAdapter;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.minolio.mss.R;

import java.util.ArrayList;

public class MyBookmarkFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView mLv_bookmark;
    /**
     * Its order must match the adapter's so that a clicked or long-pressed position maps to the
     * right bookmark; every delete changes it and the adapter together.
     */
    private ArrayList<CollectInfo.CollectList> shuqianList = new ArrayList<CollectInfo.CollectList>();
    private CollectAdapter shuqianAdapter;
    private TextView mTv_tishi;
    private EasySqliteHelper sql;// 数据库

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.menu_bookmark_fragment, null);
        mLv_bookmark = (ListView) layout.findViewById(R.id.lv_bookmark);
        mTv_tishi = (TextView) layout.findViewById(R.id.tv_collect_tishi);
        mLv_bookmark.setOnItemClickListener(this);
        mLv_bookmark.setOnItemLongClickListener(this);
        // Opens the helper for the "mss" database; the query and both delete buttons go through
        // it.
        sql = new EasySqliteHelper(getActivity(), "mss");
        queryShuqianData();
        return layout;
    }

    /** ============================查询收藏数据============================ */
    String Bookid = "ss";

    /**
     * If the table does not exist nothing is read, no adapter is set and the hint keeps its layout
     * visibility; otherwise every row is read in cursor order, with no filter or sort.
     */
    private void queryShuqianData() {
        boolean tabbleIsExist = sql.tabbleIsExist("tab_shuqian");
        if (tabbleIsExist) {
            SQLiteDatabase db = sql.getReadableDatabase();
            Cursor cursor = db.query("tab_shuqian", null, null, null, null, null, null);
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop runs zero
            // times and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String bookid = cursor.getString(cursor.getColumnIndex("bookid"));
                String charpterid = cursor.getString(cursor.getColumnIndex("charpterid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String pagenum = cursor.getString(cursor.getColumnIndex("pagenum"));
                String charpternum = cursor.getString(cursor.getColumnIndex("charpternum"));
                String marktime = cursor.getString(cursor.getColumnIndex("marktime"));
                String img = cursor.getString(cursor.getColumnIndex("imgurl"));
                CollectInfo.CollectList collectInfo = new CollectInfo.CollectList(bookid, charpterid, title, pagenum, charpternum,
                        marktime, img);
                shuqianList.add(collectInfo);
                cursor.moveToNext();
            }
            cursor.close();
            // The adapter is built and attached only on the first load; at that point the hint is
            // shown for zero rows and hidden otherwise.
            if (shuqianAdapter == null) {
                shuqianAdapter = new CollectAdapter(getActivity(), shuqianList, 2);
                mLv_bookmark.setAdapter(shuqianAdapter);
                if (shuqianList.size() == 0) {
                    mTv_tishi.setVisibility(View.VISIBLE);
                } else {
                    mTv_tishi.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        createDialog(position).show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectInfo.CollectList info = shuqianList.get(position);
        Intent intent = new Intent();
        intent.putExtra("zj_id", info.chapter_id);
        intent.putExtra("num", info.chapter_number);
        intent.putExtra("content_id", info.opus_id);
        intent.putExtra("title", info.opus_name);
        // pagenum is stored as text and parsed here, so a non-numeric value throws
        // NumberFormatException.
        intent.putExtra("startPage", Integer.parseInt(info.pagenum));
        intent.putExtra("imgurl", info.cover_image);
        // The launch below casts the host to MenuItemDetailActivity to use its two-argument
        // startActivity, so this fragment must be hosted there.
        intent.setClass(getActivity(), ComicPlayActivity.class);
        ((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
    }

    // 清除记录Dialog
    private Dialog createDialog(final int position) {
        // position is fixed when the dialog is built, and the single-delete button removes that
        // index from both the table and the list.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.clear_history_dialog, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("确定要清除这个收藏记录吗？");
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimStyle2);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of F.SCREENWIDTH, truncated to int: a width of 1080 gives 864.
        lp.width = (int) (F.SCREENWIDTH * 0.8);
        window.setAttributes(lp);
        // 选择cancle
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 选择全部删除
        view.findViewById(R.id.btn_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the table through the helper, then the list, and pushes the empty list to
                // the adapter, so the hint always becomes visible here.
                sql.deleteTable("tab_shuqian");
                shuqianList.clear();
                shuqianAdapter.setDataChange(shuqianList);
                if (shuqianList.size() == 0) {
                    mTv_tishi.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        // 选项删除单个
        view.findViewById(R.id.btn_clear_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is matched on xcode, the plain concatenation of opus_id and chapter_id:
                // "12" and "345" give "12345". The database row goes first, then the list entry at
                // the same position.
                sql.delete("tab_shuqian", "xcode", shuqianList.get(position).opus_id + shuqianList.get(position).chapter_id);
                shuqianList.remove(position);
                shuqianAdapter.setDataChange(shuqianList);
                if (shuqianList.size() == 0) {
                    mTv_tishi.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
