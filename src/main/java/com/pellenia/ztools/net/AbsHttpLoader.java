/*
 * Base for one-shot HTTP requests on HttpURLConnection: a subclass supplies URL, method, headers,
 * body and response parsing through the onPrepare and onParse hooks, and start runs them inside a
 * Worker handed to TaskManager. The Worker reports to an OnHttpLoaderListener through start,
 * finish, error or cancel callbacks, run on its own thread or posted to the main thread by
 * mCallbackMode. The caller and the worker share mIsStop, mListener and mCallbackMode; stop only
 * sets mIsStop, which the worker checks before connecting, before reading an accepted body and
 * before following a 302.
 */
package com.pellenia.ztools.net;

import com.pellenia.ztools.utils.CommonLogUtil;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.task.TaskManager;
import com.pellenia.ztools.utils.task.Worker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsHttpLoader {

    /**
     * 回调模式：独立线程
     */
    public static final int MODE_THREAD = 1;

    /**
     * 回调模式：主界面线程
     */
    public static final int MODE_MAIN = 2;

    /**
     * 请求类型：POST
     */
    public static final int POST = 1;

    /**
     * 请求类型：GET
     */
    public static final int GET = 2;

    private final static String TAG = "http.loader";
    /**
     * Keeps the last mode given to the three-argument start, so a later two-argument start reuses
     * it rather than going back to MODE_THREAD.
     */
    protected int mCallbackMode = MODE_THREAD;
    /**
     * Set by stop and cleared by start; the worker only checks it at fixed points, so a stop after
     * the body has been read still ends in onLoadFinish.
     */
    protected boolean mIsStop;
    /**
     * Replaced on each start; the callbacks read this field when they run, not when they are
     * created.
     */
    private OnHttpLoaderListener mListener;

    public AbsHttpLoader() {

    }

    public void start(int reqCode, OnHttpLoaderListener listener) {
        CommonLogUtil.i("agent", "HTTP=========>  1  --  " + System.currentTimeMillis());
        mIsStop = false;//置为可执行状态
        mListener = listener;
        CommonLogUtil.i("agent", "HTTP=========>  2  --  " + System.currentTimeMillis());
        load(reqCode);
    }

    public void start(int reqCode, OnHttpLoaderListener listener, int mode) {
        mCallbackMode = mode;
        start(reqCode, listener);
    }

    /**
     * reqCode is ignored: one flag covers whatever request this instance is running.
     */
    public void stop(int reqCode) {
        mIsStop = true;
    }


    protected abstract byte[] onPrepareContent();

    /**
     * 返回请求类型。实现子类必须为此方法赋值。
     *
     * @return 此方法应该返回POST或GET。
     */
    protected abstract int onPrepareType();

    protected abstract String onPrepareURL();

    protected Map<String, String> onPrepareHeaders() {
        return null;
    }

    /**
     * 状态码处理
     *
     * @return true handled.
     * false not handled.
     */
    protected abstract boolean onParseStatusCode(int code);

    /**
     * 填充请求参数
     */
    protected HashMap<String, Object> getReqParam() {
        // A new map on each call, so a subclass can fill it without touching other requests.
        return new HashMap<String, Object>();
    }

    /**
     * 填充公用请求参数
     */
    protected abstract Map<String, Object> reqParamEx();

    /**
     * 请求完成后返回的数据需要在这里解析并返回处理
     */
    protected abstract Object onParseResponse(Map<String, List<String>> headerFields, String responseData)
            throws IOException;

    /**
     * work reports onLoadStart, then runs doUrlConnect with the subclass URL, and turns any
     * Exception, OutOfMemoryError or StackOverflowError that escapes them into onLoadError.
     */
    private void load(final int reqCode) {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                String reason = "http connect error (unknow)";
                try {
                    // onLoadStart runs before onPrepareURL, so a failure in either reaches
                    // onLoadError (in MODE_MAIN only a failure in onPrepareURL does).
                    callback(() -> {
                        if (mListener != null) {
                            mListener.onLoadStart(reqCode);
                        }
                    });
                    doUrlConnect(onPrepareURL());

                } catch (OutOfMemoryError | StackOverflowError e) {
                    // Asks for garbage collection after memory or stack exhaustion; the reason is
                    // the throwable's message, or the default text when it has none.
                    System.gc();
                    CommonLogUtil.e(TAG, "http error ! " + e.toString());
                    reason = e.getMessage() != null ? e.getMessage() : reason;
                    onErrorCallback(reqCode, reason);

                } catch (Exception e) {
                    CommonLogUtil.e(TAG, "http error ! " + e.toString());
                    reason = e.getMessage() != null ? e.getMessage() : reason;
                    onErrorCallback(reqCode, reason);
                }
            }

            // Makes one request to url, catches every Exception and Error itself and reports it as
            // onLoadError, and calls itself again for each 302 it follows.
            private void doUrlConnect(final String url) {
                HttpURLConnection urlConnection = null;
                String reason = "http connect error (unknow)";
                try {
                    CommonLogUtil.i(TAG, "REQUEST URL: " + url);

                    URL urlIPV4 = new URL(url);
                    urlConnection = (HttpURLConnection) urlIPV4.openConnection();

                    int type = onPrepareType();//1 POST , 2 GET
                    // Any value other than POST is treated as GET, e.g. an onPrepareType of 0 or 3
                    // sends a GET.
                    type = type != POST ? GET : type;
                    if (type == POST) {
                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setUseCaches(false);
                    }
                    if (type == GET) {
                        // GET turns off automatic redirects so a 302 comes back here and is
                        // followed by the code below; POST keeps the connection's default.
                        urlConnection.setInstanceFollowRedirects(false);
                    }

                    Map<String, String> headers = onPrepareHeaders();
                    if (headers != null && headers.size() > 0) {
                        for (String key : headers.keySet()) {
                            urlConnection.addRequestProperty(key, headers.get(key));
                            CommonLogUtil.i(TAG, "REQUEST ADDED HEADER: \n" + key + "  :  " + headers.get(key));
                        }
                    }

                    // First cancel check: a stop before this point ends the request without
                    // connecting, and the finally block still disconnects.
                    if (mIsStop) {
                        onCancelCallback(reqCode);
                        return;
                    }

                    // Connect timeout of 20000 ms (20 s); a SocketTimeoutException is reported
                    // below as "Connect timeout.".
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.connect();

                    if (type == POST) {
                        // The body is built only now, after connect, and written only when the
                        // subclass returns non-null content.
                        byte[] postContent = onPrepareContent();
                        if (postContent != null) {
                            OutputStream outputStream = urlConnection.getOutputStream();
                            outputStream.write(postContent);
                            outputStream.flush();
                            outputStream.close();
                        }
                    }

                    int code = urlConnection.getResponseCode();
                    // A subclass can accept a non-200 code by returning true; its body is then
                    // read and parsed like a 200 response.
                    if (onParseStatusCode(code) || code == HttpURLConnection.HTTP_OK) {
                        if (mIsStop) {
                            onCancelCallback(reqCode);
                            return;
                        }
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        String line;
                        StringBuilder builder = new StringBuilder();
                        // readLine drops line breaks, so lines are joined with nothing between
                        // them: "a\nb" becomes "ab".
                        while ((line = in.readLine()) != null) {
                            builder.append(line);
                        }
                        String responseData = builder.toString();

                        CommonLogUtil.d("data", "json data-->:" + responseData + "url" + url);
                        // An IOException or other exception from parsing falls to the handlers
                        // below and becomes onLoadError instead of onLoadFinish.
                        Object returnObj = onParseResponse(urlConnection.getHeaderFields(), responseData);
                        onLoadFinishCallback(reqCode, returnObj);
                        return;
                    }

                    CommonLogUtil.e(TAG, "http respond status code is " + code + " ! url=" + url);

                    // Only 302 is followed; 301, 303 and any other code not accepted above reach
                    // onLoadError with the code in the reason, e.g. "http respond status code is
                    // 404".
                    if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                        if (!mIsStop) {
                            String location = urlConnection.getHeaderField("Location");
                            if (location != null) {
                                if (!location.startsWith("http")) {
                                    // A relative Location is resolved against the current URL:
                                    // from path /a/b on a host, "/c" resolves to /c and "c" to
                                    // /a/c on the same host.
                                    location = new URL(new URL(url), location).toString();
                                }
                                // Each hop adds a nested call with its own connection; this
                                // connection is disconnected only after the nested call returns,
                                // and the nested call delivers the callback.
                                doUrlConnect(location);
                            }

                        } else {
                            onCancelCallback(reqCode);
                        }

                    } else {
                        reason = "http respond status code is " + code;
                        onErrorCallback(reqCode, reason);
                    }

                } catch (SocketTimeoutException e) {
                    // Caught before the general Exception handler because it is an IOException
                    // subclass.
                    reason = "Connect timeout.";
                    onErrorCallback(reqCode, reason);
                    CommonLogUtil.e(TAG, "http connect time out ! " + e.toString());

                } catch (OutOfMemoryError | StackOverflowError e) {
                    System.gc();
                    CommonLogUtil.e(TAG, "http error ! " + e.toString());
                    reason = e.getMessage() != null ? e.getMessage() : reason;
                    onErrorCallback(reqCode, reason);

                } catch (Error e) {
                    System.gc();
                    CommonLogUtil.e(TAG, "http error ! " + e.toString());
                    reason = e.getMessage() != null ? e.getMessage() : reason;
                    onErrorCallback(reqCode, reason);

                } catch (Exception e) {
                    CommonLogUtil.e(TAG, "http error ! " + e.toString());
                    reason = e.getMessage() != null ? e.getMessage() : reason;
                    onErrorCallback(reqCode, reason);

                } finally {
                    if (urlConnection != null) {
                        // Runs on every path, including the cancel returns and after a nested
                        // redirect call.
                        urlConnection.disconnect();
                    }
                }
            }

            // The listener may be null; the callbacks then do nothing. In MODE_MAIN they are
            // posted to the main thread.
            private void onErrorCallback(final int reqCode, final String reason) {
                callback(() -> {
                    if (mListener != null) {
                        mListener.onLoadError(reqCode, reason);
                    }
                });
            }

            private void onCancelCallback(final int reqCode) {
                callback(() -> {
                    if (mListener != null) {
                        mListener.onLoadCanceled(reqCode);
                    }
                });
            }

            private void onLoadFinishCallback(final int reqCode, final Object obj) {
                callback(() -> {
                    if (mListener != null) {
                        mListener.onLoadFinish(reqCode, obj);
                    }
                });
            }

            // In any mode other than MODE_MAIN the runnable runs inline, so doUrlConnect waits for
            // the listener to return before going on.
            private void callback(Runnable runnable) {
                if (mCallbackMode == MODE_MAIN) {
                    SDKTask.getInstance().runOnMainThread(runnable);
                } else {
                    runnable.run();
                }
            }
        });

    }
}
