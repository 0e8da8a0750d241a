/*
 * Plain holder of version fields, all strings including isUpdate, with a toString that prints each
 * field in quotes; a null field prints as null.
 */
package com.velmelio.WQTaxi.bean;

public class VersionData {

    public String path;
    public String level;
    public String des;
    public String no;
    public String isUpdate;

    @Override
    public String toString() {
        return "VersionData{" +
                "path='" + path + '\'' +
                ", level='" + level + '\'' +
                ", des='" + des + '\'' +
                ", no='" + no + '\'' +
                ", isUpdate='" + isUpdate + '\'' +
                '}';
    }
}
