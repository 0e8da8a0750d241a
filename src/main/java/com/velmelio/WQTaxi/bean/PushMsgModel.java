/*
 * Carries an order update: driver details, the order id and its state, all kept as strings. Gson
 * fills it from JSON, and Parcelable lets it be put in an Intent or Bundle. writeToParcel and the
 * Parcel constructor walk the same twelve fields in the same order, which is what makes the round
 * trip work. RouteViewModel reads it, falling back to order data for some driver fields when they
 * are empty.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 推送消息的Model
 *
 */

public class PushMsgModel  implements Parcelable {

    @SerializedName("driver_carplate")
    public String driver_carplate;
    @SerializedName("driver_company")
    public String driver_company;
    @SerializedName("driver_name")
    public String driver_name;
    @SerializedName("driver_phone")
    public String driver_phone;
    @SerializedName("driver_photo")
    public String driver_photo;
    @SerializedName("order_id")
    public String order_id;
    @SerializedName("order_state")
    public String order_state;
    /**
     * The last five fields have no annotation; Gson maps them by their exact Java names.
     */
    public String driver_car_type;
    public String driver_brand_brand;
    public String driver_brand_model;
    public String driver_brand_colour;
    public String driver_pin;


    /**
     * Empty constructor for callers that fill the public fields one by one, such as Gson or code
     * building a model by hand.
     */
    public PushMsgModel() {
    }

    public PushMsgModel(String driver_carplate, String driver_company, String driver_name, String driver_phone,
                        String driver_photo, String order_id, String order_state, String driver_car_type,
                        String driver_brand_brand, String driver_brand_model, String driver_brand_colour, String driver_pin) {
        this.driver_carplate = driver_carplate;
        this.driver_company = driver_company;
        this.driver_name = driver_name;
        this.driver_phone = driver_phone;
        this.driver_photo = driver_photo;
        this.order_id = order_id;
        this.order_state = order_state;
        this.driver_car_type = driver_car_type;
        this.driver_brand_brand = driver_brand_brand;
        this.driver_brand_model = driver_brand_model;
        this.driver_brand_colour = driver_brand_colour;
        this.driver_pin = driver_pin;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * createFromParcel hands the work to the protected constructor.
     */
    public static final Creator<PushMsgModel> CREATOR = new Creator<PushMsgModel>() {
        @Override
        public PushMsgModel createFromParcel(Parcel in) {
            return new PushMsgModel(in);
        }

        @Override
        public PushMsgModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the Parcel machinery to fill.
            return new PushMsgModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(driver_carplate);
        dest.writeString(driver_company);
        dest.writeString(driver_name);
        dest.writeString(driver_phone);
        dest.writeString(driver_photo);
        dest.writeString(order_id);
        dest.writeString(order_state);
        dest.writeString(driver_car_type);
        dest.writeString(driver_brand_brand);
        dest.writeString(driver_brand_model);
        dest.writeString(driver_brand_colour);
        dest.writeString(driver_pin);
    }

    /**
     * Mirror of writeToParcel; each read must stay one-for-one with the writes above.
     */
    protected PushMsgModel(Parcel in) {
        this.driver_carplate = in.readString();
        this.driver_company = in.readString();
        this.driver_name = in.readString();
        this.driver_phone = in.readString();
        this.driver_photo = in.readString();
        this.order_id = in.readString();
        this.order_state = in.readString();
        this.driver_car_type = in.readString();
        this.driver_brand_brand = in.readString();
        this.driver_brand_model = in.readString();
        this.driver_brand_colour = in.readString();
        this.driver_pin = in.readString();
    }

    @Override
    public String toString() {
        return "PushMsgModel{" +
                "driver_carplate='" + driver_carplate + '\'' +
                ", driver_company='" + driver_company + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", driver_phone='" + driver_phone + '\'' +
                ", driver_photo='" + driver_photo + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_state='" + order_state + '\'' +
                ", driver_car_type='" + driver_car_type + '\'' +
                ", driver_brand_brand='" + driver_brand_brand + '\'' +
                ", driver_brand_model='" + driver_brand_model + '\'' +
                ", driver_brand_colour='" + driver_brand_colour + '\'' +
                ", driver_pin='" + driver_pin + '\'' +
                '}';
    }
}
