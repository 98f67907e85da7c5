/*
 * Sends the login XML to the login_host string resource in the background, signed with the
 * consumer's private key, and parses a non-blank reply into a PWBResponse with XmlUtil. The result
 * is OK only after that parse, and getPwbResponse returns null until one has happened.
 */
package com.belvenix.zyborder.task;

import android.content.Context;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.PWBResponse;
import com.belvenix.zyborder.http.HttpConnectApi;
import com.belvenix.zyborder.util.LogUtils;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.util.XmlUtil;

public class LoginTask extends GenericTask
{

    private Context context;

    private String xmlData;

    private PWBResponse pwbResponse;

    private Consumer consumer;

    public LoginTask(Context context, String xmlData, Consumer consumer)
    {
        this.context = context;
        this.xmlData = xmlData;
        this.consumer = consumer;
    }

    public PWBResponse getPwbResponse()
    {
        return pwbResponse;
    }

    @Override
    protected TaskResult _doInBackground(TaskParams... params)
    {
        // Every exception is logged and caught here, so the method returns FAILED instead of
        // throwing.
        TaskResult result = TaskResult.FAILED;
        try
        {
            String response = HttpConnectApi.getXmlDataResponseFromNet(context,
                    context.getResources().getString(R.string.login_host), xmlData, consumer.getPrivateKey());
            if (!StringUtil.isBlank(response))
            {
                pwbResponse = XmlUtil.toBean(response, PWBResponse.class);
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
