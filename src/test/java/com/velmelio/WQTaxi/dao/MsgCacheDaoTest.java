/*
 * Checks MsgCacheDao on a plain Robolectric application. Messages for two phone numbers are
 * stored, then the highest id, a page query, the unread counts and marking as read are checked per
 * number. The check after marking shows that one number's update leaves the other's unread count
 * unchanged.
 */
package com.velmelio.WQTaxi.dao;

import android.app.Application;

import com.velmelio.WQTaxi.bean.MsgCacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A bare Application replaces the one the manifest names, so the DAO runs without the app's own
 * startup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgCacheDaoTest {

    /** Messages kept per passenger: stored unread, read back newest first, then marked read. */
    @Test
    public void keepsMessagesUnreadPerPassengerUntilMarkedRead() {
        MsgCacheDao dao = MsgCacheDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insertMsgCache(Arrays.asList(msg(7, "行程已结束"), msg(8, "订单已取消")), "13911119001");
        dao.insertMsgCache(Arrays.asList(msg(9, "欢迎使用")), "13911119002");

        // The result is 8, not 9: message 9 belongs to the other number and is not counted.
        assertEquals(8, dao.queryMaxMsgId("13911119001"));
        // Asked from id 8, the page still holds both of that number's messages, so id 8 itself is
        // within the range.
        List<MsgCacheBean> page = dao.queryPageValidMsg(8, true, "13911119001");
        assertEquals(2, page.size());
        assertEquals("订单已取消", page.get(0).getMsg_title());
        // The msg helper never sets unread or yn, yet both read back as 1 after insertion.
        assertEquals(1, page.get(1).getUnread());
        assertEquals(1, page.get(1).getYn());
        assertEquals(2, dao.queryAllUnreadMsgCount("13911119001"));

        dao.updateMsgUnreadState("13911119001");
        assertEquals(0, dao.queryAllUnreadMsgCount("13911119001"));
        // The other number's single message stays unread, which shows the update is limited to one
        // number.
        assertEquals(1, dao.queryAllUnreadMsgCount("13911119002"));
    }

    /**
     * Only the id, title and creation time are set; the time is the current clock, so the two
     * messages of one number may share it.
     */
    private static MsgCacheBean msg(long id, String title) {
        MsgCacheBean bean = new MsgCacheBean();
        bean.setMsg_id(id);
        bean.setMsg_title(title);
        bean.setMsg_create_date(System.currentTimeMillis());
        return bean;
    }
}
