/*
 * Keeps an undo/redo history of up to 30 textures in a fixed array. The cursor marks the current
 * step, and -1 means the history is empty. step pushes a texture after the cursor, disposes every
 * later step, and shifts the array left once it is full. undo and redo only move the cursor and
 * return the texture at its new position. Textures given to this class are disposed when they are
 * replaced or dropped, or when dispose() runs.
 */
package com.calrovan.project.editor.model;

import com.calrovan.project.editor.eventbus.EventUpdateScreen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import de.greenrobot.event.EventBus;

public class ModelHistory {

    private static final int HISTORY = 30;
    private int cursor = -1;
    private Texture[] steps = new Texture[HISTORY];

    /**
     * Swaps the current step in place and frees the texture it replaces; it does nothing while the
     * history is empty.
     */
    public void changeCurrent(Texture texture) {
        if (cursor >= 0) {
            dispose(steps[cursor]);
            steps[cursor] = texture;
        }
    }

    public Texture current() {
        try {
            // A cursor of -1 throws an index exception here, so an empty history returns null.
            return steps[cursor];
        } catch (Exception e) {
            return null;
        }
    }

    public void dispose(Texture texture) {
        if (texture != null) {
            try {
                texture.dispose();
                // A texture made from a pixmap leaves that pixmap (Model.onTouch's edited copy)
                // undisposed, so it is freed with its texture.
                if (texture.getTextureData() instanceof PixmapTextureData) texture.getTextureData().consumePixmap().dispose();
            } catch (Exception ignored) {
            }
        }
    }

    public Texture redo() {
        // At the newest step, for example cursor 29 with all slots full, the cursor becomes 30,
        // fails the bound check and is stepped back to 29, so redo returns null and leaves the
        // position unchanged.
        cursor = Math.min(cursor + 1, HISTORY);
        try {
            if (cursor < HISTORY && steps[cursor] != null) {
                return steps[cursor];
            } else {
                cursor = cursor - 1;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void step(Texture texture) {
        cursor++;
        // When the 31st step arrives, the texture at index 0 is freed, indices 1 to 29 move down
        // one slot, and the new texture takes index 29.
        if (cursor >= HISTORY) {
            cursor = HISTORY - 1;

            dispose(steps[0]);
            System.arraycopy(steps, 1, steps, 0, HISTORY - 1);
            steps[cursor] = texture;
        } else {
            dispose(steps[cursor]);
            steps[cursor] = texture;
            // Pushing after an undo discards the redo branch: every slot past the new cursor is
            // disposed and nulled, so a later redo returns null.
            for (int i = cursor + 1; i < HISTORY; i++) {
                dispose(steps[i]);
                steps[i] = null;
            }
        }
        // The screen is asked to redraw after each push.
        EventBus.getDefault().post(new EventUpdateScreen());
    }

    public Texture undo() {
        try {
            // Stops at 0, so undo at the first step returns that same step again; an empty
            // history stays at -1 and returns null.
            cursor = cursor > 0 ? cursor - 1 : cursor;
            return steps[cursor];
        } catch (Exception ignored) {
        }
        return null;
    }

    public void dispose() {
        try {
            for (int i = 0; i < HISTORY; i++) {
                dispose(steps[i]);
                steps[i] = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
