/*
 * Stores download progress records in one SQLite table, down_load_info, and reaches it only
 * through the query, insert, update, delete and sqlQuery helpers inherited from DatabaseHelper.
 * getCreateTableSql supplies the schema text. saveApkInfo writes a full row, and updateInfo
 * rewrites the thread id, downloaded size and state of the rows that match a URL. getThreadInfos
 * and getThreadInfoList turn rows back into ThreadInfoImpl objects. Every lookup, update and
 * delete selects rows either by url or by state, and the values are passed as bound "?" arguments
 * rather than spliced into the SQL text.
 */
package com.daldara.game.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DownLoadDAOImpl extends DatabaseHelper implements DownLoadDAO {

    public DownLoadDAOImpl(Context context) {
        super(context);
    }

    public DownLoadDAOImpl(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, factory);
    }

    @Override
    public String getCreateTableSql() {
        // The "char" columns get SQLite TEXT affinity. "integer primary key" makes _id an alias of
        // the rowid, so an insert that leaves it out, as saveApkInfo does, gets a fresh id.
        // Because of "if not exists", running this statement against an existing table changes
        // nothing.
        return "create table if not exists "
                + "down_load_info" + " (" + "_id"
                + " integer primary key," + "thread_id" + " integer,"
                + "start_position" + " integer," + "end_position" + " integer,"
                + "downed_size" + " integer," + "icon_url" + " char," + "url"
                + " char," + "state" + " integer," + "name" + " char," + "size"
                + " integer " + ")";
    }

    /**
     * The body is empty, so a version bump leaves the existing table as it is. A column added to
     * getCreateTableSql would not appear in a database created before that change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 该方法在数据库中查询该Apk是否已经下载
     *
     * @param apkUrl Apk的Url
     * @return true,如果Apk没有下载；false,如果Apk已下载或正在下载
     */
    @Override
    public boolean getApkInfo(String apkUrl) {
        String _columns[] = new String[]{"_id", "thread_id", "start_position",
                "end_position", "downed_size", "icon_url", "url", "state", "name", "size"};
        String _selection = "url = ?";
        String[] _selection_args = new String[]{apkUrl};
        String _group_by = null;
        String _having = null;
        String _order_by = null;
        // Only the number of rows is used below, so the column list does not affect the result.
        Cursor cursor = query("down_load_info", _columns,
                _selection, _selection_args, _group_by, _having, _order_by);

        // Any matching row counts, whatever its state. A URL saved once or several times gives
        // false.
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 该方法在数据库中删除一条Apk信息
     *
     * @param apkUrl Apk的Url
     */
    @Override
    public void delete(String apkUrl) {
        String whereClause = "url = ?";
        String[] whereArgs = new String[]{apkUrl};
        // Calls the inherited three-argument delete. It removes every row whose url equals apkUrl
        // and nothing when none match.
        delete("down_load_info", whereClause, whereArgs);
    }

    @Override
    public void deleteAll() {
        // Delegates to the inherited table-level deleteAll, which clears every download record
        // regardless of url or state.
        super.deleteAll("down_load_info");
    }

    /**
     * 该方法在数据库中添加一条新的Apk信息
     *
     * @param info ThreadInfo对象
     */
    @Override
    public void saveApkInfo(ThreadInfo info) {
        String table = "down_load_info";
        String nullColumnHack = null;
        // _id is not put here, so SQLite assigns it. Nothing keeps url unique, so saving the same
        // URL twice leaves two rows, and later lookups by url see both.
        ContentValues values = new ContentValues();
        values.put("thread_id", info.getThread_id());
        values.put("start_position", info.getStart_position());
        values.put("end_position", info.getEnd_position());
        // The downed_size column holds the amount already downloaded, taken from
        // getBeforedownload_size.
        values.put("downed_size", info.getBeforedownload_size());
        values.put("url", info.getUrl());
        values.put("icon_url", info.getIconUrl());
        values.put("state", info.getState());
        values.put("name", info.getApkName());
        values.put("size", info.getSize());
        insert(table, nullColumnHack, values);
    }

    /**
     * 该方法在数据库中更新一条Apk信息的线程Id、已下载大小和state
     *
     * @param threadId        线程Id
     * @param beforeDownSize 已下载大小
     * @param state           state
     * @param url             Url
     */
    @Override
    public void updateInfo(int threadId, int beforeDownSize, int state, String url) {
        StringBuilder builder = new StringBuilder();
        // Builds the where clause "url=? ", whose single placeholder is bound to url in the update
        // call, so every row with that URL is changed.
        builder.append("url").append("=? ");
        String table = "down_load_info";
        String whereClause = builder.toString();
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("downed_size", beforeDownSize);
        // url is written back with the same value it was matched on, so it stays the same.
        // start_position, end_position, icon_url, name and size are not touched.
        values.put("url", url);
        values.put("state", state);
        update(table, values, whereClause, new String[]{url});
    }

    /**
     * 该方法从数据库中获取一条Apk信息
     *
     * @param url Apk的Url
     * @return ThreadInfo的一个实类，没有记录时为null
     */
    @Override
    public ThreadInfo getThreadInfos(String url) {
        ThreadInfo info = new ThreadInfoImpl();
        // Columns are read back by name with getColumnIndex, so the order they are selected in
        // does not matter.
        String sql = new StringBuilder()
                .append("select ")
                .append("thread_id")
                .append(",")
                .append("start_position")
                .append(",")
                .append("end_position")
                .append(",")
                .append("downed_size")
                .append(",")
                .append("state")
                .append(",")
                .append("name")
                .append(",")
                .append("size")
                .append(",")
                .append("icon_url")
                .append(",")
                .append("url")
                .append(" from ")
                .append("down_load_info")
                .append(" where ")
                .append("url").append("=?").toString();

        String selectionArgs[] = new String[]{url};
        Cursor cursor = sqlQuery(sql, selectionArgs);
        // With no matching row the method returns null rather than an empty ThreadInfo.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        // When several rows share the URL, each pass overwrites the same info object, so the
        // result holds the last row the cursor yields. For example, with rows whose downed_size is
        // 100 and 500, the result holds whichever of the two came last. Without an ORDER BY that
        // order is not fixed.
        while (cursor.moveToNext()) {
            info.setThread_id(cursor.getInt(cursor.getColumnIndex("thread_id")));
            info.setEnd_position(cursor.getInt(cursor
                    .getColumnIndex("end_position")));
            info.setStart_position(cursor.getInt(cursor
                    .getColumnIndex("start_position")));
            info.setBeforedownload_size(cursor.getInt(cursor
                    .getColumnIndex("downed_size")));
            info.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
            info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            info.setState(cursor.getInt(cursor.getColumnIndex("state")));
            info.setApkName(cursor.getString(cursor.getColumnIndex("name")));
            info.setSize(cursor.getInt(cursor.getColumnIndex("size")));
        }
        cursor.close();
        return info;
    }

    /**
     * 该方法从数据库中获取某些Apk的信息
     *
     * @param state state
     * @return ThreadInfo的list集合，没有记录时为null
     */
    @Override
    public List<ThreadInfo> getThreadInfoList(int state) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        String sql = new StringBuilder()
                .append("select ")
                .append("thread_id")
                .append(",")
                .append("start_position")
                .append(",")
                .append("end_position")
                .append(",")
                .append("downed_size")
                .append(",")
                .append("state")
                .append(",")
                .append("name")
                .append(",")
                .append("size")
                .append(",")
                .append("name")
                .append(",")
                .append("icon_url")
                .append(",")
                .append("url")
                .append(" from ")
                .append("down_load_info")
                .append(" where ")
                .append("state")
                .append("= ?")
                .toString();
        // The state is bound as text, for example 2 becomes "2". SQLite applies the integer
        // affinity of the state column to the comparison, so it still matches rows storing 2.
        String selectionArgs[] = new String[]{String.valueOf(state)};
        Cursor cursor = sqlQuery(sql, selectionArgs);
        // As with getThreadInfos, an empty result gives null, not the empty list created above.
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ThreadInfo info = null;
        while (cursor.moveToNext()) {
            // A new ThreadInfoImpl is made for each row, so the list holds one distinct object per
            // matching row.
            info = new ThreadInfoImpl();
            info.setThread_id(cursor.getInt(cursor.getColumnIndex("thread_id")));
            info.setEnd_position(cursor.getInt(cursor
                    .getColumnIndex("end_position")));
            info.setStart_position(cursor.getInt(cursor
                    .getColumnIndex("start_position")));
            info.setBeforedownload_size(cursor.getInt(cursor
                    .getColumnIndex("downed_size")));
            info.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
            info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            info.setState(cursor.getInt(cursor.getColumnIndex("state")));
            info.setApkName(cursor.getString(cursor.getColumnIndex("name")));
            info.setSize(cursor.getInt(cursor.getColumnIndex("size")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    @Override
    public void delApkinfoByState(int state) {
        // Deletes every row with the given state, for example all records left in one status, and
        // nothing when none match.
        String whereClause = "state" + " = ?";
        String[] whereArgs = new String[]{String.valueOf(state)};

        delete("down_load_info", whereClause,
                whereArgs);
    }
}
