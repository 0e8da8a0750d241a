/*
 * A presenter with no members of its own that inherits everything from IMergePresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IMergeContacts;

public class MergePresent extends IMergeContacts.IMergePresent {

}
