package com.alvorix.lanvilin.utils;

import java.util.Arrays;

public class ArrayUtils {

    /**
     * Generate placeholders string e.g. "?, ?, ?".
     * Useful for sql statements.
     *
     * @param size how many placeholders you need.
     * @return long string of placeholders.
     */
    public static String generatePlaceholdersString(int size) {
        // For example, size 3 gives "?, ?, ?" and size 0 gives "". A negative size throws
        // NegativeArraySizeException.
        String[] array = new String[size];
        Arrays.fill(array, "?");
        return convertToString(array);
    }

    public static String convertToString(String[] array) {
        // Arrays.toString gives "[a, b]", and the brackets are stripped, leaving "a, b".
        return Arrays.toString(array).replace("[", "").replace("]", "");
    }

    public static String[] toStringArray(int[] array) {
        String[] resultStrArray = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            resultStrArray[i] = String.valueOf(array[i]);
        }
        return resultStrArray;
    }

    /**
     * Remove all not a number values.
     * @param latLonArray - array that contains latitude at 0 position and longitude at 1 position.
     * @return 2D array without nan. Note! Input array will be changed.
     */
    public static double[][] removeNan(double[][] latLonArray) {
        // Only rows 0 and 1 are checked for NaN, so at least two rows are needed. A NaN in either
        // removes that column from every row.
        if (latLonArray.length <= 0) {
            return latLonArray;
        }
        for (double[] value : latLonArray) {
            if (value.length <= 0) {
                return latLonArray;
            }
        }

        // For example, {{1, NaN, 3}, {4, 5, 6}} becomes {{1, 3}, {4, 6}}. The rows of the passed
        // array are replaced.
        for (int i = -1; ++i < latLonArray[0].length; ) {
            if (i != latLonArray[0].length
                    && (Double.isNaN(latLonArray[0][i])
                    || Double.isNaN(latLonArray[1][i]))) {
                for (int j = 0; j < latLonArray.length; j++) {
                    latLonArray[j] = ArrayUtils.removeItemAt(latLonArray[j], i);
                }
                // Steps back because the next column has shifted into position i and still needs
                // checking.
                i--;
            }
        }
        return latLonArray;
    }

    public static double[] removeItemAt(double[] array, int pos) {
        // An out-of-range position returns the same array, not a copy.
        if (pos < 0 || pos >= array.length) { // check bounds
            return array;
        }
        double[] out = new double[array.length - 1];
        System.arraycopy(array, 0, out, 0, pos);
        System.arraycopy(array, pos + 1, out, pos, array.length - pos - 1);
        return out;
    }
}
