// 百度地图SDK com.baidu.mapapi.map.Overlay 的替身（真实SDK无法获得）：覆盖物基类。
package com.baidu.mapapi.map;

public class Overlay {
}
