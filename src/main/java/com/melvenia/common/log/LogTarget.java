/*
 * Builds a '#'-separated source string through a chain: create starts a fresh buffer holding the
 * given parameters, setPosition appends a one-based position, and getSrc reads the result. The
 * buffer is static and shared by all instances, so each chain must end with getSrc before the next
 * create replaces it.
 */
package com.melvenia.common.log;

public class LogTarget {
    private String paramStr = "";
    private String target = "";
    static StringBuffer sb = null;

    private LogTarget() {
    }

    public LogTarget setTargetParam(String targetParam) {
        this.target = targetParam;
        return this;
    }

    /**
     * 创建实例，每个参数以'#'为前缀追加到来源串
     */
    public static LogTarget create(Object... paramArr) {
        LogTarget logTarget = new LogTarget();
        sb = new StringBuffer();
        logTarget.paramSplit(paramArr);

        return logTarget;
    }

    private void paramSplit(Object... paramArr) {
        for (int i = 0; i < paramArr.length; i++) {
            // Each element goes through StringBuffer.append(Object), so a null element appends as
            // "null".
            sb.append("#").append(paramArr[i]);
        }
    }

    public LogTarget setCategory(int contentId, int protocolId) {
        return this;
    }

    /**
     * pos从0开始，最终结果位置从1开始,所以这里+1再append
     * 
     * @param pos
     * @return
     */
    public LogTarget setPosition(int pos) {
        // For example, create(12, "ab").setPosition(0) leaves "#12#ab#p1" in the buffer.
        sb.append("#").append("p").append(pos + 1);
        return this;
    }

    public String getTarget() {
        return this.target;
    }

    public String getSrc() {
        return sb.toString();
    }

}
