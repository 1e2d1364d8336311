/*
 * List adapter for user-action rows. SimpleAdapter first binds the mapped keys into
 * focus_action_row, then the message view is overwritten with the row's "userAction" text rendered
 * as HTML.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.ui.R;

import java.util.List;
import java.util.Map;

final class UserActionAdapter extends SimpleAdapter {
    private String[] fromKeys;
    private List rows;
    private int[] toIds;
    final UserActionList owner;

    public UserActionAdapter(UserActionList userActionList, Context context, List data, String[] fromKeys, int[] toIds) {
        super(context, data, R.layout.focus_action_row, fromKeys, toIds);
        this.owner = userActionList;
        this.fromKeys = fromKeys;
        this.rows = data;
        this.toIds = toIds;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The text is read from owner.items at the same position, so that list must line up with
        // the data passed to the constructor.
        String userAction = (String)((Map)this.owner.items.get(position)).get("userAction");
        ((TextView)v.findViewById(R.id.msg)).setText(Html.fromHtml(userAction));
        return v;
    }
}
