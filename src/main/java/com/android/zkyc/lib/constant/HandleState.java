/*
 * A second set of Handler message codes; apart from REFRESH, T_CENTER and the different names,
 * each value equals a code in HandleId, so the two sets cannot be told apart by number.
 */
package com.android.zkyc.lib.constant;

public class HandleState 
{

	public final static int JSONSUCCES=10000;//解析成功
	public final static int JSONERROR=10001;//解析失败
	public final static int PAGENUM=1101;
	public final static int NETSTATE=1102;
	public final static int ANALYZE_FAILURE=1103;//解析失败
	public final static int DownERROR=20000;//下载图片失败

	public final static int PLAY=30000;//动画播放
	public final static int REFRESH=30001;//刷新
	/**
	 * 303 is the only value here with no counterpart in HandleId.
	 */
	public final static int T_CENTER=303;//点击中心
	public final static int STATE1=11111;//成功解析
	public final static int STATE2=22222;//上帧，或上一话
    public final static int STATE3=33333;//下帧，或下一话
    public final static int STATE4=44444; //中心区域
    public final static int STATE5=55555; //跳转页码
    public final static int STATE6=66666; //最后一页
}
