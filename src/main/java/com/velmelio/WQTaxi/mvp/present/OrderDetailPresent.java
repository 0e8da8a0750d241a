/*
 * A presenter with no members of its own that inherits everything from IOrderDetailPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IOrderDetailContacts;

public class OrderDetailPresent extends IOrderDetailContacts.IOrderDetailPresent {

}
