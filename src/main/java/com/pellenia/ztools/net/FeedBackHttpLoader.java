/*
 * Sends one user feedback entry: the fields are set through the setters before start, copied into
 * a JSON object when the POST body is built, encrypted with CommonMD5.encryptAES and posted to
 * Const.URL.FEEDBACK_URL with a raw UTF-8 content type. The server's status becomes a Boolean
 * result delivered through onLoadFinish.
 */
package com.pellenia.ztools.net;

import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.utils.CommonMD5;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackHttpLoader extends AbsHttpLoader {
    /**
     * These fields are read only when onPrepareContent builds the body, which happens on the
     * worker after the connection opens.
     */
    private String app_name;// app名称
    private String user_id;// 用户id
    private String content;// 用户反馈的内容
    private String contact;// app中填写的联系方式
    private String img_url;// 图片链接
    /**
     * Unlike the String fields, an unset type is still sent, as 0.
     */
    private int type;// 反馈类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    protected byte[] onPrepareContent() {
        // A String field left null is dropped from the JSON, because JSONObject.put with a null
        // value removes the key.
        HashMap<String, Object> params = getReqParam();
        params.put("app_name", app_name);
        params.put("user_id", user_id);
        params.put("type", type);
        params.put("content", content);
        params.put("contact", contact);
        params.put("img_url", img_url);
        JSONObject json = new JSONObject();
        try {
            for (String s : params.keySet()) {
                json.put(s, params.get(s));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The encrypted text is sent as bytes in the platform default charset.
        String aesStr = CommonMD5.encryptAES(json.toString());
        return aesStr.getBytes();
    }

    @Override
    protected HashMap<String, Object> getReqParam() {
        return super.getReqParam();
    }

    @Override
    protected Object onParseResponse(Map<String, List<String>> headerFields, String responseData) throws IOException {
        boolean isSendSuc = false;
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // A missing status reads as -1, so only an explicit 1 counts as sent; a body that is
            // not JSON also gives false.
            int state = jsonObject.optInt("status", -1);
            if (state == 1) isSendSuc = true;
        } catch (Exception e) {
            isSendSuc = false;
        }
        return isSendSuc;
    }

    @Override
    protected Map<String, String> onPrepareHeaders() {
        // The base returns null, so a new map is made before Content-Type is added.
        Map<String, String> headerMap = super.onPrepareHeaders();
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("Content-Type", "raw; charset=UTF-8");
        return headerMap;
    }

    @Override
    protected int onPrepareType() {
        return POST;
    }

    @Override
    protected String onPrepareURL() {
        return Const.URL.FEEDBACK_URL;
    }

    @Override
    protected boolean onParseStatusCode(int code) {
        // Only HTTP 200 leads to response parsing.
        return false;
    }

    @Override
    protected Map<String, Object> reqParamEx() {
        return null;
    }
}
