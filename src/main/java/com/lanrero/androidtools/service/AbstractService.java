package com.lanrero.androidtools.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that exchanges Messages with the activities bound to it (see ServiceManager). A client
 * registers its Messenger with MSG_REGISTER_CLIENT; every other message goes to onReceiveMessage,
 * and send() delivers a message to every registered client.
 */
public abstract class AbstractService extends Service {
	public static final int MSG_REGISTER_CLIENT = 9991;
	public static final int MSG_UNREGISTER_CLIENT = 9992;

	private final List<Messenger> clients = new ArrayList<Messenger>();

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_CLIENT:
				synchronized (clients) {
					clients.add(msg.replyTo);
				}
				break;
			case MSG_UNREGISTER_CLIENT:
				synchronized (clients) {
					clients.remove(msg.replyTo);
				}
				break;
			default:
				onReceiveMessage(msg);
			}
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		onStartService();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onStopService();
	}

	/**
	 * Sends msg to every bound client; a client that is gone is dropped.
	 */
	protected void send(Message msg) {
		synchronized (clients) {
			for (int i = clients.size() - 1; i >= 0; i--) {
				try {
					clients.get(i).send(Message.obtain(msg));
				} catch (RemoteException e) {
					Log.e("AbstractService", "Client is gone", e);
					clients.remove(i);
				}
			}
		}
	}

	public abstract void onStartService();

	public abstract void onStopService();

	public abstract void onReceiveMessage(Message msg);
}
