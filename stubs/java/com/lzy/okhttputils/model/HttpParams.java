// Stand-in for lzy okhttputils' HttpParams: the app only creates an empty one as common parameters.
package com.lzy.okhttputils.model;

public class HttpParams {
}
