// Stand-in for Tencent TUIChat's one-to-one chat screen (TUIKit module, not served): it opens the
// chat named by the extras "chatId", "chatType" and "chatName" and shows whom it is with, the
// conversation's messages (game messages drawn through the project's UekouGameMessageHolder) and
// the input's game actions that the app registered through TUICore (icon and title; a tap hands the
// chat's user and the action's id to the IJoyGameProvider listener, as does a tap on a game
// message, for its game). The game's result (request
// 8192) goes to the listener's onGameOver, and its game message into the conversation. Text input
// and the other message types are not rebuilt.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuichat.bean.message.UekouGameMessage;
import com.tencent.qcloud.tuikit.tuichat.model.IJoyGameConstants;
import com.tencent.qcloud.tuikit.tuichat.model.IJoyGameProvider;
import com.tencent.qcloud.tuikit.tuichat.model.RemoteGameResult;
import com.tencent.qcloud.tuikit.tuichat.model.UekouGameUtils;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.UekouGameMessageHolder;

import java.util.List;
import java.util.Map;

public class TUIC2CChatActivity extends BaseLightActivity {
    static final String[] GAME_ACTIONS = {"inputMoreSingleControlGame", "inputMoreDualControlGame"};
    String chatId;
    LinearLayout messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra("chatId");
        String chatName = getIntent().getStringExtra("chatName");
        setTitle(chatName == null ? chatId : chatName);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView view = new TextView(this);
        view.setText(chatName == null ? chatId : chatName);
        page.addView(view);
        ScrollView scroll = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout actions = new LinearLayout(this);
        for (String extensionID : GAME_ACTIONS) {
            Map<String, Object> info = TUICore.getExtensionInfo(extensionID, null);
            if (info == null) {
                continue;
            }
            TextView action = new TextView(this);
            action.setText((Integer) info.get("title"));
            action.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) info.get("icon"), 0, 0);
            action.setOnClickListener(v -> IJoyGameProvider.getInstance().getListener()
                    .onInviteButtonClick(this, chatId, (Integer) info.get("actionId")));
            actions.addView(action, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        page.addView(actions);
        setContentView(page);
        showMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IJoyGameConstants.ACTIVITY_REQUEST_CODE_UEKOU_GAME || data == null) {
            return;
        }
        IJoyGameProvider.getInstance().getListener().onGameOver(this, data);
        // the chat's user controlled the toy of the one who invited them from here
        RemoteGameResult detail = (RemoteGameResult) data.getSerializableExtra(IJoyGameConstants.EXTRA_GAME_DETAIL);
        String gameType = detail != null && detail.isDualControl()
                ? IJoyGameConstants.GAME_TYPE_DUAL_CONTROL : IJoyGameConstants.GAME_TYPE_SINGLE_CONTROL;
        UekouGameMessage game = UekouGameUtils.buildUekouGameMessage(chatId, V2TIMManager.getInstance().getLoginUser(), gameType, data);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(game).getBytes());
        V2TIMManager.getMessageManager().sendMessage(message, chatId, new V2TIMValueCallback<V2TIMMessage>() {
            public void onSuccess(V2TIMMessage sent) {
                showMessages();
            }

            public void onError(int code, String desc) {
            }
        });
    }

    void showMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, new V2TIMValueCallback<List<V2TIMMessage>>() {
            public void onSuccess(List<V2TIMMessage> messages) {
                messageList.removeAllViews();
                for (V2TIMMessage message : messages) {
                    UekouGameMessage game = new UekouGameMessage();
                    game.setCommonAttribute(message);
                    if (IJoyGameConstants.BUSINESS_ID_UEKOU_GAME.equals(game.getBusinessID())) {
                        UekouGameMessageHolder holder = new UekouGameMessageHolder(new FrameLayout(TUIC2CChatActivity.this));
                        // a tap on a game message invites to the same game again
                        int actionId = IJoyGameConstants.GAME_TYPE_DUAL_CONTROL.equals(game.getGameType()) ? 1001 : 1000;
                        holder.setOnItemClickListener((v, position, msg) -> IJoyGameProvider.getInstance().getListener()
                                .onInviteButtonClick(TUIC2CChatActivity.this, chatId, actionId));
                        holder.layoutVariableViews(game, messageList.getChildCount());
                        messageList.addView(holder.itemView);
                    }
                }
            }

            public void onError(int code, String desc) {
            }
        });
    }
}
