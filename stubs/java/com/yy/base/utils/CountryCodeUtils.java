package com.yy.base.utils;

/** Stand-in for the app's country helper (outside code, not served): compares the device's country code. */
public class CountryCodeUtils {

    private static boolean is(String code) {
        return code.equalsIgnoreCase(SystemUtils.getHagoCountry());
    }

    public static boolean isCountryIndia() {
        return is("IN");
    }

    public static boolean isCountryIndonesia() {
        return is("ID");
    }

    public static boolean isCountryBrazil() {
        return is("BR");
    }

    public static boolean isCountryVietnam() {
        return is("VN");
    }

    public static boolean isCountryThailand() {
        return is("TH");
    }

    public static boolean isCountryArabia() {
        return is("SA");
    }
}
