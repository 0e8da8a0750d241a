/*
 * Holds a page of messages under data.pageList, each a ListData with id, title, remark, cover,
 * link, class and creation time, with Gson's SerializedName fixing every key. The model and both
 * nested classes implement Serializable, so the whole tree can go through Java serialization;
 * dropping Serializable from either nested class would make that throw NotSerializableException
 * once such an object is present.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageListModel implements Serializable {

    /**
     * code : 001
     * msg : 请求成功
     * token :
     * data : {"pageList":[{"message_id":"62113919","message_title":"优化啦","message_remark":"开啦肯德基罚了款肯德基","message_cover":"",
     * "createdate":-28800000,"message_class":2,"message_link":""}]}
     */

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("pageList")
        public List<ListData> pageList;
    }

    public class ListData implements Serializable {
        /**
         * message_id : 62113919
         * message_title : 优化啦
         * message_remark : 开啦肯德基罚了款肯德基
         * message_cover :
         * createdate : -28800000
         * message_class : 2
         * message_link :
         */

        @SerializedName("message_id")
        public String message_id;
        @SerializedName("message_title")
        public String message_title;
        @SerializedName("message_remark")
        public String message_remark;
        @SerializedName("message_cover")
        public String message_cover;
        /**
         * The JSON key createdate fills the camel-case field createDate, held as a long.
         */
        @SerializedName("createdate")
        public long createDate;
        @SerializedName("message_class")
        public int message_class;
        @SerializedName("message_link")
        public String message_link;
    }
}
