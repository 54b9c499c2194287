/*
 * Stand-in for the JSR 120 Wireless Messaging API, which no registry serves:
 * the connection Connector.open("sms://...") returns, with only the members
 * SmsForm calls (close() comes from Connection).
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
