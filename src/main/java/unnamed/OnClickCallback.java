package unnamed;

import android.view.View;

/** A click listener written as handleClick. */
public abstract class OnClickCallback implements View.OnClickListener {
    public abstract void handleClick(View v);

    @Override
    public void onClick(View v) {
        handleClick(v);
    }
}
