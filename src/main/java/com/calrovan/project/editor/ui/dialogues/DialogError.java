/*
 * Builds an error dialog without showing it: the title, the body and a single positive button all
 * come from string resources, and the title and button use the error text color on a white
 * background. Callers then call show() on the result, as ViewsCtrlSave does.
 */
package com.calrovan.project.editor.ui.dialogues;

import android.content.Context;

import com.calrovan.project.R;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogTheme;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Стилизация диалогового окна с ошибками
 */
public class DialogError {

    public static MaterialDialog create(Context context, int title, int content, int positive) {
        return new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(title)
                .content(content)
                .positiveText(positive)
                .backgroundColorRes(R.color.white)
                .contentColorRes(R.color.colorTextDark)
                .titleColorRes(R.color.colorTextError)
                .positiveColorRes(R.color.colorTextError)
                .build();
    }

}
