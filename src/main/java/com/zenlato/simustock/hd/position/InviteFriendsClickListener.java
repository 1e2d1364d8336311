package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;

/**
 * Sends the recommend text (task 417, kept in userName) through the system share chooser.
 */
final class InviteFriendsClickListener implements View.OnClickListener {
  final FindUserPanel owner;

  InviteFriendsClickListener(FindUserPanel findUserPanel) {
    this.owner = findUserPanel;
  }

  @Override
  public final void onClick(View v) {
    Intent it = new Intent(Intent.ACTION_SEND);
    it.setType("text/plain");
    // Per the class comment, the panel's userName holds the share text here.
    it.putExtra(Intent.EXTRA_TEXT, this.owner.userName);
    // Any app that accepts text/plain can be picked. The string is the chooser heading.
    this.owner.activity.startActivity(Intent.createChooser(it, "邀请好友"));
  }
}
