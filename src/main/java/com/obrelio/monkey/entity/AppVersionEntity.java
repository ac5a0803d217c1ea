/*
 * Holds one app version record as mutable bean properties whose underscored names match the keys
 * of the version JSON that CheckActivityTest writes: isforceupdate and version_int are ints, and
 * version_str and updateurl are strings.
 */
package com.obrelio.monkey.entity;

// App版本信息
public class AppVersionEntity {
    /**
     * In the tests, 1 together with a version_int above the installed 1 leads to a download, while
     * 0 or an equal version opens the app.
     */
    private int isforceupdate;
    private int version_int;
    private String version_str;
    private String updateurl;

    public int getIsforceupdate() {
        return isforceupdate;
    }

    public void setIsforceupdate(int isforceupdate) {
        this.isforceupdate = isforceupdate;
    }

    public int getVersion_int() {
        return version_int;
    }

    public void setVersion_int(int version_int) {
        this.version_int = version_int;
    }

    public String getVersion_str() {
        return version_str;
    }

    public void setVersion_str(String version_str) {
        this.version_str = version_str;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }
}
