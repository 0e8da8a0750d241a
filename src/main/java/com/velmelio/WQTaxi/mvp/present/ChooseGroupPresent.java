/*
 * Declares a presenter that adds no members to its inherited base type.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IChooseGroupContacts;

public class ChooseGroupPresent extends IChooseGroupContacts.IChooseGroupPresent {
}
