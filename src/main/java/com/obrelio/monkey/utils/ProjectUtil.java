/*
 * Reads single settings from the bundled config.properties. Each getter reloads the file, and a
 * missing key returns null.
 */
package com.obrelio.monkey.utils;

public class ProjectUtil {

    public static String getAppServerUrl() {
        return SystemUtil.getConfigProperties("/assets/config.properties").getProperty("AppServerUrl");
    }

    public static String getMiniAppToken() {
        return SystemUtil.getConfigProperties("/assets/config.properties").getProperty("miniApptoken");
    }

    public static String getAppType() {
        return SystemUtil.getConfigProperties("/assets/config.properties").getProperty("apptype");
    }
}
