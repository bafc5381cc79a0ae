/*
 * Collects a search query and a checkbox that chooses videos over posts. Both the keyboard's
 * search action and the button call submit. submit trims the query and, only if something is left,
 * replaces the mainSearchLayout container with a SearchContainerFragment tagged "searchContainer".
 * That fragment is given the query and the kind of search.
 */
package com.valretia.kashmirlife.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.SearchContainerFragment;

/**
 * The search box: a query and whether to search videos instead of posts. Submitting (the button
 * or the keyboard's search key) replaces this fragment with the results.
 */
public class SearchFragment extends Fragment {

    private EditText queryView;
    private CheckBox videosView;

    public SearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        queryView = view.findViewById(R.id.searchQueryView);
        videosView = view.findViewById(R.id.searchVideosView);

        queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false and gets the
                // editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        view.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        return view;
    }

    /**
     * An empty query is not searched. "VIDEO" makes SearchContainerFragment search playlists,
     * "POST" searches posts.
     */
    private void submit() {
        // Trimming means a query made only of spaces counts as empty and starts no search.
        String query = queryView.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        // The search form is not put on the back stack, and commitAllowingStateLoss lets the swap
        // happen even after the activity has saved its state.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.mainSearchLayout,
                        SearchContainerFragment.newInstance(query, videosView.isChecked() ? "VIDEO" : "POST"),
                        "searchContainer")
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }
}
