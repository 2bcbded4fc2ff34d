package com.calrovan.project.editor.zlib.theme;

import android.content.Context;

/**
 * Holds the application context for the editor's themed views.
 */
public class Theme {
    private static final Theme INSTANCE = new Theme();
    private Context context;

    public static Theme getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
