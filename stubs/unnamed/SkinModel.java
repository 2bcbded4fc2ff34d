/*
 * Stand-in for the skin preview's 3D model (no GL here): only the "texture changed" flag.
 */
package unnamed;

public class SkinModel {
    public boolean needsUpdate;

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }
}
