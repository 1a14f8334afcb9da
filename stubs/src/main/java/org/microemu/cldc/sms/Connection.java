/*
 * Stand-in for the phone network's SMS service: the "sms" protocol for MicroEmulator's Connector.
 * Each sent message is appended to the outbox file named by the system property sms.outbox.file
 * (default: sms-outbox.txt in user.home), one line "address text" a message.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            private String text;

            public void setPayloadText(String data) {
                text = data;
            }

            public String getPayloadText() {
                return text;
            }
        };
    }

    public void send(Message msg) throws IOException {
        File outbox = new File(System.getProperty("sms.outbox.file",
                System.getProperty("user.home") + File.separator + "sms-outbox.txt")).getAbsoluteFile();
        outbox.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(outbox, true))) {
            out.println(address + " " + ((TextMessage) msg).getPayloadText());
        }
    }

    public void close() {
    }
}
