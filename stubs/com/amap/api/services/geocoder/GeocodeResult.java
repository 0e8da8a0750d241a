// Stand-in for AMap's search SDK (com.amap.api.services): the answer type of a forward geocode.
// The app asks for none, so the stand-in never delivers one; it only appears in the listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
