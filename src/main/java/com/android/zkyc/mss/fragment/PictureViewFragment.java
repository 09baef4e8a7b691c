/*
 * Shows one image. newInstance puts the relative path in the argument bundle, onCreate copies it
 * into path, and onCreateView loads UrlManager.IP plus path through the shared ImageLoader. The
 * path survives system recreation through the bundle, but the close listener is a plain field, so
 * a recreated instance has none until the host sets it again.
 */
package com.android.zkyc.mss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

/**
 * 查看图片的一页：显示一张图片 (路径接在 UrlManager.IP 后)，点击图片触发 onCloseListener。
 */
public class PictureViewFragment extends Fragment {

    /**
     * The empty default applies when there are no arguments; getString returns null for a missing
     * key, and string concatenation then appends "null" to the URL.
     */
    private String path = "";
    private onCloseListener mOnCloseListener;

    /**
     * 图片退出回调
     */
    public interface onCloseListener {
        void onClose();
    }

    public static PictureViewFragment newInstance(String path) {
        PictureViewFragment fragment = new PictureViewFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCloseListener(onCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The key "path" must match the one written in newInstance.
            path = args.getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_picture_view, container, false);
        ImageView img = (ImageView) v.findViewById(R.id.fragment_picture_view_img);
        // displayImage loads asynchronously, so the view is returned before the image arrives.
        ImageLoader.getInstance().displayImage(UrlManager.IP + path, img, BitmapOptions.getBannderImgOption());
        //点击图片退出
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null-checked because a tap can come before setOnCloseListener, or after
                // recreation, when no listener is set.
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        return v;
    }
}
