/*
 * Carries one coupon record between Android components by flattening its seventeen fields into a
 * Parcel and rebuilding it from one. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR.createFromParcel, reads them back in exactly that
 * order. The two sequences must stay aligned, because a Parcel holds no field names. The
 * no-argument constructor leaves every field at its default so callers can fill the public fields
 * directly, and toString lists every field.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponInfo  implements Parcelable {
    public int cp_id; //主键ID
    public int cp_coupon_id; //优惠券ID
    public String cp_passenger_pin; //乘客编码
    public String cp_channel; //K地址Key
    public String cp_name; //活动名字
    public double cp_amount; //优惠金额(元)
    public long cp_startdate; //生效时间
    public long cp_enddate; //截止时间
    public  int cp_area_id; //优惠地区
    public String cp_company_pins; //所属公司标识(";"号分割)
    public String  cp_use_state;
    public String cp_use_date; //优惠券使用时间
    public int cp_use_orderid; //优惠券使用订单
    public int proId; //生效地区省
    public int cityId; //生效地区市
    public int countyId; //生效地区县
    public String area_name;

    /**
     * Reads int, int, three strings, a double, two longs, an int, three strings, four ints and a
     * final string. Changing a type or position here without the same change in writeToParcel
     * shifts every later field, for example reading a string where an int was written.
     */
    protected CouponInfo(Parcel in) {
        cp_id = in.readInt();
        cp_coupon_id = in.readInt();
        cp_passenger_pin = in.readString();
        cp_channel = in.readString();
        cp_name = in.readString();
        cp_amount = in.readDouble();
        cp_startdate = in.readLong();
        cp_enddate = in.readLong();
        cp_area_id = in.readInt();
        cp_company_pins = in.readString();
        cp_use_state = in.readString();
        cp_use_date = in.readString();
        cp_use_orderid = in.readInt();
        proId = in.readInt();
        cityId = in.readInt();
        countyId = in.readInt();
        area_name = in.readString();
    }

    public CouponInfo() {
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * instance and newArray to allocate a typed array whose slots start as null.
     */
    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel in) {
            return new CouponInfo(in);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CouponInfo{" +
                "cp_id=" + cp_id +
                ", cp_coupon_id=" + cp_coupon_id +
                ", cp_passenger_pin='" + cp_passenger_pin + '\'' +
                ", cp_channel='" + cp_channel + '\'' +
                ", cp_name='" + cp_name + '\'' +
                ", cp_amount=" + cp_amount +
                ", cp_startdate=" + cp_startdate +
                ", cp_enddate=" + cp_enddate +
                ", cp_area_id=" + cp_area_id +
                ", cp_company_pins='" + cp_company_pins + '\'' +
                ", cp_use_state='" + cp_use_state + '\'' +
                ", cp_use_date='" + cp_use_date + '\'' +
                ", cp_use_orderid=" + cp_use_orderid +
                ", proId=" + proId +
                ", cityId=" + cityId +
                ", countyId=" + countyId +
                ", area_name='" + area_name + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them and ignores flags; a null
     * string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cp_id);
        dest.writeInt(cp_coupon_id);
        dest.writeString(cp_passenger_pin);
        dest.writeString(cp_channel);
        dest.writeString(cp_name);
        dest.writeDouble(cp_amount);
        dest.writeLong(cp_startdate);
        dest.writeLong(cp_enddate);
        dest.writeInt(cp_area_id);
        dest.writeString(cp_company_pins);
        dest.writeString(cp_use_state);
        dest.writeString(cp_use_date);
        dest.writeInt(cp_use_orderid);
        dest.writeInt(proId);
        dest.writeInt(cityId);
        dest.writeInt(countyId);
        dest.writeString(area_name);
    }
}
