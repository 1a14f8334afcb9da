/* Stand-in for the Wireless Messaging API: see MessageConnection. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
    String getPayloadText();
}
