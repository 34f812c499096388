/*
 * Runs one multipart POST off the main thread and reports the outcome to a Handler as a single
 * Message. run checks connectivity first, then posts fileParams and textParams to url and parses
 * the JSON reply. When rtnCode is "000000", it sends the parsed innerData map under successWhat.
 * On every other handled outcome the message keeps what and carries a user-facing error string.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalnovex.mushroomzone.property.net.HttpClientHelper;
import com.dalnovex.mushroomzone.property.net.JsonUtils;

class NetworkRequestThread extends Thread {

    /**
     * Message code for failures; successWhat replaces it only when the call succeeds.
     */
    private final int what;
    private final Context context;
    private final String url;
    private final Map fileParams;
    private final Map textParams;
    private final int successWhat;
    private final Handler handler;

    NetworkRequestThread(int what,
                         Context context,
                         String url,
                         Map fileParams,
                         Map textParams,
                         int successWhat,
                         Handler handler) {
        this.what = what;
        this.context = context;
        this.url = url;
        this.fileParams = fileParams;
        this.textParams = textParams;
        this.successWhat = successWhat;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = what;

        // Without a network no request is made, but the message still goes out with the offline
        // text.
        boolean netState = AppUtils.isNetworkAvailable(context);

        if (!netState) {
            msg.obj = "网络不可用，请检查您的网络";
        } else {
            try {
                HttpClientHelper serviceHelper = new HttpClientHelper(-1, -1);
                String responseString = serviceHelper.readResponseBody(serviceHelper.postMultipart(url, fileParams, textParams));
                Map responseMap = JsonUtils.parseResponseData(responseString);
                if (responseMap.get("rtnCode").equals("000000")) {
                    Map innerMap = JsonUtils.parseNestedJson((JSONObject) responseMap.get("innerData"));
                    msg.what = successWhat;
                    msg.obj = innerMap;
                } else {
                    // Server-side errors pass the server's rtnMsg through as the message object.
                    msg.obj = responseMap.get("rtnMsg");
                }
            } catch (IOException e) {
                e.printStackTrace();
                msg.obj = "网络不给力";
            } catch (URISyntaxException e) {
                e.printStackTrace();
                msg.obj = "网络不给力";
            } catch (JSONException e) {
                e.printStackTrace();
                msg.obj = "服务器返回格式错误";
            }
        }
        // Reached by each handled path, delivering one reply that the handler processes on its own
        // looper thread.
        handler.sendMessage(msg);
    }
}
