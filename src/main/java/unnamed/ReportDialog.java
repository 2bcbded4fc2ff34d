/*
 * Shows an alert with the skin text as its message. The report button opens a mailto intent whose
 * subject is "Report: " plus that text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calrovan.project.R;

/** Reports a skin ("category-name") to the developers by e-mail. */
public class ReportDialog extends DialogFragment {
    /**
     * Stores the skin in this instance's arguments and returns this, so it must run before the
     * dialog is shown. Arguments survive fragment recreation.
     */
    public ReportDialog newInstance(String skin) {
        Bundle args = new Bundle();
        args.putString("skin", skin);
        setArguments(args);
        return this;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String skin = requireArguments().getString("skin");
        // requireArguments throws if newInstance was never called.
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.report).setMessage(skin)
                .setPositiveButton(R.string.report, (d, w) -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, "Report: " + skin)))
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
