/*
 * Builds CategoryDataSample points from values and labels and checks the pairing. The labels set
 * the size: with four values and three labels there are three points, each carrying its label,
 * value and index. The second test shows that fewer values than labels throws
 * IndexOutOfBoundsException.
 */
package com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CategoryDataSampleTest {

    @Test
    public void pointsFollowLabelsWithIndexes() {
        CategoryDataSample sample = new CategoryDataSample(Arrays.asList(1.5, 2.5, 3.5, 9.0),
                Arrays.asList("Mon", "Tue", "Wed"));
        // There are three points, one for each label; the fourth value, 9.0, has no label and gets
        // no point.
        assertEquals(3, sample.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList("Mon", "Tue", "Wed").get(i), sample.get(i).getLabel());
            assertEquals(1.5 + i, sample.get(i).getValue(), 0);
            assertEquals(i, sample.get(i).getIndex());
        }
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void fewerValuesThanLabelsFails() {
        // There are two labels but only one value, so building the second point fails inside the
        // constructor.
        new CategoryDataSample(Arrays.asList(1.0), Arrays.asList("Mon", "Tue"));
    }
}
