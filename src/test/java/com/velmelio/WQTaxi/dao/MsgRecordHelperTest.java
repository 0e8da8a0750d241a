package com.velmelio.WQTaxi.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgRecordHelperTest {

    @Test
    public void storesMessageWithUnreadAndValidDefaults() {
        SQLiteDatabase db = new MsgRecordHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id", 7L);
        values.put("msg_title", "t");
        values.put("msg_token", "tok");
        db.insert("message_cache", null, values);
        Cursor c = db.rawQuery("SELECT msg_title, msg_yn, msg_unread FROM message_cache WHERE msg_token = ?", new String[]{"tok"});
        c.moveToFirst();
        assertEquals("t", c.getString(0));
        assertEquals(1, c.getInt(1));
        assertEquals(1, c.getInt(2));
        c.close();
        db.close();
    }
}
