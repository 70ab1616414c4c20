package com.ixleria.web.d3zk.chart;

import java.text.DecimalFormat;
import java.util.Map;

import org.zkoss.zul.Div;
import org.zkoss.zul.Label;

/**
 * Horizontal bar chart made of ZK components: one row per series entry, in the series' order, with
 * the entry's label in a column as wide as plotMarginLeft, a bar whose length is the value's
 * share of the largest value, and the value formatted with valueFormat (a DecimalFormat pattern;
 * empty shows the plain value).
 */
public class BarChart<T extends Number> extends Div {
    private static final long serialVersionUID = 1L;

    private int animationLength;
    private int animationDelay;
    private String plotMarginLeft = "";
    private String valueFormat = "";

    public BarChart() {
        setSclass("d3zk-barchart");
    }

    public void setAnimationLength(int animationLength) {
        this.animationLength = animationLength;
    }

    public void setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
    }

    public String getPlotMarginLeft() {
        return plotMarginLeft;
    }

    public void setPlotMarginLeft(String plotMarginLeft) {
        this.plotMarginLeft = plotMarginLeft == null ? "" : plotMarginLeft;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    /**
     * Each call removes all earlier rows. The largest value starts from 0, so when no value is
     * positive every bar has zero width. Negative values get an empty bar but still show their
     * number. A null value fails with NullPointerException.
     */
    public void setSeries(Map<String, T> series) {
        getChildren().clear();
        double max = 0;
        for (T value : series.values()) {
            max = Math.max(max, value.doubleValue());
        }
        for (Map.Entry<String, T> entry : series.entrySet()) {
            double share = max > 0 ? Math.max(0, entry.getValue().doubleValue()) / max : 0;
            Div row = new Div();
            row.setSclass("d3zk-bar-row");
            row.setStyle("display:flex;align-items:center;margin:2px 0");
            Div name = new Div();
            name.setWidth(plotMarginLeft);
            name.setStyle("flex:none;overflow:hidden;white-space:nowrap;text-overflow:ellipsis");
            name.appendChild(new Label(entry.getKey()));
            Div track = new Div();
            track.setStyle("flex:1");
            Div bar = new Div();
            bar.setSclass("d3zk-bar");
            // The share is rounded to a tenth of a percent. For example, 1500 of a largest 3000
            // gives 0.5, then 500 / 10.0, which is "50.0%". Two of three gives 666.67, which
            // rounds to 667 and shows as "66.7%".
            bar.setWidth(Math.round(share * 1000) / 10.0 + "%");
            // Length and delay are milliseconds in the CSS transition, so 0 for both means no
            // animation.
            bar.setStyle("height:16px;background:#4682b4;transition:width " + animationLength + "ms ease " + animationDelay + "ms");
            track.appendChild(bar);
            Label value = new Label(format(entry.getValue()));
            value.setStyle("flex:none;margin-left:4px");
            row.appendChild(name);
            row.appendChild(track);
            row.appendChild(value);
            appendChild(row);
        }
    }

    private String format(T value) {
        // A null format, as well as an empty one, shows String.valueOf. A pattern makes a new
        // DecimalFormat for the default locale on each call, so "#,##0" turns 1500.0 into "1,500"
        // where the comma groups digits.
        return valueFormat == null || valueFormat.isEmpty() ? String.valueOf(value) : new DecimalFormat(valueFormat).format(value);
    }
}
