/*
 * EventBus message for a cancelled game invitation. It carries the invite id, the inviter and the
 * raw JSON payload, and Lombok generates its accessors.
 */
package app.signaling.event;

import lombok.Data;

/**
 * 超级链接信令事件：邀请被取消
 */
@Data
public class InvitationCancelledEvent {


    public String inviteID;
    public String inviter;
    public String data;

    public InvitationCancelledEvent(String inviteID, String inviter, String data) {
        this.inviteID = inviteID;
        this.inviter = inviter;
        this.data = data;
    }

}
