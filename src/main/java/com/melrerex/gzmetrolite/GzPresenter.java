/*
 * Routes SDK requests named by a GzApi key either to a server call or to a local screen. Callers
 * get the shared instance through with(context), which stores the context that every later call
 * uses, and then invoke call(). Map and JSONObject arguments are turned into a JSON string, and
 * each branch parses that string back into a map. Server branches first run joinPartnerAndUser,
 * which adds partner, app and user fields or reports an error and stops. They then post to a URL
 * read from CacheUtils, each with its own callback class. FINISH_TRIP, MAKEUP_TRIP and
 * OPEN_HYPER_LINK start activities, and FINISH_TRIP also reads the code data and the self-help
 * exit counts cached elsewhere.
 */
package com.melrerex.gzmetrolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrerex.gzmetrolite.bean.NPSCodeData;
import com.melrerex.gzmetrolite.bean.SelfUpdateCountBean;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.contract.GzApi;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.module.BrowserActivity;
import com.melrerex.gzmetrolite.module.station.NewStationChooseActivity;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.CommonUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求入口管理器
 */

public class GzPresenter {

    /**
     * Lazily created single instance; it is volatile so that the double-checked locking in
     * getInstance sees a fully built object.
     */
    private volatile static GzPresenter instance;

    /**
     * Context used by every branch of call(). Each with() call replaces it and nothing clears it,
     * so a request uses whichever context was set last. FINISH_TRIP and MAKEUP_TRIP cast it to
     * Activity.
     */
    private Context context;

    /**
     * The outer check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static GzPresenter getInstance() {
        if (instance == null) {
            synchronized (GzPresenter.class) {
                if (instance == null) {
                    instance = new GzPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Must come before call(), because the branches read the context field instead of taking a
     * context as an argument.
     */
    public static GzPresenter with(Context context) {
        GzPresenter presenter = GzPresenter.getInstance();
        presenter.context = context;
        return presenter;
    }

    /**
     * Serializes the map to JSON through GsonUtils and hands it to the string overload, where
     * every entry point ends.
     */
    public void call(String api, Map<String, Object> params, GzCallBack back) {
        String json = GsonUtils.toString(params);
        call(api, json, back);
    }

    public void call(String api, JSONObject params, GzCallBack back) {
        String json = params.toString();
        call(api, json, back);
    }

    /**
     * onStart is sent before any branch runs, including branches that fail at once; an api value
     * that matches no branch receives onStart and no further callback. Errors from
     * joinPartnerAndUser and from the hyperlink branches arrive through onSuccess with a code
     * other than 10000. FINISH_TRIP reports through onFail, and MAKEUP_TRIP through a toast and
     * onFinish.
     */
    public void call(String api, String params, GzCallBack back) {
        if (back != null) {
            back.onStart();
        }
        if (GzApi.GET_PAYMENT_STATUS_LIST.equals(api)) {
            getPaymentStatusList(context, params, back);
        } else if (GzApi.GET_GZ_OPEN_STATUS.equals(api)) {
            getOpenStatus(context, params, back);
        } else if (GzApi.GET_SIGN_PARAM.equals(api)) {
            getSignParam(context, params, back);
        } else if (GzApi.GET_TRIP_LIST.equals(api)) {
            getTripList(context, params, back);
        } else if (GzApi.GET_SUP_LIST.equals(api)) {
            getSupList(context, params, back);
        } else if (GzApi.TERMINATE_CHANNEL.equals(api)) {
            terminateChannel(context, params, back);
        } else if (GzApi.LOGOUT.equals(api)) {
            logout(context, params, back);
        } else if (GzApi.GET_TICKET_STATUS.equals(api)) {
            getTicketStatus(context, params, back);
        } else if (GzApi.GET_SUPPLEMENT_RECORD_COUNT.equals(api)) {
            getSupplementRecordCount(context, params, back);
        } else if (GzApi.CHANGE_SIGN_TYPE.equals(api)) {
            changeSignType(context, params, back);
        } else if (GzApi.FINISH_TRIP.equals(api)) {
            //结束行程
            Map<String, Object> paramsMap = GsonUtils.toMap(params);
            Intent intent = new Intent(context, NewStationChooseActivity.class);
            // Code data that QrCodeCallback caches after a successful fetch. That class removes it
            // on account-level error codes, which makes this branch fail with 20003.
            String qrData = CacheUtils.with(context).get("key_user_qrcode_data");
            if (CommonUtils.isEmpty(qrData)) {
                if (back != null) {
                    back.onFail(20003, "当前不是进站乘车码,请刷新乘车码.");
                }
                return;
            }
            NPSCodeData npsCodeData = GsonUtils.toBean(qrData, NPSCodeData.class);
            // A null parse result gives an empty status. Like any status other than "01", compared
            // ignoring case, it stops the branch.
            String code = npsCodeData != null ? npsCodeData.getCardStatus() : "";
            if (CommonUtils.equalsIgnoreCase("01", code)) {
                intent.putExtra("orderType", code);
            } else {
                if (back != null) {
                    back.onFail(20003, "当前不是进站乘车码,请刷新乘车码.");
                }
                return;
            }
            //检查自助出站次数限制，超出时提示并结束
            String message = checkCanFinishTrip();
            if (!CommonUtils.isEmpty(message)) {
                if (back != null) {
                    back.onFail(20003, message);
                }
                return;
            }
            if (paramsMap.containsKey("colorStr")) {
                intent.putExtra("colorStr", paramsMap.get("colorStr").toString());
            }
            intent.putExtra("forNpsTemp", true);
            // Success is reported before the station chooser starts. That screen's result goes to
            // the caller's Activity under request code 100, not through back.
            if (back != null) {
                back.onSuccess(new APIResult(10000));
            }
            ((Activity) context).startActivityForResult(intent, 100);
        } else if (GzApi.MAKEUP_TRIP.equals(api)) {
            // orderType, waterNo and trade_no are checked in that order, and the first missing one
            // stops the branch; a request lacking all three shows only the orderType toast.
            Map<String, Object> paramsMap = GsonUtils.toMap(params);
            Intent intent = new Intent(context, NewStationChooseActivity.class);
            if (paramsMap.containsKey("orderType")) {
                intent.putExtra("orderType", paramsMap.get("orderType").toString());
            } else {
                // Missing MAKEUP_TRIP parameters only show a toast lasting LENGTH_LONG. The
                // callback gets only onFinish after onStart.
                Toast.makeText(context, "缺少必要参数:orderType", Toast.LENGTH_LONG).show();
                if (back != null) {
                    back.onFinish();
                }
                return;
            }
            if (paramsMap.containsKey("waterNo")) {
                intent.putExtra("waterNo", paramsMap.get("waterNo").toString());
            } else {
                Toast.makeText(context, "缺少必要参数:waterNo", Toast.LENGTH_LONG).show();
                if (back != null) {
                    back.onFinish();
                }
                return;
            }
            if (paramsMap.containsKey("trade_no")) {
                intent.putExtra("trade_no", paramsMap.get("trade_no").toString());
            } else {
                Toast.makeText(context, "缺少必要参数:trade_no", Toast.LENGTH_LONG).show();
                if (back != null) {
                    back.onFinish();
                }
                return;
            }
            if (paramsMap.containsKey("colorStr")) {
                intent.putExtra("colorStr", paramsMap.get("colorStr").toString());
            }
            intent.putExtra("forSuprecord", true); //为补录记录
            ((Activity) context).startActivityForResult(intent, 100);
            // Unlike FINISH_TRIP, this branch never calls onSuccess; onFinish follows the activity
            // start.
            if (back != null) {
                back.onFinish();
            }
        } else if (GzApi.GET_HYPER_LINK.equals(api)) {
            // The url parameter carries a link type name, not an address. Only H5_AGREEMENT_URL,
            // H5_HELP_URL and H5_INVOICE_URL are accepted, and each maps to an address cached
            // under an APIConfig key.
            Map<String, Object> paramsMap = GsonUtils.toMap(params);
            String type = "";
            if (paramsMap.containsKey("url")) {
                type = paramsMap.get("url").toString();
            } else {
                if (back != null) {
                    back.onSuccess(new APIResult(20003, "缺少必要参数:url", ""));
                }
                return;
            }
            String url = "";
            Map<String, Object> map = new HashMap<>();
            if ("H5_AGREEMENT_URL".equals(type)) {
                url = CacheUtils.with(context).get(APIConfig.SDK_H5_AGREEMENT_URL);
                map.put("url", url);
            } else if ("H5_HELP_URL".equals(type)) {
                url = CacheUtils.with(context).get(APIConfig.SDK_H5_HELP_URL);
                map.put("url", url);
            } else if ("H5_INVOICE_URL".equals(type)) {
                url = CacheUtils.with(context).get(APIConfig.SDK_H5_INVOICE_URL);
                map.put("url", url);
            } else {
                if (back != null) {
                    back.onSuccess(new APIResult(20003, "错误的linkType值", ""));
                }
                return;
            }
            if (back != null) {
                // The data is a JSON object whose only key is url, holding the cached address for
                // the requested type.
                back.onSuccess(new APIResult(10000, "成功", GsonUtils.toString(map)));
            }
        } else if (GzApi.OPEN_HYPER_LINK.equals(api)) {
            // Uses the same type lookup as GET_HYPER_LINK, but opens the address in
            // BrowserActivity instead of returning it.
            Map<String, Object> paramsMap = GsonUtils.toMap(params);
            String type = "";
            String url = "";
            if (paramsMap.containsKey("url")) {
                type = paramsMap.get("url").toString();
            } else {
                if (back != null) {
                    back.onSuccess(new APIResult(20003, "缺少必要参数:url", ""));
                }
                return;
            }
            if ("H5_AGREEMENT_URL".equals(type)) {
                url = CacheUtils.with(context).get(APIConfig.SDK_H5_AGREEMENT_URL);
            } else if ("H5_HELP_URL".equals(type)) {
                url = CacheUtils.with(context).get(APIConfig.SDK_H5_HELP_URL);
            } else if ("H5_INVOICE_URL".equals(type)) {
                url = CacheUtils.with(context).get(APIConfig.SDK_H5_INVOICE_URL);
            } else {
                if (back != null) {
                    back.onSuccess(new APIResult(20003, "错误的url值", ""));
                }
                return;
            }
            if (back != null) {
                // Success is reported before the browser activity is started.
                back.onSuccess(new APIResult(10000, "正在跳转", ""));
            }
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", url);
            if (paramsMap.containsKey("colorStr")) {
                intent.putExtra("colorStr", paramsMap.get("colorStr").toString());
            }
            context.startActivity(intent);
        }
    }

    /**
     * 获取签约链接参数
     *
     * @param context  上下文
     * @param jsonData json格式数据
     * @param back     回调
     */
    private void getSignParam(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            // channel is checked only after joinPartnerAndUser passes, so a missing partner, app
            // or user is reported ahead of a missing channel.
            if (!params.containsKey("channel")) {
                if (back != null) {
                    back.onSuccess(new APIResult(20002, "请传入channel"));
                }
                return;
            }
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_GET_SIGN_PARAM);
            // The posted map holds the caller's fields plus the partnerid, appid and userid that
            // joinPartnerAndUser added.
            HttpClient.post(context, url, params, new SignParamCallback(back));
        }
    }

    /**
     * 解除渠道签约
     */
    private void terminateChannel(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            if (!params.containsKey("channel")) {
                if (back != null) {
                    back.onSuccess(new APIResult(20002, "请传入channel"));
                }
                return;
            }
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_UNSIGN);
            HttpClient.post(context, url, params, new TerminateChannelCallback(context, back));
        }
    }

    /**
     * 获取开通状态
     */
    private void getOpenStatus(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            // getOpenStatus and getPaymentStatusList post the same map, with force set to Y, to
            // the same sign-type URL. Only the callback class that reads the reply differs.
            params.put("force", "Y");
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_GET_SIGN_TYPE);
            HttpClient.post(context, url, params, new OpenStatusCallback(back));
        }
    }

    /**
     * 获取支付状态列表
     */
    private void getPaymentStatusList(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            params.put("force", "Y");
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_GET_SIGN_TYPE);
            HttpClient.post(context, url, params, new PaymentStatusListCallback(back));
        }
    }

    /**
     * 获取补录行程信息
     */
    private void getSupList(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_GET_SUP_LIST);
            HttpClient.post(context, url, params, new SupListCallback(back));
        }
    }

    /**
     * 获取行程信息
     */
    private void getTripList(final Context context, final String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            // page is required and has no default, so without it the request stops with 20002.
            if (!params.containsKey("page")) {
                if (back != null) {
                    back.onSuccess(new APIResult(20002, "请传入page"));
                }
                return;
            } else {
                // The cast needs the stored value to be a Double; page 2.0 is put back as the int
                // 2, and 2.7 is truncated to 2.
                double num = (double) params.remove("page");
                params.put("page", (int) num);
            }
            if (!params.containsKey("pagesize")) {
                // pagesize defaults to 10 when absent, and a supplied value goes through the same
                // Double-to-int conversion as page.
                params.put("pagesize", 10);
            } else {
                double num = (double) params.remove("pagesize");
                params.put("pagesize", (int) num);
            }
            // timetype and apptype are always sent as 0, replacing any value the caller passed.
            params.put("timetype", 0);
            params.put("apptype", 0);
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_GET_FEE_LIST);
            HttpClient.post(context, url, params, new TripListCallback(back));
        }
    }

    /**
     * 登出
     */
    private void logout(Context context, String jsonData, final GzCallBack back) {
        // Builds its own map and ignores jsonData. If any of the partner id, app id, user id or
        // token is empty, it returns without clearing the cache, posting or calling back.
        Map<String, Object> params = new HashMap<>();
        if (!CommonUtils.isEmpty(GZQRLib.getPartnerid())
                && !CommonUtils.isEmpty(GZQRLib.getAppid())
                && !CommonUtils.isEmpty(GZQRLib.getAppUserId(context))
                && !CommonUtils.isEmpty(GZQRLib.getToken(context))) {
            params.put("partnerid", GZQRLib.getPartnerid());
            params.put("appid", GZQRLib.getAppid());
            params.put("userid", GZQRLib.getAppUserId(context));
            params.put("token", GZQRLib.getToken(context));
        } else {
            return;
        }
        // Local user data is cleared before the server answers, so it is gone whether or not the
        // logout request succeeds. The credentials were copied into params before this step.
        CacheUtils.with(context).clearUserInfo(); //清除本地数据
        String url = CacheUtils.with(context).get(APIConfig.SDK_API_LOG_OUT);
        HttpClient.post(context, url, params, new LogoutCallback(back));
    }

    /**
     * 获取进出站状态
     */
    private void getTicketStatus(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_GET_TICKET_STAT);
            HttpClient.post(context, url, params, new TicketStatusCallback(back));
        }
    }

    /**
     * 获取补录记录个数
     */
    private void getSupplementRecordCount(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_GET_SUPCOUNT);
            HttpClient.post(context, url, params, new SupplementRecordCountCallback(back));
        }
    }

    /**
     * 修改签约状态
     */
    private void changeSignType(Context context, String jsonData, final GzCallBack back) {
        Map<String, Object> params = GsonUtils.toMap(jsonData);
        if (joinPartnerAndUser(context, params, back)) {
            String url = CacheUtils.with(context).get(APIConfig.SDK_API_CHANGE_SIGN_TYPE);
            HttpClient.post(context, url, params, new ChangeSignTypeCallback(back));
        }
    }

    /**
     * 检查自动出站次数是否可以使用
     */
    private String checkCanFinishTrip() {
        // Returns an empty string to allow the trip, or a limit message to refuse it. A missing
        // cache or an empty list allows it. Example, with all records from the current month: two
        // records on days 3 and 10, and today is the 10th. The first record passes the checks, the
        // second matches today's day, and the message is returned.
        String message = "";
        List<SelfUpdateCountBean> selfUpdateCountBeanList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1; //月份从0开始
        int currentDay = calendar.get(Calendar.DATE);
        //从本地获取自动出站的次数
        String countStr = CacheUtils.with(context).get("key_self_help_count");
        if (TextUtils.isEmpty(countStr)) {
            return message;
        }
        selfUpdateCountBeanList = GsonUtils.toList(countStr, SelfUpdateCountBean.class);
        if (selfUpdateCountBeanList != null && selfUpdateCountBeanList.size() > 0) {
            for (SelfUpdateCountBean bean : selfUpdateCountBeanList) {
                // When a record is from a month other than the current one, the whole cache is
                // removed and the trip is allowed.
                if (currentMonth != bean.getMonth()) {
                    CacheUtils.with(context).remove("key_self_help_count");
                    break;
                }
                // The size check sits inside the loop, so it applies only after the first record
                // passes the month check. Three records from this month refuse the trip even when
                // none is from today.
                if (selfUpdateCountBeanList.size() >= 3) {
                    return "您已经超出每天使用一次/每月使用三次自助出站限制，请联系车站工作人员处理。";
                }
                if (currentDay == bean.getDay()) {
                    return "您已经超出每天使用一次/每月使用三次自助出站限制， 请联系车站工作人员处理。";
                }
            }
        }
        return message;
    }

    /**
     * 获取协议页地址，有参数时拼接到地址后
     */
    private String getGzH5AgreementUrl(Context context, Map<String, Object> params) {
        // A null or empty map returns the bare cached address. Otherwise the query string built by
        // CommonUtils.toQueryString is appended after a question mark.
        if (params != null && params.keySet().size() > 0) {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_AGREEMENT_URL) + "?" + CommonUtils.toQueryString(params);
        }
        return CacheUtils.with(context).get(APIConfig.SDK_H5_AGREEMENT_URL);
    }

    /**
     * 获取帮助页地址，有参数时拼接到地址后
     */
    private String getGzH5HelpUrl(Context context, Map<String, Object> params) {
        // Same rule as getGzH5AgreementUrl, using the help page address.
        if (params != null && params.keySet().size() > 0) {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_HELP_URL) + "?" + CommonUtils.toQueryString(params);
        }
        return CacheUtils.with(context).get(APIConfig.SDK_H5_HELP_URL);
    }

    /**
     * 获取发票页地址，有参数时拼接到地址后
     */
    private String getGzH5InvoiceUrl(Context context, Map<String, Object> params) {
        // Same rule as getGzH5AgreementUrl, using the invoice page address.
        if (params != null && params.keySet().size() > 0) {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_INVOICE_URL) + "?" + CommonUtils.toQueryString(params);
        }
        return CacheUtils.with(context).get(APIConfig.SDK_H5_INVOICE_URL);
    }

    /**
     * 检查参数并组装
     */
    private boolean joinPartnerAndUser(Context context, Map<String, Object> params, GzCallBack back) {
        // Checks run in a fixed order: partner id, then app id, then user. Each passing step
        // writes its field into params, so on a later failure params may already hold partnerid
        // and appid.
        if (CommonUtils.isEmpty(GZQRLib.getPartnerid())) {
            if (back != null) {
                back.onSuccess(new APIResult(20002, "获取patnerid失败，请重新初始化sdk"));
            }
            return false;
        } else {
            params.put("partnerid", GZQRLib.getPartnerid());
        }
        if (CommonUtils.isEmpty(GZQRLib.getAppid())) {
            if (back != null) {
                back.onSuccess(new APIResult(20002, "获取appid失败，请重新初始化sdk"));
            }
            return false;
        } else {
            params.put("appid", GZQRLib.getAppid());
        }
        if (params.containsKey("appUserId")) {
            // appUserId must match the cached app user id, ignoring case. On a match it is renamed
            // to userid, the key that logout also sends.
            if (CommonUtils.equalsIgnoreCase(params.get("appUserId").toString(), GZQRLib.getAppUserId(context))) {
                params.put("userid", params.remove("appUserId"));
            } else {
                // A different user ends the cached session first, through logout with no callback,
                // and then 20004 is reported to the caller.
                logout(context, "", null);
                if (back != null) {
                    back.onSuccess(new APIResult(20004, "登录用户已变更，请重新初始化SDK"));
                }
                return false;
            }
        } else {
            // A missing appUserId fails with 20002 and leaves the cached session untouched.
            if (back != null) {
                back.onSuccess(new APIResult(20002, "请传入appUserId"));
            }
            return false;
        }
        return true;
    }
}
