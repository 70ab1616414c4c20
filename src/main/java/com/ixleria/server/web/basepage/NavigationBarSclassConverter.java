/*
 * Picks the CSS class string for navigation-bar links during ZK data binding. An anchor whose href
 * names the page now being shown gets the current-page style, and any other anchor gets the
 * other-page style. Only the UI direction is converted.
 */
package com.ixleria.server.web.basepage;

import java.io.File;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.A;

public class NavigationBarSclassConverter implements TypeConverter {
    protected static final String BASE_SCLASS = "padding-t-16 padding-lr-24 nav-bar-element nav-bar-height";
    protected static final String CURRENT_PAGE_SCLASS = BASE_SCLASS + " nav-bar-element-current-page";
    protected static final String OTHER_PAGE_SCLASS = BASE_SCLASS + " nav-bar-element-other-page";

    @Override
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object val, Component component) {
        // A null component or any non-anchor gets an empty class string.
        if (component != null && component instanceof A) {
            String pageName = ((A) component).getHref();
            if (isCurrentPage(pageName)) {
                return CURRENT_PAGE_SCLASS;
            } else {
                return OTHER_PAGE_SCLASS;
            }

        }
        return "";
    }

    private boolean isCurrentPage(String pageName) {
        if (pageName != null && !pageName.isEmpty()) {
            String requestPath = Executions.getCurrent().getDesktop().getRequestPath();
            // Only last path segments are compared, ignoring case: /app/home.zul and href
            // ../HOME.zul both give home.zul, so the link counts as current.
            File file = new File(requestPath);
            String currentPage = file.getName();
            if (currentPage != null && !currentPage.isEmpty()) {
                file = new File(pageName);
                pageName = file.getName();
                if (currentPage.equalsIgnoreCase(pageName)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }


}
