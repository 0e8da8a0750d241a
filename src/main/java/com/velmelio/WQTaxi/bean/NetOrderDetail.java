/*
 * Models the server response for one order. Gson fills code, msg, token and a nested Data object,
 * and Data wraps the order record together with the brand, model, colour and orderState strings.
 * Data implements Parcelable so it can be passed between components, and it parcels its order as a
 * nested Parcelable ahead of its four strings.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NetOrderDetail {

    /**
     * code : 1
     * msg : 成功
     * data : {"order":{},"brand":"","model":"","colour":"","orderState":""}
     * token : <token>
     */

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Data data;
    @SerializedName("token")
    public String token;

    /**
     * Reads code, msg and token from the parcel, in that order.
     */
    protected NetOrderDetail(Parcel in) {
        code = in.readString();
        msg = in.readString();
        token = in.readString();
    }



    @Override
    public String toString() {
        return "NetOrderDetail{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data implements Parcelable {
        /**
         * order : {}
         * brand :
         * model :
         * colour :
         * orderState :
         */

        public NetOrderModel order;
        public String brand;
        public String model;
        public String colour;
        public String orderState;


        protected Data(Parcel in) {
            // readParcelable needs a class loader that can find the order's class, so it takes
            // NetOrderModel's; an order written as null reads back as null.
            order = in.readParcelable(NetOrderModel.class.getClassLoader());
            brand = in.readString();
            model = in.readString();
            colour = in.readString();
            orderState = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the order's class name before its contents, which is what
            // lets the read side rebuild it, and this nested write must stay first to match the
            // constructor.
            dest.writeParcelable(order, flags);
            dest.writeString(brand);
            dest.writeString(model);
            dest.writeString(colour);
            dest.writeString(orderState);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this field by the name CREATOR when it reads a Data from a Parcel.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            return "Data{" +
                    "order=" + order +
                    ", brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", colour='" + colour + '\'' +
                    ", orderState='" + orderState + '\'' +
                    '}';
        }
    }


}
