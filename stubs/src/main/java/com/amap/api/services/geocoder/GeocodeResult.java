/* Stand-in for the map engine's geocoding result (an absent engine): the stand-in only reverse-geocodes. */
package com.amap.api.services.geocoder;

/**
 * Has no members, unlike the library's result, which carries the query and the found addresses.
 */
public class GeocodeResult {
}
