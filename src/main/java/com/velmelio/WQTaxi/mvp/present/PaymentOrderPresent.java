/*
 * A presenter with no members of its own that inherits everything from IPaymentOrderPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IPaymentOrderContacts;

public class PaymentOrderPresent extends IPaymentOrderContacts.IPaymentOrderPresent {

}
