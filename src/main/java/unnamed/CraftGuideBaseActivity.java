package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the crafting-guide and buildings screens. */
public class CraftGuideBaseActivity extends AppCompatActivity {
}
