/*
 * Drops focus from the given field, then asks the input method manager to hide the soft keyboard
 * for that field's window; when the system returns no manager, only the focus is dropped.
 */
package shared.app.common.data.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Prepares the account field before its input mode switches between mobile and e-mail: the field
 * loses focus and the keyboard closes, so the next tap opens the keyboard of the new mode.
 */
public class InputUtil {

    public static void clearFocus(EditText editText) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
