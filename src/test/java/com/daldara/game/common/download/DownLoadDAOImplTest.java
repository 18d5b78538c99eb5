/*
 * Exercises the download DAO against the Robolectric application's database in a single test. Rows
 * keyed by URL are saved, read back, updated, listed by state and removed by URL, by state and all
 * at once. The assertions show that getApkInfo answers true when no row exists for a URL, and that
 * lookups with no match return null rather than an empty result.
 */
package com.daldara.game.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownLoadDAOImplTest {

    /**
     * Builds a row with fixed field values; only the URL, the icon URL derived from it and the
     * state vary between calls.
     */
    private static ThreadInfo info(String url, int state) {
        ThreadInfo info = new ThreadInfoImpl();
        info.setThread_id(1);
        info.setStart_position(0);
        info.setEnd_position(99);
        info.setBeforedownload_size(10);
        info.setUrl(url);
        info.setIconUrl(url + ".png");
        info.setState(state);
        info.setApkName("game");
        info.setSize(100);
        return info;
    }

    @Test
    public void savesFindsUpdatesAndDeletesRows() {
        DownLoadDAO dao = new DownLoadDAOImpl(RuntimeEnvironment.getApplication());
        // On a fresh database getApkInfo is true (no row) and getThreadInfos is null.
        assertTrue(dao.getApkInfo("http://a/1.apk"));
        assertNull(dao.getThreadInfos("http://a/1.apk"));

        dao.saveApkInfo(info("http://a/1.apk", 1));
        dao.saveApkInfo(info("http://a/2.apk", 2));
        assertFalse(dao.getApkInfo("http://a/1.apk"));
        ThreadInfo found = dao.getThreadInfos("http://a/1.apk");
        assertEquals(99, found.getEnd_position());
        assertEquals("http://a/1.apk.png", found.getIconUrl());
        assertEquals("game", found.getApkName());
        assertEquals(100, found.getSize());

        // After this call both rows carry state 2. That is why the state-2 list has two entries
        // and the state-1 query returns null.
        dao.updateInfo(3, 50, 2, "http://a/1.apk");
        found = dao.getThreadInfos("http://a/1.apk");
        assertEquals(3, found.getThread_id());
        assertEquals(50, found.getBeforedownload_size());
        assertEquals(2, dao.getThreadInfoList(2).size());
        assertNull(dao.getThreadInfoList(1));

        // Deletes by URL, then by state; each removal is checked through getApkInfo turning true
        // again.
        dao.delete("http://a/1.apk");
        assertTrue(dao.getApkInfo("http://a/1.apk"));
        dao.delApkinfoByState(2);
        assertTrue(dao.getApkInfo("http://a/2.apk"));
        dao.saveApkInfo(info("http://a/3.apk", 1));
        // deleteAll also removes the row just saved with state 1.
        dao.deleteAll();
        assertNull(dao.getThreadInfoList(1));
    }
}
