/*
 * Holds fixed int arrays, one per view-style name, whose entries stay as given. Any reader that
 * indexes these arrays depends on each entry keeping its position and on each array keeping its
 * length, so entries must not be reordered, inserted or removed. The final modifier fixes only the
 * array reference, so writing into an element changes it for every reader in the process.
 */
package app.card;

public final class ResourceIdArrays {
  public static final int[] customCircleProgressBar = new int[]{2130968963, 2130969152, 2130969327, 2130969430, 2130969431, 2130969473, 2130969477, 2130969478, 2130969479};
  public static final int[] attrsSecond = new int[]{2130968848, 2130968849, 2130968850, 2130968851, 2130968929, 2130969467};
  public static final int[] hookCheckBox = new int[]{2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102};
  public static final int[] lineItemLinearLayout = new int[]{2130969256, 2130969288, 2130969363, 2130969500, 2130969501, 2130969547, 2130969548};
  public static final int[] moodItemView = new int[]{2130969377, 2130969520};
  public static final int[] myRadioButton = new int[]{2130968973, 2130968977, 2130968980, 2130968983, 2130968988};
  public static final int[] tabLayoutMenuItem = new int[]{2130969360, 2130969361, 2130969362};
  public static final int[] titleBar = new int[]{16843233, 2130969254, 2130969255, 2130969496, 2130969497, 2130969498, 2130969544, 2130969546, 2130969664, 2130969697};
  public static final int[] uekouBatteryView = new int[]{2130968853, 2130968854, 2130968855, 2130968856};
  public static final int[] uekouFilterView = new int[]{2130968780, 2130968781, 2130968782, 2130969739, 2130969740, 2130969741};
  public static final int[] userInfoItemLayout = new int[]{2130969499, 2130969696, 2130969704};
  public static final int[] userMomentComposeOptionLayout = new int[]{2130968975, 2130968979, 2130968987, 2130969692};
}
