/*
 * Builds dialogs in the success style without showing them: white background, dark body text, and
 * a title and positive button in the success color. create gives a simple message box from string
 * resources. createMultiDialog gives a list chooser that reports the tapped row to its callback.
 */
package com.calrovan.project.editor.ui.dialogues;

import android.content.Context;

import com.calrovan.project.R;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogTheme;

import java.util.Collection;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Стилизация диалогового окна с успехом
 */
public class DialogSuccess {

    public static MaterialDialog create(Context context, int title, int content, int positive) {
        return new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(title)
                .content(content)
                .positiveText(positive)
                .backgroundColorRes(R.color.white)
                .contentColorRes(R.color.colorTextDark)
                .titleColorRes(R.color.colorTextSuccess)
                .positiveColorRes(R.color.colorTextSuccess)
                .build();
    }

    /**
     * Back and outside touches cannot dismiss this list, and no title or buttons are set, so
     * picking a row is the way to close it. The row positions follow the iteration order of the
     * collection, and ViewsCtrlSave maps those positions to its save options.
     */
    public static MaterialDialog createMultiDialog(Context context, Collection<String> list, MaterialDialog.ListCallback listCallback) {
        return new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .items(list)
                .itemsCallback(listCallback)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .backgroundColorRes(R.color.white)
                .contentColorRes(R.color.colorTextDark)
                .titleColorRes(R.color.colorTextSuccess)
                .positiveColorRes(R.color.colorTextSuccess)
                .build();
    }
}
