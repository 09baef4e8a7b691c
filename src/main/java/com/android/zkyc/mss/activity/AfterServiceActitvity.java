/*
 * Lets a user file an after-sales request for one item. The screen reads the item id and a maximum
 * amount from its Intent, then collects a reason, optional details, an amount and pictures. Each
 * picked picture is decoded for the grid and uploaded at once, and its returned server path goes
 * into mFilePaths only if the picture is still listed when the upload answers. Confirm checks the
 * form against the maximum, then sends the paths as JSON with the text fields on a background
 * thread. Results come back through mHandler, and a successful submit shows a dialog whose buttons
 * both close the screen.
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
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.UpLoadPiceAdapter;
import com.android.zkyc.mss.dialog.DelImgDialog;
import com.android.zkyc.mss.dialog.MyBaseDialog;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.AfterServiceBean;
import com.android.zkyc.mss.jsonbean.UploadImageBean;
import com.android.zkyc.mss.thread.AddAfterServiceThread;
import com.android.zkyc.mss.thread.UploadImagesThread;
import com.android.zkyc.mss.widget.DividerGridItemDecoration;
import com.github.lanvetix.fireeye.FireEye;
import com.github.lanvetix.fireeye.Form;
import com.github.lanvetix.fireeye.Result;
import com.github.lanvetix.fireeye.StaticPattern;
import com.github.lanvetix.fireeye.ValuePattern;
import com.google.gson.Gson;
import com.brinevik.android.utils.PictureUtil;
import com.minolio.mss.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AfterServiceActitvity extends FatherActivity {

    @Bind(R.id.activity_after_service_et_cause)
    EditText mEtCause;
    @Bind(R.id.activity_after_service_et_cause_content)
    EditText mEtCauseContent;
    @Bind(R.id.activity_after_service_et_money)
    EditText mEtMoney;
    @Bind(R.id.activity_after_service_rcv)
    RecyclerView mRcv;
    @Bind(R.id.activity_after_service_form)
    View mFormView;

    /**
     * initEvent treats the adapter's last position as the entry that opens the gallery, so the
     * other positions are taken to match indexes in mList and mPicked.
     */
    UpLoadPiceAdapter mAdapter;
    List<Bitmap> mList = new ArrayList<>();
    List<File> mFiles = new ArrayList<>();


    private static final int REQUEST_CODE_PICK_IMAGE = 10001;
    Handler mHandler;
    /**
     * Holds pictures whose upload has returned a server path, in completion order rather than pick
     * order, and this is the list confirm serializes. Entries are removed by identity, since Param
     * does not override equals.
     */
    List<Param> mFilePaths = new ArrayList<>();
    // 每张选中的图片一项，与 mList 一一对应；上传完成后加入 mFilePaths
    List<Param> mPicked = new ArrayList<>();
    Gson mGson = new Gson();
    MyBaseDialog mBaseDialog;
    /**
     * Upper limit for the amount, truncated to whole units from the maxPrice extra.
     */
    private long mMaxPrice;
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_after_service_actitvity);
        // Binding must come first because initData uses mEtMoney and mRcv. initData must then
        // create the adapter and both dialogs before initEvent attaches listeners to them.
        ButterKnife.bind(this);
        initHandler();
        initData();
        initEvent();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only 404 and 93 are acted on, so any other code does nothing, including upload
                // failures forwarded from onActivityResult.
                switch (msg.what) {
                    case 404:
                        MyToast.show(getApplicationContext(), "提交售后有误");
                        break;
                    case 93://上传售后数据
                        AfterServiceBean afterServiceBean = (AfterServiceBean) msg.obj;
                        // Code "2000" counts as success, and either dialog button then finishes
                        // the screen. A bean with another code shows its own info text, and a null
                        // bean shows the generic error.
                        if (afterServiceBean != null && afterServiceBean.getCode().equals("2000")) {
                            mBaseDialog.setMessage("申请售后成功");
                            mBaseDialog.show();
                        } else if (afterServiceBean != null) {
                            MyToast.show(getApplicationContext(), afterServiceBean.getInfo());
                        } else {
                            MyToast.show(getApplicationContext(), "提交售后有误");
                        }
                        break;
                }
            }
        };
    }

    private void initEvent() {
        mAdapter.setOnItemClick(new UpLoadPiceAdapter.ItemClick() {
            @Override
            public void click(View view, int position) {
                int count = mAdapter.getItemCount();
                int lastItem = count - 1;
                // the last item is the "add picture" entry
                if (lastItem == position) {
                    getImageFromAlbum();
                } else {
                    // Tapping an existing picture only shows its position.
                    MyToast.show(getApplicationContext(), position + "");
                }
            }
        });
        mAdapter.setOnItemLongClikc(new UpLoadPiceAdapter.ItemLongClikc() {
            @Override
            public void longClick(View view, int position) {
                // The position is stored in the dialog and handed back through want, so the
                // deletion acts on the item that was long-pressed.
                mDelImgDialog.setPosition(position);
                mDelImgDialog.setMessage("确定要删除嘛？");
                mDelImgDialog.show();
            }
        });
        mDelImgDialog.setOnWantListener(new DelImgDialog.wantListener() {

            @Override
            public void want(int position) {
                mAdapter.del(position);
                // Removes the Param at the same index from mPicked, then drops it from mFilePaths
                // if its upload had already finished. If the upload is still running, its callback
                // no longer finds the Param in mPicked and skips it. Example: with three finished
                // uploads, deleting position 1 leaves the other two in both lists.
                mFilePaths.remove(mPicked.remove(position));
            }
        });
        // Both buttons close the screen, since this dialog is only shown after a successful
        // submit.
        mBaseDialog.setOnCallBack(new MyBaseDialog.callBack() {
            @Override
            public void confirm() {
                mBaseDialog.dismiss();
                finish();
            }

            @Override
            public void cancel() {
                mBaseDialog.dismiss();
                finish();
            }
        });
    }

    DelImgDialog mDelImgDialog;

    private void initData() {
        mBaseDialog = new MyBaseDialog(this);
        mDelImgDialog = new DelImgDialog(this);
        // The extra is parsed as a decimal and truncated toward zero, so "99.9" becomes 99 and the
        // hint reads 最多：99¥. A missing extra makes parseDouble throw, and onCreate fails.
        mMaxPrice = (long) Double.parseDouble(getIntent().getStringExtra("maxPrice"));
        goodsId = getIntent().getStringExtra("goodsId");
        mEtMoney.setHint("最多：" + mMaxPrice + "¥");
        mAdapter = new UpLoadPiceAdapter(getApplicationContext(), mList);
        // The picture grid has three columns per row.
        mRcv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mRcv.addItemDecoration(new DividerGridItemDecoration(getApplicationContext()));
        mRcv.setAdapter(mAdapter);
    }

    protected void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only gallery picks that returned OK are handled, so a cancelled pick changes nothing.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Resolves the content Uri to a file path through the media DATA column, because both
            // the decoder and the upload take a path. The cursor is closed even if reading fails.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath;
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }

            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            File file = PictureUtil.getFileByPath(picturePath);
            // The pick is kept only when the bitmap decodes and a File is found for the path.
            // Otherwise it is ignored without any message.
            if (bitmap != null && file != null) {

                mList.add(bitmap);
                mAdapter.notifyDataSetChanged();
                // The Param starts with no path and goes into mPicked at the same index as its
                // bitmap in mList, so a later deletion by position finds it. The upload callback
                // fills in the path.
                final Param param = new Param(null);
                mPicked.add(param);
                // This Handler is created on the main thread here, so the upload result is handled
                // there and can touch the lists without extra locking.
                UploadImagesThread thread = new UploadImagesThread(file.getAbsolutePath(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A failure goes on to mHandler; a path counts only while its picture stays.
                        if (msg.what != 2000) {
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

    public boolean checkInput() {

        // Validation runs over the views inside mFormView, looked up by id.
        Form form = new Form(mFormView);
        FireEye fireEye = new FireEye(getApplicationContext());
        fireEye.add(form.byId(R.id.activity_after_service_et_cause), StaticPattern.Required.setMessage("理由必填"));
        fireEye.add(form.byId(R.id.activity_after_service_et_money), StaticPattern.Required.setMessage("金额必填"), StaticPattern.Numeric.setMessage("只能是数值"));
        // The amount must also fall between 0 and mMaxPrice. With a maximum of 99, an entry of 120
        // fails with the message 应低于：99.
        fireEye.add(form.byId(R.id.activity_after_service_et_money), //输入框ID。
                ValuePattern.RangeValue.setFirstValue(0L).setSecondValue(mMaxPrice).setMessage("应低于：" + mMaxPrice));
        //将验证结果输出到Result对象。
        Result result = fireEye.test();
        return result.passed;
    }


    @OnClick({R.id.activity_after_service_btn_back, R.id.activity_after_service_btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_after_service_btn_back:
                finish();
                break;
            case R.id.activity_after_service_btn_confirm:
                if (checkInput()) {
                    // Serializes only pictures whose upload has already returned, so a picture
                    // still uploading at confirm time is left out of afterimg. With none, this
                    // gives an empty JSON array.
                    String json = mGson.toJson(mFilePaths);
                    String causeContent = mEtCauseContent.getText().toString();
                    AddAfterServiceThread thread = new AddAfterServiceThread(mHandler, getApplicationContext());
                    thread.setType("id", goodsId);
                    // The details field is sent only when non-empty, while reason and amount have
                    // already passed checkInput.
                    if (!causeContent.isEmpty()) thread.setType("afterinstructions", causeContent);
                    thread.setType("afterreason", mEtCause.getText().toString());
                    thread.setType("afterprice", mEtMoney.getText().toString());
                    thread.setType("afterimg", json);
                    thread.start();
                }
                break;
        }
    }

    /**
     * Holds one picture's server path. It is mutable so the entry can sit in mPicked before its
     * upload finishes, and list lookups compare it by identity.
     */
    private class Param {
        public Param(String data) {
            path = data;
        }

        String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
