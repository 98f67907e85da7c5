/*
 * Builds signed form POSTs and returns the reply body as text. The XML path signs xmlMsg plus the
 * key and posts xmlMsg and sign through HttpPost. The JSON path serializes a PWBRequest with the
 * shared Gson, signs xmlMsg, the type and the key, and posts all three fields through HttpPost2.
 * The sign is a lowercased MD5 digest of the raw strings, taken before form encoding.
 */
package com.belvenix.zyborder.http;

import android.content.Context;

import com.belvenix.zyborder.util.GsonParser;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.util.MD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConnectApi
{
    /** 标签 */
    public static final String TAG = "HttpConnectApi";

    /** 请求参数中的消息数据key值 */
    public final static String XMLMSG = "xmlMsg";

    /** 请求参数中的消息类型key值 */
    public final static String XMLTYPE = "xmlMsgType";

    /** 消息类型key值 */
    public static final String XMLTYPE2 = "xmlType";

    /** 请求参数中的SIGN数据key值 */
    public static final String SIGN = "sign";

    /** json数据类型 */
    public static final String GSON_TYPE = "json";

    /** xml数据类型 */
    public static final String XML_TYPE = "xml";

    public static String getXmlDataResponseFromNet(Context mContext, String requestUrl, String strXml, String md5key)
            throws Exception
    {
        return getXmlDataResponseFromNet(mContext, requestUrl, strXml, XMLTYPE, md5key);
    }

    public static String getJsonDataResponseFromNet(Context mContext, String requestUrl, PWBRequest pwbRequest, String md5key)
            throws Exception
    {
        // The JSON text travels in the xmlMsg field, with the fixed type "json" in the xmlMsgType
        // field.
        return getJsonDataResponseFromNet(mContext, requestUrl, GsonParser.create().toJson(pwbRequest),
                GSON_TYPE, md5key);
    }

    public static String getJsonDataResponseFromNet(Context mContext, String requestUrl, String strXml, String xmlType,
            String md5key) throws Exception
    {
        // With strXml "{}", xmlType "json" and md5key "abc", the digest input is
        // "xmlMsg={}&xmlMsgType=jsonabc". The key is appended with no separator and is never sent
        // itself.
        String sign = MD5Util.getMD5(XMLMSG + "=" + strXml + "&" + XMLTYPE + "=" + xmlType + md5key).toLowerCase();
        Map<String, String> vars = new HashMap<String, String>();
        vars.put(XMLMSG, strXml);
        vars.put(XMLTYPE, xmlType);
        vars.put(SIGN, sign);

        return HttpPost2(requestUrl, vars);
    }

    /**
     * xml请求：签名只包含xmlMsg，不发送类型参数（xmlType未使用）
     */
    public static String getXmlDataResponseFromNet(Context mContext, String requestUrl, String strXml, String xmlType,
            String md5key) throws Exception
    {
        // The digest input has no type part here: strXml "<a/>" with md5key "abc" gives
        // "xmlMsg=<a/>abc".
        String sign = MD5Util.getMD5(XMLMSG + "=" + strXml + md5key).toLowerCase();
        Map<String, String> vars = new HashMap<String, String>();
        vars.put(XMLMSG, strXml);
        vars.put(SIGN, sign);

        // HttpPost sends only xmlMsg and sign, which matches the fields this signature covers.
        return HttpPost(requestUrl, vars);
    }

    /**
     * Opens a new DefaultHttpClient on each call and posts xmlMsg, sign and xmlMsgType as a UTF-8
     * form body. Exceptions other than IOException are not caught and reach the caller.
     */
    public static String HttpPost2(String url, Map<String, String> params)
    {
        // This is the literal text "null", not a null reference. It is what the method returns
        // whenever no 200 body is read, so callers get a non-empty string on failure.
        String strResponsePost = "null";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        System.out.println("----请求数据--->" + params.toString());
        if (httpPost != null)
        {
            try
            {
                List<NameValuePair> plist = new ArrayList<NameValuePair>();

                plist.add(new BasicNameValuePair(XMLMSG, params.get(XMLMSG)));
                plist.add(new BasicNameValuePair(SIGN, params.get(SIGN)));
                plist.add(new BasicNameValuePair(XMLTYPE, params.get(XMLTYPE)));

                httpPost.setEntity(new UrlEncodedFormEntity(plist, HTTP.UTF_8));

                HttpResponse hp = httpClient.execute(httpPost);

                // Any other status leaves the "null" text in place and the body unread.
                if (hp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    // Decodes with the entity's declared charset, or UTF-8 if none is given.
                    strResponsePost = EntityUtils.toString(hp.getEntity(), HTTP.UTF_8);
                }
            }
            catch (IOException e)
            {
                // Connection, protocol and encoding errors are all IOException subtypes. They are
                // printed and swallowed, and the method still returns "null".
                e.printStackTrace();
            }
        }
        System.out.println("-------返回数据" + strResponsePost);
        return strResponsePost;
    }

    /**
     * Follows the same flow as HttpPost2, but the form carries only xmlMsg and sign, and any other
     * map entries are ignored.
     */
    public static String HttpPost(String url, Map<String, String> params)
    {
        String strResponsePost = "null";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        System.out.println("----请求数据--->" + params.toString());
        if (httpPost != null)
        {
            try
            {
                List<NameValuePair> plist = new ArrayList<NameValuePair>();

                plist.add(new BasicNameValuePair(XMLMSG, params.get(XMLMSG)));
                plist.add(new BasicNameValuePair(SIGN, params.get(SIGN)));

                httpPost.setEntity(new UrlEncodedFormEntity(plist, HTTP.UTF_8));

                HttpResponse hp = httpClient.execute(httpPost);

                if (hp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    strResponsePost = EntityUtils.toString(hp.getEntity(), HTTP.UTF_8);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        System.out.println("-------返回数据" + strResponsePost);
        return strResponsePost;
    }
}
