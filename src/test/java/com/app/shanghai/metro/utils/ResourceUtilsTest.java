/*
 * Checks the ResourceUtils lookups that map line codes, line names, weather words and load levels
 * to resource ids, and what unknown inputs fall back to: a default resource for some lookups, 0
 * for others.
 */
package com.app.shanghai.metro.utils;

import android.content.Context;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.enums.ResType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void lineCodesMapToTheirResourcesAndUnknownCodesToTheDefaults() {
        assertEquals(R.color.t_1, ResourceUtils.getLineColor("01"));
        // The name that getLineName builds from "1" maps to the same colour as the code "01".
        assertEquals(R.color.t_1, ResourceUtils.getLineColor(ResourceUtils.getLineName("1")));
        // An unknown line name gets the t_2 colour rather than 0.
        assertEquals(R.color.t_2, ResourceUtils.getLineColor("99号线"));
        assertEquals(R.drawable.line_num_cf, ResourceUtils.getLineNumIcon("CF"));
        // The line-number icon has no default: an unmatched code gives 0.
        assertEquals(0, ResourceUtils.getLineNumIcon("14"));
        assertEquals(R.drawable.popview_free, ResourceUtils.getLineImage("99"));
        assertEquals(R.drawable.popview_line_2, ResourceUtils.getLineImage("x"));
        assertEquals("5号线", ResourceUtils.getLineName("05"));
        assertEquals("浦江线", ResourceUtils.getLineName("PJ"));
        assertEquals("99号线", ResourceUtils.getLineName("99"));
        assertEquals(R.drawable.icon_subscribe_line_select_0, ResourceUtils.getLineSelectImage("3"));
        assertEquals(R.drawable.icon_train_remind_line_1_1, ResourceUtils.getTrainLineRemindImage("14", 2));
        assertEquals(R.drawable.t_weather_icon_duoyun, ResourceUtils.getWeatherIcon("雾"));
        // Only a whole weather word matches. A compound phrase gives 0, while "雾" maps to the
        // duoyun icon.
        assertEquals(0, ResourceUtils.getWeatherIcon("晴转多云"));
        assertEquals(R.drawable.icon_free, ResourceUtils.getFullLoad(8));
        assertEquals(R.drawable.icon_free_7_reserve, ResourceUtils.getFullLoadReserve(7));

        Context context = RuntimeEnvironment.getApplication();
        // getResource looks a name up under the given resource type. Asking for t_19 as a color
        // gives 0.
        assertEquals(R.drawable.line_num_1, ResourceUtils.getResource(context, ResType.drawable, "line_num_1"));
        assertEquals(0, ResourceUtils.getResource(context, ResType.color, "t_19"));
    }
}
