/*
 * Handles the find button of FindUserPanel by reading the typed user name from the owner panel. It
 * then either shows an alert or starts FinderActivity with that name under the "user_name" extra.
 */
package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;

import com.zenlato.indicator.AppConstants;
import com.zenlato.simustock.ui.FinderActivity;
import com.zenlato.simustock.ui.MyBaseActivity;

final class FindUserClickListener implements View.OnClickListener {
  final FindUserPanel owner;

  FindUserClickListener(FindUserPanel findUserPanel) {
    this.owner = findUserPanel;
  }

  @Override
  public final void onClick(View v) {
    String userName = this.owner.userNameInput.getText().toString();
    // An empty name only shows the alert. The alert text is placed in the static
    // AppConstants.message just before the dialog is requested.
    if ((userName == null) || ("".equals(userName))) {
      AppConstants.message = "用户名不能为空！";
      this.owner.activity.showDialog(MyBaseActivity.ALERT_DIALOG);
    }
    else {
      Intent it = new Intent(this.owner.activity, FinderActivity.class);
      it.putExtra("user_name", userName);
      this.owner.activity.startActivity(it);
    }
  }
}
