/*
 * Makes the three HTTP calls of the ad protocol: querying the ads for a piece of content, and
 * reporting the start and end of each ad. Each call builds form parameters with addParam, attaches
 * a signed token header with addToken, POSTs to an AdConfig URL and parses the reply into
 * AdResponse with Jackson. The query returns an empty AdResponse on error, while the two reports
 * return null, which AdActivity treats as failure. The pay mobile from UserInfoDP and
 * AdConfig.ServiceKey feed both the encrypted account and the token, so the key must be set first.
 */
package com.brinevik.ad;

import android.util.Pair;

import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.ad.entity.AdContent;
import com.brinevik.ad.entity.AdItem;
import com.brinevik.ad.entity.AdResponse;
import com.brinevik.ad.entity.AdUser;
import com.brinevik.ad.security.CmCpEncrypt3DesUtil;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.framwork.encrypt.pbe.SHA1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBiz {
    private ObjectMapper mObjectMapper = new ObjectMapper();

    public AdBiz() {
        // Replies may carry fields AdResponse lacks; without this setting, readValue would throw
        // and the call would fail.
        mObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public AdResponse queryAdList(String contentId, int price) {
        String url = AdConfig.QUERY_AD_LIST;
        try {
            PrintLog.e("resultValue", "url=" + url);
            ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
            AdUser user = new AdUser();
            String mobile = UserInfoDP.getUserInfo().getPayMobile();
            // The account is the pay mobile, 3DES-encrypted with ServiceKey.
            user.account = CmCpEncrypt3DesUtil.encrypt(AdConfig.ServiceKey, mobile);

            AdContent content = new AdContent();
            content.contentId = contentId;
            content.price = price;

            // Objects are sent as their toString() output, so user and content go out in whatever
            // text form AdUser and AdContent produce.
            addParam(reqParams, "user", user);
            addParam(reqParams, "content", content);
            addParam(reqParams, "platformType", "03");
            addParam(reqParams, "type", "03");

            HttpClientHelp httpClient = new HttpClientHelp(false);
            addToken(httpClient);
            httpClient.setParams(reqParams);
            String resultValue = httpClient.doPost(url);
            PrintLog.e("resultValue", reqParams.toString() + "\n" + resultValue);
            return mObjectMapper.readValue(resultValue, AdResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a caught IOException or JSONException; callers get an empty response
        // rather than null.
        return new AdResponse();
    }

    public AdResponse submitAdStart(String sequence, String adId) {
        AdResponse response = null;
        String url = AdConfig.SUBMIT_AD_START;
        try {
            ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
            addParam(reqParams, "sequence", sequence);
            addParam(reqParams, "advertID", adId);

            HttpClientHelp httpClient = new HttpClientHelp(false);
            addToken(httpClient);
            httpClient.setParams(reqParams);
            String resultValue = httpClient.doPost(url);
            PrintLog.e("resultValue", reqParams.toString() + "\n" + resultValue);
            response = mObjectMapper.readValue(resultValue, AdResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a parse failure, leaves response null.
        return response;
    }

    public AdResponse submitAdFinish(String sequence, String adId, String resultCode, int duration) {

        AdResponse response = null;
        String url = AdConfig.SUBMIT_AD_FINISH;
        try {
            ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
            addParam(reqParams, "sequence", sequence);
            addParam(reqParams, "advertID", adId);

            // playResult is sent as one JSON string parameter, for example
            // {"code":"01","duration":15000} for a finished item.
            JSONObject rsData = new JSONObject();
            rsData.put("code", resultCode);
            rsData.put("duration", duration);
            addParam(reqParams, "playResult", rsData.toString());

            HttpClientHelp httpClient = new HttpClientHelp(false);
            addToken(httpClient);
            httpClient.setParams(reqParams);

            String resultValue = httpClient.doPost(url);
            PrintLog.e("resultValue", reqParams.toString() + "\n" + resultValue);
            response = mObjectMapper.readValue(resultValue, AdResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    //构造Token
    private static void addToken(HttpClientHelp httpClient) throws JSONException {

        // The token carries the same currentTime used in the digest, so the server can rebuild
        // "2$key$mobile$time", hash it with SHA1 and compare the result with password.
        String paymobile = UserInfoDP.getUserInfo().getPayMobile();
        String currentTime = DateUtil.getStringToday24H();
        JSONObject json = new JSONObject();
        json.put("userID", "2");
        String value = "2$" + AdConfig.ServiceKey + "$" + paymobile + "$" + currentTime;
        SHA1 sha1 = new SHA1();
        String digest = sha1.getDigestOfString(value.getBytes());
        json.put("password", digest);
        json.put("currentTime", currentTime);

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("token", json.toString());
        // requestSeq is the same fixed value on every request.
        header.put("requestSeq", "fdafawef11231d2f12ds");
        httpClient.setHeaderMap(header);
    }

    private static void addParam(List<NameValuePair> reqParams, String name, Object value) {
        // value must be non-null, since its toString() becomes the parameter text.
        NameValuePair pair = new BasicNameValuePair(name, value.toString());
        reqParams.add(pair);
    }

    public Pair<Boolean, String> downloadAd(AdItem adItem) {
        // No download or I/O happens: it always reports success with the item's own accessUrl.
        return new Pair<Boolean, String>(true, adItem.accessUrl);

    }
}
