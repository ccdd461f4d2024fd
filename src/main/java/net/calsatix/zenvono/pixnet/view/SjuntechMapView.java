/*
 * Hosts a metro network map inside a RelativeLayout: it inflates the surrounding controls,
 * attaches the MapWidget supplied by SjAppContextN and reports user actions to an
 * SCalsatixMapListener. Loading is a chain of Volley calls started from init: sendAccessToken
 * fetches a token, then sendStationInfo fills the shared station map and either uses the unzipped
 * map files already on disk or downloads and unzips a new set. Both paths end in initMapOK, which
 * builds the tile layers, the station layer and the TOS overlays. Layers and station data live in
 * static fields of SjAppContextN, so a later instance re-adds the cached layers instead of
 * decoding tiles again, and onDestroy must restore the shared markers. Touching a station opens a
 * popup whose buttons pick start and end points, and nav hands a chosen pair to the listener and
 * clears the markers.
 */
package net.calsatix.zenvono.pixnet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.calsatix.zenvono.pixnet.R;
import net.calsatix.zenvono.pixnet.SjAppContextN;
import net.calsatix.zenvono.pixnet.map.allmap.Model;
import net.calsatix.zenvono.pixnet.model.StationPointF;
import net.calsatix.zenvono.pixnet.model.TosBean;
import net.calsatix.zenvono.pixnet.model.TosScroll;
import net.calsatix.zenvono.pixnet.utils.SJCommonUtil;
import net.calsatix.zenvono.pixnet.utils.SharePreferenceUtil;
import net.calsatix.zenvono.pixnet.utils.SjZipHelper;
import net.calsatix.zenvono.pixnet.widget.CircleTextView;
import net.calsatix.zenvono.pixnet.widget.ScrollTextView;
import net.calsatix.zenvono.pixnet.widgets.map.MapWidget;
import net.calsatix.zenvono.pixnet.widgets.map.events.MapTouchedEvent;
import net.calsatix.zenvono.pixnet.widgets.map.events.ObjectTouchEvent;
import net.calsatix.zenvono.pixnet.widgets.map.interfaces.Layer;
import net.calsatix.zenvono.pixnet.widgets.map.interfaces.OnMapTilesFinishedLoadingListener;
import net.calsatix.zenvono.pixnet.widgets.map.interfaces.OnMapTouchListener;
import net.calsatix.zenvono.pixnet.widgets.map.model.MapLayer;
import net.calsatix.zenvono.pixnet.widgets.map.model.MapObject;
import net.calsatix.zenvono.pixnet.widgets.map.utils.PivotFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor builds all views, so the host can call the public setters and hide methods at
 * any time. The map content itself only appears once the asynchronous loading chain reaches
 * initMapOK.
 */
public class SjuntechMapView extends RelativeLayout implements View.OnClickListener {
    private static final int MSG_CODE_SUC = 0;
    private static final int MSG_CODE_FAIL = -1;


    /**
     * Receives every user action and error. Each call site checks it for null, so the view runs
     * without one, but nav then neither routes nor clears the chosen points.
     */
    private SCalsatixMapListener listener;

    public void setSCalsatixMapListener(SCalsatixMapListener listener) {
        this.listener = listener;
    }

    private ImageView iv_ic_netmap;//NETMAP图标
    private LinearLayout dialog_addfar, dialog_end, dialog_stationinfo, dialog_start;
    private TextView dialog_title, tv_favadd;
    private ImageView iv_favadd;
    private LinearLayout dialog_line_img;
    /**
     * Marker drawable shared by every station. initData sets its alpha to 0, so stations are
     * invisible touch targets. Clearing a start or end point puts this drawable back in place of
     * the start or end icon.
     */
    private BitmapDrawable imagePoint3;
    private ImageButton sj_iv_changeStEnd;
    /**
     * Line colours keyed by the line value string. sendStationInfo keeps the colours of the first
     * station it sees for each line, and the touch handler reads them here to colour each
     * transfer-line badge.
     */
    private Map<String, LineC> colors = new HashMap<>();

    private TextView sj_tv_startId;
    private TextView sj_tv_endId;
    private ImageButton sj_btn_search;
    private LinearLayout sj_ll_search;
    private RelativeLayout sj_rl_legend;
    private ScrollTextView ats_message;
    /**
     * Id of the last touched map object as an Integer, so a station id such as "0123" is held as
     * 123. Every name lookup adds the leading zero back before reading
     * SjAppContextN.mStationPointFMap.
     */
    private Integer selected_statid;
    private ImageButton sj_main_info, sj_main_tos;
    private ImageView sj_iv_main_info_close, sj_main_search, sj_btn_fromto_close;
    private Button sj_btn_back;

    private MapWidget mapWidget;
    private Context context;
    private View popviewx;
    private View inflate;
    private SjAppContextN appN;
    /**
     * initDataTask fills this in the background from the shared station map, then turns it into
     * map objects in onPostExecute.
     */
    List<StationPointF> mStationPointFList = new ArrayList<>();
    private SharePreferenceUtil preferenceUtil;
    private int mapWidth;
    private int mapHeigh;
    private Model model;
    private PopupWindow pop = null;
    /**
     * True from init until the first tiles-loaded callback, so the map is re-centred exactly once,
     * after its tiles first finish loading.
     */
    private boolean isfirst = false;
    /**
     * Base size of a flow marker; FlowHandler multiplies both values by the scale it receives.
     */
    private int flowW;
    private int flowH;

    /**
     * Passed as the type argument of sjNav so the listener can tell a route picked through the
     * station popup from one picked in the search bar.
     */
    public static final int SJ_WAY_MAP = 0x00000031;
    public static final int SJ_WAY_SEARCH = 0x00000041;

    /**
     * Start and end chosen through the search bar. The public sjSetSearch methods set them and
     * sj_iv_changeStEnd swaps them; each stays null until first set.
     */
    private SearchStation endStationSearch;

    private SearchStation startStationSearch;

    /**
     * Empty until the token response arrives. sendStationInfo and the later sendTosMsg call carry
     * whatever value it holds at that moment.
     */
    String accessToken = "";
    /**
     * These ids are used both to create each layer and to find it again with getLayerById, so
     * initMapOK and clearMap rely on them staying the same.
     */
    final protected long LINE_LAYER_ID = 15;
    final protected long STATION_LAYER_ID = 11;
    final protected long TOS_LAYER_ID = 12;
    final protected long TOS_ERROR_LAYER_ID = 13;
    final protected long STATION_NAME_LAYER_ID = 14;
    final protected long FLOW_LAYER_ID = 16;
    FlowHandler flowHandler;

    /**
     * Inflation comes first because init looks up mainLayout in the inflated layout. appN.onCreate
     * runs before init because init takes the map widget from appN.
     */
    public SjuntechMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate = View.inflate(getContext(), R.layout.sj_main_map, this);
        this.context=context;
        appN = new SjAppContextN(context);
        appN.onCreate();
        preferenceUtil = new SharePreferenceUtil(context, "SJ_MAP_INFO");
        init();
    }

    public SjuntechMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SjuntechMapView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Switches the popup's favourite icon and label between the collected and not-collected states
     * and refreshes the popup in place. It does nothing until a station has been touched, and stid
     * is only checked for null, not compared with the selected station.
     */
    public void updateStCollectStatus(String stid,boolean isCollected){
        if (selected_statid != null && stid != null) {
            if (isCollected) {
                iv_favadd.setImageResource(R.mipmap.sj_ic_fav_remove);
                tv_favadd.setText("已收藏");
                popviewx.postInvalidate();
                pop.update();
            } else {
                iv_favadd.setImageResource(R.mipmap.sj_ic_fav_add);
                tv_favadd.setText("加入收藏");
                popviewx.postInvalidate();
                pop.update();
            }

        }
    }

    /**
     * Any Throwable during setup is printed and swallowed, leaving the view partly built. If that
     * happens the loading chain never starts, because sendAccessToken is the last step.
     */
    private void init() {
        try {
            model = new Model();
            FileDownloader.setup(context);
            LinearLayout layoutMain = (LinearLayout) findViewById(R.id.mainLayout);
            mapWidget = appN.getMapWidget();
                mapWidget.setBackgroundColor(Color.WHITE);
                isfirst = true;
            // The widget comes from appN and may still belong to an earlier layout. In that case
            // addView throws IllegalStateException, and the catch detaches the widget from its old
            // parent before adding it here.
            try {
                layoutMain.addView(mapWidget);
            }catch (IllegalStateException ise){
                mapWidget=null;
                mapWidget=appN.getMapWidget();
                ((ViewGroup) mapWidget.getParent()).removeView(mapWidget);
                layoutMain.addView(mapWidget);
            }

            mapWidget.centerMap();
            // initView must run before any touch or network callback, since both use the popup and
            // the text views it binds.
            initView();
            initListener();
            sendAccessToken();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        // Only the first tiles-finished event re-centres the map. isfirst is then cleared, so
        // later tile loads during pan or zoom leave the position alone.
        mapWidget.setOnMapTilesFinishLoadingListener(new OnMapTilesFinishedLoadingListener() {
            @Override
            public void onMapTilesFinishedLoading() {
                if (isfirst) {
                    isfirst = false;
                    mapWidget.centerMap();
                }
            }
        });

        // Handles every tap. A tap on an object fills and opens the station popup, and a tap on
        // empty map closes it. Any exception, including an unknown station id or a bad colour
        // string, is printed and ignored.
        mapWidget.setOnMapTouchListener(new OnMapTouchListener() {
            @Override
            public void onTouch(MapWidget widget, MapTouchedEvent event) {
                try {
                    ArrayList<ObjectTouchEvent> touchedObjs = event.getTouchedObjectIds();
                    if (touchedObjs.size() > 0) {
                        // Only the first touched object counts. Its layer is stored in the shared
                        // SjAppContextN.mLayer, which the start and end marker code reads later.
                        final ObjectTouchEvent objectTouchEvent = event.getTouchedObjectIds().get(0);
                        long layerId = objectTouchEvent.getLayerId();
                        final Integer objectId = (Integer) objectTouchEvent.getObjectId();
                        SjAppContextN.mLayer = widget.getLayerById(layerId);

                        MapObject mMapObjectSelected = SjAppContextN.mLayer.getMapObject(objectId);
                        if (mMapObjectSelected != null) {

                            // Keeps the first two children of the line strip and drops the badges
                            // left by the previous station. With fewer than two children this
                            // throws and the tap is ignored.
                            dialog_line_img.removeViews(2, dialog_line_img.getChildCount() - 2);
                            selected_statid = (Integer) mMapObjectSelected.getId();
                            String stat_id = String.valueOf(mMapObjectSelected.getId());
                            // Station ids in the map are four-character strings, so an object id
                            // of 123 becomes "0123" to match the key stored from statId.
                            if (stat_id.length() == 3) {
                                stat_id = "0" + stat_id;
                            }
                            StationPointF mStationPointF = SjAppContextN.mStationPointFMap.get(stat_id);
                            dialog_title.setText(mStationPointF.name_cn == null ? "" : mStationPointF.name_cn);
                            String linesStrs = mStationPointF.lines;
                            // lines lists the lines serving the station. "1,2,11" gives three
                            // badges and a single value such as "2" gives one, each coloured from
                            // colors by the line number as a string.
                            if (linesStrs.contains(",")) {
                                String[] lines = linesStrs.split(",");
                                for (int i = 0; i < lines.length; i++) {
                                    int line = Integer.parseInt(lines[i]);
                                    dialog_line_img.addView(addTextToStationLineLayout(line, colors.get(line + "").bgColor, colors.get(line + "").fontColor));
                                }
                            } else {
                                dialog_line_img.addView(addTextToStationLineLayout(Integer.parseInt(linesStrs), colors.get(linesStrs).bgColor, colors.get(linesStrs).fontColor));
                            }
                            // The scroll offset in map units shrinks as the zoom grows: scale 2
                            // gives 25 and scale 0.5 gives 100. The map is then scrolled to a
                            // point that far to the right of the tap.
                            float num = widget.getScale();
                            double jumptonum = 50 / num;
                            int showX = 700, showY = -280;

                            if (num == 4) {
                                showX = showX * (int) num;
                            } else if (num == 3) {
                                showX = showX / (int) num;

                            } else if (num == 2) {
                                showX = showX * (int) num;
                            } else if (num == 0.5) {
                                BigDecimal b1 = new BigDecimal(Integer.toString(showX));
                                BigDecimal b2 = new BigDecimal(Float.toString(num));
                                showX = b1.divide(b2).intValue();
                            }
                            // An already open popup stays where it is and just shows the new
                            // station's contents. Otherwise the popup opens centred on the map,
                            // offset 280 px upward.
                            if (!pop.isShowing()) {
                                pop.showAtLocation(widget, Gravity.CENTER, 0, showY);
                            }
                            if (listener != null) {
                                // The name lookup pads ids under 1000 with one zero, so 123 reads
                                // key "0123" and 1234 reads "1234".
                                listener.sjSelectSt(String.valueOf(selected_statid), SjAppContextN.mStationPointFMap.get(selected_statid < 1000 ? ("0" + String.valueOf(selected_statid)) : String.valueOf(selected_statid)).name_cn);
                            }
                            widget.scrollMapTo(event.getMapX() + (int) jumptonum, event.getMapY());
                        }
                    } else {
                        if (pop != null) {
                            if (pop.isShowing()) pop.dismiss();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Colour pair of one line, both kept as strings for Color.parseColor.
     */
    private class LineC {
        String bgColor;
        String fontColor;
    }

    /**
     * Builds one round line badge, 25 dp square with a 2 px right margin. The background comes
     * from bgColor and the text is always drawn white. Color.parseColor throws on an empty or
     * malformed colour, and the caller's catch absorbs that.
     */
    private CircleTextView addTextToStationLineLayout(int line, String bgColor, String textColor) {
        CircleTextView textView = new CircleTextView(context);
        textView.setBackColor(Color.parseColor(bgColor));
        textView.setMyTextColor(Color.parseColor("#FFFFFF"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SJCommonUtil.dip2px(getResources(), 25.0F), SJCommonUtil.dip2px(getResources(), 25.0F));
        params.rightMargin = 2;
        textView.setLayoutParams(params);
        if (line == 41)
            textView.setText("浦");
        else
            textView.setText(line + "");

        return textView;
    }

    /**
     * Removes by id, so each object's id must match the id it was added with.
     */
    private void removeMapObjects(Layer layer, List<MapObject> objs) {
        for (MapObject object : objs) {
            layer.removeMapObject(object.getId());
        }
    }

    /**
     * Adds in list order. The first exception ends the loop, and the remaining objects are not
     * added.
     */
    private void addMapObjects(Layer layer, List<MapObject> objs) {
        try {
            for (MapObject object : objs) {
                layer.addMapObject(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the search bar's end station, creating the holder on first use, and shows its name.
     * The label update is skipped only when the view is not bound.
     */
    private void sjSetSearchEnSt(String stid, String stName, boolean isFromePlanning) {
        if (endStationSearch == null) {
            endStationSearch = new SearchStation();
        }
        endStationSearch.stid = stid;
        endStationSearch.stName = stName;
        if (sj_tv_endId != null) {
            sj_tv_endId.setText(endStationSearch.stName);
        }
    }

    /**
     * Host entry point after the user picks an end station in the host's own search screen.
     */
    public void sjSetSearchEnSt(String stid, String stName) {
        sjSetSearchEnSt(stid, stName, false);
    }

    /**
     * Hides or shows the scrolling TOS message bar; GONE also frees its layout space.
     */
    public void sjSetTosViewHidden(boolean isHide) {
        if (isHide) {
            ats_message.setVisibility(GONE);
        } else {
            ats_message.setVisibility(VISIBLE);
        }
    }

    private void sjSetSearchStartSt(String stid, String stName, boolean isFromePlanning) {
        if (startStationSearch == null) {
            startStationSearch = new SearchStation();
        }
        startStationSearch.stid = stid;
        startStationSearch.stName = stName;
        if (sj_tv_startId != null) {
            sj_tv_startId.setText(stName);
        }

    }

    /**
     * Host entry point for the search bar's start station, mirroring sjSetSearchEnSt.
     */
    public void sjSetSearchStartSt(String stid, String stName) {
        sjSetSearchStartSt(stid, stName, true);
    }

    /**
     * Whether the TOS layers are shown in place of the line layer. The sj_main_tos button flips it
     * only after its layer changes succeed.
     */
    private boolean isShowTos = false;

    /**
     * 初始化正晚点图片
     */
    private void initTos() {
        // Builds the hidden TOS background layer from up to 15 rows of 10 PNG tiles named
        // column_row under tos_base. Tile j_k is drawn at twice its bitmap size, so with 200x150
        // tiles, tile 3_1 lands at x 1200, y 300. A layer cached by an earlier instance is
        // rescaled to the current zoom and re-added to this widget instead.
        try {
        if (SjAppContextN.layertos != null) {
            MapLayer mMapLayer = (MapLayer) SjAppContextN.layertos;
            mMapLayer.setScale(mapWidget.getScale());
            mapWidget.addLayer(mMapLayer);
            return;
        }

        // Created hidden; onClick shows it only in TOS mode.
        SjAppContextN.layertos = mapWidget.createLayer(TOS_LAYER_ID);
           SjAppContextN.layertos.setVisible(false);
        // Returns early when the new layer already holds objects, so tiles are never added twice.
        if (SjAppContextN.layertos.getMapObjectCount() != 0) {
            return;
        }
        double width = 0;
        double height = 0;
        BitmapDrawable imagetos = null;
        Bitmap bitmap = null;
        for (int k = 0; k < 15; k++) {
            for (int j = 0; j < 10; j++) {
                try {
                    context.getAssets();
                    bitmap = null;
                    imagetos = null;
                    // Fresh decode options for each tile; inSampleSize 1 keeps full resolution.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = null;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inSampleSize = 1;
                    FileInputStream fis = null;

                    fis = new FileInputStream(new File(SjAppContextN.METRO2015_PATH + "/tos_base/" + j + "_" + k + ".png"));
                    bitmap = BitmapFactory.decodeStream(fis, null, options);
                    fis.close();
                    imagetos = new BitmapDrawable(getResources(), bitmap);
                    // The top-left pivot makes the Point the tile's corner, so each tile starts
                    // exactly where the previous one ends.
                    MapObject objecttos = new MapObject("tos" + j, imagetos, new Point((int) width, (int) height), PivotFactory.createPivotPoint(imagetos, PivotFactory.PivotPosition.PIVOT_TOP_LEFT), false, false);
                    objecttos.setWidth(bitmap.getWidth() * 2);
                    objecttos.setHeight(bitmap.getHeight() * 2);
                    SjAppContextN.layertos.addMapObject(objecttos);
                    // Advances x by the doubled width, so the next column starts at this tile's
                    // right edge.
                    width += Math.ceil(bitmap.getWidth() * 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // imagetos is reset before every tile, so here it reflects only the row's last column.
            // If that tile is missing the grid counts as finished; otherwise y advances by the
            // doubled row height and x returns to 0.
            if (imagetos != null) {
                height += Math.ceil(bitmap.getHeight() * 2);
                width = 0;
            } else {
                break;
            }
        }
        } catch (Exception e) {
            // loading stops silently
        }
    }

    /**
     * Binds the main controls from the inflated layout and builds the station popup from its own
     * layout, which is not attached to this view. Every clickable view shares onClick, which tells
     * them apart by identity.
     */
    private void initView() {
        sj_ll_search = (LinearLayout) inflate.findViewById(R.id.sj_ll_search);
        sj_main_info = (ImageButton) inflate.findViewById(R.id.sj_main_info);
        sj_main_tos = (ImageButton) inflate.findViewById(R.id.sj_main_tos);
        iv_ic_netmap = (ImageView) inflate.findViewById(R.id.iv_ic_netmap);
        sj_rl_legend = (RelativeLayout) inflate.findViewById(R.id.sj_rl_legend);
        sj_main_search = (ImageView) inflate.findViewById(R.id.sj_main_search);
        sj_iv_main_info_close = (ImageView) inflate.findViewById(R.id.sj_iv_main_info_close);
        sj_btn_fromto_close = (ImageView) inflate.findViewById(R.id.sj_btn_fromto_close);
        sj_btn_back = (Button) inflate.findViewById(R.id.sj_btn_back);
        ats_message = (ScrollTextView) findViewById(R.id.ats_message);
        sj_tv_startId = (TextView) findViewById(R.id.sj_tv_startId);
        sj_tv_endId = (TextView) findViewById(R.id.sj_tv_endId);
        sj_iv_changeStEnd = (ImageButton) findViewById(R.id.sj_iv_changeStEnd);

        popviewx = LayoutInflater.from(context).inflate(R.layout.sj_dialogwindow_menu, null);
        dialog_title = (TextView) popviewx.findViewById(R.id.dialog_title);
        dialog_stationinfo = (LinearLayout) popviewx.findViewById(R.id.dialog_stationinfo);
        dialog_addfar = (LinearLayout) popviewx.findViewById(R.id.dialog_addfar);
        tv_favadd = (TextView) popviewx.findViewById(R.id.tv_favadd);
        iv_favadd = (ImageView) popviewx.findViewById(R.id.iv_favadd);
        dialog_start = (LinearLayout) popviewx.findViewById(R.id.dialog_start);
        dialog_end = (LinearLayout) popviewx.findViewById(R.id.dialog_end);
        sj_btn_search = (ImageButton) findViewById(R.id.sj_btn_search);
        dialog_line_img = (LinearLayout) popviewx.findViewById(R.id.dialog_line_img);
        // WRAP_CONTENT lets the popup size itself to the title and to the line badges added on
        // each tap.
        pop = new PopupWindow(popviewx, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new PaintDrawable(getResources().getColor(R.color.transparent)));
        sj_btn_fromto_close.setOnClickListener(this);
        sj_main_search.setOnClickListener(this);
        sj_main_tos.setOnClickListener(this);
        sj_iv_main_info_close.setOnClickListener(this);
        sj_main_info.setOnClickListener(this);
        sj_btn_back.setOnClickListener(this);
        dialog_stationinfo.setOnClickListener(this);
        dialog_addfar.setOnClickListener(this);
        dialog_start.setOnClickListener(this);
        dialog_end.setOnClickListener(this);
        sj_tv_endId.setOnClickListener(this);
        sj_tv_startId.setOnClickListener(this);
        sj_btn_search.setOnClickListener(this);
        sj_iv_changeStEnd.setOnClickListener(this);

    }

    /**
     * Only makes the layer visible.
     */
    private void initLayer(Layer theLayer, String theCategoryId) {
        theLayer.setVisible(true);
    }

    /**
     * The host calls this before dropping the view. The station layer is shared through
     * SjAppContextN, so the start and end icons are put back to the transparent marker here;
     * otherwise the next map instance would still show them. removeAllViews also detaches the
     * shared map widget so a later init can add it again.
     */
    public void onDestroy() {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
        if (fisrtPoint != null) {
            MapObject mMapObject = SjAppContextN.mLayer.getMapObject(Integer.parseInt(fisrtPoint));
            mMapObject.setDrawable(imagePoint3);
        }
        if (secondPoint != null) {
            MapObject mMapObject = SjAppContextN.mLayer.getMapObject(Integer.parseInt(secondPoint));
            mMapObject.setDrawable(imagePoint3);
        }
        popviewx = null;
        ats_message = null;
        this.removeAllViews();
    }

    /**
     * 初始化站名图片
     */
    private void initTosMapName() {
        // Builds the station-name overlay from statname tiles with the same grid rules as initTos,
        // except that the layer stays visible and a missing tile is skipped without logging.
        try {
            if (SjAppContextN.layerstaname != null) {
                MapLayer mMapLayer = (MapLayer) SjAppContextN.layerstaname;
                mMapLayer.setScale(mapWidget.getScale());
                mapWidget.addLayer(mMapLayer);
                return;
            }

            // Stored statically, so later instances reuse it through the early return above.
            SjAppContextN.layerstaname = mapWidget.createLayer(STATION_NAME_LAYER_ID);
            double width = 0;
            double height = 0;
            BitmapDrawable imagetos = null;
            Bitmap bitmap = null;
            int num = 1;
            for (int k = 0; k < 15; k++) {
                for (int j = 0; j < 10; j++) {
                    try {
                        context.getAssets();
                        bitmap = null;
                        imagetos = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = null;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        options.inSampleSize = 1;
                        FileInputStream fis = null;

                        fis = new FileInputStream(new File(SjAppContextN.METRO2015_PATH + "/statname/" + j + "_" + k + ".png"));
                        bitmap = BitmapFactory.decodeStream(fis, null, options);
                        fis.close();
                        num += 1;
                        imagetos = new BitmapDrawable(getResources(), bitmap);
                        MapObject objecttos = new MapObject("staname" + j, imagetos, new Point((int) width, (int) height), PivotFactory.createPivotPoint(imagetos, PivotFactory.PivotPosition.PIVOT_TOP_LEFT), false, false);
                        objecttos.setWidth(bitmap.getWidth() * 2);
                        objecttos.setHeight(bitmap.getHeight() * 2);
                        SjAppContextN.layerstaname.addMapObject(objecttos);
                        width += Math.ceil(bitmap.getWidth() * 2);
                    } catch (Exception e) {
                        // missing tiles are skipped
                    }
                }
                // After each row, y advances by the doubled height of the last decoded bitmap and
                // x returns to 0. A row whose last column yields no image ends the loop.
                height += Math.ceil(bitmap.getHeight() * 2);
                width = 0;
                if (imagetos == null) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the line background layer from line_bg tiles with the same grid rules as initTos. It
     * starts visible and is the layer onClick hides while TOS mode is on. The layer is cached in
     * SjAppContextN.layerline and re-added, rescaled, on later calls.
     */
    private void initTosMapLine() {
        try {
            if (SjAppContextN.layerline != null) {
                MapLayer mMapLayer = (MapLayer) SjAppContextN.layerline;
                mMapLayer.setScale(mapWidget.getScale());
                mapWidget.addLayer(mMapLayer);
                return;
            }
            SjAppContextN.layerline = mapWidget.createLayer(LINE_LAYER_ID);
            double width = 0;
            double height = 0;
            BitmapDrawable imagetos = null;
            Bitmap bitmap = null;
            int num = 1;
            for (int k = 0; k < 15; k++) {
                for (int j = 0; j < 10; j++) {
                    try {
                        context.getAssets();
                        bitmap = null;
                        imagetos = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = null;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        options.inSampleSize = 1;
                        FileInputStream fis = null;
                        fis = new FileInputStream(new File(SjAppContextN.METRO2015_PATH + "/line_bg/" + j + "_" + k + ".png"));
                        bitmap = BitmapFactory.decodeStream(fis, null, options);
                        fis.close();
                        num += 1;
                        imagetos = new BitmapDrawable(getResources(), bitmap);
                        MapObject objecttos = new MapObject("line" + j, imagetos, new Point((int) width, (int) height), PivotFactory.createPivotPoint(imagetos, PivotFactory.PivotPosition.PIVOT_TOP_LEFT), false, false);
                        objecttos.setWidth(bitmap.getWidth() * 2);
                        objecttos.setHeight(bitmap.getHeight() * 2);
                        SjAppContextN.layerline.addMapObject(objecttos);
                        width += Math.ceil(bitmap.getWidth() * 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                height += Math.ceil(bitmap.getHeight() * 2);
                width = 0;
                if (imagetos == null) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports errMsg to the listener. With isDel it also deletes the map folder and clears the
     * saved version; the empty version alone makes the next sendStationInfo take the download
     * branch.
     */
    private void exceptionHandle(String errMsg, boolean isDel) {
        try {
            if (listener != null)
                listener.sjError(errMsg);
            if (isDel) {
                File f = new File(SjAppContextN.METRO2015_PATH);
                if (f.exists()) {
                    f.delete();
                }
                preferenceUtil.setVersion("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fetches the live TOS status from the host given by the metro.host.map system property,
     * falling back to a fixed default. On status 0 it turns "information" into scroll messages and
     * "content" into overlay entries, then hands them to setTosErrorList and setScrollView. A
     * missing "content" array throws inside the catch, so nothing is shown, and network errors are
     * ignored.
     */
    private void sendTosMsg(final String token) {
                RequestQueue mQueue = Volley.newRequestQueue(context.getApplicationContext());
                String deviceTypes = "1";
        String mVersion = preferenceUtil.getVersion();
                StringRequest stringRequest = new StringRequest(System.getProperty("metro.host.map", "http://203.0.113.10:7072") + "/api/getTosInfo/v1?" + "deviceTypes=" + deviceTypes + "&version=" + mVersion + "&access_token=" + token,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Volley delivers this callback on the main thread, so the views
                                // can be updated directly.
                                try {
                                    JSONObject root = new JSONObject(response);
                                    int status = root.optInt("status");
                                    if (status == 0) {
                                        List<TosScroll> mtos = new ArrayList<>();
                                        JSONArray informations = root.optJSONArray("information");
                                        if (informations != null) {
                                            for (int i = 0; i < informations.length(); ++i) {
                                                JSONObject info = informations.optJSONObject(i);
                                                TosScroll tosScroll = new TosScroll();
                                                tosScroll.color = info.optString("color");
                                                tosScroll.info = info.optString("info");
                                                mtos.add(tosScroll);
                                            }
                                        }
                                        JSONArray content = root.optJSONArray("content");
                                        List<TosBean> beans = new ArrayList<>();
                                        for (int j = 0; j < content.length(); ++j) {
                                            TosBean bean = new TosBean();
                                            JSONObject object = content.optJSONObject(j);
                                            bean.color = object.optString("color");
                                            bean.pw = object.optInt("pw");
                                            bean.sideid = object.optString("sideid");
                                            bean.px = object.optInt("px");
                                            bean.py = object.optInt("py");
                                            bean.ph = object.optInt("ph");
                                            bean.url = object.optString("url");
                                            beans.add(bean);
                                        }
                                        setTosErrorList(beans);
                                        setScrollView(mtos, ats_message, null, context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                mQueue.add(stringRequest);
    }

    /**
     * Fetches station data and the current map version. Every station goes into the shared
     * SjAppContextN.mStationPointFMap under its statId, and colors keeps the first colour pair
     * seen for each line. A missing mapInfo or a non-numeric point makes the catch report the
     * failure and wipe the local files.
     */
    private void sendStationInfo(String token) {
                RequestQueue mQueue = Volley.newRequestQueue(context.getApplicationContext());
                String deviceTypes = "1";
        final String mVersion = preferenceUtil.getVersion();
        StringRequest stringRequest = new StringRequest(System.getProperty("metro.host.map", "http://203.0.113.10:7072") + "/api/getMapStationInfo/v1?deviceTypes=" + deviceTypes + "&version=" + mVersion + "&access_token=" + token,
                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject mapInfo = obj.optJSONObject("mapInfo");
                            String ver = mapInfo.optString("version");
                            JSONArray sInfos = obj.optJSONArray("stationInfo");
                            if (sInfos != null && sInfos.length() > 0) {
                                for (int i = 0; i < sInfos.length(); i++) {
                                    JSONObject sObj = sInfos.optJSONObject(i);
                                    StationPointF spf = new StationPointF();
                                    spf.stat_id = sObj.optString("statId");
                                    spf.lines = sObj.optString("lineTransfer");//站点转乘的线路
                                    spf.name_cn = sObj.optString("name");
                                    spf.name_en = sObj.optString("ename");
                                    spf.line = sObj.optString("line");
                                    spf.x = Integer.parseInt(sObj.optString("pointX"));
                                    spf.y = Integer.parseInt(sObj.optString("pointY"));
                                    spf.bgColor = sObj.optString("color");
                                    spf.fontColor = sObj.optString("fontColor");
                                    // Stations are stored before the version check, so the local
                                    // path and the download path both see the same station data.
                                    SjAppContextN.mStationPointFMap.put(spf.stat_id, spf);
                                    if (!colors.containsKey(spf.line)) {
                                        LineC lc = new LineC();
                                        lc.bgColor = sObj.optString("color");
                                        lc.fontColor = sObj.optString("fontColor");
                                        colors.put(spf.line, lc);
                                    }
                                }
                            }
                            // The files on disk are used only when the saved version is non-empty,
                            // equals the server's version and the map folder lists at least one
                            // entry. For example, a saved "" always downloads; a saved version
                            // equal to the server's with files present goes straight to initMapOK;
                            // an equal version with an empty folder downloads again.
                            File f = new File(SjAppContextN.METRO2015_PATH);
                            if (!mVersion.equals("")
                                    && (mVersion.equals(ver))&&(f.listFiles() != null&&f.listFiles().length != 0)) {
                                initMapOK();
                            } else {
                                String zipUrl = mapInfo.optString("zipUrl");
                                download(zipUrl, SjAppContextN.METRO2015_PATH, ver);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            exceptionHandle("下载解压失败", true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        exceptionHandle("网络异常", false);
                    }
                });
                mQueue.add(stringRequest);

    }

    /**
     * Starts the loading chain with a client-credentials token request. The token is saved only
     * when non-blank, but sendStationInfo is called either way, so an empty token still goes to
     * the server. A network failure reports an error and ends the chain with no retry.
     */
    private void sendAccessToken() {
                RequestQueue mQueue = Volley.newRequestQueue(context.getApplicationContext());
                StringRequest stringRequest = new StringRequest(System.getProperty("metro.host.map.token", "http://203.0.113.10:8669") + "/oauth/token?grant_type=client_credentials&scope=select&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    accessToken = obj.optString("access_token");
                                    if (accessToken != null && !accessToken.trim().equals("")) {
                                        preferenceUtil.setAccessToken(accessToken); //获取到服务并保存AccessToken
                                    }
                                    sendStationInfo(accessToken);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        exceptionHandle("网络错误", false);
                        System.out.println("=================error:" + error);
                    }
                });
                mQueue.add(stringRequest);

    }

    @Override
    public void onClick(final View v) {
        // Swaps the line layer for the TOS and TOS error layers and back. Those layers exist only
        // after initMapOK has run; before that the null access is caught and reported. isShowTos
        // flips last, so a failed switch leaves the mode unchanged.
        if (v == sj_main_tos) {
            try {
                if (!isShowTos) {
                    sj_main_tos.setImageResource(R.mipmap.js_btn_tos_selected);
                    sj_main_tos.setBackgroundResource(R.mipmap.sj_bg_btnselected);
                    SjAppContextN.layertos.setVisible(true);
                    SjAppContextN.layerline.setVisible(false);
                    SjAppContextN.layertosError.setVisible(true);
                    iv_ic_netmap.setImageResource(R.mipmap.sj_ic_tos);

                } else {
                    sj_main_tos.setImageResource(R.mipmap.js_btn_tos_unselected);
                    sj_main_tos.setBackgroundResource(0);
                    SjAppContextN.layertos.setVisible(false);
                    SjAppContextN.layerline.setVisible(true);
                    SjAppContextN.layertosError.setVisible(false);
                    iv_ic_netmap.setImageResource(R.mipmap.sj_ic_netmap);
                }
                mapWidget.invalidate();
                isShowTos = !isShowTos;
            } catch (Exception ex) {
                exceptionHandle("Tos 地图加载失败", false);
            }
        } else if (v == sj_iv_main_info_close) {
            hideInfo();
        } else if (v == sj_main_info) {
            sj_main_info.setImageResource(R.mipmap.sj_btn_info_selected);
            sj_main_info.setBackgroundResource(R.mipmap.sj_bg_btnselected);
            if (sj_rl_legend != null) {
                sj_rl_legend.setVisibility(VISIBLE);
            }
        } else if (v == sj_main_search) {
            sj_main_search.setImageResource(R.mipmap.sj_btn_search_selected);
            sj_main_search.setBackgroundResource(R.mipmap.sj_bg_btnselected);
            if (sj_ll_search != null) {

                // The listener hears about the search bar only when it was not already shown, so
                // repeated taps do not repeat the callback.
                if (listener != null && !sj_ll_search.isShown()) {
                    listener.sjShowSearchDialogStatus(true);
                }
                sj_ll_search.setVisibility(VISIBLE);
            }
        } else if (v == sj_btn_fromto_close) {
            hideSearch();
        } else if (v == sj_btn_back) {
            if (listener != null) {
                listener.sjChangeView();
            }
        } else if (v == dialog_stationinfo) {
            if (listener != null) {
                listener.sjSelectStInfo(String.valueOf(selected_statid), SjAppContextN.mStationPointFMap.get(selected_statid < 1000 ? ("0" + String.valueOf(selected_statid)) : String.valueOf(selected_statid)).name_cn);
            }
        } else if (v == dialog_addfar) {
            if (listener != null) {
                listener.sjCollect(String.valueOf(selected_statid), SjAppContextN.mStationPointFMap.get(selected_statid < 1000 ? ("0" + String.valueOf(selected_statid)) : String.valueOf(selected_statid)).name_cn);
            }
        } else if (v == dialog_start) {
            if (listener != null) {
                String seleId = String.valueOf(selected_statid);
                listener.sjStartSt(seleId, SjAppContextN.mStationPointFMap.get((seleId.length() == 3 ? "0" + seleId : seleId)).name_cn);
            }
            setStartPointView(true);
            if (secondPoint != null && !"".equals(secondPoint.trim()) && !secondPoint.equals(fisrtPoint)) {
                nav(fisrtPoint, secondPoint, (fisrtPoint.length() == 3 ? SjAppContextN.mStationPointFMap.get("0" + fisrtPoint).name_cn : SjAppContextN.mStationPointFMap.get(fisrtPoint).name_cn), (SjAppContextN.mStationPointFMap.get(secondPoint.length() == 3 ? "0" + secondPoint : secondPoint).name_cn), SJ_WAY_MAP);
            }
        } else if (v == dialog_end) {
            if (listener != null) {
                String seleId = String.valueOf(selected_statid);
                listener.sjToSt(seleId, SjAppContextN.mStationPointFMap.get((seleId.length() == 3 ? "0" + seleId : seleId)).name_cn);
            }
            // Choosing the current start as the end is refused with a toast. Otherwise the end is
            // marked and, if a start exists, the route is requested.
            if (fisrtPoint != null && !"".equals(fisrtPoint.trim()) && fisrtPoint.equals(String.valueOf(selected_statid))) {
                Toast.makeText(context, "请正确选择起点、终点", Toast.LENGTH_LONG).show();
            } else {
                setEndPointView(true);
                if ((fisrtPoint != null && !"".equals(fisrtPoint.trim()))) {
                    nav(fisrtPoint, secondPoint, (fisrtPoint.length() == 3 ? SjAppContextN.mStationPointFMap.get("0" + fisrtPoint).name_cn : SjAppContextN.mStationPointFMap.get(fisrtPoint).name_cn), (SjAppContextN.mStationPointFMap.get(secondPoint.length() == 3 ? "0" + secondPoint : secondPoint).name_cn), SJ_WAY_MAP);
                }
            }
        } else if (v == sj_tv_endId) {
            if (listener != null) {
                listener.sjSearchEndSt();
            }
        } else if (v == sj_tv_startId) {
            if (listener != null) {
                listener.sjSearchStartSt();
            }
        } else if (v == sj_btn_search) {
            // The search bar routes only when both holders exist and both names are non-empty;
            // otherwise the user gets the same toast as above.
            if ((startStationSearch != null && endStationSearch != null) && (!startStationSearch.stName.equals("") && !endStationSearch.stName.equals(""))) {
                nav(startStationSearch.stid, endStationSearch.stid, startStationSearch.stName, endStationSearch.stName, SJ_WAY_SEARCH);
            } else {
                Toast.makeText(context, "请正确选择起点、终点", Toast.LENGTH_LONG).show();
            }
        } else if (v == sj_iv_changeStEnd) {
            // Swaps the holders themselves, nulls included, then refreshes both labels and tells
            // the listener, passing empty strings for a missing side.
            SearchStation tempStation = startStationSearch;
            startStationSearch = endStationSearch;
            endStationSearch = tempStation;
            if (startStationSearch != null && !"".equals(startStationSearch.stName)) {
                sj_tv_startId.setText(startStationSearch.stName);
            } else {
                sj_tv_startId.setText("");
            }
            if (endStationSearch != null && !"".equals(endStationSearch.stName)) {
                sj_tv_endId.setText(endStationSearch.stName);
            } else {
                sj_tv_endId.setText("");
            }
            if (listener != null) {
                listener.sjSwitchSE(startStationSearch != null ? startStationSearch.stid : "",
                        endStationSearch != null ? endStationSearch.stid : "", startStationSearch != null ? startStationSearch.stName : "", endStationSearch != null ?
                                endStationSearch.stName : "");
            }
        }
    }

    /**
     * Asks the listener for a route and then clears the markers and labels, so every route needs a
     * fresh start and end. Without a listener nothing happens and the points stay.
     */
    private void nav(String from, String to, String fi, String se, int type) {
        if (listener != null) {
            listener.sjNav(from, to, fi, se, type);//发起回调导航请求
            clearMap();
        }
    }

    /**
     * Closes the popup and, when isClear is set, returns the old start marker to the transparent
     * drawable. It then records the selected station as the start, gives it the start icon and
     * scrolls to it. The marker is found in SjAppContextN.mLayer, which the touch handler set to
     * the touched station's layer.
     */
    private void setStartPointView(boolean isClear) {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
        if (isClear) {
            if (fisrtPoint != null) {
                MapObject mMapObject = SjAppContextN.mLayer.getMapObject(Integer.parseInt(fisrtPoint));
                mMapObject.setDrawable(imagePoint3);
            }
        }
        fisrtPoint = String.valueOf(selected_statid);
        MapObject mMapObject = SjAppContextN.mLayer.getMapObject(selected_statid);
        BitmapDrawable image = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_start);
        mMapObject.setDrawable(image);
        mapWidget.scrollMapTo(mMapObject.getX(), mMapObject.getY());
    }

    /**
     * Unpadded station ids as strings, such as "123", parsed back to the integer object id; null
     * when no point is chosen.
     */
    private String fisrtPoint, secondPoint;

    /**
     * Mirror of setStartPointView for the end point, using the end icon and the same shared layer.
     */
    private void setEndPointView(boolean isClear) {
        if (isClear) {
            if (secondPoint != null) {
                MapObject mMapObject = SjAppContextN.mLayer.getMapObject(Integer.parseInt(secondPoint));
                mMapObject.setDrawable(imagePoint3);
            }
        }
        secondPoint = String.valueOf(selected_statid);
        String s = secondPoint;
        if (s.length() == 3) {
            s = "0" + s;
        }
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
        if (secondPoint != null) {
            MapObject mMapObject = SjAppContextN.mLayer.getMapObject(selected_statid);
            BitmapDrawable image = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_end);
            mMapObject.setDrawable(image);
            mapWidget.scrollMapTo(mMapObject.getX(), mMapObject.getY());
        }
    }

    /**
     * Refetches the station layer by id, since SjAppContextN.mLayer holds whichever layer was last
     * touched. It then restores both markers, empties the search labels and forgets both points.
     */
    private void clearMap() {
        SjAppContextN.mLayer = mapWidget.getLayerById(STATION_LAYER_ID);
        if (fisrtPoint != null) {
            MapObject mMapObject = SjAppContextN.mLayer.getMapObject(Integer.parseInt(fisrtPoint));
            mMapObject.setDrawable(imagePoint3);
        }
        if (secondPoint != null) {
            MapObject mMapObject = SjAppContextN.mLayer.getMapObject(Integer.parseInt(secondPoint));
            mMapObject.setDrawable(imagePoint3);
        }
        if (sj_tv_startId != null) {
            sj_tv_startId.setText("");
        }
        if (sj_tv_endId != null) {
            sj_tv_endId.setText("");
        }
        fisrtPoint = null;
        secondPoint = null;
    }

    /**
     * A search-bar choice: station id and display name. A null holder means that side was never
     * set.
     */
    private class SearchStation {
        String stName;
        String stid;
    }

    /**
     * Hides the legend and resets the info button's icon and background; calling it while hidden
     * just reapplies the same state.
     */
    public void hideInfo() {
        if (sj_rl_legend != null) {
            sj_rl_legend.setVisibility(GONE);
            sj_main_info.setImageResource(R.mipmap.sj_btn_info_unselected);
            sj_main_info.setBackgroundResource(0);
        }
    }

    /**
     * Closes the station popup if it is open.
     */
    public void hideStationInfo() {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

    /**
     * Hides the search bar, resets its button and tells the listener the search dialog is closed.
     */
    public void hideSearch() {
        if (sj_btn_fromto_close != null) {
            if (listener != null) {
                listener.sjShowSearchDialogStatus(false);
            }
            sj_ll_search.setVisibility(GONE);
            sj_main_search.setImageResource(R.mipmap.sj_btn_search_un);
            sj_main_search.setBackgroundResource(0);
        }

    }

    /**
     * @param url 下载的文件地址
     */
    private void download(final String url, String path, final String ver) {
        // setPath with true treats path as a folder, so the archive lands inside the map folder,
        // and the forced re-download ignores any earlier copy. Only completed and error act.
        // completed unzips into that folder and then runs initMapOK; error or a failed unzip
        // reports the problem and wipes the local files.
        FileDownloader.getImpl().create(url).setPath(path, true).setForceReDownload(true).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    SjZipHelper.upZipFile(new File(task.getTargetFilePath()), task.getPath());
                    // The version is saved only after unzipping succeeds, so a broken unzip is
                    // never taken as current; this saved value is what lets the next load skip the
                    // download in sendStationInfo.
                    preferenceUtil.setVersion(ver);
                    initMapOK();
                } catch (Exception e) {
                    exceptionHandle("文件资源解压失败", true);
                    e.printStackTrace();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                exceptionHandle("文件资源下载失败", true);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * Builds all map layers once station data and tiles are on disk. sendTosMsg only queues a
     * request, so when this runs on the main thread its response, which needs the TOS error layer,
     * is handled after initTosError has created that layer. The closing getLayerById calls point
     * the shared fields at this widget's layers; the flow layer itself is created later by
     * initDataTask.
     */
    protected void initMapOK() {
        try {
            sendTosMsg(accessToken);
            initTosMapLine();
            initTos();
            initTosError();
            initTosMapName();
            initData();
            SjAppContextN.layertos = mapWidget.getLayerById(TOS_LAYER_ID);
            SjAppContextN.layertosError = mapWidget.getLayerById(TOS_ERROR_LAYER_ID);
            SjAppContextN.layerstaname = mapWidget.getLayerById(STATION_NAME_LAYER_ID);
            SjAppContextN.mLayerflow = mapWidget.getLayerById(FLOW_LAYER_ID);
            SjAppContextN.layerline = mapWidget.getLayerById(LINE_LAYER_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns TOS messages into coloured scroller lines. An empty colour keeps the scroller default,
     * and an empty text is replaced by a fixed placeholder. A malformed colour throws to the
     * caller. The scroller is started with a null WindowManager, and nothing happens when the view
     * is null, as after onDestroy.
     */
    private static void setScrollView(List<TosScroll> mtos, ScrollTextView ats_message, WindowManager mWindowManager, Context mcontext) {
        if (ats_message != null) {
            List<ScrollTextView.StringColor> content = new ArrayList<>();
            for (int i = 0; i < mtos.size(); i++) {
                ScrollTextView.StringColor temp = new ScrollTextView.StringColor();
                //带颜色
                TosScroll tosScroll = mtos.get(i);
                String cType = tosScroll.color;
                String text = tosScroll.info;
                if (!cType.isEmpty())
                    temp.setColor(Color.parseColor(cType));
                if (text.equals(""))
                    text = "无";
                temp.setContent(text);
                content.add(temp);
            }
            ats_message.setContent(content);
            ats_message.init(mWindowManager);
            ats_message.startScroll();
        }

    }

    /**
     * sideid joins two four-character station ids. When both halves match, as in "01230123", a
     * station icon chosen by color 2 or 3 is placed 20 units above that station; any other color
     * gives no image. Otherwise, as in "01230456", the image at url is fetched at most pw by ph
     * and placed with its corner at px, py. Both cases use sideid as the integer object id,
     * 1230456 in the second, on the shared TOS error layer.
     */
    private void setTosErrorList(List<TosBean> toses) {
        RequestQueue mQueue = Volley.newRequestQueue(context.getApplicationContext());
        if (toses == null) return;
        for (int i = 0; i < toses.size(); i++) {
            final TosBean tosError = toses.get(i);
            String bs = (tosError.sideid).substring(0, 4);
            String es = (tosError.sideid).substring(4, 8);
            if (bs.equals(es)) {
                try {
                    BitmapDrawable image = null;
                    if (tosError.color.equals("2")) {
                        image = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.tos_sta_y);
                    } else if (tosError.color.equals("3")) {
                        image = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.tos_sta_r);
                    }
                    StationPointF sp = SjAppContextN.mStationPointFMap.get(bs);
                    MapObject object = new MapObject(Integer.valueOf(tosError.sideid), image, new Point(sp.x, sp.y - 20), PivotFactory.createPivotPoint(image, PivotFactory.PivotPosition.PIVOT_CENTER), true, true);
                    SjAppContextN.layertosError.addMapObject(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure for a station icon also wipes the local map files and the version,
                    // forcing a new download next time.
                    exceptionHandle("初始Tos失败", true);
                }
            } else {
                ImageRequest imageRequest = new ImageRequest(tosError.url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                if (tosError == null)
                                    return;
                                try {
                                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    int x = tosError.px;
                                    int y = tosError.py;
                                    MapObject object = new MapObject(Integer.valueOf(tosError.sideid), drawable, new Point(x, y), PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_TOP_LEFT), true, true);
                                    SjAppContextN.layertosError.addMapObject(object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    exceptionHandle("Tos Error图片加载失败", false);
                                }
                            }
                        }, tosError.pw,
                        tosError.ph, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
                // Image requests run independently, so section overlays appear in whatever order
                // their responses arrive.
                mQueue.add(imageRequest);
            }
        }
    }

    /**
     * 显示tos错误信息图标
     */
    private void initTosError() {
        // Creates the hidden TOS error layer once; later instances keep the static one.
        if (SjAppContextN.layertosError == null) {
            SjAppContextN.layertosError = mapWidget.createLayer(TOS_ERROR_LAYER_ID);
            SjAppContextN.layertosError.setVisible(false);
        }
    }

    /**
     * 初始化站点数据
     */
    private void initData() {
        imagePoint3 = ((BitmapDrawable) getResources().getDrawable(R.mipmap.sj_point3));
        imagePoint3.setAlpha(0);
        // A station layer cached by an earlier instance is re-added. Otherwise the background
        // object is sized to twice the map size, and initDataTask builds the layer off the main
        // thread.
        if (SjAppContextN.mLayer != null) {
            mapWidget.addLayer((MapLayer) SjAppContextN.mLayer);
        } else {
            mapWidth = mapWidget.getMapWidth() * 2;
            mapHeigh = mapWidget.getMapHeight() * 2;
            new initDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Re-adds the cached flow layer at the current zoom, or creates it on first use. FlowHandler
     * calls this before every resize.
     */
    private void initTosMapFlow() {
        if (SjAppContextN.mLayerflow != null) {
            MapLayer mMapLayer = (MapLayer) SjAppContextN.mLayerflow;
            mMapLayer.setScale(mapWidget.getScale());

            mapWidget.addLayer(mMapLayer);
            return;
        }
        SjAppContextN.mLayerflow = mapWidget.createLayer(FLOW_LAYER_ID);
    }

    /**
     * Reverse lookup that returns every key mapped to value, in the map's iteration order, or an
     * empty list. For example, {"0123":"A","0456":"A"} with "A" gives both keys.
     */
    private List<String> getStationKey(Map<String, String> map,
                               String value) {
        List<String> results = new ArrayList<String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 判断值是否为我们想要的值
            if (value.equals(entry.getValue())) {
                // 如果存在一个这样的值
                String key = entry.getKey();
                results.add(key);
            }
        }
        return results;
    }


    /**
     * Builds the station layer in three steps. onPreExecute creates it on the main thread,
     * doInBackground adds a transparent background object and copies the shared station data, and
     * onPostExecute adds one invisible marker per station.
     */
    private class initDataTask extends AsyncTask<Void, Integer, Integer> {
        List<TosBean> mtos;

        @Override
        protected void onPreExecute() {
            SjAppContextN.mLayer = mapWidget.createLayer(STATION_LAYER_ID);//创建信息点图层
            SjAppContextN.mLayer.setVisible(true);
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Only a successful copy sets up FlowHandler and the flow layer and adds the markers.
            // A result of -1 leaves the station layer holding just the background.
            if (result == 0) {
                flowHandler = new FlowHandler();
                if (SjAppContextN.mLayerflow != null) {
                    MapLayer mMapLayer = (MapLayer) SjAppContextN.mLayerflow;
                    mMapLayer.setScale(mapWidget.getScale());
                    mapWidget.addLayer(mMapLayer);
                }else{
                    SjAppContextN.mLayerflow = mapWidget.createLayer(FLOW_LAYER_ID);
                }
                SjAppContextN.mLayerflow.setVisible(true);
                for (int i = 0; i < mStationPointFList.size(); i++) {
                    StationPointF mStationPointF = mStationPointFList.get(i);
                    // Integer.valueOf turns "0123" into object id 123, which is why lookups
                    // elsewhere put the zero back. The centre pivot puts each marker's middle on
                    // the station point.
                    MapObject object = new MapObject(Integer.valueOf(mStationPointF.stat_id), imagePoint3, new Point(mStationPointF.x, mStationPointF.y), PivotFactory.createPivotPoint(imagePoint3, PivotFactory.PivotPosition.PIVOT_CENTER), true, true);
                    SjAppContextN.mLayer.addMapObject(object);//添加站点信息
                    SjAppContextN.mStationPointFMap.put(mStationPointF.stat_id, mStationPointF);
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Background object covering the whole map, with id 10000 and alpha 0, so it never
            // shows.
            final ColorDrawable dw = new ColorDrawable(0xb0000000);
            dw.setAlpha(0);
            MapObject objectBackgroud = new MapObject(Integer.valueOf(10000), dw, 0, 0, false, false);
            objectBackgroud.setWidth(mapWidth);
            objectBackgroud.setHeight(mapHeigh);
            SjAppContextN.mLayer.addMapObject(objectBackgroud);
            try {
                Collection<StationPointF> c = SjAppContextN.mStationPointFMap.values();
                Iterator<StationPointF> it = c.iterator();
                while (it.hasNext()) {
                    StationPointF stationPointF = it.next();
                    mStationPointFList.add(stationPointF);
                }
            } catch (Exception e) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Resizes one flow marker per message: what is the station's object id, and obj must be a
     * Double scale. With flowW 40, flowH 20 and scale 1.5, the marker becomes 60 by 30 with its
     * pivot at 30, 15, so it stays centred on its point.
     */
    class FlowHandler extends Handler {
        Integer stat_id = 0;

        /**
         * Binds to the Looper of the creating thread; onPostExecute creates it on the main thread.
         */
        public FlowHandler() {

        }

        public FlowHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing when there is no map widget.
            if (mapWidget == null) return;
            int stat_id = msg.what;
            double scale = (Double) msg.obj;
            initTosMapFlow();
            MapObject mMapObject = SjAppContextN.mLayerflow.getMapObject(stat_id);
            int w = (int) (flowW * scale), h = (int) (flowH * scale);
            mMapObject.setPivotPoint(new Point(w / 2, h / 2));
            mMapObject.setWidth(w);
            mMapObject.setHeight(h);
            mMapObject.reset();
            mapWidget.invalidate();
        }
    }
}
