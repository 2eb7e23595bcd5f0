/*
 * Hosts a TipsFragment under a toolbar: the title extra fills the toolbar's own text view, and the
 * cat_id and title extras are copied into the fragment's arguments.
 */
package com.galrovio;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.video.TipsFragment;

/**
 * Shows the tips of the sub-category given by the "cat_id" extra, under its "title".
 */
public class ItemsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's built-in title is off because toolbar_title shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            TipsFragment fragment = new TipsFragment();
            Bundle arguments = new Bundle();
            arguments.putString("cat_id", getIntent().getStringExtra("cat_id"));
            arguments.putString("title", getIntent().getStringExtra("title"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply finishes this screen, returning to whatever is below it on the back
        // stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
