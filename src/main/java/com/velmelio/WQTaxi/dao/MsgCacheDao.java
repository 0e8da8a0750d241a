/*
 * Caches pushed messages per user in the message_cache SQLite table, each row tagged with the
 * user's phone in msg_token. Rows are inserted with the schema's unread and not-deleted defaults,
 * paged downward by msg_id, counted when unread and marked read in bulk. They are also deleted
 * logically through msg_yn and purged physically by creation time. Each method gets its database
 * from the shared helper and closes it before returning, so no handle is kept between calls.
 */
package com.velmelio.WQTaxi.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmelio.WQTaxi.bean.MsgCacheBean;
import com.velmelio.WQTaxi.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MsgCacheDao {

    private final MsgRecordHelper msgCacheHelper;
    /**
     * Built from the first caller's context; contexts passed on later calls are ignored.
     */
    private static MsgCacheDao instance=null;
    private final String TABLE_NAME = "message_cache";

    private final String FIELD_MSG_ID = "msg_id";
    private final String FIELD_MSG_TITLE = "msg_title";
    private final String FIELD_MSG_REMARK = "msg_remark";
    private final String FIELD_MSG_LINK = "msg_link";
    private final String FIELD_MSG_COVER = "msg_cover";
    private final String FIELD_MSG_CLASS = "msg_class";
    private final String FIELD_MSG_CREATE_DATE = "msg_create_date";
    private final String FIELD_MSG_TYPE = "msg_type";
    /**
     * 1 means visible and 0 means logically deleted by deleteMsgForLogic; page queries keep only
     * 1.
     */
    private final String FIELD_MSG_YN = "msg_yn";
    /**
     * 1 means unread and 0 means read; updateMsgUnreadState moves rows from 1 to 0.
     */
    private final String FIELD_MSG_UNREAD = "msg_unread";
    /**
     * Holds the user phone passed to insertMsgCache, and each query and update here filters on it.
     */
    private final String FIELD_MSG_TOKEN = "msg_token";



    private MsgCacheDao(Context context){
        msgCacheHelper = new MsgRecordHelper(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized MsgCacheDao getInstance(Context context){
        if (instance==null) {
            instance = new MsgCacheDao(context);
        }
        return instance;
    }

    /**
     * 查询最大ID
     */
    public long queryMaxMsgId(String userPhone){
        // Returns 0 when no row matches the phone.
        long id = 0;
        SQLiteDatabase db = msgCacheHelper.getReadableDatabase();
        // 参数未绑定时按 NULL 处理，userPhone 为空时不匹配任何记录
        Cursor cursor = db.rawQuery("SELECT * FROM message_cache WHERE msg_token = ? ORDER BY msg_id DESC LIMIT 1",
                userPhone == null ? null : new String[]{userPhone});
        // Ordering by msg_id DESC with LIMIT 1 makes the first row the largest id for this phone,
        // logically deleted rows included, since msg_yn is not filtered.
        if (cursor != null && cursor.moveToFirst()) {
            Logger.e("TEST","cursor.getCount()  = "+cursor.getCount()+" ");
            id = cursor.getLong(cursor.getColumnIndex(FIELD_MSG_ID));
        }
        if (cursor != null) {
            cursor.close();
        }

        db.close();
        return id;
    }

    /**
     * 分页查询缓存消息
     */
    public List<MsgCacheBean> queryPageValidMsg(long maxId, boolean equaled, String userPhone){
        SQLiteDatabase db = msgCacheHelper.getReadableDatabase();
        // Returns at most 10 non-deleted rows (msg_yn = 1), newest msg_id first. With equaled the
        // maxId row itself is included, otherwise only rows strictly below it. A null userPhone
        // matches nothing.
        Cursor cursor = db.query(TABLE_NAME,null,
                FIELD_MSG_YN+" = ? AND "+FIELD_MSG_ID+(equaled?" <= ? ":" <?")+
                " AND "+FIELD_MSG_TOKEN+" =? ",new String[]{1+"",String.valueOf(maxId),userPhone},null,null,FIELD_MSG_ID+" DESC","10");
        // Returned empty, never null, when no row matches.
        List<MsgCacheBean> resultList = new ArrayList<>();
        if (cursor!=null && cursor.getCount()>0) {
            // Rows come in msg_id DESC order, e.g. maxId 50 with equaled false yields ids below
            // 50, at most 10 of them. msg_token is not copied into the bean.
            while(cursor.moveToNext()){
                MsgCacheBean bean = new MsgCacheBean();
                bean.setMsg_id(cursor.getLong(cursor.getColumnIndex(FIELD_MSG_ID)));
                bean.setMsg_title(cursor.getString(cursor.getColumnIndex(FIELD_MSG_TITLE)));
                bean.setMsg_remark(cursor.getString(cursor.getColumnIndex(FIELD_MSG_REMARK)));
                bean.setMsg_link(cursor.getString(cursor.getColumnIndex(FIELD_MSG_LINK)));
                bean.setMsg_cover(cursor.getString(cursor.getColumnIndex(FIELD_MSG_COVER)));
                bean.setMsg_class(cursor.getInt(cursor.getColumnIndex(FIELD_MSG_CLASS)));
                bean.setMsg_create_date(cursor.getLong(cursor.getColumnIndex(FIELD_MSG_CREATE_DATE)));
                bean.setMsg_type(cursor.getInt(cursor.getColumnIndex(FIELD_MSG_TYPE)));
                bean.setYn(cursor.getInt(cursor.getColumnIndex(FIELD_MSG_YN)));
                bean.setUnread(cursor.getInt(cursor.getColumnIndex(FIELD_MSG_UNREAD)));
                resultList.add(bean);
            }
        }
        if (cursor!=null) {
            cursor.close();
        }
        db.close();
        return resultList;
    }

    /**
     * 查询所有未读消息数量
     */
    public int queryAllUnreadMsgCount(String userPhone){
        SQLiteDatabase db = msgCacheHelper.getReadableDatabase();
        // Counts by fetching the matching rows and reading getCount, logically deleted rows
        // included, and returns 0 when none match.
        Cursor cursor = db.query(TABLE_NAME,null,
                FIELD_MSG_UNREAD+"=? AND "+FIELD_MSG_TOKEN+"=?",new String[]{String.valueOf(1),userPhone},null,null,null);
        int result=0;
        if (cursor!=null&& cursor.getCount()>0){
            result = cursor.getCount();
        }
        if (cursor!=null) {
            cursor.close();
        }
        db.close();
        return result;
    }

    /**
     * 更新加载过的消息免骚扰未读状态
     */
    public void updateMsgUnreadState(String userPhone){
        SQLiteDatabase db = msgCacheHelper.getWritableDatabase();
        // Clears the unread flag for every row of this phone, not only rows that were loaded into
        // a page.
        String sql = "update "+TABLE_NAME+" SET "+FIELD_MSG_UNREAD+"=0 WHERE _id IN " +
                "(select _id from "+TABLE_NAME+" WHERE "+FIELD_MSG_TOKEN+" = ? AND "+FIELD_MSG_UNREAD+" =1)";
        // userPhone is bound as an argument; a null binds NULL, and msg_token = NULL matches no
        // row.
        db.execSQL(sql, new Object[]{userPhone});
        db.close();

    }

    /**
     * 删除未删除的消息
     */
    public boolean deleteMsgForLogic(long msgId,String userPhone){
        SQLiteDatabase db = msgCacheHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FIELD_MSG_YN,0);
        // Sets msg_yn to 0 instead of removing the row, so pages skip it but queryMaxMsgId still
        // sees it. Rows sharing this msg_id and phone are all updated, and true means at least one
        // was.
        int result = db.update(TABLE_NAME,values,FIELD_MSG_ID+"=? AND "+FIELD_MSG_TOKEN+"=?",new String[]{String.valueOf(msgId),userPhone});
        db.close();
        return result>0;
    }

    /***物理删除过期消息***/
    public void deleteMsgForPhysical(){
        // Keeps only rows created within 60 days either side of now, with msg_create_date read as
        // epoch milliseconds: 60*86400*1000L = 5,184,000,000 ms. The L makes the product long,
        // since it exceeds the int range. Rows whose date is NULL match neither test and stay.
        long nowTime = System.currentTimeMillis();
        Logger.e("TEST",nowTime+"   5184000000");
        SQLiteDatabase db = msgCacheHelper.getWritableDatabase();
        int delete = db.delete(TABLE_NAME,FIELD_MSG_CREATE_DATE +
                        "<? or " + FIELD_MSG_CREATE_DATE + ">?",
                new String[]{String.valueOf(nowTime - 60*86400*1000L), String.valueOf(nowTime + 60*86400*1000L)});
        Logger.e("TEST","delete  = "+delete);
        db.close();
    }

    /**
     * 插入缓存消息
     */
    public void insertMsgCache(List<MsgCacheBean> beans,String userPhone){
        SQLiteDatabase db = msgCacheHelper.getWritableDatabase();
        // Each bean becomes a new row, and msg_id has no unique constraint, so inserting a message
        // twice gives two rows. msg_yn and msg_unread are not set here, so the schema defaults of
        // 1 make new rows visible and unread.
        for (MsgCacheBean bean : beans) {
            ContentValues values = new ContentValues();
            values.put(FIELD_MSG_ID,bean.getMsg_id());
            values.put(FIELD_MSG_TITLE,bean.getMsg_title());
            values.put(FIELD_MSG_REMARK,bean.getMsg_remark());
            values.put(FIELD_MSG_LINK,bean.getMsg_link());
            values.put(FIELD_MSG_COVER,bean.getMsg_cover());
            values.put(FIELD_MSG_CLASS,bean.getMsg_class());
            values.put(FIELD_MSG_CREATE_DATE,bean.getMsg_create_date());
            values.put(FIELD_MSG_TYPE,bean.getMsg_type());
            values.put(FIELD_MSG_TOKEN,userPhone);
            db.insert(TABLE_NAME,null,values);
        }

        db.close();
    }

}
