package app.billing;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import i.b0;
import i.d0;
import i.f0;
import i.f_2;
import i.g_2;
import i.v;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NetworkUtil
{

    //只重试5次
    public static int retryCount;
    public static b0 httpClient;


    static {
        b0.a httpBuilder = new b0.a();
        // 连接/读取时间都设为30秒
        httpBuilder.G(30, TimeUnit.SECONDS);
        httpBuilder.H(30, TimeUnit.SECONDS);
        httpBuilder.b(30, TimeUnit.SECONDS);

        httpClient = httpBuilder.a();
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int incrementRetryCount() {
        return retryCount ++;
    }

    public static b0 getHttpClient() {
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

                v.a builder = new v.a();

                for(SettingItem item:params){
                    Log.d("NetworkUtil", "请求数据, " + item.key + ":" + item.value);

                    builder.a(item.key, item.value);
                }

                d0.a post = new d0.a();
                post.g(url);
                post.e(builder.b());

                final d0 request = post.a();

                try
                {
                    Log.d("NetworkUtil", "请求体" + request.toString());
                    getHttpClient().v(request).j(new g_2() {
                        @Override
                        public void a(f_2 call, f0 response) throws IOException
                        {

                            Log.i("NetworkUtil", "服务端返回数据");

                            String string = response.c().z();
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            msg.obj = string;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void b(f_2 call, IOException e) {
                            Log.i("NetworkUtil","异步请求返回参数" + e.toString());

                            if (e instanceof SocketTimeoutException && getRetryCount() < 5) {
                                incrementRetryCount();
                                Log.i("NetworkUtil", "第" + getRetryCount() + "次请求");
                                getHttpClient().v(call.c()).j(this);
                            }

                            if (e instanceof ConnectException) {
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
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public static String getBaseUrl(){
        return "http://203.0.113.10";
    }


}
