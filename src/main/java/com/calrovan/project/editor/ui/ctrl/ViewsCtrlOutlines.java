/*
 * Toggles outline display with one button, showing the state as the button's highlight and posting
 * EventEnabledOutlines on every change.
 */
package com.calrovan.project.editor.ui.ctrl;

import android.view.View;
import android.widget.ImageView;

import com.calrovan.project.R;
import com.calrovan.project.editor.eventbus.EventEnabledOutlines;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;

import de.greenrobot.event.EventBus;

public class ViewsCtrlOutlines {

    private boolean enabled;
    private ImageView ivButtonOutlines;

    public ViewsCtrlOutlines(final ActivitySkinEditor activity) {
        ivButtonOutlines = activity.findViewById(R.id.ivButtonOutlines);
        ivButtonOutlines.setOnClickListener(view -> {
            // Each tap flips the flag, updates the highlight to match, and then posts the new
            // value.
            enabled = !enabled;
            if (enabled) selectButton(ivButtonOutlines);
            else unselectButton(ivButtonOutlines);
            EventBus.getDefault().post(new EventEnabledOutlines(enabled));
        });
        // The constructor sets the state to off and posts it once, so subscribers registered by
        // then start from the same off state that the button shows.
        enabled = false;
        unselectButton(ivButtonOutlines);
        EventBus.getDefault().post(new EventEnabledOutlines(enabled));
    }

    private void selectButton(View ivButton) {
        ivButton.setBackgroundResource(R.drawable.selector_button_selected);
    }

    private void unselectButton(View ivButton) {
        ivButton.setBackgroundResource(R.drawable.selector_button);
    }
}
