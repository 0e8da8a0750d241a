/*
 * A presenter with no members of its own that inherits everything from IOrderCenterPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IOrderCenterContacts;

public class OrderCenterPresent extends IOrderCenterContacts.IOrderCenterPresent {

}
