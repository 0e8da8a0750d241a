/*
 * Declares a presenter that adds no members to its inherited type.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.ICurrentOrderContacts;

public class CurrentOrderPresent extends ICurrentOrderContacts.ICurrentOrderPresent {
}
