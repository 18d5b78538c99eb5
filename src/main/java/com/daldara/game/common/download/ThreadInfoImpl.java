/*
 * Holds one download record in plain fields with no checks, so every value an owner sets is kept
 * exactly as given. Each getter returns its field and each setter replaces it.
 */
package com.daldara.game.common.download;

/**
 * Fields start at 0 or null until set, so a fresh record has state 0, no URL and zero positions.
 */
public class ThreadInfoImpl implements ThreadInfo {

    private int thread_id;
    private int start_position;
    private int end_position;
    private int beforedownload_size;   //本次下载之前已下载的大小
    private String url;
    private String iconUrl;
    private int state;
    private String apkName;
    private int size;

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public int getStart_position() {
        return start_position;
    }

    public void setStart_position(int start_position) {
        this.start_position = start_position;
    }

    public int getEnd_position() {
        return end_position;
    }

    public void setEnd_position(int end_position) {
        this.end_position = end_position;
    }

    public int getBeforedownload_size() {
        return beforedownload_size;
    }

    public void setBeforedownload_size(int beforedownload_size) {
        this.beforedownload_size = beforedownload_size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
