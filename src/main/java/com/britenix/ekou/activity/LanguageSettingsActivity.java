/*
 * Lets the user pick Chinese, Japanese or English and marks the choice with a check icon. When the
 * choice differs from the stored language, it is saved and the app restarts at MainActivity.
 * initView restores the stored choice through selectLanguage without applying it. Row clicks go
 * through onClick to selectLanguage with immediate apply. The title bar's right area applies
 * whatever selectedLanguage holds, and that field is the state shared by all three paths.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.utils.language.LanguageType;
import com.britenix.ekou.ui.LineItemLinearLayout;
import com.britenix.ekou.ui.TitleBar;

import app.card.AppRuntimeData;
import app.language.LanguageUtil;

public class LanguageSettingsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    private LineItemLinearLayout chineseItem;
    private LineItemLinearLayout englishItem;
    private LineItemLinearLayout japaneseItem;

    private String selectedLanguage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_settings);
        initView();

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .titleBar(titleBar, false)
                .init();
    }

    private void initView(){
        titleBar = findViewById(R.id.title_bar);
        chineseItem = findViewById(R.id.chinese);
        englishItem = findViewById(R.id.english);
        japaneseItem = findViewById(R.id.japanese);
        chineseItem.setOnClickListener(this);
        englishItem.setOnClickListener(this);
        japaneseItem.setOnClickListener(this);

        titleBar.setRightTextVisibility(View.GONE);
        //获取之前设置的语言进行恢复
        String language = AppRuntimeData.getLanguageType(activity);

        // changeNow is false, so restoring the stored value only updates the check icons and
        // selectedLanguage, without restarting.
        selectLanguage(language, false);

        ((TitleBar)findViewById(R.id.title_bar)).setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This applies even when the selection equals the stored language, so tapping here
                // always restarts to MainActivity.
                applyLanguage(selectedLanguage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chinese) {
            selectLanguage(LanguageType.CHINESE.getValue(), true);
        } else if (id == R.id.japanese) {
            selectLanguage(LanguageType.JAPANESE.getValue(), true);
        } else if (id == R.id.english) {
            selectLanguage(LanguageType.ENGLISH.getValue(), true);
        }
    }

    private void applyLanguage(String locale) {
        // Below API 24 (Android N) the locale is also set directly through LanguageUtil; from N
        // onward this method only saves the value.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.setAppLanguage(activity, locale);
        }

        AppRuntimeData.saveLanguageType(locale);

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so every screen is
        // rebuilt under the new language; finish() then closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void selectLanguage(String language, boolean changeNow) {

        // Only a value matching one of the three LanguageType values moves the check icon. Any
        // other value leaves the icons unchanged but is still stored in selectedLanguage.
        if(language.equals(LanguageType.CHINESE.getValue())) {
            chineseItem.setRightIcon(R.mipmap.checked);
            japaneseItem.setRightIcon(-1);
            englishItem.setRightIcon(-1);
        } else if(language.equals(LanguageType.JAPANESE.getValue())) {
            chineseItem.setRightIcon(-1);
            japaneseItem.setRightIcon(R.mipmap.checked);
            englishItem.setRightIcon(-1);
        } else if(language.equals(LanguageType.ENGLISH.getValue())) {
            chineseItem.setRightIcon(-1);
            japaneseItem.setRightIcon(-1);
            englishItem.setRightIcon(R.mipmap.checked);
        }

        selectedLanguage = language;

        // Row clicks apply the choice immediately, but tapping the language that is already stored
        // only redraws the icons.
        if(changeNow && !AppRuntimeData.getLanguageType(activity).equals(selectedLanguage)) {
            applyLanguage(selectedLanguage);
        }
    }
}
