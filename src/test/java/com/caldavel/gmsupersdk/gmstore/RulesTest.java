/*
 * Exercises three rules with no store open: StringUtil.versionCompare, the day-plus-clock
 * countdown from TimeFormatUtil.formatTimeYMD, and PayUtils.reqOrder with an order the server
 * refuses. The first two are plain calls. The third needs enterServer first and a settle
 * afterwards, so that the order request gets its answer before the checks run.
 */
package com.caldavel.gmsupersdk.gmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.util.StringUtil;
import com.caldavel.gmsupersdk.util.TimeFormatUtil;
import com.supersdk.common.listen.PayListen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The rules the stores rest on: version comparison, countdown format, a refused order. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GmStoreTestBase {

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(StringUtil.versionCompare("1.0.2", "1.0.1"));
        // Parts compare as numbers, not text: 10 beats 9 even though "10" sorts before "9" as a
        // string.
        assertTrue(StringUtil.versionCompare("1.0.10", "1.0.9"));
        assertTrue(StringUtil.versionCompare("1.1", "1.0.5"));
        // An empty right-hand side loses to a real version.
        assertTrue(StringUtil.versionCompare("1.0.2", ""));
        assertFalse(StringUtil.versionCompare("1.0.2", "1.0.2"));
        // A missing trailing part counts as zero, so "1.0" is not newer than "1.0.0".
        assertFalse(StringUtil.versionCompare("1.0", "1.0.0"));
        assertFalse(StringUtil.versionCompare("1.0.1", "1.0.2"));
        assertFalse(StringUtil.versionCompare("", "0"));
    }

    @Test
    public void countdownShowsDaysThenTwoDigitTime() {
        // 93784 s = 86400 (1 day) + 7384, and 7384 = 7200 (2 h) + 180 (3 min) + 4 s, giving "1天
        // 02:03:04".
        assertEquals("1天 02:03:04", TimeFormatUtil.formatTimeYMD(93784));
        assertEquals("0天 02:01:05", TimeFormatUtil.formatTimeYMD(7265));
        assertEquals("0天 00:00:59", TimeFormatUtil.formatTimeYMD(59));
        assertEquals("2天 00:00:00", TimeFormatUtil.formatTimeYMD(172800));
    }

    @Test
    public void aRefusedOrderNeverReachesBilling() throws Exception {
        enterServer();
        // A one-element array lets the anonymous listener store whichever outcome it is handed.
        final String[] answer = new String[1];
        PayListen listen = new PayListen() {
            @Override
            public void pay_success(String s) {
                answer[0] = "paid";
            }

            @Override
            public void pay_defeat(String s) {
                answer[0] = s;
            }

            @Override
            public void defeat(String s) {
                answer[0] = s;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("good_id", "99");
        PayUtils.reqOrder(activity, params, Api.XIANSHI_ORDER, "99", "gone", "6", listen);
        settle();
        // The refusal text must reach the listener, and lastPay staying null shows that no charge
        // was logged.
        assertTrue(answer[0], answer[0].contains("礼包不存在"));
        assertNull(lastPay());
    }
}
