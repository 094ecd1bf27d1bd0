/*
 * EventBus message for a rejected game invitation. It carries the parsed payload bean instead of
 * raw text, so subscribers read its fields directly without parsing JSON again.
 */
package app.signaling.event;

import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;

import lombok.Data;

/**
 * 超级链接信令事件：被邀请者已拒绝
 */
@Data
public class InviteeRejectedEvent {

    public String inviteID;
    public String invitee;
    public GameInviteBean gameInviteBean;

    public InviteeRejectedEvent(String inviteID, String invitee, GameInviteBean gameInviteBean) {
        this.invitee = invitee;
        this.inviteID = inviteID;
        this.gameInviteBean = gameInviteBean;
    }

}
