/*
 * Reads a server reply of the form {Status, Data, ErrorCode, ErrorMsg} and sends it to exactly one
 * of three subclass callbacks. Parsing runs inside the constructor, so the callback fires before
 * the subclass constructor body runs.
 */
package com.torsarex.myapplication.net.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultParser implements Serializable {


    /**
     * Status 0 means success and status 1 means a token failure. Any other status reads ErrorCode
     * and ErrorMsg.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL_TOKEN = 1;
    /**
     * The code passed to onFail when the reply cannot be read.
     */
    public static final int CODE_FAIL = -100;
    JSONObject content;

    public abstract void onFail(int code, String msg);

    public abstract void onTokenFail();

    public abstract void onSuccess(String result);

    public ResultParser(JSONObject content) {
        this.content = content;
        parser();
    }

    public ResultParser(String content) {
        // A null string reports a format failure without parsing.
        if (null == content) {
            onFail(CODE_FAIL, "error_format");
        } else {
            try {
                // If the text is not valid JSON, content stays null. parser then throws on it, and
                // the catch reports "error_format".
                this.content = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            parser();
        }
    }

    /**
     * 区分 success 和 fail
     */
    private void parser() {
        String result;
        int status;
        try {
            // Data and Status must both be present before the status is checked. A failure reply
            // without Data therefore reports "error_format" instead of its ErrorCode.
            result = content.getString("Data");
            status = content.getInt("Status");
        } catch (Exception e) {
            e.printStackTrace();
            onFail(CODE_FAIL, "error_format");
            return;
        }
        switch (status) {
            case CODE_SUCCESS:
                onSuccess(result);
                break;
            case CODE_FAIL_TOKEN:
                onTokenFail();
                break;
            default:
                try {
                    onFail(content.getInt("ErrorCode"), content.getString("ErrorMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(CODE_FAIL, "error_format");
                }
        }
    }

}
