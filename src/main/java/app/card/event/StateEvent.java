/*
 * Event holding one enabled flag, readable through the public field or through isEnabled.
 */
package app.card.event;

public class StateEvent {
    public boolean enabled;

    public StateEvent(boolean enabled, int state2) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
