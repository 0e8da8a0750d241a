/*
 * A presenter with no members of its own that inherits everything from ILoginPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.ILoginContacts;

public class LoginPresent extends ILoginContacts.ILoginPresent {

}
