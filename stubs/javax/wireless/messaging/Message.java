/*
 * Stand-in for the JSR 120 Wireless Messaging API, which no registry serves:
 * the base of every message, with no members, as SmsForm calls none.
 */
package javax.wireless.messaging;

public interface Message {
}
