/*
 * A presenter with no members of its own that inherits everything from IMsgListPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IMsgListContacts;

public class MsgListPresent extends IMsgListContacts.IMsgListPresent {

}
