/*
 * Static helpers that send an HTTP request and return the response body as a String, two built on
 * Commons HttpClient 3 and one on HttpComponents. getHttpGetQueryString joins TaskParams into
 * key=value pairs that HttpPost encodes and sends as a GET query. No state is shared: each call
 * builds and drops its own client. HttpPost lets errors propagate, while both post helpers return
 * an empty string on failure.
 */
package com.belvenix.util.httputil;

import android.util.Log;

import com.belvenix.util.AsyncTask.TaskParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class BaseHttpUtil {

    /**
     * Sends a GET, not a POST, to strURL with queryString as the URL query when it is not null,
     * and returns the body read as UTF-8 text.
     */
    public static String HttpPost(String strURL, String queryString) throws Exception {
        StringBuffer sbResult = new StringBuffer();
        HttpClientParams httpParams = new HttpClientParams();
        // Milliseconds to wait for a connection from the manager; no read timeout is set here.
        httpParams.setConnectionManagerTimeout(4000);
        HttpClient httpClient = new HttpClient(httpParams);
        HttpMethod httpget = new GetMethod(strURL);
        try {
            if (queryString != null) {
                // Percent-escapes characters not allowed in a query, so callers pass raw text.
                String str = URIUtil.encodeQuery(queryString, "UTF-8");
                httpget.setQueryString(str);
            }
            httpClient.executeMethod(httpget);
            BufferedReader httpReader = new BufferedReader(
                    new InputStreamReader(httpget.getResponseBodyAsStream(), "UTF-8"));
            String lineStr = "";
            while ((lineStr = httpReader.readLine()) != null) {
                // readLine strips line endings, so each line gets the platform separator back and
                // a non-empty result always ends with one.
                sbResult.append(lineStr).append(System.getProperty("line.separator"));
            }
            httpReader.close();
        } finally {
            httpget.releaseConnection();
        }
        String s = sbResult.toString();
        Log.e("HttpConnectApi queryString1", s);
        return s;
    }

    /**
     * Prefixes each entry with '&' and then drops the first character: entries a=1 and b=2 give
     * "&a=1&b=2", then "a=1&b=2". Values are unescaped toString output, and no entries yields the
     * empty string set above.
     */
    public static String getHttpGetQueryString(TaskParams params) {

        StringBuilder sb = new StringBuilder();
        String queryString = sb.toString();

        for (Map.Entry<String, Object> entry : params.getEntrySet()) {
            sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (sb.length() > 1) {
            queryString = sb.substring(1, sb.length());
        }
        return queryString;

    }

    /**
     * POSTs queryString as the raw body, with no form encoding, and returns the reply decoded as
     * UTF-8.
     */
    public static String HttpPostReal(String strURL, String queryString) throws Exception {
        String result = "";
        Log.e("HttpConnectApi queryString1", queryString);
        try {
            HttpClient httpClient = new HttpClient();
            httpClient.setConnectionTimeout(10000);
            httpClient.setTimeout(10000);
            // 请求的地址
            String url = strURL;
            // 创建post请求的方法
            PostMethod post = new PostMethod(url);
            // 设置传递参数的编码
            post.getParams().setParameter("http.protocol.content-charset", "UTF-8");

            RequestEntity requestEntity = new StringRequestEntity(queryString);
            post.setRequestEntity(requestEntity);
            try {
                // The status is only printed, so an error response's body is returned like any
                // other.
                int code = httpClient.executeMethod(post);
                System.out.println(code);
                byte[] res = post.getResponseBody();
                result = new String(res, "UTF-8");// 服务器返回
            } finally {
                post.releaseConnection();
            }
            System.out.println("服务器返回：" + result);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        Log.e("HttpConnectApi result", result);
        return result;

    }

    /**
     * Posts paramMap as a UTF-8 form-encoded body through HttpComponents; a null or empty map
     * sends an empty form.
     */
    public static String httpPostReal(String url, Map<String, String> paramMap) {
        String responseStr = "";
        HttpPost httpRequest = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (null != paramMap && !paramMap.isEmpty()) {
            Set<String> keyset = paramMap.keySet();
            Iterator<String> iter = keyset.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = paramMap.get(key);
                params.add(new BasicNameValuePair(key, value));
            }
        }

        // Any exception, and any status other than 200, returns the empty string set above.
        try {
            // 设置字符集
            HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
            // 请求httpRequest
            httpRequest.setEntity(httpentity);
            // 取得默认的HttpClient
            org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
            // 取得HttpResponse
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // HttpStatus.SC_OK表示连接成功
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 取得返回的数据
                responseStr = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return responseStr;
    }

}
