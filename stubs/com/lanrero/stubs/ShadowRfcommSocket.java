package com.lanrero.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Bluetooth RFCOMM link to a device we lack: connect() joins the socket's piped
 * streams to the ModbusDevice attached at the socket's remote address, and fails as a real
 * connect would when no device is there.
 */
@Implements(BluetoothSocket.class)
public class ShadowRfcommSocket extends ShadowBluetoothSocket {
    @RealObject private BluetoothSocket socket;

    @Implementation
    @Override
    protected void connect() throws IOException {
        ModbusDevice device = ModbusDevice.attached(socket.getRemoteDevice().getAddress());
        if (device == null) {
            throw new IOException("no device at " + socket.getRemoteDevice().getAddress());
        }
        super.connect();
        final PipedInputStream sink = getOutputStreamSink();
        // A pipe's read fails once the thread that last wrote to it has ended, so the device waits
        // for bytes here instead, until the socket is closed.
        device.serve(new InputStream() {
            @Override
            public int read() throws IOException {
                while (sink.available() == 0) {
                    if (!isConnected()) return -1;
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return -1;
                    }
                }
                return sink.read();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return sink.read(b, off, len);
            }

            @Override
            public int available() throws IOException {
                return sink.available();
            }
        }, getInputStreamFeeder());
    }

    /** Turns Bluetooth on and adds a bonded device with that address and name. */
    public static BluetoothDevice bond(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        return device;
    }
}
