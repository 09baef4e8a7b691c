/*
 * Shows one purchased item from the JSON passed in the intent and lets the user write a comment,
 * mark it anonymous and attach pictures before submitting. Each picked picture is shown at once
 * from mList, gets a placeholder Param in mPicked and is uploaded on its own thread. The upload's
 * handler fills in the Param's path and adds it to mFilePaths, unless the picture was deleted in
 * the meantime. Submit hands mFilePaths, serialised, and the text fields to a MakeCommentThread,
 * and mHandler closes the screen when the result code matches. onCreate must bind views before
 * initData, and initEvent needs the adapter and dialogs that initData creates.
 */
package com.android.zkyc.mss.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.UpLoadPiceAdapter;
import com.android.zkyc.mss.dialog.DelImgDialog;
import com.android.zkyc.mss.dialog.MyBaseDialog;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.MakeCommentBean;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.jsonbean.UploadImageBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.thread.MakeCommentThread;
import com.android.zkyc.mss.thread.UploadImagesThread;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.mss.widget.DividerGridItemDecoration;
import com.google.gson.Gson;
import com.brinevik.android.utils.PictureUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表评论
 */
public class MakeCommentActivity extends FatherActivity {


    @Bind(R.id.activity_make_comment_img)
    ImageView mImg;
    @Bind(R.id.activity_make_comment_tv_name)
    TextView mTvName;
    @Bind(R.id.activity_make_comment_tv_classify)
    TextView mTvClassify;
    @Bind(R.id.activity_make_comment_tv_model)
    TextView mTvModel;
    @Bind(R.id.activity_make_comment_et_content)
    EditText mEtContent;
    @Bind(R.id.activity_make_comment_cb_anonymous)
    CheckBox mCbAnonymous;
    @Bind(R.id.activity_make_comment_rcv)
    RecyclerView mRcv;
    /**
     * Created in initRcv over mList itself, so adding to mList and calling notifyDataSetChanged is
     * enough to show a new preview.
     */
    UpLoadPiceAdapter mAdapter;

    /**
     * Purchased item parsed from the "json" intent extra; it fills the header views and supplies
     * the cart and commodity IDs sent on submit.
     */
    SubmitShopCarBean.DataBean.ListBean mBean;
    Gson mGson = new Gson();
    private static final int REQUEST_CODE_PICK_IMAGE_COMMENT = 11001;

    /**
     * Previews shown by mAdapter. Long-press delete removes the same index from here and from
     * mPicked, so the two lists line up entry by entry.
     */
    List<Bitmap> mList = new ArrayList<>();
    List<File> mFiles = new ArrayList<>();
    /**
     * Upload results in the order they arrive, not in pick order; this is the list serialised as
     * the images field on submit, so pictures still uploading at that moment are left out.
     */
    List<Param> mFilePaths = new ArrayList<>();
    /**
     * One entry per picked image, in pick order; an entry joins mFilePaths once its upload result
     * arrives.
     */
    List<Param> mPicked = new ArrayList<>();
    boolean isUploadImage = false;
    Handler mHandler;
    MyBaseDialog mBaseDialog;
    DelImgDialog mDelImgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_comment);
        ButterKnife.bind(this);
        initHandler();
        initData();
        initEvent();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Comment results arrive here from MakeCommentThread as what 96.
                switch (msg.what) {
                    // 评论提交结果
                    case 96:
                        MakeCommentBean commentBean = (MakeCommentBean) msg.obj;
                        // Only a non-null result whose code is "2000" shows the toast and closes
                        // the screen; any other result leaves the form as it is.
                        if (commentBean != null && commentBean.getCode().equals("2000")) {
                            MyToast.show(getApplicationContext(), "评论成功");
                            finish();
                        }
                        break;
                }
            }
        };
    }

    private void initData() {
        mBaseDialog = new MyBaseDialog(this);
        mDelImgDialog = new DelImgDialog(this);
        initIntent();
        initRcv();
    }

    private void initRcv() {
        mAdapter = new UpLoadPiceAdapter(getApplicationContext(), mList);
        mRcv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mRcv.addItemDecoration(new DividerGridItemDecoration(getApplicationContext()));

        mRcv.setAdapter(mAdapter);
    }

    private void initIntent() {
        String json = getIntent().getStringExtra("json");
        // setViewData reads mBean right away, so the json extra must parse to a non-null bean.
        mBean = mGson.fromJson(json, SubmitShopCarBean.DataBean.ListBean.class);
        setViewData();
    }

    private void setViewData() {
        // The bean's image path is appended to UrlManager.IP to form the address the loader
        // fetches.
        ImageLoader.getInstance().displayImage(UrlManager.IP + mBean.getList_images(), mImg, BitmapOptions.getBannderImgOption());
        mTvName.setText(mBean.getTitle());
        mTvClassify.setText(mBean.getTerm());
        mTvModel.setText(mBean.getSize());
    }

    @OnClick({R.id.activity_make_comment_btn_back ,R.id.activity_make_comment_btn_submit})
    public void onClick(View view){
        switch (view.getId()){
            //返回
            case R.id.activity_make_comment_btn_back:
                finish();
                break;
            //提交
            case R.id.activity_make_comment_btn_submit:
                // Submit sends the form as it stands at this moment: cart ID, anonymity flag,
                // text, the images JSON and commodity ID, with level fixed to "default"; the
                // result comes back to mHandler.
                String shopcarId = mBean.getId();
                String isAnonymous = getAnonymous();
                String content = mEtContent.getText().toString();
                String imgs = getImagesBeJsonString();
                String commodityId = mBean.getCommodity_id();
                MakeCommentThread thread = new MakeCommentThread(mHandler, getApplicationContext());
                thread.setType("cart_id",shopcarId);
                thread.setType("is_anonymous",isAnonymous);
                thread.setType("content",content);
                thread.setType("images",imgs);
                thread.setType("commodity_id",commodityId);
                thread.setType("level","default");
                thread.start();
                break;
        }
    }

    //获取图片对象列表
    private String getImagesBeJsonString() {
        // Gson writes mFilePaths as a JSON array with one object per Param carrying its path; an
        // empty list gives [].
        return mGson.toJson(mFilePaths);
    }

    //获取是否匿名
    private String getAnonymous() {
        // A checked box yields "0" and an unchecked one "1".
        return mCbAnonymous.isChecked() ? "0" : "1";
    }

    protected void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_COMMENT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE_COMMENT && resultCode == RESULT_OK) {
            // Resolves the picked content URI to a file path through the MediaStore DATA column,
            // reading the first row of the query.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // The whole file is decoded for the preview; if decoding or the file lookup yields
            // null, the pick is dropped and no list changes.
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

            File file = PictureUtil.getFileByPath(picturePath);
            if (bitmap != null && file != null) {
                mList.add(bitmap);
                mAdapter.notifyDataSetChanged();

                // The Param goes into mPicked with a null path before the upload starts, so
                // mPicked keeps the same indices as mList even while uploads are pending.
                final Param param = new Param(null);
                mPicked.add(param);
                UploadImagesThread thread = new UploadImagesThread(file.getAbsolutePath(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A failure goes on to mHandler; a path counts only while its picture stays.
                        if (msg.what != 2000) {
                            // mHandler's switch acts only on what 96, so a forwarded message with
                            // any other code changes nothing there.
                            mHandler.handleMessage(msg);
                        } else if (mPicked.contains(param)) {
                            param.setPath(((UploadImageBean) msg.obj).getData());
                            mFilePaths.add(param);
                        }
                    }
                });
                thread.start();
            }
        }
    }

    private void initEvent() {
        mAdapter.setOnItemClick(new UpLoadPiceAdapter.ItemClick() {
            @Override
            public void click(View view, int position) {
                // The last grid position opens the album picker; any other position only shows its
                // index as a toast. Example: with three items, position 2 opens the picker while
                // positions 0 and 1 show "0" and "1".
                int count = mAdapter.getItemCount();
                int lastItem = count - 1;
                if (lastItem == position) {
                    getImageFromAlbum();
                } else {
                    MyToast.show(getApplicationContext(),position+"");
                }
            }
        });

        mAdapter.setOnItemLongClikc(new UpLoadPiceAdapter.ItemLongClikc() {
            @Override
            public void longClick(View view, int position) {
                // The dialog hands this position back to want, so the index removed later is the
                // one that was long-pressed.
                mDelImgDialog.setPosition(position);
                mDelImgDialog.setMessage("确定要删除嘛？");
                mDelImgDialog.show();
            }
        });

        mDelImgDialog.setOnWantListener(new DelImgDialog.wantListener() {
            @Override
            public void want(int position) {
                mAdapter.del(position);
                // mPicked.remove(position) returns the removed Param, and removing that same
                // object from mFilePaths drops its uploaded path if it has arrived; if not,
                // mFilePaths is unchanged and the later upload result is ignored.
                mFilePaths.remove(mPicked.remove(position));
            }
        });

        mBaseDialog.setOnCallBack(new MyBaseDialog.callBack() {
            @Override
            public void confirm() {
                // Both buttons of mBaseDialog dismiss it and close the screen.
                mBaseDialog.dismiss();
                MakeCommentActivity.this.finish();
            }

            @Override
            public void cancel() {
                mBaseDialog.dismiss();
                MakeCommentActivity.this.finish();
            }
        });
    }


    /**
     * Holder for one picture's uploaded path; it starts null and is set once, in the upload
     * handler.
     */
    private class Param{
        String path;

        public Param(String data) {
            this.path = data;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
