// Callback that a screen (or presenter) registers with RemoteMonitorService: the monitor calls
// startUpload() when the position-upload service AlwaysLiveService is no longer running.
package com.velmelio.WQTaxi.mvp.view.activity;

interface IMainAidlInterface {
    void startUpload();
}
