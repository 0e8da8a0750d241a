/*
 * Collects a description of the device (model, Android version, SDK level, memory, operator,
 * network, two CPU strings and a hardware code) behind getters and setters. Every field starts
 * null or 0 and is set one at a time. Only the two CPU setters change what they store, replacing a
 * null or empty value with the text "NULL". toString prints all nine fields and quotes SDKVersion
 * although it is an int.
 */
package com.velmelio.WQTaxi.bean;

import android.text.TextUtils;

public class DeviceInfo {

    private String model;
    private String androidVersion;
    private int SDKVersion;
    private String memory;
    private String operator;
    private String netWork;
    private String cpu1;
    private String cpu2;
    private String hardwareCode;
    public DeviceInfo() {}

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getSDKVersion() {
        return SDKVersion;
    }

    public void setSDKVersion(int SDKVersion) {
        this.SDKVersion = SDKVersion;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public String getCpu1() {
        return cpu1;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so setCpu1(null) and
     * setCpu1("") both store "NULL", while " " is kept as given.
     */
    public void setCpu1(String cpu1) {
        if (TextUtils.isEmpty(cpu1)){
            this.cpu1 = "NULL";
        }else {
            this.cpu1 = cpu1;
        }
    }

    /**
     * Returns null until setCpu2 has been called; after any call the value is never null or empty.
     */
    public String getCpu2() {
        return cpu2;
    }

    public void setCpu2(String cpu2) {
        if (TextUtils.isEmpty(cpu2)){
            this.cpu2 = "NULL";
        }else {
            this.cpu2 = cpu2;
        }
    }


    public String getHardwareCode() {
        return hardwareCode;
    }

    public void setHardwareCode(String hardwareCode) {
        this.hardwareCode = hardwareCode;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "model='" + model + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", SDKVersion='" + SDKVersion + '\'' +
                ", memory='" + memory + '\'' +
                ", operator='" + operator + '\'' +
                ", netWork='" + netWork + '\'' +
                ", cpu1='" + cpu1 + '\'' +
                ", cpu2='" + cpu2 + '\'' +
                ", hardwareCode='" + hardwareCode + '\'' +
                '}';
    }

}
