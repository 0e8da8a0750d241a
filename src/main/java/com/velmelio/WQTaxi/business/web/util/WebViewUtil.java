/*
 * Helpers for a web view: reading the decoded text after "content=" in a URL, and building a
 * header map with the token and URL-encoded region names.
 */
package com.velmelio.WQTaxi.business.web.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewUtil {
    public static String getToastText(String url) {
        // Everything after the first "content=" is kept, so "a?content=Hi%20you" yields "Hi you";
        // with no marker, indexOf gives -1 and the cut starts at index 7.
        String content = url.substring(url.indexOf("content=") + 8,
                url.length());
        content = URLDecoder.decode(content);
        return content;
    }

    public static Map addHeadsByUserDefine(String token, String province, String city, String county) {
        Map heads = new HashMap<>();
        heads.put("token", token);
        heads.put("province", URLEncoder.encode(province));
        heads.put("city", URLEncoder.encode(city));
        heads.put("county", URLEncoder.encode(county));
        return heads;
    }

    public static String urlAddLocation(String url, String province, String city, String county) {
        return "";
    }

    public static String urlAddToken(String url) {
        return "";
    }


}
