/*
 * Mutable holder for one app entry: display name, package name, icon and size strings, a status
 * flag and two int type codes, each read and written through getters and setters.
 */
package com.example.newcode.model;

public class PackageInfiObj{
    private String Appname;
    private String AppsPackagename;
    private String AppsIcon;
    private String AppSize;
    public boolean status;
    private int AppType;
    private int AppViewType;
    /**
     * The first argument becomes the package name and the second the display name, so callers must
     * pass them in that order.
     */
    public PackageInfiObj(String name,String appname) {
        this.Appname = appname;
        this.AppsPackagename = name;
    }
    /**
     * Leaves every string null, both int codes 0 and status false.
     */
    public PackageInfiObj() {
    }
    public String getAppname() {
        return Appname;
    }
    public void setAppname(String appname) {
        Appname = appname;
    }
    public String getAppsIcon() {
        return AppsIcon;
    }
    public void setAppsIcon(String appsIcon) {
        AppsIcon = appsIcon;
    }
    public String getAppsPackagename() {
        return AppsPackagename;
    }
    public void setAppsPackagename(String appsPackagename) {
        AppsPackagename = appsPackagename;
    }
    public String getAppsSize() {
        return AppSize;
    }
    public void setAppsSize(String appsize) {
        AppSize = appsize;
    }
    public Boolean getStatus() {
        return status;
    }
    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setStatus(Boolean bstatus) {
        this.status = bstatus;
    }
    public int getAppType() {
        return AppType;
    }
    public void setAppType(int apptype) {
        this.AppType = apptype;
    }
    public int getAppViewType() {
        return AppViewType;
    }
    public void setAppViewType(int appvtype) {
        this.AppViewType = appvtype;
    }
}
