/*
 * Sends form-encoded POST requests through one shared OkHttp client and reports results to a
 * caller's Handler as Messages. sendRequest starts a thread that builds the body from each
 * SettingItem's key and value and enqueues the call. The result arrives on an OkHttp callback
 * thread and is passed to the Handler, which delivers it on its own thread. arg1 is 1, with the
 * body string in obj, for any HTTP response. arg1 is 0, with no obj, after a failure other than a
 * timeout or after the last timeout retry.
 */
package app.billing;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NetworkUtil
{

    /**
     * Built once in the static block with 30-second connect, read and write timeouts, and shared
     * by every request.
     */
    public static OkHttpClient httpClient;


    static {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // 连接/读取时间都设为30秒
        httpBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(30, TimeUnit.SECONDS);
        httpBuilder.connectTimeout(30, TimeUnit.SECONDS);

        httpClient = httpBuilder.build();
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static void sendRequest(
            final ArrayList<SettingItem> params,
            final String url,
            final Handler handler)
    {
        Log.d("NetworkUtil", "开始发送请求" + params);

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                FormBody.Builder builder = new FormBody.Builder();

                for(SettingItem item:params){
                    Log.d("NetworkUtil", "请求数据, " + item.key + ":" + item.value);

                    builder.add(item.key, item.value);
                }

                Request.Builder post = new Request.Builder();
                post.url(url);
                post.post(builder.build());

                final Request request = post.build();

                try
                {
                    Log.d("NetworkUtil", "请求体" + request.toString());
                    getHttpClient().newCall(request).enqueue(new Callback() {
                        //只重试5次
                        private int retries;

                        @Override
                        public void onResponse(Call call, Response response) throws IOException
                        {

                            Log.i("NetworkUtil", "服务端返回数据");

                            // Reads the whole body as a string. The HTTP status is not checked, so
                            // error responses also arrive with arg1 = 1.
                            String string = response.body().string();
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.obj = string;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("NetworkUtil","异步请求返回参数" + e.toString());

                            // Worked count: retries climbs from 0 to 5 over five timeouts, each
                            // resending call.request(). A sixth timeout, or any other IOException,
                            // sends arg1 = 0, so at most six attempts are made.
                            if (e instanceof SocketTimeoutException && retries < 5) {
                                retries++;
                                Log.i("NetworkUtil", "第" + retries + "次请求");
                                getHttpClient().newCall(call.request()).enqueue(this);
                            }

                            else {
                                Log.i("NetworkUtil","连接异常" + e.toString());
                                Message msg = Message.obtain();
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    // If building or enqueueing the call throws, the stack trace is printed and
                    // the handler receives no message.
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public static void post(ArrayList<SettingItem> params, String url, Handler handler) {
        sendRequest(params, url, handler);
    }

    /** The server's address: the system property "moodbar.baseUrl" when set, else the app's own. */
    public static String getBaseUrl(){
        return System.getProperty("moodbar.baseUrl", "http://203.0.113.10");
    }


}
