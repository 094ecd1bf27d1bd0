/*
 * Shows the chosen country's flag and dialling code, and opens a picker dialog when tapped.
 * Construction starts an async job that loads the country list in the device language. That job
 * then posts back to the main thread to pick a default: the country matching the device region,
 * otherwise the CN entry. A pick in the dialog goes through showCountry, the same method the
 * default uses, which stores the selection for getSelectedCountry. Until the load finishes, or if
 * it fails, the stored selection stays null.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sahooz.library.countrypicker.Language;
import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;

import app.country.picker.core.CountryPickerDialog;
import app.country.picker.core.ValidationRule;
import app.thread.ThreadModeUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class CountrySelectView extends LinearLayout implements View.OnClickListener {
    public final ImageView flagView;
    public final TextView codeView;
    public final ImageView arrowView;
    public ValidationRule selectedCountry;

    public CountrySelectView(Context context) {
        this(context, null);
    }

    public CountrySelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountrySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CountrySelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.country_select_view, this);
        flagView = findViewById(R.id.flag);
        codeView = findViewById(R.id.code);
        arrowView = findViewById(R.id.arrow);
        setOnClickListener(this);
        ThreadModeUtil.executorFor(ThreadMode.ASYNC).execute(() -> {
            initCountry(context);
        });
    }

    /**
     * Runs on the async executor. The default is posted only after load returns, because
     * selectLocalCountry reads the list that load fills. A failure is printed and leaves the view
     * with no default.
     */
    private void initCountry(Context context) {
        try {
            ValidationRule.load(context, getLanguage());
            new Handler(Looper.getMainLooper()).post(this::loadDefaultCountry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDefaultCountry() {
        selectLocalCountry();
    }

    /**
     * Picks the list language from the app context's locale. Chinese with region CN gets
     * simplified names, and Chinese with any other region, such as TW, gets traditional names.
     * Every other language gets English.
     */
    private static Language getLanguage() {
        Configuration cfg = UekouContext.getInstance().getContext().getResources().getConfiguration();
        Locale locale = cfg.locale;
        if ("zh".equals(locale.getLanguage())) {
            if ("CN".equals(locale.getCountry())) {
                return Language.SIMPLIFIED_CHINESE;
            }
            return Language.TRADITIONAL_CHINESE;
        }
        return Language.ENGLISH;
    }

    public final void selectLocalCountry() {
        ArrayList<ValidationRule> allCountries = ValidationRule.getAll();
        Locale locale = getResources().getConfiguration().locale;

        ValidationRule localCountry = null;
        ValidationRule defaultCountry = null;

        StringBuilder stringBuilder = new StringBuilder();
        for (ValidationRule validationResult : allCountries) {
            stringBuilder.append(validationResult.name).append(" ");
        }

        // One pass finds both candidates. It stops at the first entry whose locale equals the
        // device region, and it remembers the CN entry only if that entry comes before the stop.
        // For a US device the US entry wins; for an unmatched region the CN entry is used; if
        // neither exists, nothing is shown.
        for (ValidationRule country : allCountries) {
            if (country.locale.equals(locale.getCountry())) {
                localCountry = country;
                break;
            }

            if (country.locale.equals("CN")) {
                defaultCountry = country;
            }
        }

        if (localCountry != null) {
            defaultCountry = localCountry;
        }

        if (defaultCountry != null) {
            showCountry(defaultCountry);
        }
    }

    public final void showCountry(ValidationRule country) {
        selectedCountry = country;
        // A zero flag means there is no drawable, so the previous flag image stays in place rather
        // than being cleared.
        if (country.flag != 0) {
            flagView.setImageResource(country.flag);
        }
        codeView.setText("+" + country.code);
    }

    public ValidationRule getSelectedCountry() {
        return selectedCountry;
    }

    @Override
    public void onClick(View v) {
        // The dialog needs a fragment manager, so this view must sit in a FragmentActivity
        // context. The chosen country comes back through showCountry.
        CountryPickerDialog.newInstance(this::showCountry)
            .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "country");
    }

    public void setArrowRes(int arrowRes) {
        arrowView.setImageResource(arrowRes);
    }

    /**
     * Dark mode gives dark text and a dark down arrow, suited to light backgrounds. Otherwise the
     * text is white and the arrow is a white back arrow.
     */
    public void setDarkMode(final boolean darkMode) {
        if (darkMode) {
            codeView.setTextColor(getResources().getColor(R.color.color_333333));
            arrowView.setImageResource(R.mipmap.icon_arrow_down_black);
        } else {
            codeView.setTextColor(getResources().getColor(R.color.white));
            arrowView.setImageResource(R.mipmap.icon_arrow_back_white);
        }
    }

    public void setTextColor(int color) {
        codeView.setTextColor(color);
    }
}
