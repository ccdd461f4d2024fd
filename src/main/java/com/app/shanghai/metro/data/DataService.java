/*
 * Client for the app's JSON backend. post builds a lazy Observable that, once subscribed on an io
 * thread, sends one POST whose JSON body holds the given name and value pairs, then parses the
 * reply into the requested BaseResponse type. call adds observeOn(main), subscribes the given
 * BaseSubscriber and returns it as the Disposable. Almost every public method is a one-line
 * wrapper that names the backend method and reply type; getStationSimple and submitCityOpen
 * instead return the bare Observable for the caller to compose. A status other than 200, an I/O
 * error or a parse error reaches the subscriber's onError, which maps it to code -1.
 */
package com.app.shanghai.metro.data;

import android.content.Context;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.input.GetUnionMetroPayAccessUrl;
import com.app.shanghai.metro.output.GetNoticesRes;
import com.app.shanghai.metro.output.MetroPayAccountInfoRes;
import com.app.shanghai.metro.output.TlineFirstLastStationRsp;
import com.app.shanghai.metro.output.categoryResp;
import com.app.shanghai.metro.output.AppOrderModelResp;
import com.app.shanghai.metro.output.CashPledgeDetailRes;
import com.app.shanghai.metro.output.SzBillRsp;
import com.app.shanghai.metro.output.UnionMetropayAccessUrlRes;
import com.app.shanghai.metro.output.UserFlowDetailResq;
import com.app.shanghai.metro.output.getUrlRes;
import com.app.shanghai.metro.utils.AppBaseInfoUtil;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The app backend. Each method posts its arguments as JSON to BACKEND/METHOD, with the user's id
 * in the "userId" header, and hands the reply to the callback on the main thread. The backend's
 * address is the setting metro.host.backend.
 */
public class DataService {
    /**
     * A single shared Gson serves every request; Gson instances are thread-safe, which matters
     * because posts run on io threads.
     */
    private static final Gson GSON = new Gson();
    private final Context context;

    public DataService(Context context) {
        this.context = context;
    }

    public DataService(Context context, AppBaseInfoUtil baseInfoUtil) {
        this(context);
    }

    static String backend() {
        // Read on every request, so changing the system property at run time redirects later
        // calls; the default applies only while it is unset. The method name is appended as is, so
        // the base must end in a slash.
        return System.getProperty("metro.host.backend", "https://app-api.metro.example/api/");
    }

    /** The request as an Observable on the io thread; the body is a JSON object of the pairs. */
    <T extends BaseResponse> Observable<T> post(final String method, final Class<T> type, final Object... pairs) {
        // fromCallable defers all work until subscription, so building the Observable sends
        // nothing, and each subscription sends its own request.
        return Observable.fromCallable(() -> {
            Map<String, Object> body = new LinkedHashMap<>();
            // Pairs are read as name, value, name, value, and an odd trailing element is ignored:
            // ("a", 1, "b") gives {"a":1}. Names must be Strings or the cast throws, and a
            // repeated name keeps its first position but takes the last value.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.put((String) pairs[i], pairs[i + 1]);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(backend() + method).openConnection();
            // 10 s to connect and 15 s per read; a timeout throws and reaches onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // When there is no user id, such as before sign-in, the request is sent without the
            // header.
            String userId = AppUserInfoUitl.getInstance().getUserId();
            if (userId != null) {
                conn.setRequestProperty("userId", userId);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, becomes an IOException, and
            // the reply body is not read.
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[8192];
                // read returns -1 at end of stream; the > 0 test stops there too.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            // An empty body makes Gson return null, which fromCallable turns into a
            // NullPointerException delivered to onError.
            return GSON.fromJson(buf.toString("UTF-8"), type);
        }).subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("unchecked")
    private Disposable call(BaseSubscriber callback, String method, Class<? extends BaseResponse> type, Object... pairs) {
        // subscribeWith returns the callback itself, so the cast yields the BaseSubscriber;
        // disposing it, or detaching the view it was built for, stops delivery.
        return (Disposable) post(method, type, pairs).observeOn(AndroidSchedulers.mainThread()).subscribeWith(callback);
    }

    public Disposable getMetroPayAccountInfo(BaseSubscriber callback) {
        // With no pairs the body is the empty JSON object {}.
        return call(callback, "getMetroPayAccountInfo", MetroPayAccountInfoRes.class);
    }

    public Disposable getUnionMetroPayAccessUrl(GetUnionMetroPayAccessUrl request, BaseSubscriber callback) {
        // The request object is nested under "request" and serialized by Gson field by field.
        return call(callback, "getUnionMetroPayAccessUrl", UnionMetropayAccessUrlRes.class, "request", request);
    }

    public Disposable getLineFirstLastStations(BaseSubscriber callback) {
        return call(callback, "getLineFirstLastStations", TlineFirstLastStationRsp.class);
    }

    public Disposable getLineNotices(String lineNo, BaseSubscriber callback) {
        return call(callback, "getLineNotices", GetNoticesRes.class, "lineNo", lineNo);
    }

    public Disposable getNotices(String lineNo, String date, String type, BaseSubscriber callback) {
        // Body fields keep this order: lineNo, date, type.
        return call(callback, "getNotices", GetNoticesRes.class, "lineNo", lineNo, "date", date, "type", type);
    }

    public Disposable getLostCategoryList(int pageSize, int page, BaseSubscriber callback) {
        // ints go out as JSON numbers: pageSize 20 and page 1 give {"pageSize":20,"page":1}.
        return call(callback, "getLostCategoryList", categoryResp.class, "pageSize", pageSize, "page", page);
    }

    public Disposable getCashPledgeDetail(BaseSubscriber callback) {
        return call(callback, "getCashPledgeDetail", CashPledgeDetailRes.class);
    }

    public Disposable getUserFlowDetail(String tradeNo, BaseSubscriber callback) {
        return call(callback, "getUserFlowDetail", UserFlowDetailResq.class, "tradeNo", tradeNo);
    }

    public Disposable getUrl(BaseSubscriber callback) {
        return call(callback, "getUrl", getUrlRes.class);
    }

    public Disposable getCityBillList(String flowId, String cityCode, BaseSubscriber callback) {
        return call(callback, "getCityBillList", SzBillRsp.class, "flowId", flowId, "cityCode", cityCode);
    }

    public Disposable getInvoiceOrderList(String id, BaseSubscriber callback) {
        // Same body shape as getInvoiceDayTicketList; only the backend method name differs.
        return call(callback, "getInvoiceOrderList", AppOrderModelResp.class, "id", id);
    }

    public Disposable getInvoiceDayTicketList(String id, BaseSubscriber callback) {
        return call(callback, "getInvoiceDayTicketList", AppOrderModelResp.class, "id", id);
    }

    public Disposable getDayTicketOrders(String lastFlowId, int limit, BaseSubscriber callback) {
        return call(callback, "getDayTicketOrders", AppOrderModelResp.class, "lastFlowId", lastFlowId, "limit", limit);
    }

    public Observable<com.app.shanghai.metro.output.StationSimpleResponse> getStationSimple(String stationName) {
        // Not observed on the main thread, so the caller must add observeOn before touching views,
        // for example through BasePresenter.applySchedulers().
        return post("getStationSimple", com.app.shanghai.metro.output.StationSimpleResponse.class, "stationName", stationName);
    }

    public Disposable getKefuUrl(BaseSubscriber callback) {
        // Same reply type as getUrl; only the backend method differs.
        return call(callback, "getKefuUrl", com.app.shanghai.metro.output.getUrlRes.class);
    }

    public Disposable getChannelPay(String merchantId, BaseSubscriber callback) {
        return call(callback, "getChannelPay", com.app.shanghai.metro.output.ChannelPayRsp.class, "merchantId", merchantId);
    }

    public Disposable getRepaymentConfig(BaseSubscriber callback) {
        return call(callback, "getRepaymentConfig", com.app.shanghai.metro.output.SystemConfigRepaymentRsp.class);
    }

    public Disposable getBeiJingAuth(BaseSubscriber callback) {
        return call(callback, "getBeiJingAuth", com.app.shanghai.metro.output.BeiJIngAuthRsp.class);
    }

    public Disposable getChannelUserId(String channel, BaseSubscriber callback) {
        return call(callback, "getChannelUserId", com.app.shanghai.metro.output.CommonDataRsp.class, "channel", channel);
    }

    public Disposable cqCheckAccount(String cityCode, BaseSubscriber callback) {
        return call(callback, "cqCheckAccount", com.app.shanghai.metro.output.commonRes.class, "cityCode", cityCode);
    }

    public Disposable getCqPayChannelList(BaseSubscriber callback) {
        return call(callback, "getCqPayChannelList", com.app.shanghai.metro.output.CQ_GetPayChannelList.class);
    }

    public Disposable getPaySign(String payChannel, String cityCode, String returnUrl, String extra, BaseSubscriber callback) {
        return call(callback, "getPaySign", com.app.shanghai.metro.output.PaySignRsp.class, "payChannel", payChannel,
                "cityCode", cityCode, "returnUrl", returnUrl, "extra", extra);
    }

    public Disposable cqSignNotify(String payMethod, BaseSubscriber callback) {
        return call(callback, "cqSignNotify", com.app.shanghai.metro.output.commonRes.class, "payMethod", payMethod);
    }

    public Disposable cqRescindContract(String payChannel, String contractNo, BaseSubscriber callback) {
        return call(callback, "cqRescindContract", com.app.shanghai.metro.output.commonRes.class, "payChannel", payChannel, "contractNo", contractNo);
    }

    public Disposable cqSortPayChannel(String payChannels, BaseSubscriber callback) {
        return call(callback, "cqSortPayChannel", com.app.shanghai.metro.output.commonRes.class, "payChannels", payChannels);
    }

    public Observable<com.app.shanghai.metro.output.commonRes> submitCityOpen(String cityCode, String appUserId) {
        // Like getStationSimple, this is subscribed and threaded by the caller.
        return post("submitCityOpen", com.app.shanghai.metro.output.commonRes.class, "cityCode", cityCode, "appUserId", appUserId);
    }

    public Disposable updatePayType(String payType, BaseSubscriber callback) {
        return call(callback, "updatePayType", com.app.shanghai.metro.output.commonRes.class, "payType", payType);
    }

    public Disposable qrCodeConsult(String cityCode, BaseSubscriber callback) {
        return call(callback, "qrCodeConsult", com.app.shanghai.metro.output.QrCodeConsultRsp.class, "cityCode", cityCode);
    }

    public Disposable unionRegister(BaseSubscriber callback) {
        return call(callback, "unionRegister", com.app.shanghai.metro.output.UnionRegisterRsp.class);
    }

    /** The backend signs the SDK's auth request (its app, user, auth type and auth info). */
    public Disposable getSzAuthSign(String appId, String userId, String authType, String authInfo, BaseSubscriber callback) {
        return call(callback, "getSzAuthSign", com.app.shanghai.metro.output.SzAuthSignRsp.class,
                "appId", appId, "userId", userId, "authType", authType, "authInfo", authInfo);
    }

    public Disposable szAuthSign(String appId, String userId, String authType, String authInfo, BaseSubscriber callback) {
        // Forwards its arguments unchanged to getSzAuthSign.
        return getSzAuthSign(appId, userId, authType, authInfo, callback);
    }
}
