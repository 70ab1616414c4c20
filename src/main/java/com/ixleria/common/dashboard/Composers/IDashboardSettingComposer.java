package com.ixleria.common.dashboard.Composers;

import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.util.Composer;

/*
 * Composer contract for a dashboard widget's settings: receives the widget id, view id and setting values
 */
public interface IDashboardSettingComposer extends Composer<Component> {
    /**
     * Implementations receive identifiers and setting values before composing.
     */
    void setWidgetId(int id);

    void setViewId(int id);

    void setSetting(Map<String, String> setting);

    /**
     * Redeclared from Composer so callers see it on this type.
     */
    void doAfterCompose(Component comp) throws Exception;
}
