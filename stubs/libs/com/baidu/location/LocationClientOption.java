/*
 * Plain stand-in for LocationClientOption of the Baidu location SDK (com.baidu.location): the
 * location settings, of which the app sets none (LocationService hands over the defaults).
 */
package com.baidu.location;

public class LocationClientOption {
}
