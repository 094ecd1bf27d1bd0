/*
 * A compound view that inflates thirteen CheckedTextView options, each matching one LoveType
 * value, and keeps their checked and enabled states in sync with a list of types and a pair of
 * genders. updateEnabledState enables only the option groups allowed for the self and partner
 * gender pair and stores both genders. setLoveTypes writes checks from a list, clicks toggle
 * single options, and getLoveTypeSet reads back only options that are both enabled and checked.
 * setEnabled(true) re-runs the gender rules with the stored genders, so the genders should be set
 * before the view is enabled again.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;

import java.util.ArrayList;
import java.util.List;

public class LoveTypeSelector extends LinearLayout implements View.OnClickListener {
    /**
     * inflate with this view as root attaches the layout's children here and returns that root, so
     * rootView is this LinearLayout.
     */
    public ViewGroup rootView;

    /**
     * The thirteen options fall into five enable/check groups: these three, the S/M/switch three,
     * the female three, the three 4-love options, and loveTypeNone alone.
     */
    public CheckedTextView userLoveType0;
    public CheckedTextView userLoveType1;
    public CheckedTextView userLoveTypeBoth;
    public CheckedTextView loveTypeS;
    public CheckedTextView loveTypeM;
    public CheckedTextView loveTypeSwitch;
    public CheckedTextView femaleLoveTypeT;
    public CheckedTextView femaleLoveTypeP;
    public CheckedTextView femaleLoveTypeSwitch;
    public CheckedTextView loveType4Love1;
    public CheckedTextView loveType4Love0;
    public CheckedTextView loveType4LoveEach;
    public CheckedTextView loveTypeNone;
    
    /**
     * Stored by updateEnabledState and reused by setEnabled(true); both stay null until the first
     * call, and null genders fall through to the final else branch.
     */
    public UserGender selfGender;
    public UserGender partnerGender;

    public LoveTypeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation happens in the constructor, so every option field is non-null once the view
        // exists.
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_love_type_selector, this);

        userLoveType0 = rootView.findViewById(R.id.user_love_type_0);
        userLoveType1 = rootView.findViewById(R.id.user_love_type_1);
        userLoveTypeBoth = rootView.findViewById(R.id.user_love_type_both);
        loveTypeS = rootView.findViewById(R.id.love_type_s);
        loveTypeM = rootView.findViewById(R.id.love_type_m);
        loveTypeSwitch = rootView.findViewById(R.id.love_type_switch);
        femaleLoveTypeT = rootView.findViewById(R.id.female_love_type_t);
        femaleLoveTypeP = rootView.findViewById(R.id.female_love_type_p);
        femaleLoveTypeSwitch = rootView.findViewById(R.id.female_love_type_switch);
        loveType4Love1 = rootView.findViewById(R.id.love_type_4_love_1);
        loveType4Love0 = rootView.findViewById(R.id.love_type_4_love_0);
        loveType4LoveEach = rootView.findViewById(R.id.love_type_4_love_each);
        loveTypeNone = rootView.findViewById(R.id.love_type_none);
    }

    /**
     * CheckedTextView does not toggle itself on click, so without enable=true taps change nothing;
     * false detaches this listener from every option. Returns this for chaining.
     */
    public LoveTypeSelector setItemClickListeners(boolean enable) {
        if (enable) {
            userLoveType0.setOnClickListener(this);
            userLoveType1.setOnClickListener(this);
            userLoveTypeBoth.setOnClickListener(this);
            loveTypeS.setOnClickListener(this);
            loveTypeM.setOnClickListener(this);
            loveTypeSwitch.setOnClickListener(this);
            femaleLoveTypeT.setOnClickListener(this);
            femaleLoveTypeP.setOnClickListener(this);
            femaleLoveTypeSwitch.setOnClickListener(this);
            loveType4Love1.setOnClickListener(this);
            loveType4Love0.setOnClickListener(this);
            loveType4LoveEach.setOnClickListener(this);
            loveTypeNone.setOnClickListener(this);
        } else {
            userLoveType0.setOnClickListener(null);
            userLoveType1.setOnClickListener(null);
            userLoveTypeBoth.setOnClickListener(null);
            loveTypeS.setOnClickListener(null);
            loveTypeM.setOnClickListener(null);
            loveTypeSwitch.setOnClickListener(null);
            femaleLoveTypeT.setOnClickListener(null);
            femaleLoveTypeP.setOnClickListener(null);
            femaleLoveTypeSwitch.setOnClickListener(null);
            loveType4Love1.setOnClickListener(null);
            loveType4Love0.setOnClickListener(null);
            loveType4LoveEach.setOnClickListener(null);
            loveTypeNone.setOnClickListener(null);
        }
        return this;
    }

    /**
     * Rebuilds all checks from the list, ignoring enabled state. When the list has more than one
     * entry, TYPE_ALL is removed from the caller's own list first, so [TYPE_ALL, TYPE_S] checks
     * only S; TYPE_ALL alone checks all thirteen. An empty list leaves everything unchecked, and
     * duplicate entries just re-check the same option.
     */
    public LoveTypeSelector setLoveTypes(List<LoveType> loveTypeSet) {
        if (loveTypeSet.size() > 1) {
            loveTypeSet.remove(LoveType.TYPE_ALL);
        }
        // Clearing first is what drops choices not in the new list; without it, earlier checks
        // would stay on.
        setAllLoveTypeChecked(false);

        for (LoveType loveType : loveTypeSet) {
            switch (loveType) {
                case TYPE_0: {
                    userLoveType0.setChecked(true);
                    break;
                }
                case TYPE_1: {
                    userLoveType1.setChecked(true);
                    break;
                }
                case TYPE_BOTH: {
                    userLoveTypeBoth.setChecked(true);
                    break;
                }
                case TYPE_S: {
                    loveTypeS.setChecked(true);
                    break;
                }
                case TYPE_M: {
                    loveTypeM.setChecked(true);
                    break;
                }
                case TYPE_SWITCH: {
                    loveTypeSwitch.setChecked(true);
                    break;
                }
                case TYPE_FEMALE_T: {
                    femaleLoveTypeT.setChecked(true);
                    break;
                }
                case TYPE_FEMALE_P: {
                    femaleLoveTypeP.setChecked(true);
                    break;
                }
                case TYPE_FEMALE_H: {
                    femaleLoveTypeSwitch.setChecked(true);
                    break;
                }
                case TYPE_4_LOVE_1: {
                    loveType4Love1.setChecked(true);
                    break;
                }
                case TYPE_4_LOVE_0: {
                    loveType4Love0.setChecked(true);
                    break;
                }
                case TYPE_4_LOVE_0_5: {
                    loveType4LoveEach.setChecked(true);
                    break;
                }
                case TYPE_NONE: {
                    loveTypeNone.setChecked(true);
                    break;
                }
                // Reachable only when TYPE_ALL is the only entry, because any longer list had it
                // removed above.
                case TYPE_ALL: {
                    setAllLoveTypeChecked(true);
                    break;
                }
            }

        }
        return this;
    }

    /**
     * Everything is disabled first, then the groups for the matched pair are turned back on. Pairs
     * are order-sensitive: CDTS/MALE has its own branch but MALE/CDTS falls to the else. Example:
     * MALE/FEMALE enables the 4-love, S/M and none groups and leaves both same-gender groups
     * disabled. loveTypeNone is enabled only for ALL/ALL, MALE/FEMALE and FEMALE/MALE.
     */
    public void updateEnabledState(UserGender selfGender, UserGender partnerGender) {
        this.selfGender = selfGender;
        this.partnerGender = partnerGender;

        setAllLoveTypeEnabled(false);
        // Calling equals on the constant keeps each comparison working when a gender is null.
        if (UserGender.ALL.equals(selfGender) && UserGender.ALL.equals(partnerGender)) {
            setAllLoveTypeEnabled(true);
        } else if (UserGender.MALE.equals(selfGender) && UserGender.FEMALE.equals(partnerGender)) {
            setFourLoveLoveTypeEnabled(true);
            setSMLoveTypeEnabled(true);
            setLoveTypeNoneEnabled(true);
        } else if (UserGender.FEMALE.equals(selfGender) && UserGender.MALE.equals(partnerGender)) {
            setFourLoveLoveTypeEnabled(true);
            setSMLoveTypeEnabled(true);
            setLoveTypeNoneEnabled(true);
        } else if (UserGender.MALE.equals(selfGender) && UserGender.MALE.equals(partnerGender)) {
            setMaleMaleLoveTypeEnabled(true);
            setSMLoveTypeEnabled(true);
        } else if (UserGender.FEMALE.equals(selfGender) && UserGender.FEMALE.equals(partnerGender)) {
            setFemaleFemaleLoveTypeEnabled(true);
            setSMLoveTypeEnabled(true);
        } else if (UserGender.CDTS.equals(selfGender) && UserGender.MALE.equals(partnerGender)) {
            setMaleMaleLoveTypeEnabled(true);
            setSMLoveTypeEnabled(true);
        } else if (UserGender.CDTS.equals(selfGender) && UserGender.CDTS.equals(partnerGender)) {
            setMaleMaleLoveTypeEnabled(true);
            setFemaleFemaleLoveTypeEnabled(true);
            setSMLoveTypeEnabled(true);
        } else {
            setMaleMaleLoveTypeEnabled(true);
            setFemaleFemaleLoveTypeEnabled(true);
            setFourLoveLoveTypeEnabled(true);
            setSMLoveTypeEnabled(true);
        }

    }

    /**
     * Builds the list in the fixed order of these checks, not in enum order. Example: with S and 0
     * checked and enabled, the result is [TYPE_S, TYPE_0]. A checked option that the current
     * genders disable is left out. With every option checked, the result holds the thirteen
     * individual values and never TYPE_ALL.
     */
    public List<LoveType> getLoveTypeSet() {
        List<LoveType> loveTypes = new ArrayList<>();
        if (userLoveType1.isEnabled() && userLoveType1.isChecked()) {
            loveTypes.add(LoveType.TYPE_1);
        }
        if (userLoveTypeBoth.isEnabled() && userLoveTypeBoth.isChecked()) {
            loveTypes.add(LoveType.TYPE_BOTH);
        }
        if (loveTypeS.isEnabled() && loveTypeS.isChecked()) {
            loveTypes.add(LoveType.TYPE_S);
        }
        if (loveTypeM.isEnabled() && loveTypeM.isChecked()) {
            loveTypes.add(LoveType.TYPE_M);
        }
        if (femaleLoveTypeT.isEnabled() && femaleLoveTypeT.isChecked()) {
            loveTypes.add(LoveType.TYPE_FEMALE_T);
        }
        if (loveTypeSwitch.isEnabled() && loveTypeSwitch.isChecked()) {
            loveTypes.add(LoveType.TYPE_SWITCH);
        }
        if (femaleLoveTypeP.isEnabled() && femaleLoveTypeP.isChecked()) {
            loveTypes.add(LoveType.TYPE_FEMALE_P);
        }
        if (femaleLoveTypeSwitch.isEnabled() && femaleLoveTypeSwitch.isChecked()) {
            loveTypes.add(LoveType.TYPE_FEMALE_H);
        }
        if (loveType4Love0.isEnabled() && loveType4Love0.isChecked()) {
            loveTypes.add(LoveType.TYPE_4_LOVE_0);
        }
        if (loveType4Love1.isEnabled() && loveType4Love1.isChecked()) {
            loveTypes.add(LoveType.TYPE_4_LOVE_1);
        }
        if (userLoveType0.isEnabled() && userLoveType0.isChecked()) {
            loveTypes.add(LoveType.TYPE_0);
        }
        if (loveType4LoveEach.isEnabled() && loveType4LoveEach.isChecked()) {
            loveTypes.add(LoveType.TYPE_4_LOVE_0_5);
        }
        if (loveTypeNone.isEnabled() && loveTypeNone.isChecked()) {
            loveTypes.add(LoveType.TYPE_NONE);
        }
        if (loveTypes.size() > 1) {
            loveTypes.remove(LoveType.TYPE_ALL);
        }
        return loveTypes;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view's id against the layout ids; any other view is ignored.
        final int id = v.getId();
        if (id == R.id.user_love_type_0) {
            userLoveType0.toggle();
            return;
        }
        if (id == R.id.user_love_type_1) {
            userLoveType1.toggle();
            return;
        }
        if (id == R.id.user_love_type_both) {
            userLoveTypeBoth.toggle();
            return;
        }

        if (id == R.id.love_type_s) {
            loveTypeS.toggle();
            return;
        }
        if (id == R.id.love_type_m) {
            loveTypeM.toggle();
            return;
        }
        if (id == R.id.love_type_switch) {
            loveTypeSwitch.toggle();
            return;
        }

        if (id == R.id.female_love_type_t) {
            femaleLoveTypeT.toggle();
            return;
        }
        if (id == R.id.female_love_type_p) {
            femaleLoveTypeP.toggle();
            return;
        }
        if (id == R.id.female_love_type_switch) {
            femaleLoveTypeSwitch.toggle();
            return;
        }

        if (id == R.id.love_type_4_love_1) {
            loveType4Love1.toggle();
            return;
        }
        if (id == R.id.love_type_4_love_0) {
            loveType4Love0.toggle();
            return;
        }
        if (id == R.id.love_type_4_love_each) {
            loveType4LoveEach.toggle();
            return;
        }

        if (id == R.id.love_type_none) {
            loveTypeNone.toggle();
            return;
        }
    }

    /**
     * Swaps the title text between its self wording and the general wording; the title is looked
     * up on each call.
     */
    public void setSelf(boolean self) {
        AppCompatTextView title = rootView.findViewById(R.id.select_love_type_title);
        int res = self ? R.string.select_love_type_title_self : R.string.select_love_type_title;
        title.setText(res);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Called on this view, which finds the same title as rootView because rootView is this
        // view.
        findViewById(R.id.select_love_type_title).setEnabled(enabled);
        if (!enabled) {
            ViewGroup group = rootView.findViewById(R.id.root_view);
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                group.getChildAt(i).setEnabled(enabled);
            }
        } else {
            updateEnabledState(selfGender, partnerGender);
        }

    }

    private void setMaleMaleLoveTypeEnabled(boolean enable) {
        userLoveType0.setEnabled(enable);
        userLoveType1.setEnabled(enable);
        userLoveTypeBoth.setEnabled(enable);
    }

    private void setSMLoveTypeEnabled(boolean enable) {
        loveTypeS.setEnabled(enable);
        loveTypeM.setEnabled(enable);
        loveTypeSwitch.setEnabled(enable);
    }

    private void setFemaleFemaleLoveTypeEnabled(boolean enable) {
        femaleLoveTypeT.setEnabled(enable);
        femaleLoveTypeP.setEnabled(enable);
        femaleLoveTypeSwitch.setEnabled(enable);
    }

    private void setFourLoveLoveTypeEnabled(boolean enable) {
        loveType4Love1.setEnabled(enable);
        loveType4Love0.setEnabled(enable);
        loveType4LoveEach.setEnabled(enable);
    }

    private void setLoveTypeNoneEnabled(boolean enable) {
        loveTypeNone.setEnabled(enable);
    }


    /**
     * Used by updateEnabledState to reset every option before enabling the allowed groups; ALL/ALL
     * passes true to enable all five groups.
     */
    private void setAllLoveTypeEnabled(boolean enabled) {
        setMaleMaleLoveTypeEnabled(enabled);
        setFemaleFemaleLoveTypeEnabled(enabled);
        setSMLoveTypeEnabled(enabled);
        setFourLoveLoveTypeEnabled(enabled);
        setLoveTypeNoneEnabled(enabled);
    }

    private void setMaleMaleLoveTypeChecked(boolean checked) {
        userLoveType0.setChecked(checked);
        userLoveType1.setChecked(checked);
        userLoveTypeBoth.setChecked(checked);
    }


    private void setSMLoveTypeChecked(boolean checked) {
        loveTypeS.setChecked(checked);
        loveTypeM.setChecked(checked);
        loveTypeSwitch.setChecked(checked);
    }

    private void setFemaleFemaleLoveTypeChecked(boolean checked) {
        femaleLoveTypeT.setChecked(checked);
        femaleLoveTypeP.setChecked(checked);
        femaleLoveTypeSwitch.setChecked(checked);
    }

    private void setFourLoveLoveTypeChecked(boolean checked) {
        loveType4Love1.setChecked(checked);
        loveType4Love0.setChecked(checked);
        loveType4LoveEach.setChecked(checked);
    }

    private void setLoveTypeNoneChecked(boolean checked) {
        loveTypeNone.setChecked(checked);
    }

    /**
     * Used by setLoveTypes both to clear all options before applying a list and to check all of
     * them for TYPE_ALL.
     */
    private void setAllLoveTypeChecked(boolean checked) {
        setMaleMaleLoveTypeChecked(checked);
        setFemaleFemaleLoveTypeChecked(checked);
        setSMLoveTypeChecked(checked);
        setFourLoveLoveTypeChecked(checked);
        setLoveTypeNoneChecked(checked);
    }

}
