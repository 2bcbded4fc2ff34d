/*
 * Builds neutral message dialogs, with dark title and body text on white; nothing is shown until
 * the caller calls show(). The two overloads differ only in taking string resource ids or ready
 * strings. The string form serves text put together at runtime, as in the about box of DialogMenu.
 */
package com.calrovan.project.editor.ui.dialogues;

import android.content.Context;

import com.calrovan.project.R;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogTheme;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogMessage {

    public static MaterialDialog create(Context context, int title, int content, int positive) {
        return new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(title)
                .content(content)
                .positiveText(positive)
                .backgroundColorRes(R.color.white)
                .contentColorRes(R.color.colorTextDark)
                .titleColorRes(R.color.colorTextDark)
                .build();
    }

    /**
     * Every builder call here repeats the resource-id overload above, so a style change must be
     * made in both.
     */
    public static MaterialDialog create(Context context, String title, String content, int positive) {
        return new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(title)
                .content(content)
                .positiveText(positive)
                .backgroundColorRes(R.color.white)
                .contentColorRes(R.color.colorTextDark)
                .titleColorRes(R.color.colorTextDark)
                .build();
    }
}
