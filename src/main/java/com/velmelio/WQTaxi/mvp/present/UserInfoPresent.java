/*
 * A presenter with no members of its own that inherits everything from IUserInfoPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IUserInfoContacts;

public class UserInfoPresent extends IUserInfoContacts.IUserInfoPresent {

}
