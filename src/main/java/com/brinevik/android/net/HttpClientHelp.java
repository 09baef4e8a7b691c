/*
 * Wraps one Apache HttpClient for synchronous GET and POST calls, collecting form parameters and
 * headers on the instance before a request is sent. Callers set headers with setHeaderMap and
 * parameters with addParams or setParams, then call a do* method. Each do* method builds the
 * request, copies every header, attaches a body and executes it, mostly through
 * request2InputStream. Results come back as raw entities, input streams, plain strings read line
 * by line, or strings passed through UnZip.unGZip. Parameters and headers stay on the instance
 * between calls, so reusing it sends them again.
 */
package com.brinevik.android.net;

import com.melvenia.common.util.UnZip;
import com.brinevik.android.help.PrintLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络操作辅助类(单次post或get提交)
 * 
 */
public class HttpClientHelp
{
    /**
     * Filled in the constructor from HttpManager, which builds a new client on each call, so every
     * instance owns its own connection manager.
     */
    private HttpClient mHttpClient = null;

    /**
     * Starts null and is created lazily by addParams. When it is non-null, the POST methods send
     * it as a UTF-8 url-encoded form body; when it is null, they send no body.
     */
    private ArrayList<NameValuePair> mParams = null;

    /**
     * When non-null, every entry is copied onto each outgoing request.
     */
    private HashMap<String, String> headerMap = null;

    /**
     * needCDN only chooses which HttpManager getter to call. Both getters build the client through
     * the same createHttpClient, so the flag changes the log line and whether initCDN runs.
     */
    public HttpClientHelp(boolean needCDN)
    {
        if (needCDN)
        {
            mHttpClient = HttpManager.getCdnHttpClient();
            initCDN();
        } else
        {
            mHttpClient = HttpManager.getDefaultHttpClient();
            PrintLog.i("HttpClientHelp", "未加速");
        }
    }
    
    /**
     * The no-argument constructor passes this constant, so it always takes the CDN branch.
     */
    private static final boolean needCDN = true;
    public HttpClientHelp()
    {
        this(needCDN);
    }

    /**
     * Releases the connection manager's sockets when the object is garbage collected. The release
     * happens only then, so open connections last until the collector runs.
     */
    @Override
    protected void finalize() throws Throwable
    {
        if (mHttpClient != null && mHttpClient.getConnectionManager() != null)
        {

            mHttpClient.getConnectionManager().shutdown();
        }
        super.finalize();
    }

    private void initCDN()
    {
        
    }

    /***
     * 添加请求参数
     * 
     * @param key
     * @param value
     */
    public void addParams(String key, String value)
    {
        // Duplicate keys are not merged; each call adds one more pair, and all of them are sent.
        if (null == mParams)
        {
            mParams = new ArrayList<NameValuePair>();
        }
        mParams.add(new BasicNameValuePair(key, value));
    }

    /***
     * 添加List请求参数
     * 
     * @param list
     */
    public void addParams(ArrayList<NameValuePair> list)
    {
        if (null == mParams)
        {
            mParams = new ArrayList<NameValuePair>();
        }

        // A null list still leaves mParams non-null, so the POST methods then attach an empty form
        // body instead of no body.
        if (null != list)
        {
            for (NameValuePair nameValuePair : list)
            {
                mParams.add(nameValuePair);
            }

        }

    }

    /***
     * 设置请求参数
     * 
     * @param list
     */
    public void setParams(ArrayList<NameValuePair> list)
    {
        // Stores the caller's list itself. Later addParams calls append to that same list, and
        // passing null removes the form body.
        mParams = list;
    }

    public void setHeaderMap(HashMap<String, String> headerMap)
    {
        this.headerMap = headerMap;
    }

    /**
     * 同步GET访问
     * 
     * @param url
     * @return HttpEntity 状态码大于300时返回null
     * @throws ConnectTimeoutException
     * @throws RuntimeException
     * @throws SocketTimeoutException
     * @throws IOException
     * @throws ClientProtocolException
     */
    public HttpEntity doGetReturnHttpEntity(String url) throws ClientProtocolException,
            IOException, ConnectTimeoutException, SocketTimeoutException, RuntimeException,
            HttpHostConnectException
    {
        // A fresh context per call keeps cookies and other execution state from carrying over
        // between requests.
        HttpContext localContext = new BasicHttpContext();
        HttpGet httpGet = null;
        httpGet = new HttpGet(url);
        if (headerMap != null)
        {
            for (String key : headerMap.keySet())
            {
                httpGet.setHeader(key, headerMap.get(key));
            }
        }
       

        HttpResponse response = mHttpClient.execute(httpGet, localContext);

        HttpEntity resEntity = null;
        // Status 300 and below returns the entity, and anything above 300 returns null. For
        // example, 200 and 300 return the entity while 302 returns null. HttpManager turns
        // redirects off, so 3xx responses reach this check.
        if (response.getStatusLine().getStatusCode() > 300)
        {
            if (response.getEntity() != null)
            {
                // Draining the entity before returning null lets the client reuse the connection.
                response.getEntity().consumeContent();
            }
            resEntity = null;
        } else
        {
            resEntity = response.getEntity();
        }
        return resEntity;
    }

    /**
     * 同步POST访问
     * 
     * @param url
     * @return HttpEntity
     * @throws HttpHostConnectException
     * @throws RuntimeException
     * @throws SocketTimeoutException
     * @throws IOException
     * @throws ClientProtocolException
     * @throws ConnectTimeoutException
     */
    public HttpEntity doPostReturnHttpEntity(String url) throws ClientProtocolException,
            IOException, ConnectTimeoutException, SocketTimeoutException, RuntimeException,
            HttpHostConnectException
    {
        // Unlike the GET variant, the status code is not checked and the entity is returned as is.
        // The caller must read or consume it to free the connection.
        HttpPost httpPost = new HttpPost(url);
        if (headerMap != null)
        {
            for (String k : headerMap.keySet())
            {
                httpPost.setHeader(k, headerMap.get(k));
            }
        }
        if (null != mParams)
        {
            // The parameters are encoded as UTF-8 form fields, so non-ASCII values survive.
            httpPost.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
        }
        HttpResponse response = mHttpClient.execute(httpPost);
        return response.getEntity();
    }

    /**
     * 同步GET访问 返回String
     * 
     * @param url
     * @return String
     * @throws HttpHostConnectException
     * @throws RuntimeException
     * @throws SocketTimeoutException
     * @throws IOException
     * @throws ClientProtocolException
     * @throws ConnectTimeoutException
     */
    public String doGet(String url) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException,
            HttpHostConnectException
    {
        HttpGet httpGet = new HttpGet(url);
        setHeader(httpGet);
        // The body is read as text whatever the status code, so error pages come back as ordinary
        // strings.
        return request2String(httpGet);
    }

    /**
     * 同步POST访问 返回String
     * 
     * @param url
     * @return String
     * @throws HttpHostConnectException
     * @throws RuntimeException
     * @throws SocketTimeoutException
     * @throws IOException
     * @throws ClientProtocolException
     * @throws ConnectTimeoutException
     */
    public String doPost(String url) throws ConnectTimeoutException, SocketTimeoutException,
            ClientProtocolException, IOException, RuntimeException, HttpHostConnectException
    {
        HttpPost httpPost = new HttpPost(url);
        setHeader(httpPost);
        if (null != mParams)
        {
            httpPost.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
        }
        return request2String(httpPost);
    }

    /**
     * 以字符串为请求体的POST访问
     * 
     * @param url
     * @param entity
     * @return
     * @throws ConnectTimeoutException
     * @throws SocketTimeoutException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws RuntimeException
     * @throws HttpHostConnectException
     */
    public String doPost(String url, String entity) throws ConnectTimeoutException,
            SocketTimeoutException, ClientProtocolException, IOException, RuntimeException,
            HttpHostConnectException
    {
        HttpPost httpPost = new HttpPost(url);
        setHeader(httpPost);
        if (null != entity)
        {
            // The string body uses the library's default content charset, not the UTF-8 used for
            // the form bodies. A null entity sends a POST with no body.
            httpPost.setEntity(new StringEntity(entity));
        }
        return request2String(httpPost);
    }

    /**
     * setHeader replaces any header already on the request with the same name, so each map key
     * appears once.
     */
    private void setHeader(HttpUriRequest httpUriRequest)
    {
        if (headerMap != null)
        {
            for (String k : headerMap.keySet())
            {
                httpUriRequest.setHeader(k, headerMap.get(k));
            }
        }
    }

    /**
     * Executes the request and joins all response lines. readLine strips the line terminators, so
     * a body of "a\nb" becomes "ab". The bytes are decoded with the platform default charset.
     * Closing the reader in finally closes the response stream, even when reading throws.
     */
    private String request2String(HttpUriRequest httpUriRequest) throws ConnectTimeoutException,
            SocketTimeoutException, ClientProtocolException, IOException, RuntimeException,
            HttpHostConnectException
    {
        BufferedReader br = null;
        try
        {
            InputStream is = request2InputStream(httpUriRequest);
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }
            return sb.toString();
        } finally
        {
            if (br != null)
            {
                br.close();
            }
        }

    }
    /**
     * Executes the request and hands the raw response stream to UnZip.unGZip, returning its
     * result. No status check is made.
     */
    public String requestGzip2String(HttpUriRequest httpUriRequest)
            throws ClientProtocolException, IOException,ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException{
        InputStream is = request2InputStream(httpUriRequest);
        return UnZip.unGZip(is);
        
    }
    public String doGetGzipString(String url) throws ClientProtocolException,
            IOException, ConnectTimeoutException, SocketTimeoutException,
            RuntimeException, HttpHostConnectException{
        
        // The request carries only the headers from headerMap, and the stream is decoded by
        // UnZip.unGZip.
        InputStream is = doGetInputStream(url);
        return UnZip.unGZip(is);
    }


    /**
     * Sends the form parameters like doPost, but decodes the reply with UnZip.unGZip. The URL is
     * logged, then the URL and the decoded result are logged.
     */
    public String doPostGzipString(String url)throws ClientProtocolException,
    IOException, ConnectTimeoutException, SocketTimeoutException,
    RuntimeException, HttpHostConnectException{
        HttpPost httpPost = new HttpPost(url);
        setHeader(httpPost);
        if (null != mParams)
        {
            httpPost.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
        }
        PrintLog.i("Gzip", url);
        String resultValue = requestGzip2String(httpPost);
        PrintLog.i("Gzip", url + "##" + resultValue);
        return resultValue;
    }
    /**
     * Shared by most request methods. It executes with a fresh context and returns the entity's
     * content stream without looking at the status. Whoever reads the stream owns it and must
     * close it to release the connection.
     */
    private InputStream request2InputStream(HttpUriRequest httpUriRequest)
            throws ClientProtocolException, IOException, ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException
    {
        HttpContext localContext = new BasicHttpContext();
        HttpResponse response = mHttpClient.execute(httpUriRequest, localContext);
        HttpEntity resEntity = response.getEntity();
        return resEntity.getContent();
    }

    public InputStream doGetInputStream(String url) throws ClientProtocolException,
            IOException, ConnectTimeoutException, SocketTimeoutException, RuntimeException,
            HttpHostConnectException
    {
        HttpGet httpGet = null;
        httpGet = new HttpGet(url);
        setHeader(httpGet);
        return request2InputStream(httpGet);
    }
    
    /**
     * POST方法-请求体gzip压缩后上传，返回响应流
     * @param url
     * @param value
     * @return
     * @throws ConnectTimeoutException
     * @throws SocketTimeoutException
     * @throws ClientProtocolException
     * @throws IOException
     * @throws RuntimeException
     * @throws HttpHostConnectException
     */
    public InputStream doGzipPostInputStream(String url, String value)
            throws ClientProtocolException, IOException, ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException
    {
        HttpPost httpPost = new HttpPost(url);
        setHeader(httpPost);
        // setHeader replaces a "mode" entry from headerMap, whereas addHeader adds Accept-Encoding
        // alongside any value already copied from the map.
        httpPost.setHeader("mode", "gzip");//上传gzip
        httpPost.addHeader("Accept-Encoding", "gzip");
        // The request body is value as returned by UnZip.compress, labelled as an octet-stream.
        byte[] data = UnZip.compress(value);
        ByteArrayEntity byteEntity = new ByteArrayEntity(data);
        byteEntity.setContentType("application/octet-stream");
        httpPost.setEntity(byteEntity);
        return request2InputStream(httpPost);
    }
    
    public String doGzipPostGzipString(String url, String value)
            throws ClientProtocolException, IOException, ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException
    {
        // The gzip-accepting upload from doGzipPostInputStream, with the reply stream decoded
        // through UnZip.unGZip.
        InputStream is = doGzipPostInputStream(url, value);
        return UnZip.unGZip(is);
    }
    
    public String doGzipPostString(String url, String value)
            throws ClientProtocolException, IOException, ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException
    {
        HttpPost httpPost = new HttpPost(url);
        setHeader(httpPost);
        // Same upload marker and compressed body as doGzipPostInputStream.
        httpPost.setHeader("mode", "gzip");
        byte[] data = UnZip.compress(value);
        ByteArrayEntity byteEntity = new ByteArrayEntity(data);
        byteEntity.setContentType("application/octet-stream");
        httpPost.setEntity(byteEntity);
        // No Accept-Encoding is sent, so the reply comes as plain text and is read through
        // request2String, not passed through UnZip.
        return request2String(httpPost);
    }
}
