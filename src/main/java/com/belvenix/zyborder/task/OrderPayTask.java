/*
 * Serializes a PWBRequest to JSON and posts it in the background to the server_host resource, with
 * type "json" and a sign built from the consumer's private key. A non-blank JSON reply becomes a
 * PWBResponse, and only then is the result OK.
 */
package com.belvenix.zyborder.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.PWBResponse;
import com.belvenix.zyborder.http.HttpConnectApi;
import com.belvenix.zyborder.util.GsonParser;
import com.belvenix.zyborder.util.LogUtils;
import com.belvenix.zyborder.util.StringUtil;

import java.lang.reflect.Type;

public class OrderPayTask extends GenericTask
{

    private Context context;

    private PWBRequest pwbRequest;

    private PWBResponse pwbResponse;

    private Consumer consumer;

    public OrderPayTask(Context context, PWBRequest pwbRequest, Consumer consumer)
    {
        this.context = context;
        this.pwbRequest = pwbRequest;
        this.consumer = consumer;
    }

    public PWBResponse getPwbResponse()
    {
        return pwbResponse;
    }

    @Override
    protected TaskResult _doInBackground(TaskParams... params)
    {
        // Stays FAILED when the reply is blank or when the request throws. A reply that Gson
        // cannot read as a PWBResponse throws from fromJson and ends in the catch below.
        TaskResult result = TaskResult.FAILED;
        try
        {
            // The request is serialized and the reply below parsed by this package's GsonParser.
            String response = HttpConnectApi.getJsonDataResponseFromNet(context,
                    context.getResources().getString(R.string.server_host), pwbRequest, consumer.getPrivateKey());
            if (!StringUtil.isBlank(response))
            {
                // The anonymous TypeToken subclass captures PWBResponse. Since that type is not
                // generic, this is the same type as PWBResponse.class.
                Type type = new TypeToken<PWBResponse>()
                {
                }.getType();
                pwbResponse = GsonParser.create().fromJson(response, type);
                result = TaskResult.OK;
            }
        }
        catch (Exception e)
        {
            LogUtils.e(e.toString());
        }
        return result;
    }

}
