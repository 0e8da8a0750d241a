/*
 * A presenter with no members of its own that inherits everything from IWebViewPresent.
 */
package com.velmelio.WQTaxi.mvp.present;

import com.velmelio.WQTaxi.mvp.contacts.IWebViewContacts;

public class WebViewPresent extends IWebViewContacts.IWebViewPresent {

}
