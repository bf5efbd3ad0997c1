/*
 * Holds an app version check result: apk url, feature text, new-version flag, update flag, md5
 * url, version code and version name. Every value is a String, and the accessors use camel-case
 * names such as getApkUrl although the fields are lower case.
 */
package net.seldator.dpnassistant.bean;

public class ResponseVersionInfo {

    private String apkurl;
    private String feature;
    /**
     * The flag is text, so callers must compare strings rather than test a boolean.
     */
    private String havenewversion;
    private String isupdate;
    private String md5url;
    /**
     * A String, so comparing versions as text gives wrong answers: "10" sorts before "9", so both
     * values must be parsed to numbers before deciding which is newer.
     */
    private String versioncode;
    private String versionname;

    public String getApkUrl() {
        return apkurl;
    }

    public String getFeature() {
        return feature;
    }

    public String getHaveNewVersion() {
        return havenewversion;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public String getMd5Url() {
        return md5url;
    }

    /**
     * Returns the raw text with no parsing, so a null or blank version code reaches the caller
     * unchanged.
     */
    public String getVersionCode() {
        return versioncode;
    }

    public String getVersionName() {
        return versionname;
    }

    public void setApkUrl(String apkurl) {
        this.apkurl = apkurl;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setHaveNewVersion(String havenewversion) {
        this.havenewversion = havenewversion;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public void setMd5Url(String md5url) {
        this.md5url = md5url;
    }

    public void setVersionCode(String versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionName(String versionname) {
        this.versionname = versionname;
    }

}
