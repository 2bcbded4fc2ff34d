package com.calrovan.project.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovan.project.R;

/**
 * The settings screen opened from the add-on creator's menu.
 */
public class ActivitySettings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
    }
}
