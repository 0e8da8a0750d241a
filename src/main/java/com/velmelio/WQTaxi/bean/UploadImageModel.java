/*
 * Gson target for an image-upload reply; data.imgPath holds the image path sent back in the reply,
 * and it is null when absent.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 上传图片的Model
 *
 */

public class UploadImageModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    /**
     * Inner class, Serializable like the outer model.
     */
    public class Data implements Serializable {
        @SerializedName("imgPath")
        public String imgPath;
    }
}
