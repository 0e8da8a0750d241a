/*
 * Declares a presenter class that only inherits from its contract type.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IComplaintContacts;

public class ComplaintPresent extends IComplaintContacts.IComplaintPresent {
}
