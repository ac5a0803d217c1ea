/*
 * Loads a properties file from the classpath by name and returns it. A read error is only logged,
 * so a caller may get an empty Properties object instead of an exception.
 */
package com.obrelio.monkey.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemUtil {
    public static Properties getConfigProperties(String filename) {
        Properties ps = new Properties();
        //读取配置文件
        InputStream inStream = SystemUtil.class.getResourceAsStream(filename);
        //加载配置文件
        try {
            ps.load(inStream);
        } catch (IOException e) {
            Log.d("SystemUtil", e.toString());
        } finally {
            // Closing in finally runs after both success and failure, and a close error is only
            // logged.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e1) {
                    Log.d("SystemUtil", e1.toString());
                }
            }
        }
        return ps;
    }
}
