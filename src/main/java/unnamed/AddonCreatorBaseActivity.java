package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the add-on creator's screens: an AppCompatActivity (action bar, fragments, lifecycle).
 */
public class AddonCreatorBaseActivity extends AppCompatActivity {
}
