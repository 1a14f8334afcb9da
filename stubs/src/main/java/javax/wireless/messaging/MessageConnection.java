/*
 * Stand-in for the phone's Wireless Messaging API (JSR-120, not served for MicroEmulator): only
 * the members that ShiftCalendar calls. Connector opens "sms://..." through
 * org.microemu.cldc.sms.Connection, which writes each sent message to an outbox file.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);
    void send(Message msg) throws IOException;
}
