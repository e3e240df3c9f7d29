package common;

/**
 * Event posted on EventBus between the activity, the fragments and ServiceHPL: message names what
 * happened, extra carries a detail.
 */
public class MessageEvent {

    public final String message;
    /**
     * Every post in MainActivity passes "" here; receivers compare message with equalsIgnoreCase.
     */
    public final String extra;

    public MessageEvent(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }
}
