/*
 * Wires the editor's toolbar: five mode buttons plus play, drawing color, background color and
 * reset-camera buttons. Each mode button highlights itself, clears the highlight on the other four
 * and posts EventSetInputMode, which ModelInputController handles. The two color buttons open
 * DialogPalette seeded from Settings, and setColor both shows a drawing color on the swatch and
 * stores it. At the end of construction, the rotate button is clicked in code so that rotation
 * starts selected, and the swatch is filled from the saved color.
 */
package com.calrovan.project.editor.ui.ctrl;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.calrovan.project.R;
import com.calrovan.project.editor.eventbus.EventPickColor;
import com.calrovan.project.editor.eventbus.EventPlay;
import com.calrovan.project.editor.eventbus.EventResetCamera;
import com.calrovan.project.editor.eventbus.EventSetInputMode;
import com.calrovan.project.editor.model.ModelInputController;
import com.calrovan.project.editor.settings.Settings;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;
import com.calrovan.project.editor.ui.dialogues.DialogPalette;
import com.calrovan.project.editor.utils.AppColor;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ViewsCtrlInputMode {
    /**
     * Read by the play button, which posts the opposite value as EventPlay; nothing in this class
     * changes it.
     */
    public boolean isPlay = false;
    private ImageView ivButtonModePencil,
            ivButtonModeColorFill,
            ivButtonEyedropper,
            ivButtonModeEraser,
            ivButtonModeRotate,
            ivButtonColor,
            ivButtonPlay;

    public ViewsCtrlInputMode(final ActivitySkinEditor activity) {
        ivButtonModePencil = activity.findViewById(R.id.ivButtonModePencil);
        ivButtonModeColorFill = activity.findViewById(R.id.ivButtonModeColorFill);
        ivButtonColor = activity.findViewById(R.id.ivButtonColor);
        ivButtonEyedropper = activity.findViewById(R.id.ivButtonEyedropper);
        ivButtonModeEraser = activity.findViewById(R.id.ivButtonModeEraser);
        ivButtonModeRotate = activity.findViewById(R.id.ivButtonModeRotate);
        ImageView ivButtonBackgroundColor = activity.findViewById(R.id.ivButtonBackgroundColor),
                ivButtonDefaultPosition = activity.findViewById(R.id.ivButtonDefaultPosition);
        ivButtonPlay = activity.findViewById(R.id.ivButtonPlay);
        // The play button posts only an event and leaves every button highlight as it is.
        ivButtonPlay.setOnClickListener(view -> EventBus.getDefault().post(new EventPlay(!isPlay)));
        ivButtonModePencil.setOnClickListener(v -> {
            selectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeEraser);
            unselectButton(ivButtonModeRotate);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.PENCIL));
        });
        ivButtonModeColorFill.setOnClickListener(v -> {
            unselectButton(ivButtonModePencil);
            selectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeEraser);
            unselectButton(ivButtonModeRotate);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.FILL));
        });
        // The flag passed to DialogPalette is false for the background color and true for the
        // drawing color, and each dialog starts from the value currently saved in Settings.
        ivButtonBackgroundColor.setOnClickListener(view -> DialogPalette.create(activity, Settings.getInstance().getBackgroundColor(), false).show());
        ivButtonColor.setOnClickListener(view -> DialogPalette.create(activity, Settings.getInstance().getColor(), true).show());
        ivButtonEyedropper.setOnClickListener(v -> {
            unselectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            selectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeEraser);
            unselectButton(ivButtonModeRotate);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.PIPET));
        });
        ivButtonModeEraser.setOnClickListener(v -> {
            unselectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            selectButton(ivButtonModeEraser);
            unselectButton(ivButtonModeRotate);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.ERASER));
        });
        ivButtonModeRotate.setOnClickListener(v -> {
            unselectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeEraser);
            selectButton(ivButtonModeRotate);
            EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.ROTATION));
        });
        // Reset clears the four highlights other than rotate and leaves the rotate highlight
        // untouched. It posts EventResetCamera without sending a new input mode, so the current
        // mode stays as it was.
        ivButtonDefaultPosition.setOnClickListener(view -> {
            unselectButton(ivButtonModePencil);
            unselectButton(ivButtonModeColorFill);
            unselectButton(ivButtonEyedropper);
            unselectButton(ivButtonModeEraser);
            EventBus.getDefault().post(new EventResetCamera());
        });
        // performClick runs the rotate listener, so the highlights and the ROTATION event are set
        // up exactly as if the user had tapped the button.
        ivButtonModeRotate.performClick();
        // Because setColor also saves, startup writes back the color it has just read.
        setColor(Settings.getInstance().getColor());
    }

    @Subscribe
    public void onEvent(EventPickColor event) {
    }

    /**
     * The selected and unselected looks differ only in the background drawable assigned to the
     * view.
     */
    private void selectButton(View ivButton) {
        ivButton.setBackgroundResource(R.drawable.selector_button_selected);
    }

    private void unselectButton(View ivButton) {
        ivButton.setBackgroundResource(R.drawable.selector_button);
    }

    /**
     * The cast requires the swatch's background to be a GradientDrawable; the swatch is never
     * passed to selectButton or unselectButton, so that background is not replaced by this class.
     * The color is shown first and then saved to Settings.
     */
    public void setColor(AppColor color) {
        ((GradientDrawable) ivButtonColor.getBackground()).setColor(color.toAndroidColor());
        Settings.getInstance().saveColor(color);
    }
}
