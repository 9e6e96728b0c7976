/*
 * Analytics custom dimensions, each pairing a string key, returned by toString, with an integer
 * index, returned by getValue.
 */
package org.apache.cordova.firebase;

public enum CustomDimension {
    USER_ID("user_pid", 1),
    USER_CITY("city", 2),
    DEVICE_ID("device_id", 3),
    UNKNOWN("unknown", -1);

    private String stringValue;
    private int intValue;

    CustomDimension(String key, int value) {
        stringValue = key;
        intValue = value;
    }

    @Override
    public String toString() {
        return stringValue;
    }

    public int getValue() {
        return intValue;
    }

    /**
     * Indexes 1 to 3 map to the constants with those getValue numbers, 4 maps to UNKNOWN even
     * though its own value is -1, and every other index, including -1, returns null.
     */
    public static CustomDimension fromInt(int index) {
        switch (index) {
            case 1:
                return CustomDimension.USER_ID;
            case 2:
                return CustomDimension.USER_CITY;
            case 3:
                return CustomDimension.DEVICE_ID;
            case 4:
                return CustomDimension.UNKNOWN;
        }
        return null;
    }
}
