/*
 * Checks how DashboardWidget sets its panel properties from a WidgetConfig: once when the config
 * is built directly, and once when a setting was changed through DashboardUtils in a session from
 * TestSessions.
 */
package com.ixleria.dashboard.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixleria.cwf.model.DashboardView;
import com.ixleria.cwf.model.Instance;
import com.ixleria.cwf.model.Setting;
import com.ixleria.cwf.model.WidgetConfig;
import com.ixleria.server.web.DashboardUtils;
import com.ixleria.server.web.TestSessions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DashboardWidgetTest {

    /**
     * The settings are copied into an ArrayList, so code under test can add to or change the list
     * without an UnsupportedOperationException from Arrays.asList.
     */
    static WidgetConfig config(int id, String name, String instanceName, boolean collapsed, Setting... settings) {
        Instance product = new Instance();
        product.setInstanceName(instanceName);
        WidgetConfig config = new WidgetConfig();
        config.setId(id);
        config.setName(name);
        config.setProduct(product);
        config.setCollapsed(collapsed);
        config.setSettings(new ArrayList<Setting>(Arrays.asList(settings)));
        return config;
    }

    @Test
    public void appliesTitleFlagsAndOpenStateFromItsConfig() {
        DashboardWidget widget = new DashboardWidget();
        // The key Closable is written with a capital C and still turns closing off; maximizable,
        // which is not set, stays true, and collapsed true makes the panel start closed.
        widget.setConfig(config(1, "Alerts", "prod2", true, new Setting("Closable", "false"), new Setting("border", "rounded")));
        assertEquals("Alerts (PROD2)", widget.getTitle());
        assertFalse(widget.isClosable());
        assertTrue(widget.isMaximizable());
        assertEquals("rounded", widget.getBorder());
        assertTrue(widget.isCollapsible());
        assertFalse(widget.isOpen());

        // A second config without settings makes the widget closable again, so setConfig does not
        // keep flags from the previous config.
        widget.setConfig(config(2, "Alerts", "FirstInstance", false));
        assertEquals("Alerts", widget.getTitle());
        assertTrue(widget.isClosable());
        assertTrue(widget.isOpen());
    }

    @Test
    public void settingsUpdatedInTheSessionViewAreWhatTheWidgetApplies() {
        // DashboardUtils keeps the view in the current ZK session, so a session must be current
        // before the view is stored.
        TestSessions.open();
        DashboardView view = new DashboardView();
        view.setId(7);
        view.setWidgetConfigs(new ArrayList<WidgetConfig>(Collections.singletonList(config(3, "CPU", "firstinstance", false))));
        DashboardUtils.updateDashboardViewInSession(view);

        Map<String, String> settings = new HashMap<String, String>();
        settings.put("maximizable", "false");
        DashboardUtils.updateWidgetSettings(7, 0, settings);

        DashboardWidget widget = new DashboardWidget();
        widget.setConfig(DashboardUtils.getWidgetConfig(3, DashboardUtils.getDashboardView(7)));
        // The change made through the session view is expected to reach widget 3, the view's only
        // widget.
        assertFalse(widget.isMaximizable());
    }
}
