// Stand-in for LiteAV's video quality item.
package com.tencent.liteav.demo.play.view;

public class TCVideoQulity {

    public String title;
    public String name;
}
