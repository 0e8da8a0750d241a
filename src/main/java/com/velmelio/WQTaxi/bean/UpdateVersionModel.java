/*
 * Gson target for a version-check reply: data holds des, version, level and path, all kept as
 * strings and null when the reply omits them.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 检查版本更新的Model实体类
 *
 */
public class UpdateVersionModel<E> implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;
    public class Data implements Serializable {
        @SerializedName("des")
        public String des;
        @SerializedName("version")
        public String version;
        @SerializedName("level")
        public String level;
        @SerializedName("path")
        public String path;
    }
}
