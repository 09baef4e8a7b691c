/*
 * Handles each alarm broadcast by moving the work to a background executor, so onReceive returns
 * at once. The task calls getCommandInfoList(10) for queued commands and replays each one by its
 * request type: 0 as a GET with its params in the URL, 1 as a POST, and -1 as local SQL. A command
 * that succeeds is deleted; one that fails is kept and updated with 0. After the loop it hands off
 * to LogArrayList.startDataSynchronizationLocal().
 */
package com.melvenia.android.dataSynchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;
import com.melvenia.android.model.biz.CommandBiz;
import com.melvenia.android.proxy.log.LogArrayList;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.ActionConfigDP;
import com.melvenia.factory.ExecutorServiceHelp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataSynchronizationReceiver extends BroadcastReceiver {

    private CommandBiz mICommandBiz = null;

    private DataSynchronizationBiz mDataSynchronization = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // New helpers are made on every broadcast and stored in fields, and the Runnable reads
        // them through the receiver instance.
        mICommandBiz = new CommandBiz();
        mDataSynchronization = new DataSynchronizationBiz();
        ExecutorServiceHelp.dataSynchronizationEexecute(new Runnable() {

            @Override
            public void run() {
                startDataSynchronizationLocal();
            }

        });
    }

    private void startDataSynchronizationLocal() {
        List<CommandInfoTableDto> mCommandInfoTableDtoList = mICommandBiz.getCommandInfoList(10);
        for (CommandInfoTableDto mCommandInfoTableDto : mCommandInfoTableDtoList) {
            if (dataSynchronization(mCommandInfoTableDto)) {
                recodeInfo(mCommandInfoTableDto.getAutoid(), 1);
            } else {
                recodeInfo(mCommandInfoTableDto.getAutoid(), 0);
            }
        }
        // Runs once, after every fetched command has been tried, whether it succeeded or failed.
        LogArrayList.startDataSynchronizationLocal();
    }

    /**
     * A value of 1 deletes the command; any other value is written back through updateCommandInfo,
     * and this class only passes 0 there.
     */
    private void recodeInfo(int autoId, int isSendLog) {
        if (isSendLog == 1) {
            mICommandBiz.deleteCommandInfo(autoId);
        } else {
            mICommandBiz.updateCommandInfo(autoId, isSendLog);
        }
    }

    private boolean dataSynchronization(CommandInfoTableDto mCommandInfoTableDto) {
        boolean isSendLog = false;
        // Request types other than 0, 1 and -1 keep false, so such a command stays queued and is
        // marked as failed.
        if (mCommandInfoTableDto.getRequestType() == 0) {
            String url = getGetUrl(mCommandInfoTableDto);
            isSendLog = mDataSynchronization.Synchronization(url);
        } else if (mCommandInfoTableDto.getRequestType() == 1) {
            // actions 8 and 9 send their params as a gzipped body
            if (mCommandInfoTableDto.getAction() == 8
                    || mCommandInfoTableDto.getAction() == 9) {
                // For these actions the stored params string is not split; it goes as-is as the
                // POST body.
                isSendLog = mDataSynchronization.Synchronization(
                        getBaseActionUrl(mCommandInfoTableDto.getAction()), mCommandInfoTableDto.getParams());
            } else {
                isSendLog = mDataSynchronization.Synchronization(
                        getBaseActionUrl(mCommandInfoTableDto.getAction()), getPostList(mCommandInfoTableDto.getParams()));
            }
        } else if (mCommandInfoTableDto.getRequestType() == -1) {
            // For type -1 the params field holds the SQL statement itself.
            isSendLog = mDataSynchronization.synchronizationBySql(mCommandInfoTableDto.getParams());
        }
        return isSendLog;
    }

    /**
     * Splits on "##", then on "=", and keeps only pieces with exactly two parts. "a=1##b=2##c"
     * gives (a,1),(b,2); "d=x=y" has three parts and is dropped, and "e=" splits to ["e"] and is
     * dropped too.
     */
    private ArrayList<NameValuePair> getPostList(String prams) {
        ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
        String[] paramList = prams.split("##");
        if (paramList != null && paramList.length > 0) {
            NameValuePair pair = null;
            for (String string : paramList) {
                String[] keyValue = string.split("=");
                if (keyValue != null && keyValue.length == 2) {
                    pair = new BasicNameValuePair(string.split("=")[0], string.split("=")[1]);
                    post.add(pair);
                }
            }
        }
        return post;
    }

    /**
     * Each "##" segment is appended with a leading "&" and no encoding, and no "?" is added. Base
     * U with params "a=1##b=2" gives "U&a=1&b=2"; empty params split to [""] and give "U&".
     */
    private String getGetUrl(CommandInfoTableDto mCommandInfoTableDto) {
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseActionUrl(mCommandInfoTableDto.getAction()));
        String[] paramList = mCommandInfoTableDto.getParams().split("##");
        for (String string : paramList) {
            sb.append("&" + string);
        }
        return sb.toString();
    }

    /**
     * Maps the action number through ActionConfigDP.getActionMap and turns the result into a URL
     * with ParamConfig.getUrl.
     */
    private String getBaseActionUrl(int action) {
        return ParamConfig.getUrl(ActionConfigDP.getActionMap(action));
    }
}
