/*
 * Runs the full-screen comic player. It builds a ComicPlayerView from the launching intent's
 * extras and uses a PluginBll as its logic, then registers numbered actions. Bookmark and
 * collection requests pass a non-empty String[] to the logic asynchronously, and their results go
 * back to the view under the same action id. Other actions close the player or open the work's
 * detail screen. Create, touch and destroy events are forwarded to the view, and destroying the
 * activity also stops the download thread pool.
 */
package com.brinevik.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.zkyc.lib.http.DownThreadPool;
import com.android.zkyc.lib.utils.F;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.AutoCheckInAction;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.logic.PluginBll;
import com.brinevik.plugin.view.ComicPlayerView;

public class ComicPlayerActivity extends BaseActivity {

    @Override
    protected String getActivityName() {
        return "comic_player";
    }

    @Override
    protected BaseView getBaseView() {
        // The whole extras bundle goes to the view unchanged, and it is null when the intent
        // carried no extras.
        Bundle data = this.getIntent().getExtras();
        return new ComicPlayerView(getContext(), this, this,data);
    }

    @Override
    protected BaseLogic getBaseLogic() {
        return new PluginBll(this);
    }
    /**
     * Each action carries its id, and the two async actions send that id to the logic and back to
     * the view with their result, so these numbers must match the ids the view and logic use.
     */
    protected void setUpViewAction() {
        super.setUpViewAction();
        // The bookmark and collection actions are not registered directly; each is wrapped by
        // LoginActionProxyFactory first.
        register(LoginActionProxyFactory.createLoginAction(getContext(), this, new AddingBookMarkAction(101)));
        register(LoginActionProxyFactory.createLoginAction(getContext(), this, new AddingCollectionAction(102)));
        register(new ActionDefault(109));

        register(new ActionDefault(110));

        register(new IntentToOpusDetailActivityAction(108));

        register(new FinishPlayerAction(98));

    }


    /**
     * Closes the player, ignores its argument and has no result to handle.
     */
    private class FinishPlayerAction extends ActionBase<String[], Object>{

        public FinishPlayerAction(int actionId) {
            super(actionId);
        }
        @Override
        public void action(String[] pm) {
            finish();
        }
        @Override
        public void actionBack(ResponseBean<Object> re) {

        }
    }

    /**
     * 加入收藏，参数由 ViewActionParam 携带的 String[] 传给业务逻辑
     */
    private	class AddingCollectionAction extends AutoCheckInAction<Object, BaseBean>
    {
        public AddingCollectionAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            // The base class handles the parameter first. The business call then runs only when
            // the parameter is non-null and its payload is a non-empty String[]; a null parameter
            // or a null or empty array is dropped with no request and no response.
            super.action(param);
            if(param != null){
                ViewActionParam mViewActionParam = (ViewActionParam)param;
                String[] pm = (String[])mViewActionParam.getParam();
                if (pm != null && pm.length > 0){
                    // Runs in the background, and the result arrives later in actionBack.
                    baseLogic.excuteAsync(getActionId(), pm);

                }
            }
        }

        @Override
        public void actionBack(ResponseBean<BaseBean> re) {
            // Passes the logic's response to the view tagged with this action's id, so the view
            // can tell which request it answers.
            baseView.response(getActionId(), re);
        }

    }


    /**
     * 加入书签，参数由 ViewActionParam 携带的 String[] 传给业务逻辑
     */
    private	class AddingBookMarkAction extends AutoCheckInAction<Object, BaseBean>
    {
        public AddingBookMarkAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            // Same flow as the collection action, differing only in the id it was registered with.
            super.action(param);
            if(param != null){
                ViewActionParam mViewActionParam = (ViewActionParam)param;
                String[] pm = (String[])mViewActionParam.getParam();
                if (pm != null && pm.length > 0){
                    baseLogic.excuteAsync(getActionId(), pm);

                }
            }
        }

        @Override
        public void actionBack(ResponseBean<BaseBean> re) {
            baseView.response(getActionId(), re);
        }

    }

    /**
     * 跳转到作品详情 String[]:{channelId,opusId,opusName}
     */
    private class IntentToOpusDetailActivityAction extends ActionBase<String[],Object>
    {

        public IntentToOpusDetailActivityAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(String[] pm) {
            // The array holds channel id, work id and work name in that order.
            if (pm != null && pm.length>0) {
                String channelId = pm[0];
                String opusId = pm[1];
                String opusName = pm[2];
                Intent intent = new Intent(getContext(),OpusDetailActivity.class);
                intent.putExtra("channelId", channelId);
                intent.putExtra("opusId", opusId);
                intent.putExtra("opusName", opusName);
                startActivity(intent);
                // The player finishes right after starting the detail screen, so going back from
                // the details does not return to the player.
                finish();
            }

        }

        @Override
        public void actionBack(ResponseBean<Object> re) {

        }

    }

    static {
        // Loads the native webp library once, when the class is first loaded. If the library is
        // absent the error is swallowed and the activity still loads.
        try {
            //加载解码动态库
            System.loadLibrary("webp");
        } catch(UnsatisfiedLinkError uler) {
        }
    }

    @Override
    protected void onBeforeBaseCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before the base creation runs, so it is already on the
        // window when the base class continues.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onBeforeBaseCreate(savedInstanceState);
    }

    @Override
    protected void onAfterBaseCreate(Bundle savedInstanceState) {
        // The view's post-create step runs before the base class's own after-create handling.
        if (baseView != null) {
            ((ComicPlayerView) baseView).handleAfterBaseCreate();
        }
        super.onAfterBaseCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, including back, is reported as consumed, so the default key handling never
        // runs in this activity.
        return true;
    }

    public boolean onTouchEvent(MotionEvent event){
        // While a view exists, its handler alone decides whether the touch is consumed; the
        // default handling runs only when there is no view.
        if (baseView!= null){
            return ((ComicPlayerView)baseView).handleTouchScreen(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The view is cleaned up and the static download pool stopped before the activity itself
        // is torn down.
        if (baseView != null) {
            ((ComicPlayerView) baseView).handleDestroy();
        }
        DownThreadPool.stoptask();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs, and no layout is rebuilt when the configuration changes.
        super.onConfigurationChanged(newConfig);
        PrintLog.d("ComicPlayer", "onConfigurationChanged running");
        F.out("onConfigurationChanged");
    }

}
