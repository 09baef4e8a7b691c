/*
 * Builds Apache HttpClient instances with connection-pool limits, timeouts, no redirects and the
 * device user agent. On a cmwap mobile connection it routes them through the system proxy. The
 * three public getters all call createHttpClient. None caches its result, so each call returns a
 * new client with its own connection manager. The synchronized keyword only serializes creation,
 * and the three getters are interchangeable.
 */
package com.brinevik.android.net;

import com.brinevik.android.help.DeviceHelp;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpManager 
{
    /**
     * Socket buffer size in bytes, 8 × 1024.
     */
    private static final int socketBufferSize = 8192;//8 * 1024;
    
    /**最大连接数**/
    public static final int MAX_TOTAL_CONNECTIONS = 50;
    /**连接超时时间 毫秒**/
	public static final int CONNECT_TIMEOUT = 1000 * 30; 
	/**取得连接的最大等待时间**/
	public static final int WAIT_TIMEOUT = 1000 * 60;
	/**每一个route最多并发恒量**/
	public static final int MAX_ROUTE_CONNECTIONS = 20;
	/**读取超时 毫秒**/
	public static final int READ_TIMEOUT = 1000 * 40;
	
	/**
	 * Collects the pool and socket settings: at most 50 connections in total and 20 per route. A
	 * caller waits up to 60000 ms for a free pooled connection, 30000 ms to connect and 40000 ms
	 * between reads.
	 */
	private static HttpParams createHttpParams()
	{
		final HttpParams httpParams = new BasicHttpParams();
		
		// 最大连接数
		ConnManagerParams.setMaxTotalConnections(httpParams, MAX_TOTAL_CONNECTIONS);
		// 该值就是连接不够用的时候等待超时时间
		ConnManagerParams.setTimeout(httpParams, WAIT_TIMEOUT);
		// 设置每个路由最大连接数
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
		
		// 超时设置，单位毫秒
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParams, socketBufferSize);
		
        // With redirects off, 3xx responses go back to the caller unchanged.
        HttpClientParams.setRedirecting(httpParams, false);
		// Turns off Nagle's algorithm, so small request writes are sent at once instead of being
		// held and batched.
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		    HttpProtocolParams.setUserAgent(httpParams, DeviceHelp.getUserAgent());
		
		return httpParams;
	}
	
	private static HttpClient createHttpClient()
	{
		final SchemeRegistry supportedSchemes = new SchemeRegistry();
		
		final SocketFactory sf = PlainSocketFactory.getSocketFactory();
		
		supportedSchemes.register(new Scheme("http", sf, 80));
        
		
		final HttpParams httpParams = createHttpParams();
		// Given only parameters, DefaultHttpClient creates its own default connection manager.
		HttpClient client = new DefaultHttpClient(httpParams);
		// Checks the mobile network's APN whichever network is active. The proxy is applied only
		// when the system reports a non-empty proxy host.
		if(NetworkUtils.isCMWAP())
	    {
            HttpHost proxy = NetworkUtils.getProxy();
            if (proxy != null)
            {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,proxy);//设置代理
            }
	    }
		return client;
	}
	
	
    public static synchronized HttpClient getDefaultHttpClient()
	{
		return createHttpClient();
	}
    
    public static synchronized HttpClient getCdnHttpClient()
    {
        return createHttpClient();
    }
    
    public static synchronized HttpClient getDownloadHttpClient()
    {
        return createHttpClient();
    }
}
