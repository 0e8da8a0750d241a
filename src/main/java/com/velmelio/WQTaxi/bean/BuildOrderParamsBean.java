/*
 * Gathers the parameters for creating an order (type, urgency flag, token, channel, call type,
 * reservation time, duration, the name and phone for a call placed on someone's behalf, passenger
 * counts, and start and end LocationModel points) so they can be handed across Android components
 * as a Parcelable or through Java serialization. The two public constructors fill these fields
 * directly. The Parcel constructor and writeToParcel must stay in lockstep on field order.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description:建单参数
 */
public class BuildOrderParamsBean implements Parcelable, Serializable {
    public String orderId;
    public int orderType; //呼叫类型(Int 0:正常 1:特惠班车 2:预约 3:拼车 4:异地)
    public int quick;// Int 默认0 0非急单 1是急单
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
     * Full constructor; its argument order puts forName and forTel before onCount and goCount,
     * which differs from the field declaration order, so check positions when calling it.
     */
    public BuildOrderParamsBean(String orderId, int orderType,int quick, String token, String channel,
                                String callType, String reserveDate, int hour,
                                String forName, String forTel, int onCount,
                                int goCount, LocationModel startLocation, LocationModel endLocation) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.quick = quick;
        this.token = token;
        this.channel = channel;
        this.callType = callType;
        this.reserveDate = reserveDate;
        this.hour = hour;
        this.forName = forName;
        this.forTel = forTel;
        this.onCount = onCount;
        this.goCount = goCount;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }
    /**
     * Shorter constructor without passenger counts: onCount and goCount keep their default 0, so
     * callers needing counts must use the other constructor or set the fields afterwards.
     */
    public BuildOrderParamsBean(String orderId, int orderType, int quick, String token, String channel, String callType,
                                String reserveDate, int hour,String forName, String forTel,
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
        this.quick = quick;
    }

    /**
     * Reads in exactly writeToParcel's order; quick comes last here because it is written last,
     * even though it is declared third.
     */
    protected BuildOrderParamsBean(Parcel in) {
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
        // LocationModel's class loader is passed so the nested Parcelable can be rebuilt; each
        // location must itself be a Parcelable for writeParcelable and readParcelable to accept
        // it.
        startLocation = in.readParcelable(LocationModel.class.getClassLoader());
        endLocation = in.readParcelable(LocationModel.class.getClassLoader());
        quick=in.readInt();
    }

    public static final Creator<BuildOrderParamsBean> CREATOR = new Creator<BuildOrderParamsBean>() {
        @Override
        public BuildOrderParamsBean createFromParcel(Parcel in) {
            return new BuildOrderParamsBean(in);
        }

        @Override
        public BuildOrderParamsBean[] newArray(int size) {
            return new BuildOrderParamsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, with quick at the end; adding a field means appending it here and
     * reading it at the same position in the Parcel constructor.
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
        dest.writeInt(quick);
    }
}
