/*
 * Immutable message whose code, fixed at construction, is the only thing that tells one event from
 * another.
 */
package charge.assistant.helper.entity.event;

/**
 * An EventBus message carrying only a code, e.g. 10001 when a new PDF was written to Documents.
 */
public class EventBusBean {
    private final int code;

    public EventBusBean(int code) {
        this.code = code;
    }
}
