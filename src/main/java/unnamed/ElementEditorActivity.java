package unnamed;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Element;

/**
 * Base of the add-on creator's newer element editors: the texture chooser filled from a content
 * folder, the save menu, and the result that returns the element with its "position".
 */
public abstract class ElementEditorActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener {
    public int position;

    /** Shows the chooser with name1..N.png in the folder, N being the "count" in its name.json. */
    protected void chooseTexture(String folder, String name) {
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        CloudContentLoader.requestJsonObject(this, folder + name + ".json", json -> {
            String[] files = new String[json.optInt("count")];
            for (int i = 0; i < files.length; i++) files[i] = name + (i + 1) + ".png";
            chooser.setFiles(files, folder);
            chooser.show(this);
        });
    }

    /** The element with the screen's values set, or null when it can't be saved. */
    protected abstract Element save();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSave) {
            Element element = save();
            if (element != null) {
                setResult(RESULT_OK, new Intent().putExtra("Element", element).putExtra("position", position));
                finish();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /** The field's text, "0" when it is empty. */
    protected static String number(EditText field) {
        String text = field.getText().toString();
        return text.isEmpty() ? "0" : text;
    }
}
