/*
 * Lets the user pick one of twenty theme colors from a four-column grid, previews the choice on
 * the action bar and status bar, and saves its position as arg_theme_color straight away. onCreate
 * applies the current theme, locale and layout direction before super.onCreate, then fills the
 * grid from colors500. The isChanged flag, set by the click handler, makes both the toolbar's up
 * button and the back key ask for a restart. Confirming the restart relaunches the app from
 * SplashActivity in a new task.
 */
package com.valretia.kashmirlife;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.adapters.ColorChangerAdapter;
import com.valretia.kashmirlife.others.LocaleUtils;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

public class ThemeChangeActivity extends AppCompatActivity {

    @BindView(R.id.colorChangerToolbar)
    Toolbar toolbar;
    @BindView(R.id.colorRecycler)
    RecyclerView recyclerView;
    SharedPreferences.Editor editor;
    private FastItemAdapter<ColorChangerAdapter> fastItemAdapter;
    private ItemAdapter footerAdapter;
    SharedPreferences sharedPref;
    /**
     * Theme index in force when the screen opened; tapping that same position again clears
     * isChanged.
     */
    private int currentIndex;
    /**
     * True while the last tap chose a color other than currentIndex; it decides whether leaving
     * shows the restart dialog.
     */
    boolean isChanged;

    /**
     * A color's position in this array is the value saved as arg_theme_color and later used as an
     * index into Config.themes, so both arrays must keep the same order.
     */
    private int[] colors500 = {R.color.colorPrimary, R.color.md_red_500, R.color.md_pink_500, R.color.md_purple_500, R.color.md_deep_purple_500,
            R.color.md_indigo_500, R.color.md_blue_500, R.color.md_light_blue_500, R.color.md_cyan_500, R.color.md_teal_500,
            R.color.md_green_500, R.color.md_light_green_500, R.color.md_lime_500, R.color.md_yellow_500,
            R.color.md_amber_500, R.color.md_orange_500, R.color.md_deep_orange_500, R.color.md_brown_500,
            R.color.md_grey_500, R.color.md_blue_grey_500};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPref = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);
        int pos = sharedPref.getInt("arg_theme_color", 0);
        setTheme(Config.themes[pos]);
        if(Config.DEF_SITE == -1){
            // No default site set: use the first locale
            LocaleUtils.updateLocaleConfiguration(ThemeChangeActivity.this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[0]));
        } else {
            // Otherwise Config.DEF_SITE is used directly as an index into language_locale.
            LocaleUtils.updateLocaleConfiguration(ThemeChangeActivity.this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[Config.DEF_SITE]));
        }
        // Theme, locale and layout direction are all set before super.onCreate and setContentView,
        // so the inflated layout uses them.
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_change);
        // Fills toolbar and recyclerView; the code below needs both to be non-null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through the same isChanged check as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChanged){
                    showDialog();
                } else {
                    onBackPressed();
                }
            }
        });
        currentIndex = sharedPref.getInt("arg_theme_color", 0);
        // Setup RecyclerView Layout Manager to Arrange Items in the list
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),4);
        recyclerView.setLayoutManager(mLayoutManager);
        // Setup Adapter for RecyclerView
        footerAdapter = ItemAdapter.items();
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getApplicationContext(), R.dimen.category_margin));
        recyclerView.setAdapter(fastItemAdapter);

        // Adds one swatch per entry, so adapter positions match colors500 indices one to one.
        for (int i = 0; i < colors500.length; i++) {
            fastItemAdapter.add(new ColorChangerAdapter(getApplicationContext(), colors500[i]));
        }

        fastItemAdapter.withOnClickListener(new OnClickListener<ColorChangerAdapter>() {
            @Override
            public boolean onClick(View view, IAdapter<ColorChangerAdapter> adapter, ColorChangerAdapter item, int position) {
                // Example: the screen opens with theme 0 and a tap on position 3 sets isChanged to
                // true and stores 3; tapping 0 again sets it back to false and stores 0.
                if(position == currentIndex){
                    isChanged = false;
                } else {
                    isChanged = true;
                }
                int colorPos = colors500[position];
                ((ImageView)view.findViewById(R.id.colorCheckImage)).setVisibility(View.VISIBLE);
                // Preview only: the action bar and, from Lollipop on, the status bar are tinted
                // now, but the activity's theme is not applied again here.
                getSupportActionBar().setBackgroundDrawable((new ColorDrawable(getResources().getColor(colorPos))));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(colorPos));
                }
                editor = sharedPref.edit();
                // Stored at once, before any confirmation, so the choice stays saved even when the
                // restart dialog is declined.
                editor.putInt("arg_theme_color", position);
                editor.apply();
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With an unconfirmed change, back opens the dialog instead of closing the screen.
        if(isChanged){
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDialog(){
        new AlertDialog.Builder(this)
            .setMessage("You need to restart the app to apply theme changes")
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The pick stays stored; screens reading Config.DEF_THEME take it up too, and
                    // the app starts again at the splash in a fresh task.
                    Config.DEF_THEME = sharedPref.getInt("arg_theme_color", 0);
                    finish();
                    overridePendingTransition(0, 0);
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every existing activity in the
                    // task, so no screen in the old color stays on the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cleared first so that onBackPressed reaches super.onBackPressed and closes
                    // the screen instead of showing this dialog again.
                    isChanged = false;
                    onBackPressed();
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
    }
}
