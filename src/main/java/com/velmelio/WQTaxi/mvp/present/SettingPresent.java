/*
 * A presenter with no members of its own that inherits everything from ISettingPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.ISettingContacts;

public class SettingPresent extends ISettingContacts.ISettingPresent {

}
