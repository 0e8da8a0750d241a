/*
 * Gathers driver and order details into one flat object. It is either filled field by field after
 * the no-argument constructor, or built from a NetOrderModel plus a separate traffic flag. In that
 * case most fields are copied straight across, and order_id is parsed from text to an int.
 */
package com.velmelio.WQTaxi.bean;

public class CusDriverModel {

    public String driver_photo;
    public String driver_name;
    public String driver_carplate;
    public String driver_company;
    public int order_state;
    public String order_for_name;
    public String order_for_phone;
    public int order_type;
    public String order_continue;
    public String order_merge_oncount;
    public String order_realdate;
    public String driver_phone;
    public boolean isTraffic;
    public  int order_id;
    public int quick;

    /**
     * Lists every field except quick.
     */
    @Override
    public String toString() {
        return "CusDriverModel{" +
                "driver_photo='" + driver_photo + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", driver_carplate='" + driver_carplate + '\'' +
                ", driver_company='" + driver_company + '\'' +
                ", order_state=" + order_state +
                ", order_for_name='" + order_for_name + '\'' +
                ", order_for_phone='" + order_for_phone + '\'' +
                ", order_type=" + order_type +
                ", order_continue='" + order_continue + '\'' +
                ", order_merge_oncount='" + order_merge_oncount + '\'' +
                ", order_realdate='" + order_realdate + '\'' +
                ", driver_phone='" + driver_phone + '\'' +
                ", isTraffic=" + isTraffic +
                ", order_id=" + order_id +
                '}';
    }

    public CusDriverModel() {
    }

    /**
     * Copies one to one except for three fields: driver_company takes company_name, order_continue
     * is turned into text, and order_id is parsed. isTraffic comes from the argument, not from the
     * order.
     */
    public CusDriverModel(NetOrderModel model, boolean isTraffic){
        this.quick = model.quick;
        this.driver_name = model.driver_name;
        this.driver_photo = model.driver_photo;
        this.driver_carplate = model.driver_carplate;
        this.driver_phone = model.driver_phone;
        this.driver_company = model.company_name;
        this.order_state = model.order_state;
        this.order_for_name = model.order_for_name;
        this.order_for_phone = model.order_for_phone;
        this.order_type = model.order_type;
        // Concatenation with an empty string stores the text form of order_continue, whatever its
        // type.
        this.order_continue = ""+model.order_continue;
        this.order_merge_oncount = model.order_merge_oncount;
        this.order_realdate = model.order_realdate;
        this.isTraffic = isTraffic;
        // Integer.parseInt throws NumberFormatException when order_id is null, empty or not a
        // decimal integer that fits in an int, for example "12a" or "3000000000".
        this.order_id = Integer.parseInt(model.order_id);

    }
}
