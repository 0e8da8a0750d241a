// Stand-in for GeTui's com.igexin.sdk.message.GTNotificationMessage: a notification message; the
// stand-in shows no notifications, so it sends none.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
