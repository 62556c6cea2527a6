/*
 * Sends a form by POST and returns the reply body as text.
 */
package com.jalnedex.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetUtil {
    /**
     * Posts the pairs as a UTF-8 form and returns the reply's body.
     */
    public static String getHttpRespByPost(String url, List<NameValuePair> params) throws IOException {
        HttpPost req = new HttpPost(url);
        req.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        // Each call makes its own DefaultHttpClient. The status is not looked at, so a 500 reply's
        // body comes back just like a 200's, while network faults surface as IOException.
        return EntityUtils.toString(new DefaultHttpClient().execute(req).getEntity());
    }
}
