/*
 * A presenter with no members of its own that inherits everything from IUpgradePresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IUpgradeContacts;

public class UpgradePresent extends IUpgradeContacts.IUpgradePresent {

}
