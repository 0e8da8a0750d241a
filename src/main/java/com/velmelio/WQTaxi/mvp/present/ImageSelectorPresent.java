/*
 * A presenter with no members of its own that inherits everything from IImageSelectorPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IImageSelectorContacts;

public class ImageSelectorPresent extends IImageSelectorContacts.IImageSelectorPresent {

}
