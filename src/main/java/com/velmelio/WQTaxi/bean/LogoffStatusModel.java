/*
 * Holds a logoff-state response whose data.flag is a string, with SerializedName fixing the
 * top-level keys and flag matched by its own name.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogoffStatusModel implements Serializable {


    /**
     * code : 001
     * msg : 请求成功
     * token :
     * data : {"flag":"1"}
     */

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    /**
     * Must implement Serializable too: as a non-static inner class it is written together with its
     * enclosing model, and a non-serializable Data would make serialization throw
     * NotSerializableException.
     */
    public class Data implements Serializable {
        /**
         * flag : 1
         */

        public String flag; //0 非注销状态

    }

    @Override
    public String toString() {
        return "UpdateVersion3Model{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
