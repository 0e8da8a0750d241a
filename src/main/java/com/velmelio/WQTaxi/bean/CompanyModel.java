/*
 * Describes one company with ids for province, city and county, contact and call numbers, and a
 * pinyin name. It sorts by that pinyin and crosses Android component boundaries as a Parcelable.
 * The Parcel constructor and writeToParcel walk the thirteen fields in the same order, so any new
 * field must be added at matching positions in both.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:公司信息
 */
public class CompanyModel implements Comparable<CompanyModel>, Parcelable {

    public int company_id; // 公司id
    public String company_pin;
    public String company_name;  // 公司名
    public String company_type;  // 公司类型
    public int company_province_id; // 省id
    public int company_city_id; // 市id
    public int company_county_id; // 县城id
    public String company_contacts;   // 联系人
    public String company_tel;    // 联系人电话
    public String company_address;    // 联系人地址
    public String company_call_tel;   // 呼叫电话
    public String company_call_yn;    // 呼叫电话yn
    public String company_pinyin;

    /**
     * Reads ints and strings in declaration order, mirroring writeToParcel; swapping two reads of
     * the same type would pass silently but scramble values, and a type mismatch misreads
     * everything after it.
     */
    protected CompanyModel(Parcel in) {
        company_id = in.readInt();
        company_pin = in.readString();
        company_name = in.readString();
        company_type = in.readString();
        company_province_id = in.readInt();
        company_city_id = in.readInt();
        company_county_id = in.readInt();
        company_contacts = in.readString();
        company_tel = in.readString();
        company_address = in.readString();
        company_call_tel = in.readString();
        company_call_yn = in.readString();
        company_pinyin = in.readString();
    }

    @Override
    public String toString() {
        // Output starts with the label CountyModel rather than the class name, so look for that
        // label in logs.
        return "CountyModel{" +
                "company_id=" + company_id +
                ", company_pin='" + company_pin + '\'' +
                ", company_name='" + company_name + '\'' +
                ", company_type='" + company_type + '\'' +
                ", company_province_id=" + company_province_id +
                ", company_city_id=" + company_city_id +
                ", company_county_id=" + company_county_id +
                ", company_contacts='" + company_contacts + '\'' +
                ", company_tel='" + company_tel + '\'' +
                ", company_address='" + company_address + '\'' +
                ", company_call_tel='" + company_call_tel + '\'' +
                ", company_call_yn='" + company_call_yn + '\'' +
                ", company_pinyin='" + company_pinyin + '\'' +
                '}';
    }

    /**
     * Compares company_pinyin with String.compareTo, so a list of companies sorts alphabetically
     * by pinyin; a null pinyin on either side throws NullPointerException.
     */
    @Override
    public int compareTo(CompanyModel another) {
        return this.company_pinyin.compareTo(another.company_pinyin);
    }

    public static final Creator<CompanyModel> CREATOR = new Creator<CompanyModel>() {
        @Override
        public CompanyModel createFromParcel(Parcel in) {
            return new CompanyModel(in);
        }

        @Override
        public CompanyModel[] newArray(int size) {
            return new CompanyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes company_pinyin last, so the Parcel constructor must read it last too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(company_id);
        dest.writeString(company_pin);
        dest.writeString(company_name);
        dest.writeString(company_type);
        dest.writeInt(company_province_id);
        dest.writeInt(company_city_id);
        dest.writeInt(company_county_id);
        dest.writeString(company_contacts);
        dest.writeString(company_tel);
        dest.writeString(company_address);
        dest.writeString(company_call_tel);
        dest.writeString(company_call_yn);
        dest.writeString(company_pinyin);
    }
}
