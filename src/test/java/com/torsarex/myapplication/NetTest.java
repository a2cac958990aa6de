/*
 * Checks the network layer. ResultParser is fed response envelopes, and the test records which of
 * its three callbacks each Status value reaches. A RequestApi login must deliver its callback on
 * the main looper. A request to an unreachable server must report the network message through
 * onFailure rather than onTokenFail. AES256Encryption must round-trip bytes through Base64Util.
 */
package com.torsarex.myapplication;

import android.os.Looper;

import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.model.ProductModel;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.net.data.ResultParser;
import com.torsarex.myapplication.net.encrypt.AES256Encryption;
import com.torsarex.myapplication.net.encrypt.Base64Util;
import com.torsarex.myapplication.utils.MD5Util;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class NetTest extends ServerTest {
    /** what the parser called: "ok:data", "fail:code:msg" or "token" */
    private static String parse(String body) {
        // The callbacks write to a one-element array because a local can't be assigned from an
        // anonymous class; seen[0] is read right after construction.
        final String[] seen = new String[1];
        new ResultParser(body) {
            public void onSuccess(String result) {
                seen[0] = "ok:" + result;
            }

            public void onFail(int code, String msg) {
                seen[0] = "fail:" + code + ":" + msg;
            }

            public void onTokenFail() {
                seen[0] = "token";
            }
        };
        return seen[0];
    }

    @Test
    public void envelopeBranches() {
        // Status 0 with Data gives onSuccess with Data's JSON text. Status 2 gives onFail with
        // ErrorCode and ErrorMsg, and Status 1 gives onTokenFail. Status 0 without Data fails as
        // -100 error_format.
        assertEquals("ok:{\"ID\":\"7\"}", parse("{\"Status\":0,\"Data\":{\"ID\":\"7\"}}"));
        assertEquals("fail:20057:号码已绑定", parse("{\"Status\":2,\"Data\":\"\",\"ErrorCode\":20057,\"ErrorMsg\":\"号码已绑定\"}"));
        assertEquals("token", parse("{\"Status\":1,\"Data\":\"\"}"));
        assertEquals("fail:-100:error_format", parse("{\"Status\":0}"));
    }

    @Test
    public void requestReachesTheCallbackOnTheMainThread() {
        // answer[0] gets the user ID or the failure text, answer[1] the looper the callback ran
        // on; the password goes out as its MD5.
        final Object[] answer = new Object[2];
        RequestApi.login(Changliang.ProductID, "", "13800000000", MD5Util.MD5("123456"), new RequestApi.ResponseMoldel<UserInfoAndJiami>() {
            public void onSuccess(UserInfoAndJiami model) {
                answer[0] = model.getUserInfo().getUserID();
                answer[1] = Looper.myLooper();
            }

            public void onFailure(int code, String message) {
                answer[0] = message;
            }

            public void onTokenFail() {
                answer[0] = "token";
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("1", answer[0]);
        assertSame(Looper.getMainLooper(), answer[1]);
    }

    @Test
    public void aNetworkFailureIsAFailureWithTheNetworkMessageNotATokenFailure() {
        // The finally block points exambank.base back at the shared server even when the wait
        // fails.
        offline();
        final String[] answer = new String[1];
        try {
            RequestApi.getProject(Changliang.ProductID, "", new RequestApi.ResponseMoldel<ProductModel>() {
                public void onSuccess(ProductModel model) {
                    answer[0] = "ok";
                }

                public void onFailure(int code, String message) {
                    answer[0] = message;
                }

                public void onTokenFail() {
                    answer[0] = "token";
                }
            });
            waitFor(() -> answer[0] != null);
        } finally {
            System.setProperty("exambank.base", server.baseUrl());
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error), answer[0]);
    }

    @Test
    public void aesRoundTrip() throws Exception {
        // The text is encrypted, Base64-encoded, then decoded and decrypted, and must come back as
        // the same bytes.
        byte[] plain = "{'method':'getCode','params':{'phone':'13800000000'}}".getBytes(StandardCharsets.UTF_8);
        String sealed = Base64Util.encode(AES256Encryption.encrypt(plain));
        assertArrayEquals(plain, AES256Encryption.decrypt(Base64Util.decode(sealed)));
    }
}
