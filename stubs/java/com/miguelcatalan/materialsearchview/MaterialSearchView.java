package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the MaterialSearchView library: a search bar laid over the toolbar. It stays hidden
 * until its menu item is tapped, reports typing and submits to an {@link OnQueryTextListener} and
 * opening and closing to a {@link SearchViewListener}.
 */
public class MaterialSearchView extends FrameLayout {

    /**
     * Receives the query as it is typed and when it is submitted. Returning false from
     * onQueryTextSubmit lets the search view close itself.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private OnQueryTextListener onQueryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);

        // The bar holds only a close button and the text field; the library's bar can also offer
        // voice search and a list of suggestions, neither of which exists here.
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageButton backButton = new ImageButton(context);
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        bar.addView(backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setBackgroundColor(Color.TRANSPARENT);
        searchText.setTextColor(Color.BLACK);
        searchText.setHint(android.R.string.search_go);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitQuery();
                return true;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryTextListener != null && isSearchOpen()) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bar.addView(searchText, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Tapping the item opens the search bar.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the bar with the keyboard on the text field.
     */
    public void showSearch() {
        if (isSearchOpen()) {
            return;
        }
        // The bar appears at once, while the library's showSearch() plays a reveal animation by
        // default.
        setVisibility(VISIBLE);
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchText, 0);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    /**
     * Clears the text, hides the keyboard and the bar.
     */
    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }
        searchText.setText(null);
        searchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        // The bar disappears at once here, with no closing animation.
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    private void submitQuery() {
        String query = searchText.getText().toString();
        if (query.trim().length() == 0) {
            return;
        }
        if (onQueryTextListener == null || !onQueryTextListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }
}
