package app.lib.core.event;

/**
 * Posted after the blacklist changed.
 */
public class BlacklistChangedEvent {
}
