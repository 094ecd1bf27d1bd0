/*
 * Holds user profiles in two static maps, one keyed by user id and one by love id, so the same
 * profile object can be found either way; put fills both maps and each getter returns null for an
 * unknown key.
 */
package app.cache;

import androidx.annotation.Nullable;

import com.britenix.ekou.common.response.UserProfileBean;

import java.util.HashMap;
import java.util.Map;

public class UserProfileCache {
    public final static Map<String, UserProfileBean> byUserId = new HashMap<>();
    public final static Map<String, UserProfileBean> byLoveId = new HashMap<>();

    public static void put(UserProfileBean profile) {
        // A later profile with an equal key replaces the earlier entry in that map only.
        byUserId.put(profile.getUserId(), profile);
        byLoveId.put(profile.getLoveId(), profile);
    }

    @Nullable
    public static UserProfileBean getByLoveId(String loveId) {
        return byLoveId.get(loveId);
    }

    @Nullable
    public static UserProfileBean getByUserId(String userId) {
        return byUserId.get(userId);
    }
}
