/*
 * Holds two part-visibility maps, one for the base layer and one for the clothes layer, and opens
 * DialogParts on a copy of either map when its button is tapped. The dialog's result returns as
 * EventEnabledMap, and its clothes flag decides which of the two maps is replaced.
 */
package com.calrovan.project.editor.ui.ctrl;

import android.widget.ImageView;

import com.calrovan.project.R;
import com.calrovan.project.editor.eventbus.EventEnabledMap;
import com.calrovan.project.editor.model.EnabledMap;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;
import com.calrovan.project.editor.ui.dialogues.DialogParts;

import de.greenrobot.event.Subscribe;

public class ViewsCtrlEnabledMap {

    private EnabledMap enabledMap;
    private EnabledMap enabledMapClothes;
    private boolean texture32;

    public ViewsCtrlEnabledMap(final ActivitySkinEditor activit) {
        this.enabledMap = new EnabledMap(false);
        this.enabledMapClothes = new EnabledMap(false);
        final ImageView ivButtonParts = activit.findViewById(R.id.ivButtonParts),
                ivButtonPartsClothes = activit.findViewById(R.id.ivButtonPartsClothes);
        // Dialogs edit copies, so these maps change only when an event arrives. The base layer
        // always opens with texture32 false, while the clothes layer uses the last texture32 value
        // received.
        ivButtonParts.setOnClickListener(view -> DialogParts.create(activit, enabledMap.copy(false), false).show());
        ivButtonPartsClothes.setOnClickListener(view -> DialogParts.create(activit, enabledMapClothes.copy(texture32), true).show());
    }

    @Subscribe
    public void onEvent(EventEnabledMap eventEnabledMap) {
        if (!eventEnabledMap.clothes)
            this.enabledMap = eventEnabledMap.enabledMap;
        else this.enabledMapClothes = eventEnabledMap.enabledMap;
        // texture32 is read from the clothes map even when the event replaced the base map.
        this.texture32 = enabledMapClothes.texture32;
    }
}
