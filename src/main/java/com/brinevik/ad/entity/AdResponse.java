/*
 * Holds an ad server reply read by Jackson: a result status and a list of adverts. A cursor hands
 * out the adverts one at a time, and helpers check success and sum the durations.
 */
package com.brinevik.ad.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class AdResponse implements Serializable {

    private static final long serialVersionUID = -6987574405697940139L;

    @JsonProperty("result")
    public AdResult result;

    @JsonProperty("adverts")
    public List<AdItem> adverts;


    /**
     * Cursor for getNextAdItem; it starts at -1 so the first call returns index 0.
     */
    private int currentIndex  = -1 ;
    public boolean isSuccessForAdList(){
        return result != null && result.isSuccess() && adverts != null && adverts.size() > 0;
    }
    
    /** 
     * 判断广告状态是否为成功
     */
    public boolean isSuccess(){
        return result != null && result.isSuccess();
    }
    public AdItem getNextAdItem(){
        return adverts.size() > ++currentIndex ? adverts.get(currentIndex) : null;
    }
    
    public boolean isLastAd(AdItem adItem){
        // With an empty list both sides are -1, so this returns true; indexOf matches by equals
        // and takes the first hit.
        return adverts.indexOf(adItem) == adverts.size()-1;
    }
    
    public int getTotalDuration(){
        int totalDuration = 0 ;
        if(adverts != null){
            for(AdItem item : adverts){
                totalDuration+=item.duration;
            }
        }
        return totalDuration;
    }
}
