/*
 * Callback contract for one request: the result text on success, or an integer status on failure.
 */
package com.torsarex.myapplication.net;

public abstract class HttpResponseHandler {


    public abstract void onSuccess(String result);

    public abstract void onFailure(int errorStatus);
}
