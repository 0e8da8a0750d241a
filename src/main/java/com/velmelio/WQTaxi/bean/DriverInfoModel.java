/*
 * Holds one driver's position, pin and car type as plain strings, so callers must parse latitude
 * and longitude before using them as numbers.
 */
package com.velmelio.WQTaxi.bean;

public class DriverInfoModel {
    public String latitude;
    public String longitude;
    public String driverPin;
    public String carType;

    @Override
    public String toString() {
        return "DriverInfoModel{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", driverPin='" + driverPin + '\'' +
                ", carType='" + carType + '\'' +
                '}';
    }
}
