/*
 * EventBus message for an accepted game invitation. It carries the invite id, the invitee who
 * accepted and the raw JSON payload.
 */
package app.signaling.event;

import lombok.Data;

/**
 * 超级链接信令事件：被邀请者已接受
 */
@Data
public class InviteeAcceptedEvent {

    public String inviteID;
    public String invitee;
    public String data;

    public InviteeAcceptedEvent(String inviteID, String invitee, String data) {
        this.invitee = invitee;
        this.inviteID = inviteID;
        this.data = data;
    }

}
