/*
 * Signs a request with HMAC-SHA256, keyed by the app secret. The input is method, path, query and
 * body joined by newlines, and the MAC is returned through Codec.encode.
 */
package com.brirovia.fortune.face.feature.net.signing;

import com.brirovia.fortune.face.feature.http.Logger;

public class Signer {


    private static String sign(String key, String stringToSign) {
        String ret;
            byte[] mac = Hmac.hmacBytes(key, stringToSign);
            ret = Codec.encode(mac);
        Logger.debug("signature:" + ret);
        return ret;
    }

    public static String buildSignature(String method, String path, String appSecret, String query, String body) {
        Logger.debug("method : " + method);
        Logger.debug("queryUri : " + path);
        // the secret itself is never written to the log
        Logger.debug("secret : <redacted>");
        Logger.debug("queryString : " + query);
        Logger.debug("payload : " + body);
        // Order and separators must match the verifier. For example, GET, /a, x=1 and {} give
        // "GET\n/a\nx=1\n{}", and a null part appears as the text "null".
        String stringToSign = method + "\n" + path + "\n" + query + "\n" + body;
        return Signer.sign(appSecret, stringToSign);
    }

}
