/*
 * Treats a profile as complete only when it exists, has a non-empty nickname, has love props and
 * those props hold at least one love type; the checks run in that order and stop at the first
 * failure.
 */
package app.util;

import android.text.TextUtils;

import com.britenix.ekou.common.response.LovePropsBean;
import com.britenix.ekou.common.response.UserProfileBean;

public class UserProfileChecker {

    public static boolean isProfileComplete(UserProfileBean userProfileBean) {
        if (userProfileBean == null) {
            return false;
        }
        String nickname = userProfileBean.getNickname();
        if (TextUtils.isEmpty(nickname)) {
            return false;
        }
        LovePropsBean props = userProfileBean.getLoveProps();
        if (props == null) {
            return false;
        }
        if (props.getLoveTypeSet() == null || props.getLoveTypeSet().size() == 0) {
            return false;
        }

        return true;
    }
}
