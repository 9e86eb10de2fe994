package com.lanrero.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a device we lack (the TiltView tilt meter, or the VWHub hub): a plain Modbus RTU
 * slave with its registers in memory, set by whoever starts it. It answers functions 3 and 4
 * (read holding / input registers), 6 and 16 (write holding registers) and 20 (read file records)
 * for its own net address only, and stays silent on a wrong CRC or on a function 20 request whose
 * byte count does not match its length. A frame is what arrives without a pause of about 30 ms, as
 * RTU frames are delimited by silence.
 */
public class ModbusDevice {
    private static final Map<String, ModbusDevice> ATTACHED = new ConcurrentHashMap<>();

    private int netAddress;
    private final int[] holding = new int[0x10000];
    private final int[] input = new int[0x10000];
    private final Map<Integer, int[]> fileRecords = new HashMap<>();
    private volatile boolean answering = true;

    public ModbusDevice(int netAddress) {
        this.netAddress = netAddress;
    }

    public synchronized void setNetAddress(int netAddress) { this.netAddress = netAddress; }
    public synchronized int getNetAddress() { return netAddress; }
    public synchronized void setHolding(int reg, int value) { holding[reg] = value & 0xFFFF; }
    public synchronized int getHolding(int reg) { return holding[reg]; }
    public synchronized void setInput(int reg, int value) { input[reg] = value & 0xFFFF; }
    public synchronized int getInput(int reg) { return input[reg]; }

    /** Record number of file 1 (reference type 6): its 16 registers. */
    public synchronized void setFileRecord(int recordNumber, int[] registers) {
        fileRecords.put(recordNumber, registers.clone());
    }

    /** From now on the device reads frames but answers none, as if it went out of range. */
    public void stopAnswering() { answering = false; }

    /** Makes this device the one at that Bluetooth address (see ShadowRfcommSocket). */
    public void attach(String btAddress) { ATTACHED.put(btAddress, this); }

    static ModbusDevice attached(String btAddress) { return ATTACHED.get(btAddress); }

    /** Runs the frame loop on a daemon thread until the stream ends. */
    public void serve(final InputStream in, final OutputStream out) {
        Thread t = new Thread(() -> loop(in, out), "ModbusDevice");
        t.setDaemon(true);
        t.start();
    }

    /** Serves TCP clients on 127.0.0.1; port 0 takes any free port. Returns the port bound. */
    public int listen(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    serve(s.getInputStream(), s.getOutputStream());
                }
            } catch (IOException e) {
                // the server socket closed
            }
        }, "ModbusDevice-listen");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    private void loop(InputStream in, OutputStream out) {
        byte[] buf = new byte[512];
        try {
            int b;
            while ((b = in.read()) >= 0) {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(b);
                long quietUntil = System.currentTimeMillis() + 30;
                while (System.currentTimeMillis() < quietUntil) {
                    if (in.available() > 0) {
                        frame.write(buf, 0, in.read(buf));
                        quietUntil = System.currentTimeMillis() + 30;
                    } else {
                        Thread.sleep(2);
                    }
                }
                byte[] reply = answer(frame.toByteArray());
                if (reply != null && answering) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            // the stream ended
        }
    }

    /** The reply to one frame, or null when the device stays silent. */
    private synchronized byte[] answer(byte[] f) {
        int n = f.length;
        if (n < 4 || (f[0] & 0xFF) != netAddress || crc(f, n - 2) != ((f[n - 2] & 0xFF) | (f[n - 1] & 0xFF) << 8)) {
            return null;
        }
        int fc = f[1];
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(f[0]);
        r.write(fc);
        switch (fc) {
            case 3:
            case 4: {
                int start = word(f, 2), count = word(f, 4);
                int[] regs = fc == 3 ? holding : input;
                r.write(count * 2);
                for (int i = 0; i < count; i++) writeWord(r, regs[start + i]);
                break;
            }
            case 6:
                holding[word(f, 2)] = word(f, 4);
                r.write(f, 2, 4);
                break;
            case 16: {
                int start = word(f, 2), count = word(f, 4);
                for (int i = 0; i < count; i++) holding[start + i] = word(f, 7 + 2 * i);
                r.write(f, 2, 4);
                break;
            }
            case 20: {
                // address, function and byte count, the sub-requests the byte count covers, the CRC
                if (n != 3 + (f[2] & 0xFF) + 2) return null;
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                // sub-requests: reference type, file number, record number, register count
                for (int p = 3; p + 7 <= 3 + (f[2] & 0xFF); p += 7) {
                    int[] record = fileRecords.getOrDefault(word(f, p + 3), new int[16]);
                    int count = word(f, p + 5);
                    data.write(1 + 2 * count);
                    data.write(6);
                    for (int i = 0; i < count; i++) writeWord(data, record[i]);
                }
                r.write(data.size());
                r.write(data.toByteArray(), 0, data.size());
                break;
            }
            default:
                return null;
        }
        int crc = crc(r.toByteArray(), r.size());
        r.write(crc);
        r.write(crc >> 8);
        return r.toByteArray();
    }

    private static int word(byte[] b, int pos) {
        return (b[pos] & 0xFF) << 8 | (b[pos + 1] & 0xFF);
    }

    private static void writeWord(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    /** Modbus CRC-16 (poly 0xA001, init 0xFFFF) of the first len bytes; sent low byte first. */
    static int crc(byte[] b, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xFF;
            for (int j = 0; j < 8; j++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }
}
