/*
 * Holds a fixed in-memory catalog of toy model descriptors, keyed by six-digit model code, and
 * answers lookups against it. A static initializer fills the shared map once when the class loads,
 * and every lookup and predicate then reads that map or compares codes directly. Lookups run codes
 * through normalizeModelId, so a bare three-digit type code resolves to its xxx000 entry.
 * getToyModel returns the 703000 entry for a null or unknown code instead of returning null. The
 * featured and recommended lists are fixed selections of map entries in a set order.
 */
package app.toy;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.ToyModel;

import app.ui.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToyModelRegistry {
    /**
     * Shared mutable map from model code to descriptor. final fixes only the reference, so code
     * anywhere can still put or remove entries, and every method here would see such changes. Each
     * key equals its entry's model value and begins with the entry's type.
     */
    public static final Map<String, ToyModel> toyModels = new HashMap<>();

    static {
        // This is the default entry: getToyModel and getToyModelByPrefix return it for null or
        // unrecognized codes. Six of the nine entries, this one included, share the same four
        // web-mobile asset URLs and differ only in images, strings and detail pages.
        toyModels.put("703000", ToyModel.builder()
                .toyPicRes(R.mipmap.icon_default_toy_pic)
                .toyIconRes(R.mipmap.icon_default_toy)
                .toyNameRes(R.string.default_toy_model)
                .toyWelcomeSpeech(R.string.default_toy_welcome_speech)
                .toyDescriptionRes(R.string.default_toy_description)
                .gameUIMainColor(R.color.color_default_game_ui)
                .model("703000")
                .type("703")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=5")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=4")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=1")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=2")
                .detailUrl("file:///android_asset/www/product_uekou_max1_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_max1_detail_en.html")
                .build());
        toyModels.put("703001", ToyModel.builder()
                .toyPicRes(R.mipmap.uekou_max2_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_uekou_max2)
                .toyNameRes(R.string.toy_model_uekou_max2)
                .toyWelcomeSpeech(R.string.uekou_max2_welcome_speech)
                .toyDescriptionRes(R.string.uekou_max2_description)
                .gameUIMainColor(R.color.color_default_game_ui)
                .model("703001")
                .type("703")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=5")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=4")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=1")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=2")
                .detailUrl("file:///android_asset/www/product_uekou_max2_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_max2_detail_en.html")
                .build());
        toyModels.put("703004", ToyModel.builder()
                .toyPicRes(R.mipmap.uekou_max2_plus_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_uekou_max2_plus)
                .toyNameRes(R.string.toy_model_uekou_max2_plus)
                .toyWelcomeSpeech(R.string.uekou_max2_plus_welcome_speech)
                .toyDescriptionRes(R.string.uekou_max2_plus_description)
                .gameUIMainColor(R.color.color_default_game_ui)
                .model("703004")
                .type("703")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=5")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=4")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=1")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=2")
                .detailUrl("file:///android_asset/www/product_uekou_max2_plus_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_max2_plus_detail_en.html")
                .build());
        // 705000 is the only entry of type 705. It uses its own set of web-mobile views together
        // with color_metome_game_ui.
        toyModels.put("705000", ToyModel.builder()
                .toyPicRes(R.mipmap.cup_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_cup)
                .toyNameRes(R.string.toy_model_metone_max1)
                .toyWelcomeSpeech(R.string.metone_max1_welcome_speech)
                .toyDescriptionRes(R.string.toy_model_metone_max1_description)
                .gameUIMainColor(R.color.color_metome_game_ui)
                .model("705000")
                .type("705")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=10")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=9")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=6")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=7")
                .detailUrl("file:///android_asset/www/product_metone_max1_detail.html")
                .detailUrlEn("file:///android_asset/www/product_metone_max1_detail_en.html")
                .build());
        toyModels.put("703002", ToyModel.builder()
                .toyPicRes(R.mipmap.uekou_mini_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_uekou_mini)
                .toyNameRes(R.string.toy_model_uekou_mini)
                .toyWelcomeSpeech(R.string.uekou_mini_welcome_speech)
                .toyDescriptionRes(R.string.toy_model_uekou_mini_description)
                .gameUIMainColor(R.color.color_default_game_ui)
                .model("703002")
                .type("703")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=5")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=4")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=1")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=2")
                .detailUrl("file:///android_asset/www/product_uekou_mini_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_mini_detail_en.html")
                .build());
        toyModels.put("703003", ToyModel.builder()
                .toyPicRes(R.mipmap.uekou_ws1_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_uekou_ws1)
                .toyNameRes(R.string.toy_model_uekou_ws1)
                .toyWelcomeSpeech(R.string.uekou_ws1_welcome_speech)
                .toyDescriptionRes(R.string.toy_model_uekou_ws1_description)
                .gameUIMainColor(R.color.color_default_game_ui)
                .model("703003")
                .type("703")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=5")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=4")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=1")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=2")
                .detailUrl("file:///android_asset/www/product_uekou_ws1_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_ws1_detail_en.html")
                .build());
        // 706000 and 703005 share controller and player URLs. Their self-play and playback URLs
        // add a localModel parameter equal to the entry's own key, so the two entries' URLs differ
        // only in that parameter.
        toyModels.put("706000", ToyModel.builder()
                .toyPicRes(R.mipmap.uekou_no_l_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_uekou_no_l)
                .toyNameRes(R.string.toy_model_uekou_no_l)
                .toyWelcomeSpeech(R.string.uekou_no_l_welcome_speech)
                .toyDescriptionRes(R.string.uekou_no_l_description)
                .gameUIMainColor(R.color.color_metome_game_ui)
                .model("706000")
                .type("706")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=20")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=19")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=17&localModel=706000")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=18&localModel=706000")
                .detailUrl("file:///android_asset/www/product_uekou_no_l_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_no_l_detail_en.html")
                .build());
        // This entry reuses the 706000 URL set but has type 703, so the 706 shortcut in
        // normalizeModelId never leads here.
        toyModels.put("703005", ToyModel.builder()
                .toyPicRes(R.mipmap.uekou_no_e_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_uekou_no_e)
                .toyNameRes(R.string.toy_model_uekou_no_e)
                .toyWelcomeSpeech(R.string.uekou_no_e_welcome_speech)
                .toyDescriptionRes(R.string.uekou_no_e_description)
                .gameUIMainColor(R.color.color_metome_game_ui)
                .model("703005")
                .type("703")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=20")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=19")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=17&localModel=703005")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=18&localModel=703005")
                .detailUrl("file:///android_asset/www/product_uekou_no_e_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_no_e_detail_en.html")
                .build());
        // 703006 pairs the default URL set with color_metome_game_ui. isMetomeModel still returns
        // false for it because that check goes by code, not by color.
        toyModels.put("703006", ToyModel.builder()
                .toyPicRes(R.mipmap.uekou_to_hl_toy_pic)
                .toyIconRes(R.mipmap.icon_toy_uekou_to_hl)
                .toyNameRes(R.string.toy_model_uekou_to_hl)
                .toyWelcomeSpeech(R.string.uekou_to_hl_welcome_speech)
                .toyDescriptionRes(R.string.uekou_to_hl_description)
                .gameUIMainColor(R.color.color_metome_game_ui)
                .model("703006")
                .type("703")
                .hyperGameControllerUrl("file:///android_asset/www/web-mobile/index.html?viewid=5")
                .hyperGamePlayerUrl("file:///android_asset/www/web-mobile/index.html?viewid=4")
                .playSelfUrl("file:///android_asset/www/web-mobile/index.html?viewid=1")
                .playbackUrl("file:///android_asset/www/web-mobile/index.html?viewid=2")
                .detailUrl("file:///android_asset/www/product_uekou_to_hl_detail.html")
                .detailUrlEn("file:///android_asset/www/product_uekou_to_hl_detail_en.html")
                .build());
    }

    /**
     * Expands a bare three-character type code to its base model: 703, 705 and 706 become 703000,
     * 705000 and 706000. Other strings, including other three-character codes such as 704, come
     * back unchanged, so a later map lookup on them simply misses. The argument must be non-null,
     * because length() is called on it first.
     */
    public static String normalizeModelId(String modelId) {
        if (modelId.length() == 3) {
            switch (modelId) {
                case "703":
                    modelId = "703000";
                    break;
                case "705":
                    modelId = "705000";
                    break;
                case "706":
                    modelId = "706000";
                    break;
            }
        }
        return modelId;
    }

    /**
     * Returns a fixed-size list backed by a new array, in the order shown. set works, but add or
     * remove throw UnsupportedOperationException. Entries are looked up at call time, so a key
     * removed from the shared map would appear here as null.
     */
    public static List<ToyModel> getFeaturedToys() {
        return Arrays.asList(
                toyModels.get("705000"),
                toyModels.get("703002"),
                toyModels.get("703003"),
                toyModels.get("703000"),
                toyModels.get("703001"),
                toyModels.get("703004")
        );
    }

    /**
     * Returns the first three entries of the featured list, in the same order and with the same
     * fixed-size list behaviour.
     */
    public static List<ToyModel> getRecommendedToys() {
        return Arrays.asList(
                toyModels.get("705000"),
                toyModels.get("703002"),
                toyModels.get("703003")
        );
    }

    /**
     * Passes the code reported by AppHelper through getToyModel, so a null or unknown device code
     * yields the 703000 entry.
     */
    public static ToyModel getCurrentToy() {
        return getToyModel(AppHelper.getCurrentDeviceModelCode());
    }

    /**
     * Does not return null as long as the 703000 entry is present. Example: "706" normalizes to
     * "706000" and is found, while "999999" misses and falls back to 703000.
     */
    public static ToyModel getToyModel(String modelId) {
        // Checked before normalizing, because normalizeModelId dereferences its argument.
        if (modelId == null){
            return toyModels.get("703000");
        }
        modelId = normalizeModelId(modelId);
        ToyModel found = toyModels.get(modelId);
        if (found == null) found =  toyModels.get("703000");
        return found;
    }

    /**
     * Takes the first six characters of a longer code and resolves them like getToyModel; for
     * example, "703002XYZ" looks up "703002". Null falls back to the 703000 entry, while a
     * non-null string shorter than six characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static ToyModel getToyModelByPrefix(String prefixModel) {
        if (prefixModel == null){
            return toyModels.get("703000");
        }
        // After this cut the string is exactly six characters long, so the three-character
        // expansion in normalizeModelId cannot apply.
        String modelId = prefixModel.substring(0, 6);
        return getToyModel(modelId);
    }

    /**
     * Copies the map's values into a new list on each call, so callers can change the list without
     * touching the map, though the descriptors themselves are shared. The order follows HashMap
     * iteration and is not guaranteed to match the insertion order of the static block.
     */
    public static List<ToyModel> getAllToyModels() {
        return new ArrayList<>(toyModels.values());
    }

    /**
     * Normalizes first, so "705" and "706" count as well as the full codes. A null argument throws
     * from normalizeModelId rather than returning false.
     */
    public static boolean isMetomeModel(String model) {
        String normalized = normalizeModelId(model);
        return "705000".equals(normalized) || "706000".equals(normalized);
    }

    /**
     * Exact match with no normalization. Null returns false because equals is called on the
     * literal.
     */
    public static boolean isUekouMini(String model) {
        return "703002".equals(model);
    }

    /**
     * Also an exact match: unlike isMetomeModel, the bare "705" returns false here, and null
     * returns false.
     */
    public static boolean isCupOrWs1Model(String model) {
        return "705000".equals(model) || "703003".equals(model);
    }
}
