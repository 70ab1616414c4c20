/*
 * A ZK macro component that renders a titled horizontal bar chart from a label-to-value map. It
 * shows a localized message instead when there is nothing to draw or drawing fails. The
 * constructor loads /components/barChart.zul and composes it, which wires the mc_ fields that
 * every width, title and chart setter delegates to. Only setChartData and setYAxisLabelWidth
 * redraw. The zero-value filter, value format, no-data key and height-resize flag take effect on
 * the next redraw, so set them before the data.
 */
package com.ixleria.common.ui.components;

import com.ixleria.server.web.ELFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.zkoss.zk.ui.HtmlMacroComponent;
import org.zkoss.zk.ui.select.annotation.Wire;
import org.zkoss.zul.Div;
import org.zkoss.zul.Label;

@SuppressWarnings("unused")
public class BarChart extends HtmlMacroComponent {
    
    private static final long serialVersionUID = 1L;
    private static final String DEFAULT_PLOT_MARGIN_LEFT = "33%";
    /**
     * Pixel height given to each bar when the chart height follows the data set size.
     */
    private static final int DEFAULT_BAR_HEIGHT = 25;
    
    @Wire
    private Div mc_containerDiv;
    
    @Wire
    private Label mc_titleLabel;

    private boolean resizeHeightBasedOnDataSet = false;
    
    @Wire
    private com.ixleria.web.d3zk.chart.BarChart<Double> mc_barChart;
    
    @Wire
    private Label mc_errorLabel;
    
    /**
     * Starts empty, so a redraw before any data is set shows the no-data message.
     */
    private Map<String, Double> chartData = new TreeMap<String, Double>();
    
    private boolean showZeroValues = true;
    
    private String noDataMessageKey = "Messages.chart-has-no-data";
    
    private String valueFormat = "";

    public String getWidth() {
        return mc_containerDiv.getWidth();
    }
    
    public void setWidth(String width) {
        mc_containerDiv.setWidth(width);
    }
    
    public String getHeight() {
        return mc_containerDiv.getHeight();
    }
    
    public void setHeight(String height) {
        mc_containerDiv.setHeight(height);
    }
    
    public String getTitle() {
        return mc_titleLabel.getValue();
    }
    
    public void setTitle(String title) {
        mc_titleLabel.setValue(title);
    }

    public boolean getResizeHeightBasedOnDataSet() {
        return resizeHeightBasedOnDataSet;
    }

    public void setResizeHeightBasedOnDataSet(boolean resizeHeightBasedOnDataSet) {
        this.resizeHeightBasedOnDataSet = resizeHeightBasedOnDataSet;
    }

    public Map<String, Double> getChartData() {
        return chartData;
    }

    public void setChartData(Map<String, Double> chartData) {
        this.chartData = chartData;
        updateBarChart();
    }
    
    public void setAnimationLength(int animationLength) {
        mc_barChart.setAnimationLength(animationLength);
    }
    
    public void setAnimationDelay(int animationDelay) {
        mc_barChart.setAnimationDelay(animationDelay);
    }
    
    public String getYAxisLabelWidth() {
        return mc_barChart.getPlotMarginLeft();
    }
    
    public void setYAxisLabelWidth(String yAxisLabelWidth) {
        mc_barChart.setPlotMarginLeft(yAxisLabelWidth);
        updateBarChart();
    }
    
    public boolean getShowZeroValues() {
        return showZeroValues;
    }

    public void setShowZeroValues(boolean showZeroValues) {
        this.showZeroValues = showZeroValues;
    }
    
    public String getNoDataMessageKey() {
        return noDataMessageKey;
    }
    
    public void setNoDataMessageKey(String noDataMessageKey) {
        this.noDataMessageKey = noDataMessageKey;
    }
    
    public String getValueFormat() {
        return valueFormat;
    }
    
    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }


    public BarChart() {
        // compose must run before any setter that touches an mc_ field, because wiring happens
        // here.
        setMacroURI("/components/barChart.zul");
        compose();
    }

    /**
     * Redraws from chartData. It optionally filters, sizes the chart height, sorts by value and
     * shows the chart, or else shows the no-data message. Any exception, including a null map,
     * switches to the generic loading-error message.
     */
    private void updateBarChart() {
        try {
            if (!this.chartData.isEmpty()) {
                Map<String, Double> newChartData = chartData;
                
                // Only strictly positive values are kept, so negatives are dropped along with
                // zeros. For example, {a:3, b:0, c:-1} becomes {a:3}, and if every value is
                // filtered out the no-data message appears.
                if (!showZeroValues) {
                    newChartData = new TreeMap<String, Double>();
                    
                    for (Entry<String, Double> e : chartData.entrySet()) {
                        if (e.getValue() > 0) {
                            newChartData.put(e.getKey(), e.getValue());
                        }
                    }
                }
    
                if (!newChartData.isEmpty()) {
                    if (resizeHeightBasedOnDataSet) {
                        // The height grows linearly with the bar count. For example, 4 bars give
                        // 25 * 4 = "100px".
                        mc_barChart.setHeight((DEFAULT_BAR_HEIGHT * newChartData.size()) + "px");
                    }
    
                    Map<String, Double> sortedChartMap = sortMapByValue(newChartData);
    
                    // An empty margin falls back to 33%, including one set to "" through
                    // setYAxisLabelWidth.
                    if(mc_barChart.getPlotMarginLeft().isEmpty()) {
                        mc_barChart.setPlotMarginLeft(DEFAULT_PLOT_MARGIN_LEFT);
                    }

                    mc_barChart.setValueFormat(valueFormat);
                    mc_barChart.setSeries(sortedChartMap);
                    
                    mc_errorLabel.setVisible(false);
                    mc_barChart.setVisible(true);
                } else {
                    showError(noDataMessageKey);
                }
            } else {
                showError(noDataMessageKey);
            }
        } catch (Exception e) {
            showError("Messages.error_occurred_loading_chart");
        }
    }
    
    private void showError(String messageKey) {
        mc_errorLabel.setValue(ELFunctions.getMessage(messageKey));
        mc_barChart.setVisible(false);
        mc_errorLabel.setVisible(true);
    }

    /**
     * Returns a LinkedHashMap ordered by descending value so that the bar series keeps that order.
     * For example, {a:1, b:5, c:3} yields b, c, a. The sort is stable, so equal values keep the
     * input map's iteration order, which is key order when the map is a TreeMap.
     */
    private Map<String, Double> sortMapByValue(Map<String, Double> map) {
        List<Entry<String, Double>> list = new ArrayList<Entry<String, Double>>(map.entrySet());
        
        Collections.sort(list, new Comparator<Entry<String, Double>>() {
            @Override
            public int compare(Entry<String, Double> o1, Entry<String, Double> o2) {
                return o2.getValue().compareTo(o1.getValue());
            }
        });
        
        Map<String, Double> result = new LinkedHashMap<String, Double>();
        
        for (Entry<String, Double> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        
        return result;
    }

}
