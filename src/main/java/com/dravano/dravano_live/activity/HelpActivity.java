/*
 * Shows the help screen with a custom toolbar: its title comes from the nav_help string, the left
 * image is hidden, and the action bar's back arrow closes the screen. The right toolbar image
 * finishes any open MyLiveEventActivity through its static instance and starts a new one, leaving
 * this screen on the back stack.
 */
package com.dravano.dravano_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravano.dravano_live.R;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener{

    private final String logTag = this.getClass().getSimpleName();
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        context = this;
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton leftImage = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightImage = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.nav_help));

        leftImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(this);

        setSupportActionBar(toolbar);
        // Turns on the back arrow and hides the built-in title so only the toolbar's own title
        // text shows.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.toolbar_right_image:
                if(MyLiveEventActivity.instance != null){
                    MyLiveEventActivity.instance.finish();
                }
                Intent intent = new Intent(context, MyLiveEventActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back arrow arrives as android.R.id.home and finishes the activity; the super call
        // still runs for every item.
        if (id == android.R.id.home) {
             finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
