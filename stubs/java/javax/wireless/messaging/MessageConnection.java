/*
 * Stand-in for the WMA (JSR-120) API, which no registry serves: only the members that the app
 * calls. The SMS centre stand-in, org.microemu.cldc.sms.Connection, implements it.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * What Connector.open("sms://NUMBER") gives.
 */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
