// Stand-in for GeTui's com.igexin.sdk.message.GTCmdMessage: a command receipt; the stand-in sends none.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
