// Stand-in for LiteAV's speed item: its label and its rate (e.g. "1.5").
package com.tencent.liteav.demo.play.bean;

public class Data {

    public String name;
    public String multiple;

    public String getName() {
        return name;
    }
}
