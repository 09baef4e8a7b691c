/*
 * Integer message codes that DownQueueTask sends through an Android Handler; PLAY is sent once
 * when the first page is ready and DOWNERROR for each page with a failed file.
 */
package com.android.zkyc.lib.constant;

public class HandleId 
{

	public final static int JSONSUCCES=10000;//解析成功
	public final static int JSONERROR=10001;//解析失败
	public final static int PAGE=1101;//需要解析的页数
	public final static int NETSTATE=1102;//网络状态
	public final static int ANALYZE_FAILURE=1103;//解析失败
	public final static int DOWNERROR=20000;//下载图片失败

	public final static int PLAY=30000;//动画播放
	
	/**
	 * These five codes repeat the numbers of HandleState STATE1 to STATE6, so a handler can match
	 * either name.
	 */
	public final static int SUCCESS_PLAY=11111;//成功解析
	public final static int UP_CHAPTER=22222;//上帧，或上一话
    public final static int DOWN_CHAPTER=33333;//下帧，或下一话
    public final static int TOUCH_CENTER=44444; //中心区域
    public final static int UPDATE_PAGE=55555; //跳转页码
    public final static int LAST_PAGER=66666; //最后一页
}
