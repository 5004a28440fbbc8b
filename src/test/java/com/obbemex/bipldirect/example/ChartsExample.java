/*
 * Draws four charts off screen under Robolectric with native graphics: columns, candlestick
 * prices, a pie and a funnel. Each chart is written as a PNG under target/example. The column, pie
 * and funnel charts share one five-day CategoryDataSample, read through its "label" and "value"
 * paths, and the price chart reads a list of StockPriceItem. Each chart is fully configured, with
 * axes added and the series bound to them, before save measures it at 480 x 320, draws several
 * frames and compresses the bitmap.
 */
package com.obbemex.bipldirect.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lorvotor.controls.CategoryXAxis;
import com.lorvotor.controls.ColumnSeries;
import com.lorvotor.controls.DataChartView;
import com.lorvotor.controls.FinancialPriceSeries;
import com.lorvotor.controls.FunnelChartView;
import com.lorvotor.controls.NumericYAxis;
import com.lorvotor.controls.PieChartView;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.CategoryDataSample;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.StockPriceItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The charts as the brokerage app uses them: each one is built, laid out at a fixed size, drawn and
 * saved to a PNG file under target/example. Run it with
 * {@code mvn -B test -Dtest=ChartsExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsExample
{
    private static final int WIDTH = 480;
    private static final int HEIGHT = 320;

    @Test
    public void drawCharts() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // There are five values and five labels, so each day gets a point; the paths "label" and
        // "value" below name that point's getters.
        CategoryDataSample sample = new CategoryDataSample(
                Arrays.asList(12.0, 18.5, 9.0, 22.0, 15.5), Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri"));

        DataChartView columns = new DataChartView(context);
        CategoryXAxis days = new CategoryXAxis();
        // The category axis reads the same sample as the series, so each label sits under its own
        // column.
        days.setDataSource(sample);
        days.setLabel("label");
        NumericYAxis values = new NumericYAxis();
        columns.addAxis(days);
        columns.addAxis(values);
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(sample);
        series.setValueMemberPath("value");
        series.setXAxis(days);
        series.setYAxis(values);
        columns.addSeries(series);
        // The chart needs its axes and series in place before this call, because save lays it out
        // and draws it at once.
        save(columns, "column-chart.png");

        List<StockPriceItem> prices = new ArrayList<>();
        // Each row holds open, high, low and close; rows 0, 1, 4 and 5 close above their open, and
        // rows 2 and 3 close below it.
        double[][] bars = { { 101, 104, 99, 103 }, { 103, 107, 102, 106 }, { 106, 106, 100, 101 },
                { 101, 103, 97, 98 }, { 98, 102, 96, 101 }, { 101, 108, 100, 107 } };
        for (int i = 0; i < bars.length; i++)
        {
            StockPriceItem item = new StockPriceItem();
            item.setDate("2026-12-" + (7 + i));
            item.setOpen(bars[i][0]);
            item.setHigh(bars[i][1]);
            item.setLow(bars[i][2]);
            item.setClose(bars[i][3]);
            // The volume rises with the index: 1000 for the first bar up to 6000 for the sixth.
            item.setVolume(1000 * (i + 1));
            prices.add(item);
        }
        DataChartView candles = new DataChartView(context);
        CategoryXAxis dates = new CategoryXAxis();
        dates.setDataSource(prices);
        dates.setLabel("date");
        NumericYAxis priceAxis = new NumericYAxis();
        candles.addAxis(dates);
        candles.addAxis(priceAxis);
        FinancialPriceSeries price = new FinancialPriceSeries();
        price.setDataSource(prices);
        price.setOpenMemberPath("open");
        price.setHighMemberPath("high");
        price.setLowMemberPath("low");
        price.setCloseMemberPath("close");
        price.setVolumeMemberPath("volume");
        price.setXAxis(dates);
        price.setYAxis(priceAxis);
        candles.addSeries(price);
        save(candles, "price-chart.png");

        // The pie and funnel need no axes; they take the same sample and paths as the columns.
        PieChartView pie = new PieChartView(context);
        pie.setDataSource(sample);
        pie.setValueMemberPath("value");
        pie.setLabelMemberPath("label");
        save(pie, "pie-chart.png");

        FunnelChartView funnel = new FunnelChartView(context);
        funnel.setDataSource(sample);
        funnel.setValueMemberPath("value");
        funnel.setInnerLabelMemberPath("label");
        save(funnel, "funnel-chart.png");
    }

    /**
     * Renders any of the views at the fixed size and writes it to target/example under name,
     * replacing any earlier file of that name.
     */
    private static void save(View chart, String name) throws Exception
    {
        chart.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, WIDTH, HEIGHT);
        // The bitmap matches the layout size, so the whole chart fits on it without scaling.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The first frame measures the axis labels and lays the chart out again; the main looper
        // runs what each frame schedules, and the last drawing is the one saved.
        for (int frame = 0; frame < 3; frame++)
        {
            ShadowLooper.idleMainLooper();
            // A new ARGB_8888 bitmap starts transparent, so filling it with white before each
            // frame gives the PNG a solid background and clears the frame before.
            canvas.drawColor(Color.WHITE);
            chart.draw(canvas);
        }

        File file = new File("target/example", name);
        // mkdirs creates target/example on the first run, and its result is ignored, so a
        // directory that already exists does no harm.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so Android ignores the quality value 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The absolute path shows where the file went, whatever the working directory of the test
        // run.
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
