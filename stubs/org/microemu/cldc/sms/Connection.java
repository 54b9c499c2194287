/*
 * Stand-in for the phone's SMS network. MicroEmulator's Connector.open("sms://<number>")
 * loads this class by the scheme's name and calls open(). Only phone numbers (digits
 * with an optional leading +) are accepted, only "text" messages are made, and a sent
 * text is delivered by printing one line with the number and the text on standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

	private static final String SCHEME = "sms://";

	private String number;

	public javax.microedition.io.Connection open(String name) throws IOException {
		String address = name.substring(SCHEME.length());
		if (!address.matches("\\+?[0-9]+")) {
			throw new IllegalArgumentException("Invalid address: " + name);
		}
		number = address;
		return this;
	}

	public Message newMessage(String type) {
		if (!"text".equals(type)) {
			throw new IllegalArgumentException("Unsupported message type: " + type);
		}
		return new Text();
	}

	public void send(Message msg) throws IOException {
		System.out.println("SMS to " + number + ": " + ((Text) msg).payload);
	}

	public void close() throws IOException {
	}

	private static final class Text implements TextMessage {
		private String payload;

		public void setPayloadText(String data) {
			payload = data;
		}
	}
}
