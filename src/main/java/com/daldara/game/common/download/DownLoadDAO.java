/*
 * Records are keyed by APK URL. They can be saved, looked up, updated by thread id and URL, listed
 * or deleted by state, and deleted one at a time or all at once.
 */
package com.daldara.game.common.download;

import java.util.List;

/**
 * 下载记录的存取
 */
public interface DownLoadDAO {

    boolean getApkInfo(String apkUrl);

    void delete(String apkUrl);

    void deleteAll();

    void saveApkInfo(ThreadInfo info);

    void updateInfo(int threadId, int beforeDownSize, int state, String url);

    ThreadInfo getThreadInfos(String url);

    List<ThreadInfo> getThreadInfoList(int state);

    void delApkinfoByState(int state);
}
