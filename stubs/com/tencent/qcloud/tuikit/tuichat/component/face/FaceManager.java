// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
// A small emoji set: a face key such as "[smile]" in text shows as its emoji character.
package com.tencent.qcloud.tuikit.tuichat.component.face;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FaceManager {
    private static final String[][] FACES = {{"[smile]", "\uD83D\uDE42"}, {"[laugh]", "\uD83D\uDE04"},
            {"[wink]", "\uD83D\uDE09"}, {"[kiss]", "\uD83D\uDE18"}, {"[heart]", "\u2764"}, {"[cry]", "\uD83D\uDE22"},
            {"[angry]", "\uD83D\uDE20"}, {"[like]", "\uD83D\uDC4D"}};
    private static final List<Emoji> EMOJIS = new ArrayList<>();

    public static synchronized void loadEmojis() {
        if (EMOJIS.isEmpty()) {
            for (String[] face : FACES) {
                EMOJIS.add(new Emoji(face[0], face[1]));
            }
        }
    }

    public static synchronized List<Emoji> getEmojiList() {
        loadEmojis();
        return new ArrayList<>(EMOJIS);
    }

    public static boolean isFaceChar(String faceKey) {
        for (Emoji emoji : getEmojiList()) {
            if (emoji.getFaceKey().equals(faceKey)) {
                return true;
            }
        }
        return false;
    }

    // While typing the keys stay as typed, so that a key is deleted as a whole.
    public static void handlerEmojiText(TextView view, CharSequence text, boolean typing) {
        if (typing || text == null) {
            return;
        }
        // TUIChat draws each face key as an image span from its bundled face pictures, while this
        // stub puts the plain emoji character into the text instead.
        String shown = text.toString();
        for (Emoji emoji : getEmojiList()) {
            shown = shown.replace(emoji.getFaceKey(), emoji.getText());
        }
        view.setText(shown);
    }
}
