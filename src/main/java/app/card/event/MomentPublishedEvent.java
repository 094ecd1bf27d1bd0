/*
 * Declares an empty event class with no fields or methods, so only its type carries meaning.
 */
package app.card.event;

public class MomentPublishedEvent {
}
