/*
 * Stand-in for the JSR 120 Wireless Messaging API, which no registry serves:
 * a text message, with only the member SmsForm calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String data);
}
