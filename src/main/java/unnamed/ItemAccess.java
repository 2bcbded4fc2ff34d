package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrovan.project.apps.buildings.activity.ActivityBuildingSetting;

/** Whether the user may use an item, and opening it in its tool. */
public class ItemAccess {
    public static boolean isAccessible(Context context, BuildSettings item) {
        return item.getPrice() == 0 || SkinPurchaseHelper.isUnlocked(item.getKey()) || DeviceUtils.isPremium();
    }

    /** Opens an accessible building in the buildings tool. */
    public static void open(Activity activity, BuildSettings item) {
        if (isAccessible(activity, item) && "Buildings".equals(item.getCategory()))
            activity.startActivity(new Intent(activity, ActivityBuildingSetting.class)
                    .putExtra("JSON_OBJECT_KEY", new SerializableJson(item.getData())));
    }
}
