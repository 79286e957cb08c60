/*
 * Builds the text to sign from the upper-cased method, the URI and the parameters sorted by key,
 * then signs it with HMAC-SHA1 keyed by the secret's UTF-8 bytes. The result is Base64 without
 * line breaks, and crypto or encoding failures come back as OpensnsException with code 1803.
 */
package com.drarerix.rollingsky.sig;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The OpenAPI request signature: HMAC-SHA1 over "METHOD&enc(uri)&enc(sorted k=v&...)", Base64. */
public class SnsSigCheck {
    public static final int MAKE_SIGNATURE_ERROR = 1803;

    public static String makeSig(String method, String uri, HashMap<String, String> params, String secret)
            throws OpensnsException {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the signature independent of the map's iteration order.
        Collections.sort(keys);
        StringBuilder query = new StringBuilder();
        for (String key : keys) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Values go in raw and are encoded only with the whole query: with a=1 and b=x y the
            // query is "a=1&b=x y", which becomes a%3D1%26b%3Dx%20y.
            query.append(key).append('=').append(params.get(key));
        }
        try {
            String source = method.toUpperCase() + "&" + encode(uri) + "&" + encode(query.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(source.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new OpensnsException(MAKE_SIGNATURE_ERROR, e);
        } catch (UnsupportedEncodingException e) {
            throw new OpensnsException(MAKE_SIGNATURE_ERROR, e);
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        // Turns URLEncoder's form encoding into RFC 3986 style: a space becomes %20, '*' becomes
        // %2A, and '~' stays as it is.
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
