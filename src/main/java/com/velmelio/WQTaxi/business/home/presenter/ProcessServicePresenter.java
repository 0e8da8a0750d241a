/*
 * Keeps background location work alive across two services. It starts AlwaysLiveService and binds
 * RemoteMonitorService. Once connected, it wraps the binder as ILocationPushAidlInterface and
 * registers a callback stub. Through that stub the remote side can ask for AlwaysLiveService to be
 * restarted when it is not running. stopProcessService asks the remote side to stop and then
 * unbinds, so it has to follow startProcessService, since unbindService throws for a connection
 * that was never bound. mBinder is shared between the connection callbacks and stopProcessService.
 */
package com.velmelio.WQTaxi.business.home.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.velmelio.WQTaxi.business.home.viewinterface.IProcessServiceView;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.view.activity.IMainAidlInterface;
import com.velmelio.WQTaxi.process.AlwaysLiveService;
import com.velmelio.WQTaxi.process.ILocationPushAidlInterface;
import com.velmelio.WQTaxi.process.RemoteMonitorService;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.ServiceUtils;

//处理定位服务，停止服务相关
public class ProcessServicePresenter<V extends IProcessServiceView> extends BasePresenter<V>
{
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private ILocationPushAidlInterface mBinder = null;

    /**
     * Created once on first need and reused for every later restart.
     */
    private Intent alwaysIntent;

    public ProcessServicePresenter(Context context)
    {
        super(context);
    }

    public void startProcessService()
    {
        Logger.e("HomeActivity", "startProcessService(HomeActivity.java:747)开启");

        Intent serviceIntent = new Intent(mContext, AlwaysLiveService.class);
        // A started service runs independently of the binding below. BIND_AUTO_CREATE creates
        // RemoteMonitorService if it is not already running.
        mContext.startService(serviceIntent);

        Intent intent = new Intent(mContext, RemoteMonitorService.class);
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public void stopProcessService()
    {
        if (conn != null)
        {
            Logger.e("HomeActivity", "onDestroy(HomeActivity.java:1460)有");
            // Remote stop is only attempted while connected; a RemoteException is printed and
            // unbinding still happens.
            if (mBinder != null)
            {
                try
                {
                    mBinder.stop();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            mContext.unbindService(conn);
        }
    }

    private ServiceConnection conn = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Logger.e("HomeActivity", "onServiceConnected(HomeActivity.java:761)綁定");
            // asInterface returns the local object when the service is in this process and a proxy
            // otherwise.
            mBinder = ILocationPushAidlInterface.Stub.asInterface(service);
            try
            {
                // Hands mainInterface to the remote service so it can call startUpload back.
                mBinder.register(mainInterface);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Logger.e("HomeActivity", "onServiceDisconnected(HomeActivity.java:773)解綁準備");
            try
            {
                Logger.e("HomeActivity", "onServiceDisconnected(HomeActivity.java:774)解綁");
                mBinder.unregister(mainInterface);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            // Cleared so stopProcessService will not call stop on a lost connection.
            mBinder = null;
        }
    };

    /**
     * aidl的接口，如果有需要新的功能，就在aidl文件里加方法
     */
    private IMainAidlInterface.Stub mainInterface = new IMainAidlInterface.Stub()
    {
        // Called by the remote service through the binder, not on the main thread.
        @Override
        public void startUpload() throws RemoteException
        {
            // The service is looked up by its fully qualified class name string, which has to
            // change if AlwaysLiveService is moved or renamed.
            if (!ServiceUtils.getServiceState(mContext, "com.velmelio.WQTaxi.process.AlwaysLiveService"))
            {
                if (alwaysIntent == null)
                {
                    alwaysIntent = new Intent(mContext, AlwaysLiveService.class);
                }
                mContext.startService(alwaysIntent);
            }
        }
    };
}
