/*
 * A presenter with no members of its own that inherits everything from ISplashPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.ISplashContacts;

public class SplashPresent extends ISplashContacts.ISplashPresent {

}
