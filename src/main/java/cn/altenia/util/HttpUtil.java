/*
 * Performs a blocking HTTP GET and returns the response body as one string, throwing for any
 * status of 300 or above.
 */
package cn.altenia.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {


    /**
     * @param url
     * @param tmeoutms 超时毫秒数, 小于等于0时使用5000
     * @return 响应内容
     * @throws Exception
     */
    public static String httpGet(String url, int tmeoutms)
            throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        // Connect and read timeouts share this value; 0 or a negative number becomes 5000 ms.
        if (tmeoutms <= 0) {
            tmeoutms = 1000 * 5;
        }
        // Redirects are not followed, so a 3xx response reaches the status check below and throws.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(tmeoutms);
        conn.setReadTimeout(tmeoutms);


        StringBuffer sb = new StringBuffer();
        // getResponseCode() sends the request, and the status it returns decides whether the body
        // is read.
        if (conn.getResponseCode() >= 300) {
            throw new Exception("HTTP Request is not success, Response code is "
                    + conn.getResponseCode());
        } else {

            InputStreamReader isr = null;
            BufferedReader bd = null;
            try {
                is = conn.getInputStream();
                // Decoded with the platform default charset, not the Accept-Charset header value.
                isr = new InputStreamReader(is);

                bd = new BufferedReader(isr);
                String line;
                while ((line = bd.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line body comes back joined
                    // without separators.
                    sb.append(line);
                }

            } finally {
                if (bd != null) {
                    bd.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }


            }

        }
        return sb.toString();
    }






}
