/*
 * Follows or unfollows the viewed user: depending on activity.following it sends an unfollow or a
 * follow request through RequestTask, together with the session cookie given at construction.
 */
package com.zenlato.simustock.ui;

import android.view.View;

import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;

import java.net.URLEncoder;

final class UserNameSearchClickListener implements View.OnClickListener {
    private final String cookie;
    final UserPersonalHomePageActivity activity;

    UserNameSearchClickListener(UserPersonalHomePageActivity activity, String cookie) {
        this.activity = activity;
        this.cookie = cookie;
    }

    @Override
    public final void onClick(View arg0) {
        // The unfollow request uses code 412 and the follow request 411; following itself is not
        // changed here.
        if (activity.following) {
            StringBuffer stringbuffer1 = new StringBuffer().
                    append(ServerSettings.getHttpUrl(activity)).
                    append(ApiEndpoints.unfollowPath)
                    .append("uname=").append(URLEncoder.encode(activity.viewedUserName));
            // The session cookie travels as a second task argument, apart from the URL.
            new RequestTask(activity, 412).execute(new String[] {
                stringbuffer1.toString(), cookie
            });
        } else {
            // The user name is URL-encoded so characters such as spaces or '&' do not break the
            // query; "a b" becomes "a+b".
            StringBuffer stringbuffer = new StringBuffer().
                    append(ServerSettings.getHttpUrl(activity)).
                    append(ApiEndpoints.followPath)
                    .append("uname=").append(URLEncoder.encode(activity.viewedUserName));
            new RequestTask(activity, 411).execute(new String[] {
                stringbuffer.toString(), cookie
            });
        }
    }
}
