/*
 * Stand-in for the app backend's wallet endpoints behind com.app.shanghai.metro.data.DataService
 * (deposit, trade detail, other cities' ride bills, e-invoices and day tickets), answering from the
 * users and invoices in wallet.json. The user is the "userId" header that DataService sends.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import static com.app.shanghai.metro.stub.BackendStub.error;
import static com.app.shanghai.metro.stub.BackendStub.ok;

public final class BackendWalletStub {
    /** Rows of one page of a city's ride bill. */
    static final int BILL_PAGE = 5;
    static final JsonObject DATA = StubServer.GSON.fromJson(StubServer.data("wallet.json"), JsonObject.class);

    private BackendWalletStub() {
    }

    static void register(StubServer s) {
        JsonObject users = DATA.getAsJsonObject("users");
        JsonObject invoices = DATA.getAsJsonObject("invoices");
        s.json("/api/getCashPledgeDetail", req -> {
            JsonObject user = users.getAsJsonObject(String.valueOf(req.header("userId")));
            if (user == null) return error("1001", "用户未登录");
            JsonObject pledge = user.getAsJsonObject("cashPledge");
            JsonObject res = ok();
            res.addProperty("cashPledge", yuan(pledge.get("amount").getAsLong()));
            res.addProperty("cashPledgeInfo", "开通乘车码时缴纳的押金，缴纳于" + date(pledge.get("paidTime").getAsString()));
            res.addProperty("returnCashPledge", "注销乘车码后押金原路退回，" + pledge.get("refundDays").getAsInt() + "个工作日内到账");
            return res;
        });
        s.json("/api/getUserFlowDetail", req -> {
            JsonObject user = users.getAsJsonObject(String.valueOf(req.header("userId")));
            if (user == null) return error("1001", "用户未登录");
            JsonObject flow = user.getAsJsonObject("flows").getAsJsonObject(req.get("tradeNo"));
            if (flow == null) return error("2001", "交易不存在");
            JsonObject res = ok();
            res.addProperty("tradeNo", req.get("tradeNo"));
            res.addProperty("tradeName", flow.get("tradeName").getAsString());
            res.addProperty("amount", yuan(flow.get("amount").getAsLong()));
            String t = flow.get("tradeTime").getAsString();
            res.addProperty("tradeTime", date(t.substring(0, 8)) + " " + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12));
            return res;
        });
        s.json("/api/getUrl", req -> {
            if (!users.has(String.valueOf(req.header("userId")))) return error("1001", "用户未登录");
            JsonObject res = ok();
            res.addProperty("url", s.base + "/help/bill?user=" + req.header("userId"));
            return res;
        });
        // The rides after the one whose flow id is given ("" for the first page); ids count from 1.
        s.json("/api/getCityBillList", req -> {
            JsonObject user = users.getAsJsonObject(String.valueOf(req.header("userId")));
            if (user == null) return error("1001", "用户未登录");
            JsonArray rides = user.getAsJsonObject("rides").getAsJsonArray(req.get("cityCode"));
            String flowId = req.get("flowId");
            int from = flowId == null || flowId.isEmpty() ? 0 : Integer.parseInt(flowId);
            JsonArray data = new JsonArray();
            for (int i = from; rides != null && i < rides.size() && i < from + BILL_PAGE; i++) {
                JsonArray r = rides.get(i).getAsJsonArray();
                JsonObject row = new JsonObject();
                row.addProperty("startStrationName", r.get(0).getAsString());
                row.addProperty("endStationName", r.get(1).getAsString());
                row.addProperty("startStationTime", r.get(2).getAsString());
                row.addProperty("endStationTime", r.get(3).getAsString());
                row.addProperty("payAmount", r.get(4).getAsString());
                row.addProperty("assetsFlowId", i + 1);
                data.add(row);
            }
            JsonObject res = ok();
            res.add("data", data);
            return res;
        });
        s.json("/api/getInvoiceOrderList", req -> invoiceOrders(invoices, req.get("id"), false));
        s.json("/api/getInvoiceDayTicketList", req -> invoiceOrders(invoices, req.get("id"), true));
        // The user's day tickets, one a day back from 2024-05-31, cards "01" and every third "03".
        s.json("/api/getDayTicketOrders", req -> {
            JsonObject user = users.getAsJsonObject(String.valueOf(req.header("userId")));
            if (user == null) return error("1001", "用户未登录");
            String last = req.get("lastFlowId");
            int from = last == null || last.isEmpty() ? 0 : Integer.parseInt(last.substring(1));
            int count = user.get("dayTickets").getAsInt();
            int limit = Integer.parseInt(req.get("limit"));
            JsonArray list = new JsonArray();
            Calendar day = Calendar.getInstance();
            for (int i = from + 1; i <= count && i <= from + limit; i++) {
                day.set(2024, Calendar.MAY, 31 - i, 8, 0, 0);
                JsonObject order = new JsonObject();
                order.addProperty("flowId", String.format(Locale.ROOT, "D%03d", i));
                order.addProperty("cardType", i % 3 == 0 ? "03" : "01");
                order.addProperty("amount", i % 3 == 0 ? "45.00" : "18.00");
                order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(day.getTime()));
                list.add(order);
            }
            JsonObject res = ok();
            res.add("orderList", list);
            return res;
        });
        // An invoice's preview: a PNG with the invoice's id in it.
        s.raw("/invoice/preview/", ex -> {
            String id = ex.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
            if (!invoices.has(id)) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 300, 200);
            g.setColor(Color.BLACK);
            g.drawString(id, 20, 100);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            StubServer.send(ex, 200, "image/png", out.toByteArray());
        });
    }

    /** The invoice's day tickets (cards "01", "03") or its rides. */
    static JsonObject invoiceOrders(JsonObject invoices, String id, boolean dayTickets) {
        JsonArray orders = invoices.getAsJsonArray(String.valueOf(id));
        if (orders == null) return error("3001", "发票不存在");
        JsonArray list = new JsonArray();
        for (JsonElement e : orders) {
            String cardType = e.getAsJsonObject().get("cardType").getAsString();
            if (dayTickets == (cardType.equals("01") || cardType.equals("03"))) list.add(e);
        }
        JsonObject res = ok();
        res.add("orderList", list);
        return res;
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    static String date(String yyyyMMdd) {
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6, 8);
    }
}
