/*
 * EventBus message for a timed-out game invitation. It carries the invite id and the invitee list
 * reported by the signaling callback.
 */
package app.signaling.event;

import java.util.List;

import lombok.Data;

/**
 * 超级链接信令事件：邀请超时
 */
@Data
public class InvitationTimeoutEvent {


    public String inviteID;
    public List<String> inviteeList;

    public InvitationTimeoutEvent(String inviteID, List<String> inviteeList) {
        this.inviteID = inviteID;
        this.inviteeList = inviteeList;
    }

}
