package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calrovan.project.R;

/**
 * Lists the texture files of a cloud folder; the picked one goes to the listener as folder + name
 * with the id it was set up with. A cancelled pick reports nothing.
 */
public class TextureChooser {
    private TextureSelectListener listener;
    private int id;
    private String[] files = new String[0];
    private String folder = "";

    public void setListener(TextureSelectListener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    public void setFiles(String[] files, String folder) {
        this.files = files;
        this.folder = folder;
    }

    public void show(Activity activity) {
        if (files.length == 0) {
            ToastHelper.show(activity, R.string.addon_no_textures);
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(files, (dialog, which) -> listener.onImageSelected(id, folder + files[which]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface TextureSelectListener {
        void onImageSelected(int id, String path);
    }
}
