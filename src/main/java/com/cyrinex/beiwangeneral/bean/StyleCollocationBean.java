package com.cyrinex.beiwangeneral.bean;

/** Style collocation; its tips are listed by ProductInfoBean. */
public class StyleCollocationBean {

    public static class StyleCollocationData {

        public static class StyleCollocationNineData {

            public static class StyleCollocationTips {
            }
        }
    }
}
