/*
 * Requests the cleaner configuration: it POSTs api_version as JSON, encrypted with
 * CommonMD5.encryptAES, to Const.URL.CLEANER_CONFIG and hands back the response's data.configs
 * object, or null.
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

public class CleanerConfigLoader extends AbsHttpLoader {

    @Override
    protected byte[] onPrepareContent() {
        // A JSONException stops the copy, but the partial JSON is still encrypted and sent;
        // getBytes uses the platform default charset.
        HashMap<String, Object> params = getReqParam();
        params.put("api_version", Const.URL.API_VERSION);
        JSONObject json = new JSONObject();
        try {
            for (String s : params.keySet()) {
                json.put(s, params.get(s));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String aesStr = CommonMD5.encryptAES(json.toString());
        return aesStr.getBytes();
    }

    @Override
    protected int onPrepareType() {
        return POST;
    }

    @Override
    protected String onPrepareURL() {
        return Const.URL.CLEANER_CONFIG;
    }

    @Override
    protected boolean onParseStatusCode(int code) {
        // Returning false leaves 200 as the only status that counts as success.
        return false;
    }

    @Override
    protected Map<String, Object> reqParamEx() {
        return super.getReqParam();
    }

    @Override
    protected Object onParseResponse(Map<String, List<String>> headerFields, String responseData) throws IOException {
        // Returns configs only when status is 1 and data is an object; a malformed body or any
        // other status yields null, which still arrives through onLoadFinish rather than
        // onLoadError.
        JSONObject configJson = null;
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            if (jsonObject.optInt("status") == 1) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    configJson = dataJson.optJSONObject("configs");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configJson;
    }
}
