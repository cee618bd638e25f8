/*
 * Uploads one image file as a multipart POST and reports the outcome through the default EventBus
 * as a plain String, not as a return value. The request is built on the calling thread, with a
 * fixed parameter string passed through CommonMD5.encryptAES into the sign field. Only the network
 * call and the reply parsing run on a new background thread, so subscribers receive the event from
 * that thread. Listeners tell success from failure by whether the posted string is empty.
 */
package com.pellenia.ztools.net.helper;

import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.utils.CommonMD5;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgUploadHelper {
    private static final String TAG = "ImgUploadHelper";

    private static class ImgUploadHolder {
        private static final ImgUploadHelper INSTANCE = new ImgUploadHelper();
    }

    private ImgUploadHelper() {
    }

    public static ImgUploadHelper getInstance() {
        return ImgUploadHelper.ImgUploadHolder.INSTANCE;
    }

    /**
     * A new client is built on every call. Success posts the returned URL, and an HTTP or network
     * failure, a reply that is not JSON or a status other than 1 posts an empty string.
     */
    public void uploadImg(File path) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        // The same JSON text is signed on every call, so the sign value depends on this text alone
        // and not on the file.
        String params = "{\"api_version\":\"1.0\"}";
        String sign = CommonMD5.encryptAES(params);
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // The sign is the first form field; the file goes in a part named file, with the filename
        // image and an octet-stream type whatever its real format.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sign", sign)
                .addFormDataPart("file", "image", RequestBody.create(mediaType, path))
                .build();

        Request request = new Request.Builder()
                .url(Const.URL.PIC_UPLOAD_URL)
                .method("POST", body)
                .build();

        // execute() blocks, so it runs off the calling thread, and each upload starts its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    // The response is closed before returning so that its connection is released.
                    if (response == null || !response.isSuccessful()) {
                        if (response != null) {
                            response.close();
                        }
                        EventBus.getDefault().post("");
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }
                    // string() reads the whole body and closes it, so the body can be read only
                    // once.
                    String s = responseBody.string();
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when status is absent, which counts as a failure status like
                    // any other value but 1.
                    int status = jsonObject.optInt("status");
                    if (status != 1) {
                        EventBus.getDefault().post("");
                        return;
                    }
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    // optString gives an empty string when url is missing, so subscribers see that
                    // case as a failure too.
                    String imgUrl = dataObj.optString("url" );
                    EventBus.getDefault().post(imgUrl);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post("");
                }
            }
        }).start();
    }
}
