/*
 * Callback contract through which game and device events reach a receiver; GameWebBridge
 * implements it by forwarding each call into a WebView page. enable and disable switch forwarding
 * on or off for the callbacks that honour that flag. Each touch callback carries the list of
 * GameTouchEventBean for one phase of input.
 */
package game.bridge;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.common.response.GameLocation;
import com.britenix.ekou.common.response.GameTouchEventBean;
import com.britenix.ekou.common.response.GameUserInfo;

import java.util.List;

public interface GameEventListener {

    void enable();

    void disable();

    /**
     * May be called with null when no device info exists; GameWebBridge then reports battery as
     * -1.
     */
    void onDeviceInfo(DeviceInfoResult result);

    void onWsBinary(byte[] data);

    void onPreGestureStart2(int value);

    void onPreGestureStop2();

    void onBurst2(boolean isTeasing);

    /**
     * 取消输入
     */
    void onTouchCancel2(List<GameTouchEventBean> gameTouchEventList);

    /**
     * 离开屏幕，输入结束
     */
    void onTouchLeave2(List<GameTouchEventBean> gameTouchEventList);

    /**
     * 输入结束
     */
    void onTouchEnd2(List<GameTouchEventBean> gameTouchEventList);

    /**
     * 输入进行时
     */
    void onTouchMove2(List<GameTouchEventBean> gameTouchEventList);

    /**
     * 输入开始
     */
    void onTouchStart2(List<GameTouchEventBean> gameTouchEventList);

    /**
     * 发送玩家的信息
     */
    void sendPlayerInfo(final GameUserInfo userInfo);

    /**
     * 发送控制者的信息
     */
    void onControllerInfo(GameUserInfo userInfo);

    /**
     * 禁音游戏声音
     */
    void onDisableAudio();

    void onLocalLocation(final GameLocation location);

    void onGameDuration2(final int duration);

    /**
     * 进入深喉
     */
    void onDeepThroat2(final boolean isDeepThroat);

    /**
     * 放大缩小
     */
    void onPreScaleGestureStart2(final int value);

    void onPreScaleGestureStop2();

    void onPreSuckGestureStart2(final int value);

    void onPreSuckGestureStop2();

    void onPreCommonGestureStart2(final int value);

    void onPreCommonGestureStop2();
}
