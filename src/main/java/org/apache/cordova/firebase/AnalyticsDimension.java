/*
 * Holds a custom dimension paired with the value reported for it. Both are set once in the
 * constructor and are only read back through the getters.
 */
package org.apache.cordova.firebase;

/**
 * A custom dimension and the value reported for it.
 */
public class AnalyticsDimension {

    private CustomDimension dimension;
    private String value;

    public AnalyticsDimension(CustomDimension dimension, String value) {
        this.dimension = dimension;
        this.value = value;
    }

    public CustomDimension getDimension() {
        return dimension;
    }

    public String getValue() {
        return value;
    }
}
