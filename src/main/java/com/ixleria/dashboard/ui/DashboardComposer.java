/*
 * Lays out a dashboard view as side-by-side columns of widget pages. doAfterCompose reads the view
 * id and fetches the view through DashboardUtils. For each column it appends a Vlayout, then
 * creates one widget page in that Vlayout per widget, passing the widget's config and the view id.
 */
package com.ixleria.dashboard.ui;

import com.ixleria.cwf.model.DashboardView;
import com.ixleria.cwf.model.ViewColumn;
import com.ixleria.cwf.model.ViewColumnWidgets;
import com.ixleria.server.web.DashboardUtils;

import java.util.HashMap;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.select.SelectorComposer;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Vlayout;

/**
 * Builds the dashboard: one column per column of the view (request parameter viewId, 1 by
 * default), each holding its widgets in order.
 */
public class DashboardComposer extends SelectorComposer<Hlayout> {
    private static final long serialVersionUID = 1L;

    public static final String WIDGET_PAGE = "/widgets/alertCountByCategory.zul";

    @Override
    public void doAfterCompose(Hlayout dashboard) throws Exception {
        super.doAfterCompose(dashboard);
        // The widgets' data reaches the page through Executions.schedule, which needs server push.
        dashboard.getDesktop().enableServerPush(true);
        String viewParameter = Executions.getCurrent().getParameter("viewId");
        // A missing viewId gives view 1. A non-numeric value makes parseInt throw
        // NumberFormatException, and the compose fails.
        int viewId = viewParameter == null ? 1 : Integer.parseInt(viewParameter);
        DashboardView view = DashboardUtils.getDashboardView(viewId);
        for (ViewColumn column : view.getColumns()) {
            Vlayout columnLayout = new Vlayout();
            // Every column gets hflex 1, so the width is shared equally; three columns get a third
            // each.
            columnLayout.setHflex("1");
            dashboard.appendChild(columnLayout);
            for (ViewColumnWidgets widget : column.getWidgets()) {
                HashMap<String, Object> args = new HashMap<String, Object>();
                args.put("widgetConfig", DashboardUtils.getWidgetConfig(widget.getWidgetId(), view));
                args.put("viewId", viewId);
                // Every widget uses the same page, and the config passed in args decides what it
                // shows.
                Executions.createComponents(WIDGET_PAGE, columnLayout, args);
            }
        }
    }
}
