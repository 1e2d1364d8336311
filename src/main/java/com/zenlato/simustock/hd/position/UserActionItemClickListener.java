/*
 * Opens the screen registered for a tapped user action. The row's "userActionType" selects a list
 * from ActivityClassRegistry. Its first class is started for result with code 201, carrying the
 * row's user name and the second class's simple name. A type with no registry entry shows an
 * upgrade prompt instead.
 */
package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.simustock.registry.ActivityClassRegistry;
import com.zenlato.simustock.ui.MyBaseActivity;

import java.util.List;
import java.util.Map;

final class UserActionItemClickListener implements AdapterView.OnItemClickListener {
  final UserActionList owner;

  UserActionItemClickListener(UserActionList userActionList) {
    this.owner = userActionList;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    String userName = (String)((Map)this.owner.items.get(position)).get("userName");
    String type = (String)((Map)this.owner.items.get(position)).get("userActionType");
    int typeInt = 0;
    // A null or empty type falls back to 0 before the registry lookup.
    if ((type != null) && (!"".equals(type))) typeInt = Integer.parseInt(type);
    List activityClasses = ActivityClassRegistry.getActivityClasses(typeInt);
    if (activityClasses != null) {
      Intent intent = new Intent(this.owner.activity, (Class)activityClasses.get(0));
      intent.putExtra("user_name", userName);
      // Element 1 is only passed as a simple class name under "simple_name"; it is never started.
      intent.putExtra("simple_name", ((Class)activityClasses.get(1)).getSimpleName());
      this.owner.activity.startActivityForResult(intent, 201);
    }
    else {
      AppConstants.message = "对不起，您目前的应用版本过低，无法查看该类型的动态，如需查看请升级到最新版本，您是否现在去升级？";
      this.owner.activity.showDialog(MyBaseActivity.RELATED_APP_DIALOG);
    }
  }
}
