/*
 * Carries the same order-creation parameters as BuildOrderParamsBean minus the quick flag, as a
 * Parcelable only. Its two constructors differ only in whether onCount and goCount are supplied.
 * The Parcel constructor rebuilds an instance from the exact field sequence that writeToParcel
 * emits, including the two nested LocationModel points.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:建单参数 实现了 Parcelable 序列化
 */
public class BuildOrderParamsModel implements Parcelable {
    public String orderId;
    public int orderType; //呼叫类型(Int 0:正常 1:特惠班车 2:预约 3:拼车 4:异地)
    public String token; // String
    public String channel; // String 渠道编码 1:Android
    public String callType; //呼叫类型( (0电话呼叫 1手机端呼叫 2苹果)
    public String reserveDate; // 预约单时间
    public int hour; // Int 时长
    public String forName; // String 代叫人名
    public int onCount; // 上车人
    public int goCount;
    public String forTel; // String 电话
    public LocationModel startLocation;
    public LocationModel endLocation;

    /**
     * Leaves onCount and goCount at 0; a Parcel round trip then writes and reads those zeros like
     * any other value.
     */
    public BuildOrderParamsModel(String orderId, int orderType, String token, String channel, String callType,
                                 String reserveDate, int hour, String forName, String forTel,
                                 LocationModel startLocation, LocationModel endLocation) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.token = token;
        this.channel = channel;
        this.callType = callType;
        this.reserveDate = reserveDate;
        this.hour = hour;
        this.forName = forName;
        this.forTel = forTel;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    /**
     * Assigns all thirteen fields from the arguments; goCount being set first has no effect on the
     * result.
     */
    public BuildOrderParamsModel(String orderId, int orderType, String token, String channel, String callType,
                                 String reserveDate, int hour, String forName, String forTel,
                                 int onCount, int goCount, LocationModel startLocation, LocationModel endLocation) {
        this.goCount = goCount;
        this.orderId = orderId;
        this.orderType = orderType;
        this.token = token;
        this.channel = channel;
        this.callType = callType;
        this.reserveDate = reserveDate;
        this.hour = hour;
        this.forName = forName;
        this.onCount = onCount;
        this.forTel = forTel;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    /**
     * Read order is orderId, orderType, token, channel, callType, reserveDate, hour, forName,
     * onCount, goCount, forTel, then the two locations; it must match writeToParcel step for step
     * or values land in the wrong fields.
     */
    protected BuildOrderParamsModel(Parcel in) {
        orderId = in.readString();
        orderType = in.readInt();
        token = in.readString();
        channel = in.readString();
        callType = in.readString();
        reserveDate = in.readString();
        hour = in.readInt();
        forName = in.readString();
        onCount = in.readInt();
        goCount = in.readInt();
        forTel = in.readString();
        // Uses LocationModel's class loader so the nested Parcelable can be rebuilt from inside
        // this Parcel.
        startLocation = in.readParcelable(LocationModel.class.getClassLoader());
        endLocation = in.readParcelable(LocationModel.class.getClassLoader());
    }

    public static final Creator<BuildOrderParamsModel> CREATOR = new Creator<BuildOrderParamsModel>() {
        @Override
        public BuildOrderParamsModel createFromParcel(Parcel in) {
            return new BuildOrderParamsModel(in);
        }

        @Override
        public BuildOrderParamsModel[] newArray(int size) {
            return new BuildOrderParamsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike BuildOrderParamsBean, nothing follows endLocation, so Parcels written by the two
     * classes are not interchangeable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(orderType);
        dest.writeString(token);
        dest.writeString(channel);
        dest.writeString(callType);
        dest.writeString(reserveDate);
        dest.writeInt(hour);
        dest.writeString(forName);
        dest.writeInt(onCount);
        dest.writeInt(goCount);
        dest.writeString(forTel);
        dest.writeParcelable(startLocation, flags);
        dest.writeParcelable(endLocation, flags);
    }
}
