/*
 * Gson target for a version-check reply whose data is a VersionData object; toString prints code,
 * msg and token, then data through its own toString.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateVersion3Model implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public VersionData data;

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
