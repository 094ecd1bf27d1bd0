/*
 * Builds the picker dialog in code: a search field above a list, filled from a snapshot of
 * ValidationRule.getAll taken when the dialog is created. Each edit refilters the snapshot through
 * filter into the shown list. refresh then rebuilds the adapter from shown in the same order, so a
 * tapped row's position indexes straight into shown. The listener arrives only through newInstance
 * and is not saved with the fragment, so a re-creation by the system closes the dialog at once.
 */
package app.country.picker.core;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The country list of the country picker: a search box over the loaded ValidationRule list; a
 * tap hands the country to the listener and closes the dialog.
 */
public class CountryPickerDialog extends DialogFragment {
    public interface OnPickListener {
        void onPick(ValidationRule country);
    }

    private OnPickListener listener;

    public static CountryPickerDialog newInstance(OnPickListener listener) {
        CountryPickerDialog dialog = new CountryPickerDialog();
        dialog.listener = listener;
        return dialog;
    }

    /** Countries whose name, region or dialling code contains the text. */
    static List<ValidationRule> filter(List<ValidationRule> all, String text) {
        // Example: " +86 " becomes "86", which matches code 86 and any name or region containing
        // "86". Every plus sign is removed, not only a leading one.
        String query = text.trim().toLowerCase(Locale.ROOT).replace("+", "");
        List<ValidationRule> result = new ArrayList<>();
        for (ValidationRule rule : all) {
            // An empty query keeps every country. Name and region match anywhere, ignoring case.
            // The code must start with the query, so "8" keeps 86 but not 380, and "us" keeps
            // region US and names such as Australia.
            if (query.isEmpty() || rule.name.toLowerCase(Locale.ROOT).contains(query)
                    || rule.locale.toLowerCase(Locale.ROOT).contains(query) || String.valueOf(rule.code).startsWith(query)) {
                result.add(rule);
            }
        }
        return result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        if (listener == null) {
            // Re-created by the system without its listener: nothing to hand a choice to.
            dismissAllowingStateLoss();
            return dialog;
        }
        // Read once, so a later load does not reach a dialog that is already open. Before any load
        // this list is empty, and so is the dialog.
        final List<ValidationRule> all = ValidationRule.getAll();
        // Changed in place by the watcher, because the lambdas hold this one reference.
        final List<ValidationRule> shown = new ArrayList<>(all);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(requireContext());
        search.setSingleLine();
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(requireContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        // Rows read like "name  +86". Their order is the order of shown, which the click handler
        // depends on.
        Runnable refresh = () -> {
            adapter.clear();
            for (ValidationRule rule : shown) adapter.add(rule.name + "  +" + rule.code);
        };
        refresh.run();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            listener.onPick(shown.get(position));
            dismiss();
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.clear();
                shown.addAll(filter(all, s.toString()));
                refresh.run();
            }
        });
        root.addView(search);
        // A height of 0 with weight 1 gives the list all the height left below the search field.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The content is 70% of the screen height, truncated, e.g. 1400 px on a 2000 px display.
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (requireContext().getResources().getDisplayMetrics().heightPixels * 0.7f)));
        return dialog;
    }
}
