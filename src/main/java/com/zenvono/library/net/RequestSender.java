/*
 * Sends requests to one gateway on an AsyncTask and hands the parsed JSON reply to a caller's
 * Handler. Both methods do the network work in doInBackground, which returns the response body,
 * the marker not_network when no network is found, network_timeout when anything throws, or null
 * for a null context. onPostExecute then turns that string into a JSONObject or null and sends it
 * as Message.obj. The operation name travels in the operation-type header, and the target URL can
 * be replaced through the system property metro.host.gateway. No message is sent when SHQRLib has
 * no current activity.
 */
package com.zenvono.library.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvono.library.R;
import com.zenvono.library.SHQRLib;
import com.zenvono.library.log.LogUtil;
import com.zenvono.library.util.DeviceUtils;
import com.zenvono.library.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender {

    /**
     * Created when the class loads; getInstance returns this field, and the class keeps no other
     * state, so each call starts its own task.
     */
    public static RequestSender instance = new RequestSender();

    public static RequestSender getInstance() {
        return instance;
    }

    /**
     * Sends no body or query; the server picks the call from the type header. The handler receives
     * a Message whose obj is a JSONObject, or null on any failure, and GET shows no toast.
     */
    public void sendGet(final Context context, final String type, final Handler handler) {
        new AsyncTask<String, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {

                // A null context skips the request and yields null, which reaches the handler as a
                // null obj.
                if (null != context) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        return "not_network";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();

                        HttpURLConnection connection = null;
                        BufferedReader reader = null;

                        try {
                            // The system property, when set, overrides the default gateway address
                            // for both GET and POST.
                            URL url = new URL(System.getProperty("metro.host.gateway", "https://cn-hangzhou-mgs-gw.cloud.alipay.com/mgw.htm"));
                            connection = (HttpURLConnection) url.openConnection();
                            String version= DeviceUtils.getVersionName(context);
                            connection.setRequestProperty("Content-Type",
                                    "application/json");
                            connection.setRequestProperty("AppId", "YOUR_APP_ID");
                            connection.setRequestProperty("UniformGateway", "http://cn-hangzhou-mgs-gw.cloud.alipay.com/mgw.htm");
                            // Production builds send the default workspace, anything else the test
                            // workspace.
                            connection.setRequestProperty("WorkspaceId", SHQRLib.getWorkspaceType() == SHQRLib.PRODUCE ? "default" : "newTest");
                            connection.setRequestProperty("appVersion", version == null ? "" : version);
                            connection.setRequestProperty("operation-type", type);
                            connection.setRequestMethod("GET");
                            // Connect and read each time out after 5 s; a timeout throws and
                            // becomes network_timeout.
                            connection.setConnectTimeout(5 * 1000);
                            connection.setReadTimeout(5 * 1000);
                            // Any status other than 200 leaves the builder empty, so the result is
                            // an empty string and the handler gets null.
                            if (connection.getResponseCode() == 200) {
                                InputStream input = connection.getInputStream();
                                reader = new BufferedReader(
                                        new InputStreamReader(input));
                                String lines;
                                // readLine drops line breaks, so a multi-line body is joined into
                                // one line; JSON parsing is unaffected.
                                while ((lines = reader.readLine()) != null) {
                                    stringBuilder.append(lines);
                                }
                                LogUtil.i("MpassHttpConnectionUtil",
                                        stringBuilder.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Partial body text is cleared so the result is exactly the marker;
                            // this covers every exception, not only timeouts.
                            stringBuilder.delete(0, stringBuilder.length());
                            stringBuilder.append("network_timeout");
                        } finally {
                            // Reader and connection are released on every path, including after an
                            // exception.
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        return stringBuilder.toString();
                    }

                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Without a current activity the handler is never called, so callers must not wait
                // for a reply in that case.
                if (null != SHQRLib.getActivity()) {
                    JSONObject json = null;
                    // The two markers and an empty or null result all leave json null; only other
                    // text is parsed.
                    if (null != result && (result.equals("not_network") || result.equals("network_timeout"))) {

                    } else if (null == result || result.equals("")) {
                    } else {
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            json = null;
                            e.printStackTrace();
                        }
                    }
                    // The message is delivered on the handler's own thread, where obj must be
                    // checked for null.
                    Message message = new Message();
                    message.obj = json;
                    handler.sendMessage(message);
                }
            }
        }.execute();
    }

    /**
     * paramsMap becomes the JSON body; the request headers and result handling match sendGet,
     * except that failures also show a toast.
     */
    public void sendPost(final Context context, final String type, final Map<String, String> paramsMap, final Handler handler) {
        new AsyncTask<String, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                if (null != context) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        return "not_network";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();

                        HttpURLConnection conn = null;
                        BufferedReader reader = null;

                        try {
                            URL url = new URL(System.getProperty("metro.host.gateway", "https://cn-hangzhou-mgs-gw.cloud.alipay.com/mgw.htm"));

                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("POST");
                            conn.setConnectTimeout(5 * 1000);
                            conn.setReadTimeout(5 * 1000);
                            // Output must be enabled before connect for getOutputStream to be
                            // usable.
                            conn.setDoOutput(true);
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.setInstanceFollowRedirects(true);
                            String version= DeviceUtils.getVersionName(context);
                            conn.addRequestProperty("Content-Type",
                                    "application/json");
                            conn.addRequestProperty("AppId", "YOUR_APP_ID");
                            conn.addRequestProperty("UniformGateway", "http://cn-hangzhou-mgs-gw.cloud.alipay.com/mgw.htm");
                            conn.addRequestProperty("WorkspaceId", SHQRLib.getWorkspaceType() == SHQRLib.PRODUCE ? "default" : "newTest");
                            conn.addRequestProperty("appVersion", version == null ? "" : version);
                            conn.addRequestProperty("operation-type", type);
                            // Headers are added before connect because they cannot be changed once
                            // the connection is open.
                            conn.connect();
                            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                            JSONObject jsonObject = new JSONObject(paramsMap);

                            // The body is one object wrapped in an array, so {"a":"1"} is sent as
                            // [{"a":"1"}], in UTF-8.
                            dos.write(("[" + jsonObject.toString() + "]").getBytes("UTF-8"));
                            dos.flush();
                            // The body is flushed and the stream closed before the response code
                            // is read.
                            dos.close();

                            if (conn.getResponseCode() == 200) {
                                InputStream input = conn.getInputStream();
                                reader = new BufferedReader(
                                        new InputStreamReader(input));
                                String lines;
                                while ((lines = reader.readLine()) != null) {
                                    stringBuilder.append(lines);
                                }
                                LogUtil.i("MpassHttpConnectionUtil",
                                        stringBuilder.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            stringBuilder.delete(0, stringBuilder.length());
                            stringBuilder.append("network_timeout");
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        return stringBuilder.toString();
                    }
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (null != SHQRLib.getActivity()) {
                    JSONObject json = null;
                    // Unlike sendGet, the two markers show a toast with the library's no-network
                    // or network-error text before the handler gets null.
                    if ("not_network".equals(result)) {
                        Toast.makeText(context,context.getResources().getString(R.string.sh_library_not_net),Toast.LENGTH_SHORT).show();
                    } else if ("network_timeout".equals(result)) {
                        Toast.makeText(context,context.getResources().getString(R.string.sh_library_net_error),Toast.LENGTH_SHORT).show();
                    } else if (null != result && !result.equals("")) {
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            json = null;
                            e.printStackTrace();
                        }
                    }
                    // Here the handler gets a message on every path, with obj null after a toast,
                    // an empty reply or a JSON parse error.
                    Message message = new Message();
                    message.obj = json;
                    handler.sendMessage(message);
                }
            }
        }.execute();
    }
}
