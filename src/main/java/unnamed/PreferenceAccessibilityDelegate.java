/*
 * Gives accessibility services per-preference node info for rows of a preferences RecyclerView.
 * The parent's item delegate is captured once and still does the base work. The replacement
 * delegate then lets the Preference at the host's adapter position add its own node details.
 * getItemDelegate returns the replacement.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
  public final RecyclerView recyclerView;
  public final AccessibilityDelegateCompat superItemDelegate;
  public final AccessibilityDelegateCompat itemDelegate;

  public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
    super(recyclerView);
    // Must call super because getItemDelegate is overridden here; the override would return the
    // new delegate, which is not yet built.
    this.superItemDelegate = super.getItemDelegate();
    this.itemDelegate = new AccessibilityDelegateCompat() {
      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        PreferenceAccessibilityDelegate.this.superItemDelegate.onInitializeAccessibilityNodeInfo(host, info);
        int position = PreferenceAccessibilityDelegate.this.recyclerView.getChildAdapterPosition(host);
        RecyclerView.Adapter adapter = PreferenceAccessibilityDelegate.this.recyclerView.getAdapter();
        // Rows in adapters of any other type keep only the default node info.
        if (!(adapter instanceof PreferenceGroupAdapter)) {
          return;
        }
        Preference preference = ((PreferenceGroupAdapter) adapter).getItem(position);
        if (preference == null) {
          return;
        }
        preference.onInitializeAccessibilityNodeInfo(info);
      }

      @Override
      public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions pass to the parent delegate unchanged; only node info is customised.
        return PreferenceAccessibilityDelegate.this.superItemDelegate.performAccessibilityAction(host, action, args);
      }
    };
    // Assigned after the anonymous delegate is built; that is enough because the field is read
    // only inside callbacks.
    this.recyclerView = recyclerView;
  }

  @Override
  public AccessibilityDelegateCompat getItemDelegate() {
    return this.itemDelegate;
  }
}
