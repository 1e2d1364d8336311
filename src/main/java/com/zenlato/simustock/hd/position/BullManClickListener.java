/*
 * Starts BullManActivity when the FindUserPanel row this listener is attached to is clicked, using
 * the owner panel's activity both as the intent context and to launch it.
 */
package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;

import com.zenlato.simustock.ui.BullManActivity;

final class BullManClickListener implements View.OnClickListener {
  final FindUserPanel owner;

  BullManClickListener(FindUserPanel findUserPanel) {
    this.owner = findUserPanel;
  }

  @Override
  public final void onClick(View v) {
    Intent it = new Intent(this.owner.activity, BullManActivity.class);
    this.owner.activity.startActivity(it);
  }
}
