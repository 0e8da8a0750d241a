/*
 * A presenter with no members of its own that inherits everything from INavigationPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.INavigationContacts;

public class NavigationPresent extends INavigationContacts.INavigationPresent {

}
