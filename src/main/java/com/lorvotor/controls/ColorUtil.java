/*
 * Converts colors between byte-channel Color values and four-element double arrays ordered alpha,
 * hue, saturation, then value or lightness, and builds blends, lightened shades and random colors
 * from those conversions. Alpha, saturation, value and lightness run from 0 to 1, hue is in
 * degrees, and -1 marks a gray whose hue is undefined. getInterpolation, getAHSVInterpolation,
 * randomHue and getLightened each take a color apart with getAHSV or getAHSL, adjust the numbers
 * and rebuild it with fromAHSV or fromAHSL. Channels are read with & 0xFF because the byte getters
 * return values above 127 as negative numbers.
 */
package com.lorvotor.controls;

class ColorUtil {

    /**
     * Palette built on the first getRandomColors call and reused afterwards, so a given number
     * keeps mapping to the same color.
     */
    private static Color[] _randomColors = null;

    private static Random random = new Random();

    public static Color randomColor(byte a) {
        // Casting to byte wraps values above 127 to negatives, and every reader in this class
        // undoes that with & 0xFF.
        byte r = (byte) random.next(0, 255);
        byte g = (byte) random.next(0, 255);
        byte b = (byte) random.next(0, 255);
        return Color.fromArgb(a, r, g, b);
    }

    public static Color randomHue(Color color) {
        double[] ahsv = getAHSV(color);
        // Only the hue changes; for a gray input the saturation is 0, so fromAHSV ignores the new
        // hue and returns the same gray.
        return fromAHSV(ahsv[0], random.next(0, 359), ahsv[2], ahsv[3]);
    }

    public static Color getInterpolation(Color color1, double interpolationValue, Color color2, InterpolationMode mode) {
        switch (mode) {
            case HSV:
                double[] ahsv1 = getAHSV(color1);
                double[] ahsv2 = getAHSV(color2);
                // A gray side has hue -1 and borrows the other side's hue, so a blend toward gray
                // keeps one hue instead of sweeping from 0 degrees.
                double h1 = (ahsv1[1] >= 0) ? ahsv1[1] : ahsv2[1];
                double h2 = (ahsv2[1] >= 0) ? ahsv2[1] : ahsv1[1];
                // Takes the shorter way around the wheel: from 350 to 10 the gap is 340, so h2
                // becomes 370, the midpoint is 360 and fromAHSV wraps it to 0.
                if (h1 >= 0 && h2 >= 0 && Math.abs(h2 - h1) > 180) {
                    if (h2 > h1) {
                        h1 += 360;
                    } else {
                        h2 += 360;
                    }
                }
                interpolationValue = Math.max(0, Math.min(1, interpolationValue));
                return fromAHSV(ahsv1[0] + (ahsv2[0] - ahsv1[0]) * interpolationValue, h1 + (h2 - h1) * interpolationValue, ahsv1[2] + (ahsv2[2] - ahsv1[2]) * interpolationValue, ahsv1[3] + interpolationValue * (ahsv2[3] - ahsv1[3]));
            case RGB:
                // Each channel is blended linearly as an unsigned value and truncated; alpha from
                // 0 to 255 at 0.5 gives 127.5, stored as 127.
                return Color.fromArgb(
                    (byte) ((color1.getA() & 0xFF) + ((color2.getA() & 0xFF) - (color1.getA() & 0xFF)) * interpolationValue),
                    (byte) ((color1.getR() & 0xFF) + ((color2.getR() & 0xFF) - (color1.getR() & 0xFF)) * interpolationValue),
                    (byte) ((color1.getG() & 0xFF) + ((color2.getG() & 0xFF) - (color1.getG() & 0xFF)) * interpolationValue),
                    (byte) ((color1.getB() & 0xFF) + (interpolationValue * ((color2.getB() & 0xFF) - (color1.getB() & 0xFF)))));
        }
        // Reached only for a mode other than HSV or RGB, where the first color comes back
        // unchanged.
        return color1;
    }

    /**
     * Performs the same hue borrowing, shortest-arc adjustment and clamping as the HSV branch of
     * getInterpolation, but takes arrays already produced by getAHSV.
     */
    public static Color getAHSVInterpolation(double[] ahsv1, double value, double[] ahsv2) {
        double h1 = (ahsv1[1] >= 0) ? ahsv1[1] : ahsv2[1];
        double h2 = (ahsv2[1] >= 0) ? ahsv2[1] : ahsv1[1];
        if (h1 >= 0 && h2 >= 0 && Math.abs(h2 - h1) > 180.0D) {
            if (h2 > h1) {
                h1 += 360.0D;
            } else {
                h2 += 360.0D;
            }
        }
        double s = Math.max(0.0D, Math.min(1.0D, value));
        return fromAHSV(ahsv1[0] + (ahsv2[0] - ahsv1[0]) * s, h1 + (h2 - h1) * s, ahsv1[2] + (ahsv2[2] - ahsv1[2]) * s, ahsv1[3] + s * (ahsv2[3] - ahsv1[3]));
    }

    public static Color getLightened(Color color, double amount) {
        double[] a_h_s_l = getAHSL(color);
        // A negative amount scales lightness toward 0 and a positive one moves it toward 1; with
        // lightness 0.4, amount 0.5 gives 0.4 + 0.5 * 0.6 = 0.7 and amount -0.5 gives 0.2.
        return (amount < 0.0D) ? fromAHSL(a_h_s_l[0], a_h_s_l[1], a_h_s_l[2], a_h_s_l[3] * (1.0D - MathUtil.clamp(-amount, 0.0D, 1.0D))) : fromAHSL(a_h_s_l[0], a_h_s_l[1], a_h_s_l[2], a_h_s_l[3] + MathUtil.clamp(amount, 0.0D, 1.0D) * (1.0D - a_h_s_l[3]));
    }

    public static double[] getAHSL(Color color) {
        double[] ahsl = new double[4];
        double r = (color.getR() & 0xFF) / 255.0D;
        double g = (color.getG() & 0xFF) / 255.0D;
        double b = (color.getB() & 0xFF) / 255.0D;
        double min = Math.min(Math.min(r, g), b);
        double max = Math.max(Math.max(r, g), b);
        double d = max - min;
        double l = max + min;
        ahsl[0] = (color.getA() & 0xFF) / 255.0D;
        ahsl[3] = l / 2.0D;
        // Equal channels mean gray, so hue gets the -1 marker and saturation 0; this also avoids
        // dividing by zero when d is 0.
        if (d == 0.0D) {
            ahsl[1] = -1;
            ahsl[2] = 0.0D;
        } else {
            ahsl[1] = computeHue(max, d, r, g, b);
            // For pure orange (r 1, g 0.5, b 0): max 1, min 0, l 0.5, so saturation is 1 / (2 - 1)
            // = 1 and the hue is 30.
            ahsl[2] = (ahsl[3] < 0.5D) ? (d / l) : (d / (2.0D - max - min));
        }
        return ahsl;
    }

    public static double[] getAHSV(Color color) {
        double a = (color.getA() & 0xFF) / 255.0D;
        double r = (color.getR() & 0xFF) / 255.0D;
        double g = (color.getG() & 0xFF) / 255.0D;
        double b = (color.getB() & 0xFF) / 255.0D;
        double min = Math.min(r, Math.min(g, b));
        double max = Math.max(r, Math.max(g, b));
        double d = max - min;
        double[] ahsv = new double[4];
        ahsv[0] = a;
        ahsv[3] = max;
        // Black and every gray fall here, which keeps d / max from dividing by zero when max is 0.
        if (d == 0.0D) {
            ahsv[1] = -1;
            ahsv[2] = 0.0D;
        } else {
            ahsv[1] = computeHue(max, d, r, g, b);
            ahsv[2] = d / max;
        }
        return ahsv;
    }

    public static Color fromAHSL(double a, double h, double s, double l) {
        double r, g, b;
        if (s == 0.0D) {
            r = g = b = l;
        } else {
            // q and p are the top and bottom channel levels; the hue is then taken as a fraction
            // of a full turn and offset by a third of a turn for red and blue.
            double q = (l < 0.5D) ? (l * (1.0D + s)) : (l + s - l * s);
            double p = 2.0D * l - q;
            h /= 360.0D;
            r = hueChannel(p, q, h + 0.3333333333333333D);
            g = hueChannel(p, q, h);
            b = hueChannel(p, q, h - 0.3333333333333333D);
        }
        // An input of 1.0 becomes 255, which the byte cast stores as -1 and the & 0xFF reads
        // return to 255.
        return Color.fromArgb((byte) (a * 255.0D), (byte) (r * 255.0D), (byte) (g * 255.0D), (byte) (b * 255.0D));
    }

    public static Color fromAHSV(double a, double h, double s, double v) {
        double r, g, b;
        // Brings hues of 360 or more back below 360, such as the 370 an interpolation can produce;
        // negative hues are left as they are.
        for (; h >= 360.0D; h -= 360.0D);
        if (s == 0.0D) {
            r = g = b = v;
        } else {
            h /= 60.0D;
            double f = h - Math.floor(h);
            double p = v * (1.0D - s);
            double q = v * (1.0D - s * f);
            double t = v * (1.0D - s * (1.0D - f));
            // The floor of h / 60 picks one of six sectors; at hue 90 the sector is 1 with f 0.5,
            // giving red q, green v and blue p.
            switch ((int) Math.floor(h)) {
                case 0:
                    b = p;
                    r = v;
                    g = t;
                    break;
                case 1:
                    b = p;
                    r = q;
                    g = v;
                    break;
                case 2:
                    b = t;
                    r = p;
                    g = v;
                    break;
                case 3:
                    b = v;
                    r = p;
                    g = q;
                    break;
                case 4:
                    b = v;
                    r = t;
                    g = p;
                    break;
                // Covers sector 5 and any other value the floor gives.
                default:
                    b = q;
                    r = v;
                    g = p;
                    break;
            }
        }
        return Color.fromArgb((byte) (a * 255.0D), (byte) (r * 255.0D), (byte) (g * 255.0D), (byte) (b * 255.0D));
    }

    private static Color[] getRandomColors() {
        if (_randomColors == null) {
            _randomColors = new Color[100];
            _randomColors[0] = Color.fromArgb((byte) -1, (byte) 70, (byte) 130, (byte) 180);
            _randomColors[1] = Color.fromArgb((byte) -1, (byte) 65, (byte) 105, (byte) 225);
            _randomColors[2] = Color.fromArgb((byte) -1, (byte) 100, (byte) 149, (byte) 237);
            _randomColors[3] = Color.fromArgb((byte) -1, (byte) 176, (byte) 196, (byte) 222);
            _randomColors[4] = Color.fromArgb((byte) -1, (byte) 123, (byte) 104, (byte) 238);
            _randomColors[5] = Color.fromArgb((byte) -1, (byte) 106, (byte) 90, (byte) 205);
            _randomColors[6] = Color.fromArgb((byte) -1, (byte) 72, (byte) 61, (byte) 139);
            _randomColors[7] = Color.fromArgb((byte) -1, (byte) 25, (byte) 25, (byte) 112);
            // Entries 8 to 99 are filled with opaque colors from the shared generator; entries 0
            // to 7 are fixed opaque colors.
            for (int i = 8; i < 100; i++)
                _randomColors[i] = Color.fromArgb((byte) -1, (byte) random.next(255), (byte) random.next(255), (byte) random.next(255));
        }
        return _randomColors;
    }

    public static Color getRandomColor(int number) {
        // The number must not be negative: Java's % keeps the sign, so -3 gives index -3 and the
        // array access throws. A number such as 205 reads slot 5.
        int index = number % 100;
        Color[] randomColors = getRandomColors();
        return randomColors[index];
    }

    /**
     * Packs the color as 0xAARRGGBB with each color channel multiplied by alpha; alpha 255 leaves
     * the channels unchanged, and alpha 0 zeroes them, so the result is 0.
     */
    public static int colorToInt(Color color) {
        double pre = (color.getA() & 0xFF) / 255.0D;
        int r = (int) ((color.getR() & 0xFF) * pre);
        int g = (int) ((color.getG() & 0xFF) * pre);
        int b = (int) ((color.getB() & 0xFF) * pre);
        return (color.getA() & 0xFF) << 24 | r << 16 | g << 8 | b;
    }

    public static Color getColor(Brush brush) {
        return brush.getColor();
    }

    /**
     * Channel level for a hue position h in turns after one wrap into 0..1: it rises from m1 to m2
     * over the first sixth, holds m2 until one half, falls back until two thirds and stays at m1
     * for the rest.
     */
    private static double hueChannel(double m1, double m2, double h) {
        if (h < 0.0D) {
            h++;
        } else if (h > 1.0D) {
            h--;
        }
        if (h < 0.16666666666666666D)
            return m1 + (m2 - m1) * 6.0D * h;
        if (h < 0.5D)
            return m2;
        if (h < 0.6666666666666666D)
            return m1 + (m2 - m1) * 6.0D * (0.6666666666666666D - h);
        return m1;
    }

    private static double computeHue(double max, double delta, double r, double g, double b) {
        // The largest channel picks the sector, and red wins a tie; for r 1, g 0, b 0.5 the raw
        // value is -30, which is then wrapped to 330.
        double h = ((r == max) ? ((g - b) / delta) : ((g == max) ? ((b - r) / delta + 2.0D) : ((r - g) / delta + 4.0D))) * 60.0D;
        return (h < 0.0D) ? (h + 360.0D) : h;
    }
}
