/*
 * Two standalone helpers for request signatures. buildSignString joins a map's entries, sorted by
 * key, into one string, and md5 turns a string into an upper-case hex MD5 digest. Neither method
 * calls the other.
 */
package com.evvilio.eshop.url;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Signer {
    /**
     * The input is encoded as UTF-8. Each digest byte becomes two hex chars, high nibble first, so
     * the 16-byte digest gives 32 chars. The & 0xf removes the sign extension: byte -1 becomes int
     * 0xFFFFFFFF, >>> 4 gives 0x0FFFFFFF, and & 0xf gives F. A null input throws inside the try
     * and returns null.
     */
    public static String md5(String s) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        try {
            byte[] btInput = s.getBytes("UTF-8");
            MessageDigest mdInstance = MessageDigest.getInstance("MD5");
            mdInstance.update(btInput);
            byte[] md = mdInstance.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String buildSignString(Map<String, String> map) {
        if (map == null) {
            return null;
        }

        try {
            List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
            // Keys are sorted by String.compareTo, which orders by UTF-16 code units, so "B" comes
            // before "a".
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : list) {
                if (!TextUtils.isEmpty(entry.getKey())){
                    // Key and value are joined with no separator, so {b=2, a=1} gives "a1b2". A
                    // null value is appended as "null". An empty or null key is skipped.
                    sb.append(entry.getKey() + entry.getValue());
                }
            }
            return sb.toString();
        } catch (Exception e) {
        }

        return null;
    }
}
