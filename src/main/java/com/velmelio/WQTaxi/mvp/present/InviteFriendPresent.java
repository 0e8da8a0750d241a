/*
 * A presenter with no members of its own that inherits everything from IInviteFriendPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IInviteFriendContacts;

public class InviteFriendPresent extends IInviteFriendContacts.IInviteFriendPresent {

}
