/*
 * Checks the component tree that BarChart builds: one row per entry, each made of a name div
 * holding a label, a track div holding the bar, and a value label.
 */
package com.ixleria.web.d3zk.chart;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Div;
import org.zkoss.zul.Label;

public class BarChartTest {

    @Test
    public void drawsOneBarPerEntryInOrderScaledToTheLargestValue() {
        BarChart<Double> chart = new BarChart<Double>();
        chart.setPlotMarginLeft("40%");
        chart.setValueFormat("#,##0");
        Map<String, Double> series = new LinkedHashMap<String, Double>();
        series.put("Disk", 1500.0);
        series.put("CPU", 3000.0);
        series.put("Memory", 0.0);
        chart.setSeries(series);

        assertEquals(3, chart.getChildren().size());
        // The largest value is 3000, so Disk gets 1500 / 3000 = 0.5, then round(500) / 10.0 =
        // 50.0, shown as "50.0%"; Memory's 0 gives "0.0%". The pattern #,##0 groups thousands, so
        // 1500 is shown as "1,500".
        String[][] expected = {{"Disk", "50.0%", "1,500"}, {"CPU", "100.0%", "3,000"}, {"Memory", "0.0%", "0"}};
        for (int i = 0; i < expected.length; i++) {
            Component row = chart.getChildren().get(i);
            Div name = (Div) row.getChildren().get(0);
            assertEquals("40%", name.getWidth());
            assertEquals(expected[i][0], ((Label) name.getFirstChild()).getValue());
            assertEquals(expected[i][1], ((Div) row.getChildren().get(1).getFirstChild()).getWidth());
            assertEquals(expected[i][2], ((Label) row.getChildren().get(2)).getValue());
        }

        // A new chart has an empty valueFormat, so the value is shown with String.valueOf, which
        // gives "1500.0" for the Double.
        chart = new BarChart<Double>();
        chart.setSeries(series);
        assertEquals("1500.0", ((Label) chart.getChildren().get(0).getChildren().get(2)).getValue());
    }
}
