package app.event;

/**
 * Posted when the first moment of the list was removed.
 */
public class FirstMomentRemovedEvent {
}
