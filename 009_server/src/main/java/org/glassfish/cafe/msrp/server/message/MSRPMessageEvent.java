package org.glassfish.cafe.msrp.server.message;

/**
 * Class use to notify listeners about various events related to an MSRP message.
 */
public class MSRPMessageEvent {

    enum Type {
        FINISHED,
        CANCELLED;
    }

    /**
     * Only FINISHED has a shared instance. Type is package-private, so CANCELLED events can only
     * be built inside this package.
     */
    public static MSRPMessageEvent FINISHED = new MSRPMessageEvent(Type.FINISHED);

    private Type type;

    public MSRPMessageEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
