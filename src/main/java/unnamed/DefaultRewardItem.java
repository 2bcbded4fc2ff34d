/*
 * A RewardItem that always reports an amount of one and an empty type string.
 */
package unnamed;

import com.google.android.gms.ads.rewarded.RewardItem;

public class DefaultRewardItem implements RewardItem {
   @Override
   public int getAmount() {
      return 1;
   }

   @Override
   public String getType() {
      return "";
   }
}
