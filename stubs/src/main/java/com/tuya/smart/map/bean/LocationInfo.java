/* Stand-in for the SDK's map bean: the place a map model shows. */
package com.tuya.smart.map.bean;

public class LocationInfo {
}
