// Stand-in for AMap's search SDK (com.amap.api.services): the answer type of a route search the
// app never asks for; it only appears in the route listener, so the stand-in never delivers one.
package com.amap.api.services.route;

public class BusRouteResult {
}
