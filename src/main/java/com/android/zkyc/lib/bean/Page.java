/*
 * Bean for one page: public fields for an image address, sizes, a separate set of mobile values, a
 * description, style, effect and a list of Frame objects. The getters and setters only read and
 * write single fields, and because the fields are public, callers can bypass them. No method keeps
 * related fields in step.
 */
package com.android.zkyc.lib.bean;

import java.util.ArrayList;

public class Page {

    public int img_id;
    public String imgUrl;
    public String background;
    public String desc;
    public String fileName;
    public int style;
    public int effect;
    /**
     * imgNum is an independent int that no method here ties to any list or count.
     */
    public int imgNum;
    /**
     * setFrame keeps the caller's ArrayList itself. Nothing in this class updates frameNum when
     * this list changes, so frameNum and frame.size() can differ.
     */
    public ArrayList<Frame> frame ;
    public int imgWidth;
    public int imgHeight;
    /**
     * The mobile fields pair by name with imgUrl, imgWidth, imgHeight and fileSize but are set
     * separately; nothing copies or scales one set from the other.
     */
    public int mobileFileSize;
    public String mobileImgUrl;
    public int mobileImgWidth;
    public int mobileImgHeight;
    public int frameNum ;
    public int fileSize;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public String getMobileImgUrl() {
        return mobileImgUrl;
    }

    public void setMobileImgUrl(String mobileImgUrl) {
        this.mobileImgUrl = mobileImgUrl;
    }

    public int getMobileFileSize() {
        return mobileFileSize;
    }

    public void setMobileFileSize(int mobileFileSize) {
        this.mobileFileSize = mobileFileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(int frameNum) {
        this.frameNum = frameNum;
    }

    public int getMobileImgWidth() {
        return mobileImgWidth;
    }

    public void setMobileImgWidth(int mobileImgWidth) {
        this.mobileImgWidth = mobileImgWidth;
    }

    public int getMobileImgHeight() {
        return mobileImgHeight;
    }

    public void setMobileImgHeight(int mobileImgHeight) {
        this.mobileImgHeight = mobileImgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }



    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public ArrayList<Frame> getFrame() {
        return frame;
    }

    public void setFrame(ArrayList<Frame> frame) {
        this.frame = frame;
    }


}
