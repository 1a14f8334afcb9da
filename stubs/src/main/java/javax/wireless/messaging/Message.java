/* Stand-in for the Wireless Messaging API: see MessageConnection. */
package javax.wireless.messaging;

public interface Message {
}
