// Stand-in for LiteAV's SuperPlayerModel: the video to play, by one url or several qualities.
package com.tencent.liteav.demo.play;

import java.util.List;

public class SuperPlayerModel {

    public String url;
    public String title;
    public List<SuperPlayerURL> multiURLs;
    public int playDefaultIndex;

    public static class SuperPlayerURL {

        public String name;
        public String qualityName;
        public String url;
    }
}
