/*
 * Robolectric tests of SjuntechMapView against the stub server and MapStub: layer loading and the
 * map zip download, station taps with their popup menu and route requests, and train-status marks
 * and notices. Each test opens the view through open, which waits until layer 11 holds 5 objects.
 * A dynamic proxy records every SCalsatixMapListener call in calls, so assertions compare strings
 * such as "sjSelectSt[125, 人民广场]". The SjAppContextN static fields are the state shared between
 * the view and the tests: setUp clears them so each test loads the map afresh, and the tests read
 * stations and layers from them. Work posted to the main looper runs only when the tests idle it,
 * through until and click.
 */
package net.calsatix.zenvono.pixnet.view;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.MapStub;
import com.app.shanghai.metro.stub.StubServer;
import com.liulishuo.filedownloader.services.FileDownloadService;

import net.calsatix.zenvono.pixnet.R;
import net.calsatix.zenvono.pixnet.SjAppContextN;
import net.calsatix.zenvono.pixnet.model.StationPointF;
import net.calsatix.zenvono.pixnet.widgets.map.MapWidget;
import net.calsatix.zenvono.pixnet.widgets.map.model.MapLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SjuntechMapViewTest {
    /**
     * Kept across tests so the download service is created only once; setUp registers it again for
     * each test's new application.
     */
    private static IBinder downloader;
    private final List<String> calls = new ArrayList<>();
    private SjuntechMapView view;

    @Before
    public void setUp() {
        StubServer.start();
        MapStub.reset();
        // a new process: no layers or stations kept from an earlier map view
        SjAppContextN.mLayer = SjAppContextN.layertos = SjAppContextN.layerstaname = null;
        SjAppContextN.layerline = SjAppContextN.layertosError = SjAppContextN.mLayerflow = null;
        // Cleared so tap finds only stations this test's view has loaded.
        SjAppContextN.mStationPointFMap.clear();
        // Robolectric starts no services: bind the downloader's service as the system would, one per process
        if (downloader == null) {
            downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService for that component answer with the kept binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloader);
    }

    private MapWidget open() {
        // A new Activity on each call, so every open makes a fresh view and the field view points
        // to the latest one.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
        view = new SjuntechMapView(c.get());
        // The handler answers every method with the Boolean from calls.add, which fits only
        // listener methods returning void or boolean.
        view.setSCalsatixMapListener((SCalsatixMapListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SCalsatixMapListener.class}, (p, m, a) -> calls.add(m.getName() + Arrays.toString(a))));
        c.get().setContentView(view);
        // visible() attaches the content to a window so it is laid out before tap reads its size.
        c.start().resume().visible();
        MapWidget w = (MapWidget) ((ViewGroup) view.findViewById(R.id.mainLayout)).getChildAt(0);
        // open returns once layer 11 holds 5 objects; a test that needs later replies waits again
        // with until.
        until(() -> w.getLayerById(11) != null && w.getLayerById(11).getMapObjectCount() == 5);
        return w;
    }

    /** Waits for the stub's replies; the downloader posts its callbacks 10 ms apart, so the looper's clock runs too. */
    private static void until(BooleanSupplier condition) {
        Wait.until(() -> {
            // Each poll moves the main looper's clock 10 ms and runs whatever falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    private void tap(MapWidget w, String statId) {
        // Keys are four-digit ids such as "0125"; an id not loaded gives null and a
        // NullPointerException on the next line.
        StationPointF st = SjAppContextN.mStationPointFMap.get(statId);
        // Scrolls the station to the widget's centre, where a down and an up with the same time 0
        // land as one tap.
        w.scrollMapTo(st.x, st.y);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, w.getWidth() / 2f, w.getHeight() / 2f, 0));
        }
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        // Throws IndexOutOfBoundsException when no call has been recorded.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void loadsTheLayersAndFetchesTheZipOnlyWhenItsVersionChanges() {
        // ZIPS counts the zip downloads the stub has served; each open is judged by the change in
        // it.
        int zips = MapStub.ZIPS.get();
        MapWidget w = open();
        assertTrue(MapStub.ZIPS.get() > zips);
        zips = MapStub.ZIPS.get();
        // The zip was unpacked under METRO2015_PATH.
        assertTrue(new File(SjAppContextN.METRO2015_PATH, "statname/9_2.png").exists());
        for (long layer : new long[]{15, 12, 14}) assertEquals(30, w.getLayerById(layer).getMapObjectCount());
        // tiles of 16x12 drawn at twice their size, row by row
        assertEquals(new Rect(32, 0, 64, 24), ((MapLayer) w.getLayerById(15)).getMapObject("line1").getBounds());
        // Station 125 in layer 11 is a 20 by 20 box.
        assertEquals(new Rect(110, 30, 130, 50), ((MapLayer) w.getLayerById(11)).getMapObject(125).getBounds());
        // Layer 12 starts hidden; the status button in the last test shows it.
        assertFalse(((MapLayer) w.getLayerById(12)).isVisible());

        // Same version: no new download.
        open();
        assertEquals(zips, MapStub.ZIPS.get());
        // A new version on the stub makes the next open fetch the zip again and store "2" under
        // version in SJ_MAP_INFO.
        MapStub.version = "2";
        open();
        assertTrue(MapStub.ZIPS.get() > zips);
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("SJ_MAP_INFO", 0).getString("version", ""));
    }

    @Test
    public void aTappedStationShowsItsLinesAndStartAndEndAskForARoute() {
        MapWidget w = open();
        tap(w, "0125");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View menu = pop.getContentView();
        assertEquals("人民广场", ((TextView) menu.findViewById(R.id.dialog_title)).getText().toString());
        ViewGroup badges = menu.findViewById(R.id.dialog_line_img);
        // Four line badges; the fourth shows "2" on a #97D700 background.
        assertEquals(4, badges.getChildCount());
        assertEquals("2", ((TextView) badges.getChildAt(3)).getText().toString());
        assertEquals(Color.parseColor("#97D700"), ((GradientDrawable) badges.getChildAt(3).getBackground()).getColor().getDefaultColor());
        // Tapping "0125" reports the id as 125, with the station's name.
        assertEquals("sjSelectSt[125, 人民广场]", last());

        click(menu, R.id.dialog_start);
        // Choosing start closes the popup.
        assertFalse(pop.isShowing());
        tap(w, "0225");
        click(menu, R.id.dialog_end);
        // Index 0 is the first select; then come the start, the select and end of 0225, and one
        // sjNav with both stations and 49.
        assertEquals(Arrays.asList("sjStartSt[125, 人民广场]", "sjSelectSt[225, 南京东路]", "sjToSt[225, 南京东路]",
                "sjNav[125, 225, 人民广场, 南京东路, 49]"), calls.subList(1, 5));

        // the same station as start and end is refused: the end taken as start asks for no route
        tap(w, "4101");
        click(menu, R.id.dialog_end);
        tap(w, "4101");
        click(menu, R.id.dialog_start);
        // The station just set as end is now the start.
        assertEquals("sjStartSt[4101, 浦江镇]", last());
        tap(w, "4101");
        // menu and badges were found on the first tap yet show 4101's badges now, so every tap
        // reuses the same popup content.
        assertEquals("浦", ((TextView) badges.getChildAt(2)).getText().toString());
        click(menu, R.id.dialog_start);
        tap(w, "4101");
        click(menu, R.id.dialog_end);
        // Ending at the start station gives sjToSt but no sjNav, and a toast asks for a proper
        // start and end.
        assertEquals("sjToSt[4101, 浦江镇]", last());
        assertEquals("请正确选择起点、终点", ShadowToast.getTextOfLatestToast());

        // search: swap, then route
        view.sjSetSearchStartSt("0111", "莘庄");
        view.sjSetSearchEnSt("0225", "南京东路");
        click(view, R.id.sj_iv_changeStEnd);
        // Swapping reports the new start first and shows it in sj_tv_startId.
        assertEquals("sjSwitchSE[0225, 0111, 南京东路, 莘庄]", last());
        assertEquals("南京东路", ((TextView) view.findViewById(R.id.sj_tv_startId)).getText().toString());
        click(view, R.id.sj_btn_search);
        // Ids from search keep their four digits, unlike tapped ones, and sjNav carries 65 here.
        assertEquals("sjNav[0225, 0111, 南京东路, 莘庄, 65]", last());
    }

    @Test
    public void trainStatusMarksTheMapAndScrollsItsNotices() {
        MapWidget w = open();
        TextView notices = view.findViewById(R.id.ats_message);
        // layertosError is read after open has set it; setUp left it null.
        MapLayer marks = (MapLayer) SjAppContextN.layertosError;
        // Status arrives in a later reply, so the test waits for both marks and the notice text.
        until(() -> marks.getMapObject(2250225) != null && marks.getMapObject(1110125) != null && notices.length() > 0);
        // Three notices joined by four spaces.
        assertEquals("1号线 莘庄—人民广场 运营中断    南京东路站 列车延误    41号线运营正常", notices.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) notices.getText()).getSpans(0, notices.length(), ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#E60012"), spans[0].getForegroundColor());
        assertEquals(Color.parseColor("#F5A623"), spans[1].getForegroundColor());
        // Only two spans: the first notice red, the second orange, and the normal-service notice
        // uncoloured.
        assertEquals(2, spans.length);
        // A 16 by 16 mark here, and an 80 by 10 one below.
        assertEquals(new Rect(192, 12, 208, 28), marks.getMapObject(2250225).getBounds());
        assertEquals(new Rect(40, 30, 120, 40), marks.getMapObject(1110125).getBounds());

        // The first press shows the marks and layer 12 and hides layer 15; the second press hides
        // the marks again.
        click(view, R.id.sj_main_tos);
        assertTrue(marks.isVisible() && ((MapLayer) w.getLayerById(12)).isVisible());
        assertFalse(((MapLayer) w.getLayerById(15)).isVisible());
        click(view, R.id.sj_main_tos);
        assertFalse(marks.isVisible());
    }
}
