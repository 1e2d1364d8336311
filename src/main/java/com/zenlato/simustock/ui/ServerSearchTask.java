/*
 * Probes candidate servers in the background and reports the outcome in an alert. doInBackground
 * reads two underscore-separated address lists from the SERVER_INFO preferences, tries the socket
 * list with a TCP connect and the HTTP list with a GET, stores the first reachable address of each
 * through ServerSettings and records each success in a flag. onPostExecute then removes dialog 12
 * and shows ALERT_DIALOG with a message chosen from both flags.
 */
package com.zenlato.simustock.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.network.config.ServerConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * 服务器连接就绪性检测异步任务。
 * <p>在后台线程中测试Socket和HTTP连接，确定可用的服务器地址，
 * 然后在UI线程中显示测试结果。</p>
 */
final class ServerSearchTask extends AsyncTask {

    /** 网络设置Activity的引用 */
    final NetSettingActivity activity;

    /** Socket连接是否测试成功 */
    private boolean socketFound;

    /** HTTP连接是否测试成功 */
    private boolean httpFound;

    /**
     * 构造函数。
     *
     * @param settingActivity 网络设置Activity的引用
     */
    ServerSearchTask(final NetSettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    /**
     * 测试Socket连接是否可达。
     *
     * @param strAddr Socket地址字符串
     * @return true如果Socket连接成功
     */
    private static boolean isSocketReachable(final String strAddr) {
        Socket s = new Socket();
        // The port is always ServerConfig.apiPort; only the host comes from the candidate list.
        InetSocketAddress ima = new InetSocketAddress(strAddr, ServerConfig.apiPort);

        boolean flag = false;
        try {
            // Success means the connection completed within 15000 ms; any exception, including an
            // unknown host, leaves flag false.
            s.connect(ima, 15000);
            flag = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The socket is closed on every path, and a failure to close is swallowed so it cannot
            // change the result.
            try {
                s.close();
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * 测试HTTP连接是否可达。
     *
     * @param strAddr HTTP地址字符串
     * @return true如果HTTP连接成功
     */
    private static boolean isHttpReachable(final String strAddr) {
        StringBuffer sb = new StringBuffer();
        // The URL is scheme, address and simuPortPath, then serversPath and a dms parameter whose
        // value is dataPath and simuPath joined by "_" and URL-encoded.
        sb.append(ServerConfig.httpScheme + strAddr + ServerConfig.simuPortPath)
                .append(ApiEndpoints.serversPath).append("dms=").append(
                URLEncoder.encode(ServerConfig.dataPath + "_" + ServerConfig.simuPath));

        boolean flag = false;
        try {
            // Any non-null content counts as reachable without its body being checked; an
            // exception counts as unreachable.
            String str = (String) HttpClientUtil.httpGet(sb.toString(), null).get("content");
            if (str != null) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 在后台线程中执行连接测试。
     * <p>从持久化存储中获取服务器IP地址列表，<br>
     * 依次测试各个IP的Socket和HTTP连接可达性。</p>
     *
     * @param params 可变参数，本任务中未使用
     * @return null
     */
    @Override
    protected final Object doInBackground(final Object... params) {
        SharedPreferences pref = this.activity.getSharedPreferences("SERVER_INFO",
                Activity.MODE_PRIVATE);
        // When no list is stored, ServerConfig.dataIp is split and probed instead.
        String strIpListSocket = pref.getString("ip_domain_socket", ServerConfig.dataIp);
        NetSettingActivity.logDebug();
        // Candidates are separated by "_": "a_b" gives two addresses, tried in that order.
        String[] ipArraySocket = strIpListSocket.split("_");
        for (int i = 0; i < ipArraySocket.length; i++) {
            String strIpSocket = ipArraySocket[i];
            String logMessage = "socket ip =" + strIpSocket;
            NetSettingActivity.logDebug();
            if (isSocketReachable(strIpSocket)) {
                ServerSettings.setSocketIp(strIpSocket, activity);
                this.socketFound = true;
                // The loop stops at the first reachable address, so later entries are not probed;
                // if none answers, the stored socket address is left unchanged.
                break;
            }
        }

        // The HTTP probe runs after the socket probe finishes, whatever its outcome.
        String strIpListHttp = pref.getString("ip_domain_http", ServerConfig.simuIp);
        NetSettingActivity.logDebug();
        String[] ipArrayHttp = strIpListHttp.split("_");
        for (int i = 0; i < ipArrayHttp.length; i++) {
            String strIpHttp = ipArrayHttp[i];
            String logMessage = "http ip = " + strIpHttp;
            NetSettingActivity.logDebug();
            if (isHttpReachable(strIpHttp)) {
                ServerSettings.setHttpIp(strIpHttp, activity);
                this.httpFound = true;
                break;
            }
        }
        // The outcome travels in socketFound and httpFound, not in the return value.
        return null;
    }

    /**
     * 在UI线程中显示连接测试结果。
     * <p>如果Socket和HTTP均成功则显示服务器已找到的提示，<br>
     * 否则显示连接失败的提示。</p>
     *
     * @param result doInBackground的返回值（本任务为null）
     */
    @Override
    protected final void onPostExecute(final Object result) {
        String s;
        // Dialog 12 is removed before the result alert is shown.
        this.activity.removeDialog(12);

        // Both probes must succeed; a single found address still yields the failure message, even
        // though that address has already been stored.
        if (this.socketFound && this.httpFound) {
            s = "行情服务器已找到！";
        } else {
            s = "很抱歉，未找到可用的行情服务器，请确认网络是否正常！";
        }

        // ALERT_DIALOG shows AppConstants.message, so the text is assigned before showDialog.
        AppConstants.message = s;
        this.activity.showDialog(MyBaseActivity.ALERT_DIALOG);
        super.onPostExecute(result);
    }

}
