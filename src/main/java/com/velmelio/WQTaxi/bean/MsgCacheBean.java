/*
 * Holds one message record in private fields behind getters and setters. Only msg_create_date
 * carries a SerializedName, so Gson fills it from the "createdate" key, while every other field is
 * matched by its own name, such as "msg_id" or "msgToken". MsgListBean uses it as the element type
 * of its pageList, and toString prints all eleven fields.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

public class MsgCacheBean {

    /**
     * msg_id is a long here, while MessageListModel holds message_id as a String.
     */
    private long msg_id;
    private String msg_title;
    private String msg_remark;
    private String msg_cover;
    private int msg_class;
    private int msg_type;
    private String msg_link;
    @SerializedName("createdate")
    private long msg_create_date;
    private int yn;
    /**
     * unread and yn have no SerializedName, so they are filled only from keys with the same names,
     * and absent keys leave them 0.
     */
    private int unread;
    /**
     * Matched by the camel-case key "msgToken", unlike the snake_case keys of the other fields.
     */
    private String msgToken;

    public String getMsgToken() {
        return msgToken;
    }

    public void setMsgToken(String msgToken) {
        this.msgToken = msgToken;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public long getMsg_create_date() {
        return msg_create_date;
    }

    public void setMsg_create_date(long msg_create_date) {
        this.msg_create_date = msg_create_date;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getYn() {
        return yn;
    }

    public void setYn(int yn) {
        this.yn = yn;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public String getMsg_remark() {
        return msg_remark;
    }

    public void setMsg_remark(String msg_remark) {
        this.msg_remark = msg_remark;
    }

    public String getMsg_cover() {
        return msg_cover;
    }

    public void setMsg_cover(String msg_cover) {
        this.msg_cover = msg_cover;
    }

    public int getMsg_class() {
        return msg_class;
    }

    public void setMsg_class(int msg_class) {
        this.msg_class = msg_class;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_link() {
        return msg_link;
    }

    public void setMsg_link(String msg_link) {
        this.msg_link = msg_link;
    }

    @Override
    public String toString() {
        return "MsgCacheBean{" +
                "msg_id=" + msg_id +
                ", msg_title='" + msg_title + '\'' +
                ", msg_remark='" + msg_remark + '\'' +
                ", msg_cover='" + msg_cover + '\'' +
                ", msg_class=" + msg_class +
                ", msg_type=" + msg_type +
                ", msg_link='" + msg_link + '\'' +
                ", msg_create_date=" + msg_create_date +
                ", yn=" + yn +
                ", unread=" + unread +
                ", msgToken='" + msgToken + '\'' +
                '}';
    }
}
