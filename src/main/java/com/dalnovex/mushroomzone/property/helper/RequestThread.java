/*
 * Performs one HTTP request off the main thread and turns the outcome into a single Handler
 * message. The message starts with the error code, and only a success code from the server
 * switches it to the success code. Every failure, from no network to bad JSON, therefore reaches
 * the handler as the error code, with a text or the server's rtnMsg as obj. The parse type decides
 * what a successful message carries.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.dalnovex.mushroomzone.property.net.HttpClientHelper;
import com.dalnovex.mushroomzone.property.net.JsonUtils;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

class RequestThread extends Thread {
    private final int requestType;// 请求类型 0=get,1=post
    private final String url;// 请求路径
    private final Map params;// 请求参数
    private final int parseType; // 0 只取 rtnCode 1 : 取innerData 为 Map 2 为 List 3 按指定键取 Map
    private final int messageWhat;// 错误消息 handler
    private final int successWhat;// 成功消息
    private final Context context;
    private final Handler handler;
    private final String[] keys;

    RequestThread(int messageWhat, Context context, int type,
                  String url, Map params, int parseType, int successWhat,
                  String[] keys, Handler handler) {
        super();
        this.messageWhat = messageWhat;
        this.context = context;
        this.requestType = type;
        this.url = url;
        this.params = params;
        this.parseType = parseType;
        this.successWhat = successWhat;
        this.keys = keys;
        this.handler = handler;
    }

	public void run() {

        Message msg = new Message();
		msg.what = messageWhat;
        // With no network, no request is made and the message carries the no-network text.
        if(!AppUtils.isNetworkAvailable(context)){
            msg.obj = "网络不可用，请检查您的网络";
        }else {
            HttpClientHelper hch = new HttpClientHelper(-1, -1);

            try {
                HttpResponse res = null;
                switch (requestType) {
                    case 0:
                        res = hch.get(url, params);
                        break;
                    case 1:
                        res = hch.postForm(url, params);
                        break;
                    // Any other request type returns without sending a message, so the handler
                    // never hears back.
                    default:
                        return;
                }

                String result = hch.readResponseBody(res);
                Map resultMap = JsonUtils.parseResponseData(result);
                switch (parseType) {
                    case 0:
                        // Success is exactly rtnCode "000000"; any other code leaves the error
                        // code and passes the server's rtnMsg as obj.
                        if (resultMap.get("rtnCode").equals("000000")) {
                            msg.what = successWhat;
                        } else {
                            msg.obj = resultMap.get("rtnMsg");// 返回错误消息
                        }
                        break;
                    case 1:
                        if (resultMap.get("rtnCode").equals("000000")) {
                            // innerData is cast to JSONObject and flattened by
                            // JsonUtils.parseNestedJson into the map sent as obj.
                            Map innerMap = JsonUtils.parseNestedJson((JSONObject) resultMap.get("innerData"));
                            msg.what = successWhat;
                            msg.obj = innerMap;// 返回m对象
                        } else {
                            msg.obj = resultMap.get("rtnMsg");// 返回错误消息
                        }
                        break;
                    case 2:
                        if (resultMap.get("rtnCode").equals("000000")) {
                            msg.what = successWhat;
                            JSONObject innerArrayObj = (JSONObject) resultMap.get("innerData");
                            List<Map> innerList = new ArrayList<Map>();
                            // An absent, JSON null or empty innerData keeps the empty list, so
                            // callers still get success with zero items rather than an error.
                            if (innerArrayObj!=null&&(innerArrayObj != JSONObject.NULL) && innerArrayObj.keys().hasNext()) {
                                innerList = JsonUtils.parseJsonArray(innerArrayObj);
                            }

                            msg.obj = innerList;// 返回m对象
                        } else {
                            msg.obj = resultMap.get("rtnMsg");// 返回错误消息
                        }
                        break;
                    case 3:
                        if (resultMap.get("rtnCode")
                                .equals("000000")) {
                            // keys is read only here, so other parse types may pass null.
                            Map m = JsonUtils.parseJsonWithKeys(
                                    (JSONObject) resultMap.get("innerData"),
                                    keys);
                            msg.what = successWhat;
                            msg.obj = m;// 返回m对象
                        } else {
                            msg.obj = resultMap.get("rtnMsg");// 返回错误消息
                        }
                        break;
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
        // Sent from this worker thread; the Handler delivers it on its own looper thread, where
        // the UI can be updated.
        handler.sendMessage(msg);
    }
}
