/*
 * Declares a presenter that adds nothing to the contract's base presenter.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.ICommonAddressContacts;

public class CommonAddressPresent extends ICommonAddressContacts.ICommonAddressPresent {
}
