/*
 * Keeps a JSON station list in the app-private file "line" and refreshes it from the server. A
 * worker thread first seeds that file from DefaultData.STATION_DATA when it is missing or empty.
 * It then sends a GET whose reply reaches a Handler, which overwrites the file only when the
 * server's integer "version" is higher and records the check time under "getStationDate".
 * readStationData returns the file text only if it parses and looks complete.
 */
package com.zenvono.library.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvono.library.log.LogUtil;
import com.zenvono.library.log.MpassMonitorUtil;
import com.zenvono.library.net.RequestSender;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StationData {

    /**
     * 同步服务器站点数据
     */
    public static void syncStationData(final Context context) {
        // With no context there is no files directory, so nothing is seeded or requested.
        if (context==null){
            return;
        }
        final String path = context.getFilesDir().getPath() + File.separator + "line";

        // The no-argument Handler binds to the calling thread's Looper, so the caller must have
        // one, such as the main thread, and the reply is handled there. A null msg.obj is ignored.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                if(jsonObject!=null){
                    try {
                        // A non-numeric version throws NumberFormatException, which lands in the
                        // generic catch below and skips the update.
                        int version = Integer.parseInt(jsonObject.getString("version"));
                        byte[] data = FileUtil.readFile(path);
                        // If the local file cannot be read, nothing is compared or written and no
                        // timestamp is stored.
                        if (data!=null) {
                            JSONObject localObject = new JSONObject(new String(data));
                            int localVersion = Integer.parseInt(localObject.getString("version"));

                            LogUtil.i("StationDataUtils","站点更新 服务端版本:"+ version +" 本地版本："+localVersion);

                            // Only a strictly newer server version replaces the file; server 12
                            // against local 12 leaves it unchanged.
                            if(version>localVersion){
                                LogUtil.i("StationDataUtils","进行站点更新");

                                OutputStream outputStream = null;
                                try {
                                    // MODE_PRIVATE truncates the file, so the server document
                                    // replaces the old one rather than being appended.
                                    outputStream = context.openFileOutput("line", Context.MODE_PRIVATE);
                                    outputStream.write(jsonObject.toString().getBytes());
                                    outputStream.flush();

                                    LogUtil.i("StationDataUtils","站点更新成功");
                                } catch (Exception e) {
                                    LogUtil.e("StationDataUtils", "服务器站点数据写入私有目录失败" + (e.getMessage()==null?"":e.getMessage()));
                                    MpassMonitorUtil.reportException(e.getMessage());
                                }finally {
                                    try {
                                        if(outputStream!=null){
                                            outputStream.close();
                                        }
                                    } catch (IOException e) {
                                        LogUtil.e("StationDataUtils", "服务器数据写入私有目录 释放资源失败" + (e.getMessage()==null?"":e.getMessage()));
                                        MpassMonitorUtil.reportException(e.getMessage());
                                    }
                                }
                            }
                            // Recorded whenever both versions were compared, whether or not an
                            // update was written.
                            PrefUtil.putLong(context,"getStationDate",new Date().getTime());
                        }
                    } catch (JSONException e) {
                        LogUtil.e("StationDataUtils", "联网获取站点信息后的json解析异常:"+e.getMessage());
                    }catch (Exception e){
                        LogUtil.e("StationDataUtils", "联网获取站点信息后的其他异常:"+e.getMessage());
                    }
                }
            }
        };

        Thread thread = new Thread(){
            @Override
            public void run() {

                // Seeding runs before the request so the handler finds a local version to compare
                // against.
                File file = new File(path);
                if (!file.exists() || file.length() == 0) {
                    OutputStream outputStream = null;
                    try {
                        file.createNewFile();
                        outputStream = context.openFileOutput("line", Context.MODE_PRIVATE);
                        outputStream.write(DefaultData.STATION_DATA.getBytes());
                        outputStream.flush();

                    } catch (Exception e) {
                        LogUtil.e("StationDataUtils", "本地站点写入私有目录失败" + (e.getMessage()==null?"":e.getMessage()));
                        MpassMonitorUtil.reportException(e.getMessage());
                    } finally {
                        try {
                            if(outputStream!=null){
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            LogUtil.e("StationDataUtils", "本地站点写入私有目录 释放资源失败" + (e.getMessage()==null?"":e.getMessage()));
                            MpassMonitorUtil.reportException(e.getMessage());
                        }
                    }
                }

                // Sent only after seeding on this worker thread; the reply comes back through
                // handler.
                RequestSender.getInstance().sendGet(context,Config.stationOperation,handler);

            }
        };

        thread.start();

    }

    /**
     * Returns null when context is null, the file is absent or unreadable, parsing fails, or
     * "stationList" is missing or empty.
     */
    public static String readStationData(Context context){
        if (context==null){
            return null;
        }

        String result = null;
        String path = context.getFilesDir().getPath() + File.separator + "line";
        if(new File(path).exists()){
            try {
                byte[] data = FileUtil.readFile(path);
                if (data!=null) {
                    String s = new String(data);
                    JSONObject jsonObject = new JSONObject(s);
                    // getString and getJSONArray throw on a missing key, so those cases reach the
                    // catch and give null.
                    if(jsonObject.getString("version")!=null && jsonObject.getJSONArray("stationList").length()>0){
                        result = s;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("StationDataUtils","读取私有目录文件数据失败或文件格式不对"+e.getMessage());
            }
        }

        return result;

    }

}
