/*
 * Loads the country rules for a language and looks rules up by region code. It checks that a
 * rule's dial code drives CommonUtils' phone validation and prefixing, that rule names follow the
 * loaded language, and that the picker's filter finds a country by a "+code" query.
 */
package app.country.picker.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sahooz.library.countrypicker.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class ValidationRuleTest {
    /**
     * Linear search by locale that returns null when no rule matches, which is why the first
     * lookup is asserted non-null before use.
     */
    private static ValidationRule find(String region) {
        for (ValidationRule rule : ValidationRule.getAll()) {
            if (rule.locale.equals(region)) return rule;
        }
        return null;
    }

    /** The picked country's dial code is what CommonUtils checks numbers against and prefixes. */
    @Test
    public void pickedCountryDialCodeDrivesPhoneChecks() {
        ValidationRule.load(RuntimeEnvironment.getApplication(), Language.ENGLISH);
        ValidationRule uk = find("GB");
        assertNotNull(uk);
        assertEquals(44, uk.code);
        assertEquals("United Kingdom", uk.name);
        assertTrue(CommonUtils.isValidPhoneNumberForRegion(uk, "7911123456"));
        assertFalse(CommonUtils.isValidPhoneNumberForRegion(uk, "13800138000"));
        assertEquals("447911123456", CommonUtils.addCountryCode(uk, "7911123456"));
        ValidationRule cn = find("CN");
        // addCountryCode leaves the CN number unprefixed while the GB one gets 44 in front, so
        // whether a prefix is added depends on the rule passed.
        assertEquals("13800138000", CommonUtils.addCountryCode(cn, "13800138000"));
        assertTrue(CommonUtils.isValidPhoneNumberForRegion(cn, "13800138000"));

        // After reloading in another language, rules are looked up again with find instead of
        // reusing uk, because the names checked must come from the reloaded list.
        ValidationRule.load(RuntimeEnvironment.getApplication(), Language.SIMPLIFIED_CHINESE);
        assertEquals("英国", find("GB").name);
        assertTrue(CountryPickerDialog.filter(ValidationRule.getAll(), "+44").contains(find("GB")));
    }
}
