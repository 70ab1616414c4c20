/*
 * Holds the widget id, view id and setting map that a caller pushes in through the
 * IDashboardSettingComposer setters. It exposes them again through getters. Composition only
 * delegates to SelectorComposer, so these values stay as the setters left them, and they are unset
 * until those setters run.
 */
package com.ixleria.common.dashboard.Composers;

import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.select.SelectorComposer;

public class DashboardWidgetSettingComposer  extends SelectorComposer<Component>  implements IDashboardSettingComposer {

    private static final long serialVersionUID = 1L;
    private int widgetId;
    private int viewId;
    private Map<String, String> setting;

    public Map<String, String> getSetting() {
        return setting;
    }

    @Override
    public void setSetting(Map<String, String> setting) {
        this.setting = setting;
    }

    @Override
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;

    }

    @Override
    public void setViewId(int viewId) {
        this.viewId = viewId;

    }

    @Override
    public void doAfterCompose(Component comp) throws Exception {
        super.doAfterCompose(comp);
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getViewId() {
        return viewId;
    }
}
