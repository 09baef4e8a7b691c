/*
 * Row count of one server sync table, which reads 0 until a value is set.
 */
package com.melvenia.android.dataSynchronization;

/**
 * 服务端某张同步表的数据条数（BaseInfoBean.info）
 */
public class DownloadedCountInfo {

    public int count = 0;
}
