// Binder of RemoteMonitorService: screens register their IMainAidlInterface callback, and stop()
// ends the monitoring when the home screen closes.
package com.velmelio.WQTaxi.process;

import com.velmelio.WQTaxi.mvp.view.activity.IMainAidlInterface;

interface ILocationPushAidlInterface {
    void register(IMainAidlInterface callback);
    void unregister(IMainAidlInterface callback);
    void stop();
}
