package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the crafting-guide and buildings screens. */
public class BaseActivity2 extends AppCompatActivity {
}
