/*
 * Declares an empty event class with no fields or methods, so only its type identifies it.
 */
package app.card.event;

public class FirstMomentRemovedEvent {
}
