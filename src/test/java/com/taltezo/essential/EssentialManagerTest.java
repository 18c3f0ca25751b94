/*
 * Checks EssentialManager against the application context: a raised cloud config version
 * dispatches an event through EventDispatcher depending on the process form and the debug config,
 * and the report client starts only while reporting is enabled. setUp counts every dispatched
 * event in events, and tearDown clears both configs so later tests start without them.
 */
package com.taltezo.essential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltezo.essential.api.EssentialConfig;
import com.taltezo.essential.api.IEssentialManager;
import com.taltezo.essential.api.ReportConfig;
import com.taltezo.essential.core.ReportSettings;
import com.taltezo.essential.event.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EssentialManagerTest {
    private final AtomicInteger events = new AtomicInteger();
    private Application app;
    private IEssentialManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = EssentialManager.getInstance(app);
        EventDispatcher.register(events::incrementAndGet);
    }

    @After
    public void tearDown() {
        manager.setConfig(null);
        manager.setReportConfig(null);
    }

    private void raiseCloudVersion(int version) {
        // Stores the version in the cloud_config preferences through commit, which writes
        // synchronously, before initProcess runs.
        app.getSharedPreferences("cloud_config", 0).edit().putInt("version", version).commit();
    }

    @Test
    public void cloudUpdateInServiceProcessDispatchesAnEvent() {
        assertSame(app, EssentialManager.getAppContext());
        raiseCloudVersion(2);
        // The first service-process init sees version 2 and dispatches once; repeating it with the
        // same version adds no event.
        manager.initProcess("key", "channel", 14, false, true);
        assertEquals(1, events.get());
        manager.initProcess("key", "channel", 14, false, true);
        assertEquals("same version: no new event", 1, events.get());
    }

    @Test
    public void uiProcessChecksUpdatesOnlyWhileDebugIsOn() {
        raiseCloudVersion(3);
        // In the UI-process form the raised version dispatches nothing until a debug-enabled
        // EssentialConfig is set.
        manager.initProcess("key", "channel", 14, true, false);
        assertEquals(0, events.get());

        manager.setConfig(new EssentialConfig(true));
        manager.initProcess("key", "channel", 14, true, false);
        assertEquals(1, events.get());
    }

    @Test
    public void reportClientStartsOnlyWhenReportingIsEnabled() {
        ShadowLog.clear(); // the application has started it
        // With reporting disabled startReport must not log the start line; once enabled,
        // ReportSettings reflects it and the line appears.
        manager.setReportConfig(new ReportConfig(false));
        manager.startReport();
        assertFalse(started());

        manager.setReportConfig(new ReportConfig(true));
        assertTrue(ReportSettings.isReportEnabled());
        manager.startReport();
        assertTrue(started());
    }

    /**
     * True only when some KInfoc line is exactly "started product 14".
     */
    private static boolean started() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KInfoc")) {
            if (item.msg.equals("started product 14")) {
                return true;
            }
        }
        return false;
    }
}
