/*
 * Holds raw byte arrays plus sizes, positions, flags and a Frame list in public fields, which
 * callers fill directly.
 */
package com.android.zkyc.lib.bean;

import java.util.ArrayList;

public class SourceContent {

    public byte[] head;
    public byte[] body,height,width;
    public int headSize;
    public int bodySize;
    public String fileName;
    public int quaPos;
    public boolean isEpub;
    public int bodyPos;
    public boolean isWebP;
    public boolean isHaveLogo;
    public int num;
    public int framNum;
    public ArrayList<Frame> framelist;
	public int bheight,bwidth;
    
    /**
     * Sets fileName to an empty string instead of null. The sizes and bodyPos it zeroes already
     * default to 0, and arrays, flags and framelist keep their Java defaults.
     */
    public SourceContent() {
        fileName = "";
        headSize = 0;
        bodySize = 0;
        bodyPos = 0;
    }

    
}
