package com.utility.app.fastdns.utils;

/**
 * App-wide helpers; the app's component makes one and hands it to DNSService.
 */
public class AppUtils {
}
