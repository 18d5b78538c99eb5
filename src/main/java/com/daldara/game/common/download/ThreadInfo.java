/*
 * Getter and setter pairs for one download record: a thread id, start and end positions, the size
 * downloaded before this run, the APK's URL, icon URL and name, a state and a size.
 */
package com.daldara.game.common.download;

/**
 * 一条下载记录
 */
public interface ThreadInfo {

    int getThread_id();

    void setThread_id(int thread_id);

    int getStart_position();

    void setStart_position(int start_position);

    int getEnd_position();

    void setEnd_position(int end_position);

    int getBeforedownload_size();

    void setBeforedownload_size(int beforedownload_size);

    String getUrl();

    void setUrl(String url);

    String getIconUrl();

    void setIconUrl(String iconUrl);

    int getState();

    void setState(int state);

    String getApkName();

    void setApkName(String apkName);

    int getSize();

    void setSize(int size);
}
