/*
 * Holds one order record returned by the server, filled in by Gson, and lets it travel between
 * Android components as a Parcelable. Fields with @SerializedName take the quoted JSON key. The
 * rest rely on Gson's default naming matching the field name, so renaming any field changes which
 * JSON key fills it. writeToParcel and the Parcel constructor are a pair that must list the same
 * fields in the same order with the same types. CREATOR is how the framework reaches that
 * constructor when unparcelling. getOrderType derives a type value from order_type and the quick
 * flag.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 网络请求订单列表
 */
public class NetOrderModel implements Parcelable {
    /**
     * When the JSON omits a key, primitive fields such as order_state keep 0 and String fields
     * keep null, because Gson builds the object through the no-argument constructor and assigns
     * only the keys it finds.
     */
    public String order_id;
    public int order_state;
    public String order_driver_pin;
    /**
     * Times such as createdate and order_maketime are held as longs, while the *date fields
     * further down are Strings; the parcel code uses writeLong for the first group and writeString
     * for the second.
     */
    public long createdate;
    public String order_cancelreason_passenger;
    public String order_cancelreason_driver;
    /**
     * Kept as a String, unlike order_before_km, so any numeric use has to parse it first.
     */
    public String order_km;
    public String order_end_point;
    /**
     * Start and end coordinates are Strings holding whatever text the server sends, and must be
     * parsed before any numeric use.
     */
    public String order_end_lon;
    public String order_end_lat;
    public String order_start_lat;
    public String order_start_lon;
    public String order_start_point;
    /**
     * The annotation names the same key as the field, so it does not change the mapping today, but
     * it keeps the key fixed if the field is renamed.
     */
    @SerializedName("order_maketime")
    public long order_maketime;
    @SerializedName("order_money")
    public double order_money;
    @SerializedName("order_passenger_pin")
    public String order_passenger_pin;
    @SerializedName("order_sn")
    public String order_sn;
    @SerializedName("order_type")
    public int order_type;
    /**
     * These paging values travel with each order record and are parcelled with it like any other
     * field.
     */
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("startRow")
    public int startRow;
    @SerializedName("yn")
    public int yn;
    @SerializedName("end_city")
    public String end_city;
    @SerializedName("modifydate")
    public long modifydate;
    @SerializedName("modifypin")
    public String modifypin;
    @SerializedName("start_city")
    public String start_city;
    @SerializedName("order_pay_time")
    public long order_pay_time;
    @SerializedName("order_over_time")
    public long order_over_time;
    @SerializedName("order_comment")
    public String order_comment;
    @SerializedName("passengerPhoto")
    public String passengerPhoto;
    @SerializedName("passenger_nick")
    public String passenger_nick;
    @SerializedName("passengerPhone")
    public String passengerPhone;
    public String driver_brand_brand;
    public String driver_brand_model;
    public String driver_car_type;
    public String driver_brand_colour;
    public String order_makedate;
    public String order_indate;
    public String order_outdate;
    public String order_paydate;
    public String order_canceldate;
    public String order_overdate;
    public String order_for_name;
    public String order_for_phone;
    public String order_pay_type;
    public String order_realdate;
    /**
     * order_continue, order_before_km and order_before_time are longs and order_before_money is a
     * double, while the matching order_after_* values are Strings; the parcel code follows each
     * field's own type.
     */
    public long order_continue;
    public String order_call;
    public long order_before_km;
    public long order_before_time;
    public double order_before_money;
    public String order_after_km;
    public String order_after_time;
    public String order_after_money;
    public String order_channel;
    public String order_driver_type;
    /**
     * The region ids are longs that stay 0 when absent, unlike the startProvince-style name fields
     * below, which are Strings and stay null.
     */
    public long order_start_proId;
    public long order_start_cityId;
    public long order_start_countyId;
    public long order_end_proId;
    public long order_end_cityId;
    public long order_end_countyId;
    public long order_charge_ruleId;
    public String driver_name;
    public String driver_carplate;
    public String company_name;
    public String driver_photo;
    public String driver_phone;
    public String startProvince;
    public String startCity;
    public String startCounty;
    public String endProvince;
    public String endCity;
    public String endCounty;
    public String order_run_img;
    public String brandBrandName;
    public String brandModelName;
    public String brandColourName;
    public String order_auto;
    public String order_voice;
    public String order_voice_countyId;
    public String order_merge_area;
    public String order_merge_oncount;//拼车乘车人数
    public String order_merge_gocount;
    public String order_merge_id;//拼车号
    public double order_money_coupon;//使用优惠券金额

    /**
     * The JSON key order_quick fills a field named quick, so search for order_quick when tracing
     * this value from the server.
     */
    @SerializedName("order_quick")
    public int quick;

    /**
     * Returns 5 only when order_type is 0 and quick is 1; otherwise it returns order_type
     * unchanged. For example, order_type 0 with quick 1 gives 5, order_type 0 with quick 0 gives
     * 0, and order_type 2 with quick 1 stays 2. Code that reads order_type directly never sees the
     * 5.
     */
    public int getOrderType() {
        if (order_type == 0 && quick == 1)
            return 5;
        else
            return order_type;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which matches the fields
     * here, all of them primitives or Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order, each with the writer matching its Java type. Parcel
     * data carries no field names, so the NetOrderModel(Parcel) constructor must read the same
     * sequence back. Inserting, dropping or retyping one entry here without the same change there
     * misaligns every later read; for example, writing a long where the constructor reads an int
     * shifts all following values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Strings are allowed: writeString records the null, and readString returns null on
        // the other side.
        dest.writeString(this.order_id);
        dest.writeInt(this.order_state);
        dest.writeString(this.order_driver_pin);
        dest.writeLong(this.createdate);
        dest.writeString(this.order_cancelreason_passenger);
        dest.writeString(this.order_cancelreason_driver);
        dest.writeString(this.order_km);
        dest.writeString(this.order_end_point);
        dest.writeString(this.order_end_lon);
        dest.writeString(this.order_end_lat);
        dest.writeString(this.order_start_lat);
        dest.writeString(this.order_start_lon);
        dest.writeString(this.order_start_point);
        dest.writeLong(this.order_maketime);
        // Money values go through writeDouble and readDouble, which carry the exact double bits,
        // so no rounding happens across the parcel.
        dest.writeDouble(this.order_money);
        dest.writeString(this.order_passenger_pin);
        dest.writeString(this.order_sn);
        dest.writeInt(this.order_type);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.startRow);
        dest.writeInt(this.yn);
        dest.writeString(this.end_city);
        dest.writeLong(this.modifydate);
        dest.writeString(this.modifypin);
        dest.writeString(this.start_city);
        dest.writeLong(this.order_pay_time);
        dest.writeLong(this.order_over_time);
        dest.writeString(this.order_comment);
        dest.writeString(this.passengerPhoto);
        dest.writeString(this.passenger_nick);
        dest.writeString(this.passengerPhone);
        dest.writeString(this.driver_brand_brand);
        dest.writeString(this.driver_brand_model);
        dest.writeString(this.driver_car_type);
        dest.writeString(this.driver_brand_colour);
        dest.writeString(this.order_makedate);
        dest.writeString(this.order_indate);
        dest.writeString(this.order_outdate);
        dest.writeString(this.order_paydate);
        dest.writeString(this.order_canceldate);
        dest.writeString(this.order_overdate);
        dest.writeString(this.order_for_name);
        dest.writeString(this.order_for_phone);
        dest.writeString(this.order_pay_type);
        dest.writeString(this.order_realdate);
        dest.writeLong(this.order_continue);
        dest.writeString(this.order_call);
        dest.writeLong(this.order_before_km);
        dest.writeLong(this.order_before_time);
        dest.writeDouble(this.order_before_money);
        dest.writeString(this.order_after_km);
        dest.writeString(this.order_after_time);
        dest.writeString(this.order_after_money);
        dest.writeString(this.order_channel);
        dest.writeString(this.order_driver_type);
        dest.writeLong(this.order_start_proId);
        dest.writeLong(this.order_start_cityId);
        dest.writeLong(this.order_start_countyId);
        dest.writeLong(this.order_end_proId);
        dest.writeLong(this.order_end_cityId);
        dest.writeLong(this.order_end_countyId);
        dest.writeLong(this.order_charge_ruleId);
        dest.writeString(this.driver_name);
        dest.writeString(this.driver_carplate);
        dest.writeString(this.company_name);
        dest.writeString(this.driver_photo);
        dest.writeString(this.driver_phone);
        dest.writeString(this.startProvince);
        dest.writeString(this.startCity);
        dest.writeString(this.startCounty);
        dest.writeString(this.endProvince);
        dest.writeString(this.endCity);
        dest.writeString(this.endCounty);
        dest.writeString(this.order_run_img);
        dest.writeString(this.brandBrandName);
        dest.writeString(this.brandModelName);
        dest.writeString(this.brandColourName);
        dest.writeString(this.order_auto);
        dest.writeString(this.order_voice);
        dest.writeString(this.order_voice_countyId);
        dest.writeString(this.order_merge_area);
        dest.writeString(this.order_merge_oncount);
        dest.writeString(this.order_merge_gocount);
        dest.writeString(this.order_merge_id);
        dest.writeDouble(this.order_money_coupon);
        // quick is written last, after order_money_coupon, and the constructor reads it last. New
        // fields must go in at matching positions in both methods.
        dest.writeInt(this.quick);
    }

    /**
     * Declared explicitly because defining the Parcel constructor removes Java's implicit default
     * constructor. Gson and plain callers use this one to get an instance with every field at its
     * default.
     */
    public NetOrderModel() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. It is
     * protected, so creation normally goes through CREATOR.
     */
    protected NetOrderModel(Parcel in) {
        this.order_id = in.readString();
        this.order_state = in.readInt();
        this.order_driver_pin = in.readString();
        this.createdate = in.readLong();
        this.order_cancelreason_passenger = in.readString();
        this.order_cancelreason_driver = in.readString();
        this.order_km = in.readString();
        this.order_end_point = in.readString();
        this.order_end_lon = in.readString();
        this.order_end_lat = in.readString();
        this.order_start_lat = in.readString();
        this.order_start_lon = in.readString();
        this.order_start_point = in.readString();
        this.order_maketime = in.readLong();
        this.order_money = in.readDouble();
        this.order_passenger_pin = in.readString();
        this.order_sn = in.readString();
        this.order_type = in.readInt();
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        this.startRow = in.readInt();
        this.yn = in.readInt();
        this.end_city = in.readString();
        this.modifydate = in.readLong();
        this.modifypin = in.readString();
        this.start_city = in.readString();
        this.order_pay_time = in.readLong();
        this.order_over_time = in.readLong();
        this.order_comment = in.readString();
        this.passengerPhoto = in.readString();
        this.passenger_nick = in.readString();
        this.passengerPhone = in.readString();
        this.driver_brand_brand = in.readString();
        this.driver_brand_model = in.readString();
        this.driver_car_type = in.readString();
        this.driver_brand_colour = in.readString();
        this.order_makedate = in.readString();
        this.order_indate = in.readString();
        this.order_outdate = in.readString();
        this.order_paydate = in.readString();
        this.order_canceldate = in.readString();
        this.order_overdate = in.readString();
        this.order_for_name = in.readString();
        this.order_for_phone = in.readString();
        this.order_pay_type = in.readString();
        this.order_realdate = in.readString();
        this.order_continue = in.readLong();
        this.order_call = in.readString();
        this.order_before_km = in.readLong();
        this.order_before_time = in.readLong();
        this.order_before_money = in.readDouble();
        this.order_after_km = in.readString();
        this.order_after_time = in.readString();
        this.order_after_money = in.readString();
        this.order_channel = in.readString();
        this.order_driver_type = in.readString();
        this.order_start_proId = in.readLong();
        this.order_start_cityId = in.readLong();
        this.order_start_countyId = in.readLong();
        this.order_end_proId = in.readLong();
        this.order_end_cityId = in.readLong();
        this.order_end_countyId = in.readLong();
        this.order_charge_ruleId = in.readLong();
        this.driver_name = in.readString();
        this.driver_carplate = in.readString();
        this.company_name = in.readString();
        this.driver_photo = in.readString();
        this.driver_phone = in.readString();
        this.startProvince = in.readString();
        this.startCity = in.readString();
        this.startCounty = in.readString();
        this.endProvince = in.readString();
        this.endCity = in.readString();
        this.endCounty = in.readString();
        this.order_run_img = in.readString();
        this.brandBrandName = in.readString();
        this.brandModelName = in.readString();
        this.brandColourName = in.readString();
        this.order_auto = in.readString();
        this.order_voice = in.readString();
        this.order_voice_countyId = in.readString();
        this.order_merge_area = in.readString();
        this.order_merge_oncount = in.readString();
        this.order_merge_gocount = in.readString();
        this.order_merge_id = in.readString();
        this.order_money_coupon = in.readDouble();
        // Reading quick last mirrors its final position in writeToParcel. getOrderType depends on
        // it after unparcelling: without this read, quick would stay 0 and an order with
        // order_type 0 would report 0 instead of 5.
        this.quick = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR when it unparcels a NetOrderModel,
     * for example from an Intent extra or a Bundle. Renaming it or making it non-static breaks
     * unparcelling.
     */
    public static final Creator<NetOrderModel> CREATOR = new Creator<NetOrderModel>() {
        @Override
        public NetOrderModel createFromParcel(Parcel source) {
            return new NetOrderModel(source);
        }

        // Returns an array of the requested length with every slot null; the caller fills the
        // slots.
        @Override
        public NetOrderModel[] newArray(int size) {
            return new NetOrderModel[size];
        }
    };

    /**
     * Lists every field with its value, wrapping Strings in single quotes, so an empty String
     * shows as '' and a null shows as 'null'. The last value appears under the label quick, not
     * order_quick.
     */
    @Override
    public String toString() {
        return "NetOrderModel{" +
                "order_id='" + order_id + '\'' +
                ", order_state=" + order_state +
                ", order_driver_pin='" + order_driver_pin + '\'' +
                ", createdate=" + createdate +
                ", order_cancelreason_passenger='" + order_cancelreason_passenger + '\'' +
                ", order_cancelreason_driver='" + order_cancelreason_driver + '\'' +
                ", order_km='" + order_km + '\'' +
                ", order_end_point='" + order_end_point + '\'' +
                ", order_end_lon='" + order_end_lon + '\'' +
                ", order_end_lat='" + order_end_lat + '\'' +
                ", order_start_lat='" + order_start_lat + '\'' +
                ", order_start_lon='" + order_start_lon + '\'' +
                ", order_start_point='" + order_start_point + '\'' +
                ", order_maketime=" + order_maketime +
                ", order_money=" + order_money +
                ", order_passenger_pin='" + order_passenger_pin + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", order_type=" + order_type +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", startRow=" + startRow +
                ", yn=" + yn +
                ", end_city='" + end_city + '\'' +
                ", modifydate=" + modifydate +
                ", modifypin='" + modifypin + '\'' +
                ", start_city='" + start_city + '\'' +
                ", order_pay_time=" + order_pay_time +
                ", order_over_time=" + order_over_time +
                ", order_comment='" + order_comment + '\'' +
                ", passengerPhoto='" + passengerPhoto + '\'' +
                ", passenger_nick='" + passenger_nick + '\'' +
                ", passengerPhone='" + passengerPhone + '\'' +
                ", driver_brand_brand='" + driver_brand_brand + '\'' +
                ", driver_brand_model='" + driver_brand_model + '\'' +
                ", driver_car_type='" + driver_car_type + '\'' +
                ", driver_brand_colour='" + driver_brand_colour + '\'' +
                ", order_makedate='" + order_makedate + '\'' +
                ", order_indate='" + order_indate + '\'' +
                ", order_outdate='" + order_outdate + '\'' +
                ", order_paydate='" + order_paydate + '\'' +
                ", order_canceldate='" + order_canceldate + '\'' +
                ", order_overdate='" + order_overdate + '\'' +
                ", order_for_name='" + order_for_name + '\'' +
                ", order_for_phone='" + order_for_phone + '\'' +
                ", order_pay_type='" + order_pay_type + '\'' +
                ", order_realdate='" + order_realdate + '\'' +
                ", order_continue=" + order_continue +
                ", order_call='" + order_call + '\'' +
                ", order_before_km=" + order_before_km +
                ", order_before_time=" + order_before_time +
                ", order_before_money=" + order_before_money +
                ", order_after_km='" + order_after_km + '\'' +
                ", order_after_time='" + order_after_time + '\'' +
                ", order_after_money='" + order_after_money + '\'' +
                ", order_channel='" + order_channel + '\'' +
                ", order_driver_type='" + order_driver_type + '\'' +
                ", order_start_proId=" + order_start_proId +
                ", order_start_cityId=" + order_start_cityId +
                ", order_start_countyId=" + order_start_countyId +
                ", order_end_proId=" + order_end_proId +
                ", order_end_cityId=" + order_end_cityId +
                ", order_end_countyId=" + order_end_countyId +
                ", order_charge_ruleId=" + order_charge_ruleId +
                ", driver_name='" + driver_name + '\'' +
                ", driver_carplate='" + driver_carplate + '\'' +
                ", company_name='" + company_name + '\'' +
                ", driver_photo='" + driver_photo + '\'' +
                ", driver_phone='" + driver_phone + '\'' +
                ", startProvince='" + startProvince + '\'' +
                ", startCity='" + startCity + '\'' +
                ", startCounty='" + startCounty + '\'' +
                ", endProvince='" + endProvince + '\'' +
                ", endCity='" + endCity + '\'' +
                ", endCounty='" + endCounty + '\'' +
                ", order_run_img='" + order_run_img + '\'' +
                ", brandBrandName='" + brandBrandName + '\'' +
                ", brandModelName='" + brandModelName + '\'' +
                ", brandColourName='" + brandColourName + '\'' +
                ", order_auto='" + order_auto + '\'' +
                ", order_voice='" + order_voice + '\'' +
                ", order_voice_countyId='" + order_voice_countyId + '\'' +
                ", order_merge_area='" + order_merge_area + '\'' +
                ", order_merge_oncount='" + order_merge_oncount + '\'' +
                ", order_merge_gocount='" + order_merge_gocount + '\'' +
                ", order_merge_id='" + order_merge_id + '\'' +
                ", order_money_coupon=" + order_money_coupon +
                ", quick =" + quick +
                '}';
    }
}
