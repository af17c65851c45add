/*
 * Parses the server's JSON reply into a status, an id, an error description and a content object.
 * When the status is OK, content is read as text, optionally passed through RSA.decoderEx, and
 * parsed as JSON. Otherwise the description is kept, along with content if it is an object. The
 * empty constructor and the setters allow building a response by hand.
 */
package com.oblalio.ad.http;

import android.text.TextUtils;

import com.oblalio.ad.util.RSA;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    private final static int STATUS_OK = 0;

    private final static int STATUS_ERROR = -1;

    private int status;

    private double id;

    private String description = "";

    private JSONObject content = new JSONObject();

    public HttpResponse() {

    }

    public HttpResponse(String result, boolean encrypt) throws JSONException {
        // An empty result keeps the defaults: status 0, which isOk() treats as success, with empty
        // content and description.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        JSONObject jsonObject = new JSONObject(result);

        // A missing status counts as -1, which is an error.
        status = jsonObject.optInt("status", STATUS_ERROR);
        // optDouble gives NaN when id is absent.
        id = jsonObject.optDouble("id");

        if (isOk()) {
            // 请求正常的情况下需要取出content
            String contentStr = jsonObject.optString("content");
            if (!TextUtils.isEmpty(contentStr)) {
                if (encrypt) {
                    // With encrypt set, the text is decoded before parsing; text that is not valid
                    // JSON throws a JSONException to the caller.
                    contentStr = RSA.decoderEx(contentStr);
                }
                this.content = new JSONObject(contentStr);
            }
        } else {
            this.description = jsonObject.optString("description");
            // On error, content is kept only if it is a JSON object.
            JSONObject opt = jsonObject.optJSONObject("content");
            if (opt != null) {
                this.content = opt;
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setOk() {
        this.status = STATUS_OK;
    }

    public void setError() {
        this.status = STATUS_ERROR;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public boolean isOk() {
        return status == STATUS_OK;
    }

    @Override
    public String toString() {
        return "HttpResponseItem [status=" + status + ", id=" + id + ", description=" + description + ", content=" + content + "]";
    }

}
