package app.events;

/**
 * The link between a source and the Observer it pushes to, handed over in onSubscribe.
 */
public interface Subscription {
}
