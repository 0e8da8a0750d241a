/*
 * Declares a presenter that adds no members to the contract's base class.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IFeedBackContacts;

public class FeedBackPresent extends IFeedBackContacts.IFeedBackPresent {
}
