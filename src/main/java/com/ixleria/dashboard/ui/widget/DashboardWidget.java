/*
 * Shows one dashboard widget as a ZK panel whose look comes from a WidgetConfig. setConfig stores
 * the config and at once runs applyConfiguration, which sets title, border, maximize, close and
 * collapse from the config name, product instance and key/value settings read through getProperty.
 * viewId must be set before the user closes the panel, because onClose uses it with the config id
 * to drop the widget from the view cached in the session once the user confirms.
 */
package com.ixleria.dashboard.ui.widget;

import com.ixleria.cwf.model.Setting;
import com.ixleria.cwf.model.WidgetConfig;
import com.ixleria.server.web.DashboardUtils;
import com.ixleria.server.web.WebUtil;

import java.util.List;

import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zul.Panel;

public class DashboardWidget extends Panel implements IdSpace {
	private static final long serialVersionUID = -5452330987937224074L;

	private WidgetConfig config;
	private int viewId;

	public DashboardWidget() {
		super();
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public void setConfig(WidgetConfig config) {
		this.config = config;
		applyConfiguration();
	}

	public void applyConfiguration() {
		this.setTitle();
		this.setBorder();
		this.setMaximizable();
		this.setClosable();
		this.setCollapsible();
	}

	@Override
	public void onClose() {
		if (WebUtil.showConfirmationBox("Messages.widget-close-confirmation-message", "Messages.widget-close-confirmation-title")) {
			DashboardUtils.removeWidgetFromView(config.getId(), viewId);
			super.onClose();
		}
	}

	public int getViewId() {
		return viewId;
	}

	public WidgetConfig getConfig() {
		return config;
	}

	/**
	 * Keys match ignoring case and the first hit wins; null comes back when there are no settings
	 * or no key matches, and callers then keep their default.
	 */
	public String getProperty(String propertyKey) {
		if (config.getSettings() != null) {
			for (Setting setting : config.getSettings()) {
				if (setting.getKey().equalsIgnoreCase(propertyKey)) {
					return setting.getValue();
				}
			}
		}
		return null;
	}

	public void setBorder() {
		String border = getProperty("border");
		if (border != null) {
			super.setBorder(border);
		}
	}

	public void setTitle() {
		String titleValue = "";
		// Example: name Sales with instance second gives Sales (SECOND); firstinstance, in any
		// case, gives just Sales.
		if (config.getProduct().getInstanceName().equalsIgnoreCase("firstinstance")) {
			titleValue = config.getName();
		} else {
			titleValue = config.getName() + " (" + config.getProduct().getInstanceName().toUpperCase() + ")";
		}
		super.setTitle(titleValue);
	}

	public void setMaximizable() {
		Boolean maximizable = true;
		if (getProperty("maximizable") != null) {
			try {
				// parseBoolean is true only for true in any case, so a value such as yes turns
				// maximizing off.
				maximizable = Boolean.parseBoolean(getProperty("maximizable"));
			} catch (Exception e) {
			}
		}
		super.setMaximizable(maximizable);
	}

	public void setClosable() {
		Boolean closable = true;
		if (getProperty("closable") != null) {
			try {
				closable = Boolean.parseBoolean(getProperty("closable"));
			} catch (Exception e) {
			}
		}
		super.setClosable(closable);
	}

	public void setCollapsible() {
		super.setCollapsible(true);
		// The panel starts closed when the config is flagged collapsed.
		super.setOpen(!config.getCollapsed());
	}

}
