/*
 * Stand-in for the Bluetooth ESC/POS receipt printers the app prints on, which are devices that
 * can't be had here. Each runs on BlueCove's emulator stack (-Dbluecove.stack=emulator) as its own
 * local device, named in stubs/bluecove.emulator.properties, and offers a serial-port service
 * (btspp://localhost:1101). It takes one connection after another and keeps every byte it receives:
 * in `received`, and in a file when one is given.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.LocalDevice;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.MicroeditionConnector;

public final class PrinterStub implements Runnable {
    private final String address;
    private final String file;
    private volatile StreamConnectionNotifier notifier;

    /** Every byte received so far. */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** How many connections have ended. */
    public volatile int closed;

    public PrinterStub(String address, String file) {
        this.address = address;
        this.file = file;
    }

    /** Starts the device on a thread of its own and waits until its service is offered. */
    public PrinterStub start() throws InterruptedException {
        Thread thread = new Thread(this, "printer " + address);
        thread.setDaemon(true);
        thread.start();
        synchronized (this) {
            while (notifier == null) {
                wait();
            }
        }
        return this;
    }

    public void run() {
        try {
            BlueCoveImpl.useThreadLocalBluetoothStack();
            BlueCoveImpl.setConfigProperty("bluecove.deviceAddress", address);
            LocalDevice.getLocalDevice();
            StreamConnectionNotifier service = (StreamConnectionNotifier) MicroeditionConnector.open(
                    "btspp://localhost:1101;name=SerialPort");
            synchronized (this) {
                notifier = service;
                notifyAll();
            }
            while (true) {
                StreamConnection connection = service.acceptAndOpen();
                InputStream in = connection.openInputStream();
                OutputStream out = file == null ? null : new FileOutputStream(file, true);
                byte[] buffer = new byte[256];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                    if (out != null) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                }
                if (out != null) {
                    out.close();
                }
                connection.close();
                ++closed;
            }
        } catch (IOException e) {
            System.out.println("printer " + address + " stopped: " + e);
        }
    }

    /** Withdraws the service, so that the device no longer answers. */
    public void stop() throws IOException {
        notifier.close();
    }

    public byte[] bytes() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    /** Arguments: OUTPUT_DIR. Starts the two devices, writing to OUTPUT_DIR/printer-ADDRESS.out. */
    public static void main(String[] args) throws InterruptedException {
        for (String address : new String[] {"0B1000000001", "0B1000000002"}) {
            new PrinterStub(address, args[0] + "/printer-" + address + ".out").start();
            System.out.println("printer stand-in " + address + " is up");
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
