/*
 * The private fields keep the capitalized JSON keys so a name-matching parser can fill them.
 * Success arrives as a boolean but State as a string, so State is compared with "2", "3" or "4" as
 * text, and Traces keeps entries in the order received.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * 快递鸟轨迹查询的返回数据: {Success, State, Traces:[{AcceptTime, AcceptStation}]}。
 * State: 2 在途中, 3 签收, 4 问题件。字段名按快递鸟接口的大小写。
 */
public class KdniaoTrackQueryBean {

    private boolean Success;
    private String State;
    private List<TracesBean> Traces;

    public boolean isSuccess() {
        return Success;
    }

    public String getState() {
        return State;
    }

    public List<TracesBean> getTraces() {
        return Traces;
    }

    public static class TracesBean {

        private String AcceptTime;     //时间
        private String AcceptStation;  //物流描述

        public String getAcceptTime() {
            return AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }
    }
}
