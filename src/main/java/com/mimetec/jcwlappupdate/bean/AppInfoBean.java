/*
 * Plain data for one entry of the update list, exposed only through getters; Gson writes the
 * private fields directly, so there are no setters.
 */
package com.mimetec.jcwlappupdate.bean;

/**
 * One app of the update list's data.apks, filled by Gson from the JSON keys of the same names.
 */
public class AppInfoBean {

    /**
     * UpdateListTest expects an app installed at this versionCode to be left out of the list, and
     * one installed at a lower versionCode to be shown.
     */
    private String packageStr;
    private int versionCode;
    /** The category, 1..8, that picks the section the app shows in. */
    private int code;
    /** The name that the app's tile shows. */
    private String updateMessage;
    /** Names the downloaded file: <md5>.tmp while downloading, <md5>.apk when complete. */
    private String md5;
    private String url;
    /** The icon's address. */
    private String src;

    public String getPackageStr() {
        return packageStr;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getCode() {
        return code;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getSrc() {
        return src;
    }
}
