/*
 * Describes one area by id, name and pinyin spelling, sorts areas by that pinyin, and lets them
 * travel between Android components as a Parcelable.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:地区信息
 */
public class AreaModel implements Comparable<AreaModel>, Parcelable {

    /**
     * area_id : 1
     * area_name : 乌鲁木齐
     * area_pinyin : wulumuqi
     */

    public int area_id;
    public String area_name;
    public String area_pinyin;

    /**
     * Reads the int, then the name, then the pinyin, the same order writeToParcel writes them;
     * changing one side without the other shifts every later value.
     */
    protected AreaModel(Parcel in) {
        area_id = in.readInt();
        area_name = in.readString();
        area_pinyin = in.readString();
    }

    @Override
    public String toString() {
        return "AreaModel{" +
                "area_id=" + area_id +
                ", area_name='" + area_name + '\'' +
                ", area_pinyin='" + area_pinyin + '\'' +
                '}';
    }

    /**
     * Plain String comparison of pinyin, so beijing sorts before wulumuqi because b precedes w; a
     * null area_pinyin on either side throws NullPointerException.
     */
    @Override
    public int compareTo(AreaModel o) {
        return this.area_pinyin.compareTo(o.area_pinyin);
    }

    public static final Creator<AreaModel> CREATOR = new Creator<AreaModel>() {
        @Override
        public AreaModel createFromParcel(Parcel in) {
            return new AreaModel(in);
        }

        @Override
        public AreaModel[] newArray(int size) {
            return new AreaModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(area_id);
        dest.writeString(area_name);
        dest.writeString(area_pinyin);
    }
}
