package com.lanrero.androidtools.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * The activity side of an AbstractService: starts and binds it, registers the activity's Handler
 * as a client so the service's messages reach it, and sends messages to the service.
 */
public class ServiceManager {
	private final Context context;
	private final Class<? extends AbstractService> serviceClass;
	private final Messenger clientMessenger;
	private Messenger serviceMessenger;
	private boolean isBound;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			serviceMessenger = new Messenger(binder);
			try {
				Message msg = Message.obtain(null, AbstractService.MSG_REGISTER_CLIENT);
				msg.replyTo = clientMessenger;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				serviceMessenger = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceMessenger = null;
		}
	};

	public ServiceManager(Context context, Class<? extends AbstractService> serviceClass, Handler incomingHandler) {
		this.context = context;
		this.serviceClass = serviceClass;
		this.clientMessenger = new Messenger(incomingHandler);
	}

	public void start() {
		context.startService(new Intent(context, serviceClass));
		bind();
	}

	public void stop() {
		unbind();
		context.stopService(new Intent(context, serviceClass));
	}

	public void bind() {
		if (!isBound) {
			isBound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
		}
	}

	public void unbind() {
		if (isBound) {
			if (serviceMessenger != null) {
				try {
					Message msg = Message.obtain(null, AbstractService.MSG_UNREGISTER_CLIENT);
					msg.replyTo = clientMessenger;
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					// the service is gone already
				}
			}
			context.unbindService(connection);
			isBound = false;
		}
	}

	/**
	 * Sends msg to the service once it was bound, also after unbind: a message sent right after
	 * stop still reaches it. Nothing is sent before the first bind.
	 */
	public void send(Message msg) throws RemoteException {
		if (serviceMessenger != null) {
			serviceMessenger.send(msg);
		}
	}
}
