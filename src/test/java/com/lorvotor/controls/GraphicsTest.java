/*
 * Robolectric tests for colour strings parsed through a Brush fill, colour blending in RGB and
 * HSV, density-based pixel conversion, font strings and wrapped-text measurement, panel child
 * parenting, and property bindings. Colours are compared as "a,r,g,b" strings of unsigned channel
 * values, so one assertion checks all four channels.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

    /**
     * Masks each channel with 0xFF so that byte values above 127 print as 128..255 rather than as
     * negatives.
     */
    private static String argb(Color c) {
        return (c.getA() & 0xFF) + "," + (c.getR() & 0xFF) + "," + (c.getG() & 0xFF) + "," + (c.getB() & 0xFF);
    }

    /**
     * Parses by assigning the string as a brush fill and reading back the brush's colour.
     */
    private static Color parse(String s) {
        Brush brush = new Brush();
        brush.setFill(s);
        return brush.getColor();
    }

    @Test
    public void colourStringsParseAndBrushColoursWriteBackReadably() {
        assertEquals("255,105,105,105", argb(parse("#696969")));
        // An eight-digit hex string carries alpha first: 80 hex is 128.
        assertEquals("128,255,0,0", argb(parse("#80FF0000")));
        // An rgba alpha of 0.5 maps to 128 on the 0..255 scale.
        assertEquals("128,95,95,95", argb(parse("rgba(95,95,95,0.5)")));
        assertEquals("255,1,2,3", argb(parse("rgb(1, 2, 3)")));
        // Colour names are matched after the surrounding spaces are trimmed, regardless of case.
        assertEquals("255,0,0,255", argb(parse(" Blue ")));
        assertEquals("0,0,0,0", argb(parse("transparent")));
        Brush brush = new Brush();
        brush.setColor(Color.fromArgb((byte) 128, (byte) 200, (byte) 10, (byte) 255));
        // The fill string written for a set colour parses back to the same four channels,
        // including partial alpha.
        assertEquals("128,200,10,255", argb(parse(brush.getFill())));
    }

    @Test
    public void colourBlendsGoChannelWiseInRgbAndTheShortWayRoundInHsv() {
        // At 0.25 from red to blue, R = 255*0.75 = 191.25 and B = 63.75; the expected 191 and 63
        // show truncation.
        assertEquals("255,191,0,63", argb(ColorUtil.getInterpolation(parse("#FF0000"), 0.25, parse("#0000FF"), InterpolationMode.RGB)));
        assertEquals("191,0,0,0", argb(ColorUtil.getInterpolation(parse("#FF000000"), 0.25, parse("transparent"), InterpolationMode.RGB)));
        Color hue350 = ColorUtil.fromAHSV(1, 350, 1, 1);
        Color hue10 = ColorUtil.fromAHSV(1, 10, 1, 1);
        // Hues 350 and 10 meet at 0 (pure red) by the 20-degree way through 360, not the
        // 340-degree way through 180.
        assertEquals("255,255,0,0", argb(ColorUtil.getInterpolation(hue350, 0.5, hue10, InterpolationMode.HSV)));
        // A grey end borrows the other end's hue instead of sweeping through others.
        double[] mid = ColorUtil.getAHSV(ColorUtil.getInterpolation(parse("#808080"), 0.5, parse("#00FF00"), InterpolationMode.HSV));
        assertEquals(120, mid[1], 1);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pixelUnitsFollowTheDisplayDensity() {
        // xhdpi gives density 2, so 10 device-independent units become 20 pixels, and the default
        // font size comes out at 24.
        assertEquals(20, DeviceUtils.toPixelUnits(10), 1e-9);
        assertEquals(24, FontUtil.getDefaultFont().getFontSize(), 1e-6);
        // fromPixelUnits halves every field, while Empty stays empty instead of being scaled.
        Rect dips = DeviceUtils.fromPixelUnits(new Rect(10, 20, 30, 40));
        assertEquals(new Rect(5, 10, 15, 20), dips);
        assertTrue(DeviceUtils.fromPixelUnits(Rect.getEmpty()).getIsEmpty());
    }

    @Test
    public void fontStringsReadFamilyAndOptionalSize() {
        // A font string is "family;size". When the size is absent or blank after the semicolon, it
        // reads as NaN.
        FontInfo font = FontUtil.toFontInfo("Verdana;" + Double.toString(24.0));
        assertEquals("Verdana", font.getFontFamily());
        assertEquals(24, font.getFontSize(), 0);
        assertTrue(Double.isNaN(FontUtil.toFontInfo("Arial").getFontSize()));
        assertTrue(Double.isNaN(FontUtil.toFontInfo("Arial;").getFontSize()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wrappedTextTakesOneLineHeightPerLine() {
        FontInfo font = FontUtil.toFontInfo("sans-serif;20");
        double line = FontUtil.getCurrentFontHeight(font);
        double word = FontUtil.measureStringWidth("Word", font);
        assertTrue(line > 0 && word > 0);
        // A width of three words fits "Word Word" on one line; 1.5 words forces a wrap onto two
        // lines.
        assertEquals(line, FontUtil.measureMultilineStringHeight("Word Word", font, word * 3), 1e-6);
        assertEquals(2 * line, FontUtil.measureMultilineStringHeight("Word Word", font, word * 1.5), 1e-6);
        // The blank line between the two newlines still counts, giving three lines.
        assertEquals(3 * line, FontUtil.measureMultilineStringHeight("Word\n\nWord", font, word * 3), 1e-6);
    }

    @Test
    public void panelChildrenGetThisPanelAsParentUntilTakenOut() {
        Canvas panel = new Canvas();
        TextBlock a = new TextBlock();
        TextBlock b = new TextBlock();
        TextBlock c = new TextBlock();
        // Both add and insert set the parent. remove and clear then reset it to null, only for the
        // children they take out.
        panel.getChildren().add(a);
        panel.getChildren().insert(0, b);
        panel.getChildren().add(c);
        assertSame(panel, a.getParent());
        assertSame(panel, b.getParent());
        panel.getChildren().remove(a);
        assertNull(a.getParent());
        assertSame(panel, c.getParent());
        panel.getChildren().clear();
        assertNull(b.getParent());
        assertNull(c.getParent());
    }

    @Test
    public void bindingsFollowTheirSourceEvenWhenItIsTheTarget() {
        final int[] changes = { 0 };
        // Registers a property whose change callback counts each change, so the test can see how
        // often the binding pushed a value.
        DependencyProperty proxy = DependencyProperty.register("VisibilityProxy", Visibility.class, FrameworkElement.class,
                new PropertyMetadata(null, new PropertyChangedCallback() {
                    @Override
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        changes[0]++;
                    }
                }));
        FrameworkElement series = new FrameworkElement();
        // This binding's source and target are the same element, so it reads and writes on series
        // itself.
        Binding self = new Binding("Visibility");
        self.setSource(series);
        series.setBinding(proxy, self);
        FrameworkElement legend = new FrameworkElement();
        Binding other = new Binding("Visibility");
        other.setSource(series);
        legend.setBinding(UIElement.visibilityProperty, other);
        assertEquals(Visibility.VISIBLE, series.getValue(proxy));
        series.setVisibility(Visibility.COLLAPSED);
        assertEquals(Visibility.COLLAPSED, series.getValue(proxy));
        assertEquals(Visibility.COLLAPSED, legend.getVisibility());
        // Two changes match the proxy moving from its null default to VISIBLE when the binding is
        // set, then to COLLAPSED.
        assertEquals(2, changes[0]);
    }
}
