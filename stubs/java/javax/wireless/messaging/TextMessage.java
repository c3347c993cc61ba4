/*
 * Stand-in for the WMA (JSR-120) API, which no registry serves: only the members that the app
 * calls. The SMS centre stand-in, org.microemu.cldc.sms.Connection, implements it.
 */
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
