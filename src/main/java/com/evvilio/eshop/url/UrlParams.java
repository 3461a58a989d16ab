/*
 * Turns a query string, or the query part of a full URL, into a map of decoded parameters.
 * parseUrlParams takes the query from extractQuery and splits it the same way parseParams does:
 * first on '&', then on '='. A key that appears more than once keeps its last value.
 */
package com.evvilio.eshop.url;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 获取URL参数
 */
public class UrlParams {
    private static String extractQuery(String url) {
        String url2 = url.trim();
        // Only the text between the first and second '?' is kept, so "a?b=1?c=2" gives "b=1". "a?"
        // has no query because split drops the trailing empty part.
        String[] arr = url2.split("[?]");
        if (url2.length() <= 1 || arr.length <= 1 || arr[1] == null) {
            return null;
        }
        return arr[1];
    }

    public static Map<String, String> parseParams(String query) throws UnsupportedEncodingException {
        HashMap<String, String> param = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return param;
        }

        String[] params = query.split("[&]");
        for (String subParams : params) {
            // Only the first two '=' parts are used, so "a=b=c" maps a to "b". "=b" gives an empty
            // key with the value "b".
            String[] split = subParams.split("[=]");
            if (split.length > 1) {
                param.put(
                        URLDecoder.decode(split[0], "UTF-8"),
                        URLDecoder.decode(split[1], "UTF-8")
                );
            } else {
                // A bare key is stored undecoded with "" as its value, so "a=" and "a" both map a
                // to "". A lone "=" splits into nothing and is skipped.
                if (split.length > 0 && !split[0].isEmpty()) {
                    param.put(split[0], "");
                }
            }
        }
        return param;
    }

    /**
     * A null url throws at the trim inside extractQuery. A URL without a query gives an empty map.
     */
    public static Map<String, String> parseUrlParams(String url) throws UnsupportedEncodingException {
        HashMap<String, String> param = new HashMap<>();
        String query = extractQuery(url);
        if (query == null) {
            return param;
        }

        String[] params = query.split("[&]");
        for (String subParams : params) {
            String[] split = subParams.split("[=]");
            if (split.length > 1) {
                param.put(
                        URLDecoder.decode(split[0], "UTF-8"),
                        URLDecoder.decode(split[1], "UTF-8")
                );
            } else {
                if (split.length > 0 && !split[0].isEmpty()) {
                    param.put(split[0], "");
                }
            }
        }
        return param;
    }
}
