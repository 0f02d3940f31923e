package com.fendarex.touchretouch.Activity;

/**
 * One promoted app in the more-apps grid: title, store package name and icon drawable.
 */
public class CommonAllApp {

    private String title;
    private String packageName;
    private int iconRes;

    /**
     * Values are kept as given; packageName is later used as the store page id when the grid entry
     * is tapped.
     */
    public CommonAllApp(String title, String packageName, int iconRes) {
        this.title = title;
        this.packageName = packageName;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
