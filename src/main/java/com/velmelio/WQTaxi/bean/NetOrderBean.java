/*
 * Carries one order record between the network layer and the Android UI. Gson fills the public
 * fields from JSON, matching each unannotated field by its own name and each annotated field by
 * the key given in @SerializedName. The record can travel inside Intents or Bundles: writeToParcel
 * flattens each field into a Parcel, and CREATOR rebuilds the object through the protected Parcel
 * constructor. Those two methods share one contract: they must touch the same fields, with the
 * same types, in the same order. toString dumps the fields for logging, and the public no-arg
 * constructor is what Gson and callers use to create empty instances.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Implementing Parcelable lets an instance be put into an Intent extra or Bundle, and the
 * receiving side gets it back through CREATOR.
 */
public class NetOrderBean implements Parcelable {

    /**
     * Gson binds each unannotated field, such as this one, to the JSON key that equals the field
     * name, so renaming the field stops it from being filled without any error.
     */
    public String order_id;
    /**
     * Gson needs a numeric JSON value here, and a missing key leaves the Java default of 0, so
     * within this class a 0 state looks the same as an absent one.
     */
    public int order_state;
    public String order_driver_pin;
    /**
     * This is stored as a raw long, and this class does no unit conversion on it; it stays 0 when
     * the key is absent.
     */
    public long createdate;
    public String order_cancelreason_passenger;
    public String order_cancelreason_driver;
    public String order_km;
    public String order_end_point;
    /**
     * Coordinates are kept as strings, so callers must parse them before doing any arithmetic, and
     * a null or non-numeric value only fails at that parse.
     */
    public String order_end_lon;
    public String order_end_lat;
    /**
     * The start pair is declared lat before lon, the reverse of the end pair above, and both the
     * Parcel constructor and writeToParcel follow this same order, so swapping it on only one side
     * would exchange the two values after a round trip.
     */
    public String order_start_lat;
    public String order_start_lon;
    public String order_start_point;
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
     * pageIndex, pageSize and startRow travel on every record and are copied through the parcel
     * like any other int; nothing in this class derives one of them from another.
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




    /**
     * These four driver car fields have no annotation, so they are only filled when the JSON keys
     * match their names exactly.
     */
    public String driver_brand_brand;
    public String driver_brand_model;
    public String driver_car_type;
    public String driver_brand_colour;

    //订单状态明细

    public String order_makedate;//下单时间
    /**
     * The date fields in this group are strings, unlike the long timestamps above such as
     * order_maketime and order_pay_time, so they are stored and parceled as text with no parsing
     * here.
     */
    public String order_indate;//接单时间
    public String order_outdate;//代驾司机出发去客户预约详细地址；网约车司机出车；环保车司中介确认出车	时间
    public String order_paydate;//支付时间
    public String order_canceldate;//取消时间
    public String order_overdate;//订单完成时间
    public String order_for_name;//代叫人姓名
    public String order_for_phone;//代叫人电话
    public String order_pay_type;//支付方式
    public String order_realdate;//实际派单时间
    public long order_continue;//多日单，折合成天数的订单
    public String order_call;//客户去司机

    /**
     * The estimates are numeric (long, long, double), while the actual values further down are
     * strings, so comparing an estimate with its actual value means parsing the string first.
     */
    public long order_before_km;//预估里程（前）
    public long order_before_time;//预估时间（前）(秒)
    public double order_before_money;//预估金额（前）

    public String order_after_km;//实际里程（后）
    public String order_after_time;//实际时间（后）（3600秒（%）小时）
    public String order_after_money;//实际金额（后）

    public String order_channel;//订单渠道
    public String order_driver_type;//司机类型
    /**
     * The region IDs are longs that stay 0 when absent, and the matching names (startProvince and
     * the rest) are separate string fields; this class does nothing to keep the two in step.
     */
    public long order_start_proId;//出发地省id
    public long order_start_cityId;//出发地城市id
    public long order_start_countyId;//出发地县ID直接从区域层级写入的市
    public long order_end_proId;//目的地省ID
    public long order_end_cityId;//目的地城市ID
    public long order_end_countyId;//目的地县ID直接从区域层级写入的市
    public long order_charge_ruleId;//计价规则ID;


    /**
     * Driver details are plain strings bound by field name, and any of them may be null when the
     * JSON leaves them out; a null string survives the parcel round trip as null.
     */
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
    public String order_run_img;//订单轨迹地图地址

    public String brandBrandName;
    public String brandModelName;
    public String brandColourName;

    /**
     * This is held as a string, so code that checks it against the 1 and 0 values noted above must
     * compare text, not ints.
     */
    public String order_auto;//全城抢单 1:全城,0:定点

    public String order_voice;//语音文件地址

    public String order_voice_countyId;

    public String order_merge_area;//合单区域
    public String order_merge_oncount;//接单数量
    public String order_merge_gocount;//抢单数量

    public String order_merge_id;//合单id

    /**
     * This is the last field in the parcel layout, so a new field added after it must also be
     * appended at the end of both the Parcel constructor and writeToParcel.
     */
    public double order_money_coupon;//优惠券


    /**
     * A Parcel carries no field names, so this constructor must read values back in exactly the
     * order writeToParcel wrote them. If one read uses the wrong type, for example readInt where
     * writeLong was used, that read and every later one land on the wrong bytes and the whole
     * object comes back scrambled.
     */
    protected NetOrderBean(Parcel in) {
        // order_id is the first value written, so it must stay the first value read.
        order_id = in.readString();
        order_state = in.readInt();
        order_driver_pin = in.readString();
        createdate = in.readLong();
        order_cancelreason_passenger = in.readString();
        order_cancelreason_driver = in.readString();
        order_km = in.readString();
        order_end_point = in.readString();
        order_end_lon = in.readString();
        order_end_lat = in.readString();
        order_start_lat = in.readString();
        order_start_lon = in.readString();
        order_start_point = in.readString();
        order_maketime = in.readLong();
        // order_money is written as a double, so it must be read with readDouble at exactly this
        // position, between order_maketime and order_passenger_pin.
        order_money = in.readDouble();
        order_passenger_pin = in.readString();
        order_sn = in.readString();
        order_type = in.readInt();
        pageIndex = in.readInt();
        pageSize = in.readInt();
        startRow = in.readInt();
        yn = in.readInt();
        end_city = in.readString();
        modifydate = in.readLong();
        modifypin = in.readString();
        start_city = in.readString();
        order_pay_time = in.readLong();
        order_over_time = in.readLong();
        order_comment = in.readString();
        passengerPhoto = in.readString();
        passenger_nick = in.readString();
        passengerPhone = in.readString();
        driver_brand_brand = in.readString();
        driver_brand_model = in.readString();
        driver_car_type = in.readString();
        driver_brand_colour = in.readString();
        order_makedate = in.readString();
        order_indate = in.readString();
        order_outdate = in.readString();
        order_paydate = in.readString();
        order_canceldate = in.readString();
        order_overdate = in.readString();
        order_for_name = in.readString();
        order_for_phone = in.readString();
        order_pay_type = in.readString();
        order_realdate = in.readString();
        order_continue = in.readLong();
        order_call = in.readString();
        order_before_km = in.readLong();
        order_before_time = in.readLong();
        order_before_money = in.readDouble();
        order_after_km = in.readString();
        order_after_time = in.readString();
        order_after_money = in.readString();
        order_channel = in.readString();
        order_driver_type = in.readString();
        // There are seven longs in a row here: the start province, city and county IDs, then the
        // three end IDs, then the charge rule ID, all matching the writes.
        order_start_proId = in.readLong();
        order_start_cityId = in.readLong();
        order_start_countyId = in.readLong();
        order_end_proId = in.readLong();
        order_end_cityId = in.readLong();
        order_end_countyId = in.readLong();
        order_charge_ruleId = in.readLong();
        driver_name = in.readString();
        driver_carplate = in.readString();
        company_name = in.readString();
        driver_photo = in.readString();
        driver_phone = in.readString();
        startProvince = in.readString();
        startCity = in.readString();
        startCounty = in.readString();
        endProvince = in.readString();
        endCity = in.readString();
        endCounty = in.readString();
        order_run_img = in.readString();
        brandBrandName = in.readString();
        brandModelName = in.readString();
        brandColourName = in.readString();
        order_auto = in.readString();
        order_voice = in.readString();
        order_voice_countyId = in.readString();
        order_merge_area = in.readString();
        order_merge_oncount = in.readString();
        order_merge_gocount = in.readString();
        order_merge_id = in.readString();
        // This is the last read, and it pairs with the final writeDouble in writeToParcel.
        order_money_coupon = in.readDouble();
    }

    /**
     * Android looks up this field by the exact name CREATOR to rebuild instances from a Parcel, so
     * it must keep that name and stay public and static.
     */
    public static final Creator<NetOrderBean> CREATOR = new Creator<NetOrderBean>() {
        @Override
        public NetOrderBean createFromParcel(Parcel in) {
            // This delegates to the Parcel constructor, which takes the values off the parcel in
            // writeToParcel order.
            return new NetOrderBean(in);
        }

        @Override
        public NetOrderBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which the framework then
            // fills when it reads a typed array.
            return new NetOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeInt(order_state);
        dest.writeString(order_driver_pin);
        dest.writeLong(createdate);
        dest.writeString(order_cancelreason_passenger);
        dest.writeString(order_cancelreason_driver);
        dest.writeString(order_km);
        dest.writeString(order_end_point);
        // End coordinates are written lon then lat, and the start ones below lat then lon, which
        // mirrors the reads exactly.
        dest.writeString(order_end_lon);
        dest.writeString(order_end_lat);
        dest.writeString(order_start_lat);
        dest.writeString(order_start_lon);
        dest.writeString(order_start_point);
        dest.writeLong(order_maketime);
        dest.writeDouble(order_money);
        dest.writeString(order_passenger_pin);
        dest.writeString(order_sn);
        dest.writeInt(order_type);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeInt(startRow);
        dest.writeInt(yn);
        dest.writeString(end_city);
        dest.writeLong(modifydate);
        dest.writeString(modifypin);
        dest.writeString(start_city);
        dest.writeLong(order_pay_time);
        dest.writeLong(order_over_time);
        dest.writeString(order_comment);
        dest.writeString(passengerPhoto);
        dest.writeString(passenger_nick);
        dest.writeString(passengerPhone);
        dest.writeString(driver_brand_brand);
        dest.writeString(driver_brand_model);
        dest.writeString(driver_car_type);
        dest.writeString(driver_brand_colour);
        dest.writeString(order_makedate);
        dest.writeString(order_indate);
        dest.writeString(order_outdate);
        dest.writeString(order_paydate);
        dest.writeString(order_canceldate);
        dest.writeString(order_overdate);
        dest.writeString(order_for_name);
        dest.writeString(order_for_phone);
        dest.writeString(order_pay_type);
        dest.writeString(order_realdate);
        dest.writeLong(order_continue);
        dest.writeString(order_call);
        // The estimate fields are written as long, long, double to match their read types, and the
        // actual values after them are written as strings.
        dest.writeLong(order_before_km);
        dest.writeLong(order_before_time);
        dest.writeDouble(order_before_money);
        dest.writeString(order_after_km);
        dest.writeString(order_after_time);
        dest.writeString(order_after_money);
        dest.writeString(order_channel);
        dest.writeString(order_driver_type);
        dest.writeLong(order_start_proId);
        dest.writeLong(order_start_cityId);
        dest.writeLong(order_start_countyId);
        dest.writeLong(order_end_proId);
        dest.writeLong(order_end_cityId);
        dest.writeLong(order_end_countyId);
        dest.writeLong(order_charge_ruleId);
        dest.writeString(driver_name);
        dest.writeString(driver_carplate);
        dest.writeString(company_name);
        dest.writeString(driver_photo);
        dest.writeString(driver_phone);
        dest.writeString(startProvince);
        dest.writeString(startCity);
        dest.writeString(startCounty);
        dest.writeString(endProvince);
        dest.writeString(endCity);
        dest.writeString(endCounty);
        dest.writeString(order_run_img);
        dest.writeString(brandBrandName);
        dest.writeString(brandModelName);
        dest.writeString(brandColourName);
        dest.writeString(order_auto);
        dest.writeString(order_voice);
        dest.writeString(order_voice_countyId);
        dest.writeString(order_merge_area);
        dest.writeString(order_merge_oncount);
        dest.writeString(order_merge_gocount);
        dest.writeString(order_merge_id);
        // This is the final write, so anything appended after it must also be appended at the end
        // of the Parcel constructor.
        dest.writeDouble(order_money_coupon);
    }


    @Override
    public String toString() {
        // Builds a single-line dump with string values in single quotes and numbers bare, and a
        // null string prints as 'null'. The dump is labelled NetOrderModel, so log searches must
        // use that label.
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
                '}';
    }
    /**
     * Gson uses this no-arg constructor to create instances, so every field starts at its Java
     * default (null for strings, 0 for numbers) until the JSON supplies a value.
     */
    public NetOrderBean() {

    }
}
