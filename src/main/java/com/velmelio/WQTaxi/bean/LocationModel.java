/*
 * Holds one chosen place as plain fields set once in the constructor, with only the name
 * changeable later. The Parcelable support writes the seven fields in declaration order, and the
 * Parcel constructor reads them back in that same order, so the object can travel between screens
 * inside intents.
 */
package com.velmelio.WQTaxi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen place: its name and address, coordinates, and the province, city and county it is in.
 * Parcelable, as the screens pass it in intents and the order beans parcel it.
 */
public class LocationModel implements Parcelable {

    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String county;

    public LocationModel(String name, String address, double latitude, double longitude,
                         String province, String city, String county) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.county = county;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field in
     * one method but not the other shifts every later value, for example reading a double where a
     * string was written.
     */
    protected LocationModel(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        province = in.readString();
        city = in.readString();
        county = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds parcelled objects through a public static field with this exact name.
     * newArray sizes the arrays for lists of places.
     */
    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Name is the only field with a setter; the rest are fixed once the object is built.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    /**
     * Debug text only; null strings print as null.
     */
    @Override
    public String toString() {
        return "LocationModel{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                '}';
    }
}
