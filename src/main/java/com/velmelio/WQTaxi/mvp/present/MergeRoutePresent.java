/*
 * A presenter with no members of its own that inherits everything from IMergeRoutePresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IMergeRouteContacts;

public class MergeRoutePresent extends IMergeRouteContacts.IMergeRoutePresent {

}
