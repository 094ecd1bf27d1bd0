package app.core.base.event;

/**
 * Posted after a moment was published.
 */
public class MomentPublishedEvent {
}
