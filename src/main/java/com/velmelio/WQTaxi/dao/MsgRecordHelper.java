/*
 * Creates and opens the client_record.db SQLite file holding the single message_cache table that
 * MsgCacheDao reads and writes. SQLiteOpenHelper calls onCreate when the file does not yet exist;
 * with the version fixed at 1, onUpgrade is not reached.
 */
package com.velmelio.WQTaxi.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MsgRecordHelper extends SQLiteOpenHelper {

    private static String dbName = "client_record.db";
    private static int dbVersion = 1;
    /**
     * _id is the row key that updateMsgUnreadState selects by, while msg_id may repeat across
     * rows. The defaults of 1 on msg_yn and msg_unread give inserted rows their visible, unread
     * state.
     */
    private static String v1Sql = "create table message_cache( _id integer PRIMARY KEY AUTOINCREMENT, " +
            "msg_id long default(0), " +
            "msg_title varchar(100), " +
            "msg_remark varchar(300), " +
            "msg_link varchar(100), " +
            "msg_cover varchar(80), " +
            "msg_class integer, " +
            "msg_create_date long, " +
            "msg_type integer, " +
            "msg_yn integer default(1), " +
            "msg_unread integer default(1), "+
            "msg_token varchar(20) )";


    public MsgRecordHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(v1Sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
