/*
 * Stand-in for the phone's SMS centre, which MicroEmulator lacks: MicroEmulator opens "sms://NUMBER"
 * through org.microemu.cldc.<scheme>.Connection, and this one gives the MessageConnection that the
 * app texts results with. send records each text message, number and text, in `sent` and on
 * standard output; a number that is not all digits (an optional leading '+' aside) is refused.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    /** Each text sent: "NUMBER: TEXT". */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.number = name.substring(name.indexOf("://") + 3);
        return connection;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (!number.matches("\\+?[0-9]+")) {
            throw new IOException("SMS not sent: no such number '" + number + "'");
        }
        String text = ((Text) message).text;
        sent.add(number + ": " + text);
        System.out.println("SMS to " + number + ": " + text.replace('\n', ' '));
    }

    public void close() {
    }

    static final class Text implements TextMessage {
        private String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
