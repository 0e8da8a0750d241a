/*
 * Declares a presenter whose body is empty beyond its base type.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.ICouponContacts;

public class CouponPresent extends ICouponContacts.ICouponPresent {
}
