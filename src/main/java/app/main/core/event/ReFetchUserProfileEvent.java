package app.main.core.event;

/**
 * Asks UekouContext to fetch the user profile again.
 */
public class ReFetchUserProfileEvent {
}
