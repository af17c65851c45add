/*
 * Sends form-encoded POST requests over HTTPS to the per-command URL from HttpUtil and returns the
 * gzip-decoded response text. sPost does the blocking work. aPost runs sPost on an AsyncTask
 * worker thread, wraps the text in an HttpResponse and reports back on the main thread. A parsed
 * response goes to onResponse, and any exception goes through publishProgress to onError. The
 * encrypt flag is not used by sPost itself; it is only handed to HttpResponse to decode the
 * content.
 */
package com.oblalio.ad.http;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.oblalio.ad.util.Hlog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpExecutor {

    public final static String TAG = HttpExecutor.class.getSimpleName();

    private static final String ENCODE = "UTF-8";

    /**
     * 同步POST请求
     * 
     * @param cmd
     * @param params
     * @return
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     * @throws IOException
     * @throws MalformedURLException
     */
    public static String sPost(final int cmd, HashMap<String, Object> params, final boolean encrypt)
            throws NoSuchAlgorithmException, KeyManagementException, MalformedURLException, IOException {

        // The URL depends only on the command; all parameters travel in the body.
        String url = HttpUtil.makeURL(cmd);

        long preTime = System.currentTimeMillis();

        // The cast requires an https URL, which is the kind makeURL builds.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();

        httpsURLConnection.setDoOutput(true); // 允许连接提交信息
        httpsURLConnection.setDoInput(true); // 允许输入流，即允许下载
        httpsURLConnection.setRequestMethod("POST"); // 使用POST方法

        httpsURLConnection.setUseCaches(false); // 禁止缓存

        // 设置http响应gzip压缩
        httpsURLConnection.setRequestProperty("Accept-Encoding", "gzip");

        httpsURLConnection.setInstanceFollowRedirects(true); // 允许请求重定向，默认会重定向

        httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        httpsURLConnection.connect();

        StringBuilder content = null;

        // Null or empty params send no body at all.
        if (params != null && !params.isEmpty()) {
            DataOutputStream dataOutputStream = new DataOutputStream(httpsURLConnection.getOutputStream());

            content = new StringBuilder();

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each entry becomes key=value& with the value's string form, in HashMap order,
                // ending with a trailing ampersand. For example, {did=7} gives did=7&, and a null
                // value is written as null.
                content.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }

            dataOutputStream.writeBytes(content.toString());
            dataOutputStream.flush();
            dataOutputStream.close();
        }

        Hlog.i("sPost->cmd=" + cmd,
                "u--->" + url + (content == null ? "" : "&" + URLDecoder.decode(content.toString(), "utf-8").replaceAll("\n", "")));
        // Reading the input stream blocks until the reply arrives, and the body is always treated
        // as gzip.
        String response = uncompressInputStream(httpsURLConnection.getInputStream());
        // The elapsed time covers opening the connection, writing the body and reading the reply.
        Hlog.w("sPost->cmd=" + cmd, "cost time=" + (System.currentTimeMillis() - preTime));
        return response;
    }

    /**
     * 获取gzip解压之后返回的结果字符串
     * 
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static String uncompressInputStream(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();

        GZIPInputStream gzipIn = null;
        InputStreamReader inputReader = null;
        BufferedReader reader = null;

        try {
            // GZIPInputStream reads the gzip header here, so a body that is empty or not gzip
            // fails with an IOException before any text is read.
            gzipIn = new GZIPInputStream(inputStream);
            inputReader = new InputStreamReader(gzipIn, ENCODE);
            reader = new BufferedReader(inputReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with \n, so CRLF endings become \n and the result always ends
                // with a newline. For example, "a\r\nb" becomes "a\nb\n".
                stringBuilder.append(line + "\n");
            }
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip the
            // others; close errors are printed and not thrown.
            if (gzipIn != null) {
                try {
                    gzipIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 执行POST请求
     * 
     * @param cmd
     * @param params
     * @param callback
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static AsyncTask<HashMap<String, Object>, Exception, HttpResponse> aPost(final int cmd,
            HashMap<String, Object> params, final boolean encrypt, final HttpResponseCallback callback) {

        AsyncTask<HashMap<String, Object>, Exception, HttpResponse> task = new AsyncTask<HashMap<String, Object>, Exception, HttpResponse>() {

            @Override
            protected HttpResponse doInBackground(HashMap<String, Object>... params) {
                HttpResponse response = null;
                String result = "";
                try {
                    // params[0] is the map given to aPost and may be null, in which case no body
                    // is sent.
                    result = sPost(cmd, params[0], encrypt);

                    // An empty body leaves response null, so neither onResponse nor onError is
                    // called.
                    if (!TextUtils.isEmpty(result)) {
                        response = new HttpResponse(result, encrypt);
                    }

                } catch (Exception e) { // 客户端异常，主要含本地JSON解析错误，由于网络错误而导致没有读取到数据，没有执行http请求
                    Log.e("http_err", "post cmd->" + cmd);
                    Log.e("http_err", result);
                    e.printStackTrace();
                    // Any failure, including a JSONException from parsing in HttpResponse, reaches
                    // the main thread this way; response stays null, so onPostExecute skips
                    // onResponse and only onError runs.
                    publishProgress(e);
                }

                return response;
            }

            @Override
            protected void onProgressUpdate(Exception... values) {
                super.onProgressUpdate(values);
                // Runs on the main thread, and a cancelled task reports nothing.
                if (!isCancelled() && callback != null) {
                    callback.onError(values[0]);
                }
            }

            @Override
            protected void onPostExecute(HttpResponse result) {
                if (!isCancelled() && result != null && callback != null) {
                    callback.onResponse(result);
                }
            }

        };

        // From HONEYCOMB on, plain execute() runs tasks one at a time, so the thread pool is used
        // to let requests run concurrently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }

        // The task is returned so the caller can cancel it; once cancelled, neither callback
        // fires.
        return task;
    }

}
