/*
 * Declares a presenter class with an empty body beyond its base type.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.ICityListContacts;

public class CityListPresent extends ICityListContacts.ICityListPresent {
}
