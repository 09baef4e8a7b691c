/*
 * Shows a settings dialog with four on/off image buttons whose states are kept in
 * SharedPreferencesHelp, not in the dialog. onCreate inflates the layout, looks up the buttons,
 * paints each one from its stored value and then attaches click handlers. Each click changes the
 * stored value through setSwitchStatus, which writes the preference and swaps the button
 * background together, and then reports the newly stored value to an optional listener. The
 * volume-key switch can only be turned on while the picture-mode status is true.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;

public class ComicSettingDialog extends Dialog {
    // 音量键翻页
    private ImageView mVolumeKeysControlImageView;
    // 显示吐槽
    private ImageView mShowTuCaoControlImageView;
    // 左手模式
    private ImageView mLeftHandModelControlImageView;
    // 显示翻页信息
    private ImageView mShowPageMessageControlImageView;

    /**
     * Optional; every click handler checks it for null, so the switches work without a listener.
     */
    private OnComicSettingCallbackListener mOnComicSettingCallbackListener;

    public ComicSettingDialog(Context context) {
        super(context, R.style.comic_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comic_setting);

        // findViews must run first, because setSwitchStatus in initViews dereferences the image
        // view fields, which stay null until this lookup.
        findViews();
        initViews();
        setListener();
    }

    /**
     * 查找所有视图
     */
    private void findViews() {
        mVolumeKeysControlImageView = (ImageView) this.findViewById(R.id.volumeKeysControlButton);
        mShowTuCaoControlImageView = (ImageView) this.findViewById(R.id.showTuCaoControlButton);
        mLeftHandModelControlImageView = (ImageView) this.findViewById(R.id.leftHandModelControlButton);
        mShowPageMessageControlImageView = (ImageView) this.findViewById(R.id.showPageMessageControlButton);
    }

    /**
     * 初始化所有视图
     */
    private void initViews() {
        // Each stored value is passed straight back to setSwitchStatus, which rewrites the same
        // value and paints the matching checked or unchecked background.
        setSwitchStatus(SwitchType.VolumeKeySwitch, getSettingKeyStatus(SwitchType.VolumeKeySwitch));
        setSwitchStatus(SwitchType.ShowTuCaoSwitch, getSettingKeyStatus(SwitchType.ShowTuCaoSwitch));
        setSwitchStatus(SwitchType.LeftHandModelSwitch, getSettingKeyStatus(SwitchType.LeftHandModelSwitch));
        setSwitchStatus(SwitchType.ShowPageMessageSwitch, getSettingKeyStatus(SwitchType.ShowPageMessageSwitch));
    }

    private void setListener() {
        mVolumeKeysControlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the picture-mode status is false, the volume switch is forced off and a
                // toast is shown, so repeated clicks never turn it on; otherwise it toggles like
                // the other switches.
                if (!SharedPreferencesHelp.getPictureModelStatus()) {
                    ComicSettingDialog.this.setSwitchStatus(SwitchType.VolumeKeySwitch, false);
                    ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_volumn_unavailable));
                } else {
                    ComicSettingDialog.this.setSwitchStatus(SwitchType.VolumeKeySwitch,
                            !ComicSettingDialog.this.getSettingKeyStatus(SwitchType.VolumeKeySwitch));
                }
                // The reported value is read back from preferences after the change, so it is the
                // stored state, which is false in the blocked case above.
                if (mOnComicSettingCallbackListener != null) {
                    mOnComicSettingCallbackListener.onSwitchStatusListener(SwitchType.VolumeKeySwitch,
                            ComicSettingDialog.this.getSettingKeyStatus(SwitchType.VolumeKeySwitch));
                }
            }
        });
        mShowTuCaoControlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is toggled by negating the stored preference, so the button follows
                // preferences rather than its own appearance.
                ComicSettingDialog.this.setSwitchStatus(SwitchType.ShowTuCaoSwitch,
                        !ComicSettingDialog.this.getSettingKeyStatus(SwitchType.ShowTuCaoSwitch));
                if (mOnComicSettingCallbackListener != null) {
                    mOnComicSettingCallbackListener.onSwitchStatusListener(SwitchType.ShowTuCaoSwitch,
                            ComicSettingDialog.this.getSettingKeyStatus(SwitchType.ShowTuCaoSwitch));
                }
                
            }
        });
        mLeftHandModelControlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicSettingDialog.this.setSwitchStatus(SwitchType.LeftHandModelSwitch,
                        !ComicSettingDialog.this.getSettingKeyStatus(SwitchType.LeftHandModelSwitch));
                if (mOnComicSettingCallbackListener != null) {
                    mOnComicSettingCallbackListener.onSwitchStatusListener(SwitchType.LeftHandModelSwitch,
                            ComicSettingDialog.this.getSettingKeyStatus(SwitchType.LeftHandModelSwitch));
                }
            }
        });
        mShowPageMessageControlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicSettingDialog.this.setSwitchStatus(SwitchType.ShowPageMessageSwitch,
                        !ComicSettingDialog.this.getSettingKeyStatus(SwitchType.ShowPageMessageSwitch));
                if (mOnComicSettingCallbackListener != null) {
                    mOnComicSettingCallbackListener.onSwitchStatusListener(SwitchType.ShowPageMessageSwitch,
                            ComicSettingDialog.this.getSettingKeyStatus(SwitchType.ShowPageMessageSwitch));
                }
            }
        });
    }

    public interface OnComicSettingCallbackListener {
        /**
         * key names the switch, and isClicked carries that switch's stored on/off state after the
         * click.
         */
        void onSwitchStatusListener(SwitchType key, boolean isClicked);
    }

    /**
     * Each constant selects one button and one getter/setter pair in getSettingKeyStatus and
     * setSwitchStatus.
     */
    public enum SwitchType {
        VolumeKeySwitch, ShowTuCaoSwitch, LeftHandModelSwitch, ShowPageMessageSwitch
    }

    public void setOnComicSettingCallbackListener(OnComicSettingCallbackListener listener) {
        mOnComicSettingCallbackListener = listener;
    }

    /**
     * Maps each switch to its preference getter; a null key matches no branch and yields false.
     */
    private boolean getSettingKeyStatus(SwitchType key) {
        if (key == SwitchType.VolumeKeySwitch) {
            return SharedPreferencesHelp.getVolumnControlStatus();
        } else if (key == SwitchType.ShowTuCaoSwitch) {
            return SharedPreferencesHelp.getShowTuCaoControlStatus();
        } else if (key == SwitchType.LeftHandModelSwitch) {
            return SharedPreferencesHelp.getLeftHandModelStatus();
        } else if (key == SwitchType.ShowPageMessageSwitch) {
            return SharedPreferencesHelp.getShowPageNumberInfoStatus();
        }
        return false;
    }

    /**
     * Writes the preference first and then updates only the matching button's background; a null
     * key changes nothing. The image views are assigned in onCreate, so they are still null if
     * this is called before the dialog has been created.
     */
    public void setSwitchStatus(SwitchType key, boolean isOpen) {
        if (key == SwitchType.VolumeKeySwitch) {
            SharedPreferencesHelp.setVolumnControlStatus(isOpen);
            if (isOpen) {
                mVolumeKeysControlImageView.setBackgroundResource(R.mipmap.comic_setting_checked);
            } else {
                mVolumeKeysControlImageView.setBackgroundResource(R.mipmap.comic_setting_unchecked);
            }
        } else if (key == SwitchType.ShowPageMessageSwitch) {
            SharedPreferencesHelp.setShowPageNumberInfoStatus(isOpen);
            if (isOpen) {
                mShowPageMessageControlImageView.setBackgroundResource(R.mipmap.comic_setting_checked);
            } else {
                mShowPageMessageControlImageView.setBackgroundResource(R.mipmap.comic_setting_unchecked);
            }
        } else if (key == SwitchType.LeftHandModelSwitch) {
            SharedPreferencesHelp.setLeftHandModelStatus(isOpen);
            if (isOpen) {
                mLeftHandModelControlImageView.setBackgroundResource(R.mipmap.comic_setting_checked);
            } else {
                mLeftHandModelControlImageView.setBackgroundResource(R.mipmap.comic_setting_unchecked);
            }
        } else if (key == SwitchType.ShowTuCaoSwitch) {
            SharedPreferencesHelp.setShowTuCaoControlStatus(isOpen);
            if (isOpen) {
                mShowTuCaoControlImageView.setBackgroundResource(R.mipmap.comic_setting_checked);
            } else {
                mShowTuCaoControlImageView.setBackgroundResource(R.mipmap.comic_setting_unchecked);
            }
        }
    }

    /**
     * Reads the preference again on every call instead of inspecting the button.
     */
    public boolean getSwitchIsOpen(SwitchType key) {
        return getSettingKeyStatus(key);
    }

}
