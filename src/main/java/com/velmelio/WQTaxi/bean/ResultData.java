/*
 * Generic Gson target for replies where only code, msg and token matter. Data declares no fields,
 * so Gson parses whatever sits under the data key into an empty object and keeps none of its
 * content.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通用接口返回结果
 *
 */
public class ResultData<E> implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
    }

    @Override
    public String toString() {
        return "ResultData{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
