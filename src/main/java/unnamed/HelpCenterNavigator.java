/*
 * Opens the "helpCenter" route for a category, putting its id under "hdId", the title, hdType 2
 * and the fixed key "categorieLast" in the route extras.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class HelpCenterNavigator {

    public static void openHelpCenterCategory(Context context, String categoryId, String title){
        Bundle bundle = new Bundle();
        bundle.putString("hdId",categoryId);
        bundle.putString("key","categorieLast");
        bundle.putInt("hdType", 2);
        bundle.putString("title", title);
        PanelRouteBuilder builder = RouteManager.build(context,"helpCenter");
        builder.withExtras(bundle);
        RouteManager.open(builder);
    }
}
