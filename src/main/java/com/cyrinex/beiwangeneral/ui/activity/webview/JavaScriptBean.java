package com.cyrinex.beiwangeneral.ui.activity.webview;

import java.io.Serializable;

/**
 * 与网页交互时传递的数据
 */
public class JavaScriptBean implements Serializable {
    public String zamNum;//赞数
    public String needToken;//是否需要token
    public String type;//跳转标志，如 productDetail、category_search、zambia 等
    public String newsId;//资讯id
    public String zamId;//赞id
    public String title;
    public String shareUrl;//分享url
    public String fromUrl;
    public String fromType;
    public String shareTitle;
    public String shareText;
    public String shareImageUrl;
    public String product_sku_id;// 商品规格型号id
    public String product_id;// 商品id
    public String product_qty;//商品数量
    public String keyword;//（keyword_search）时搜索的关键字
    public String category_id;//（category_search）分类id
    public String category_name;//分类名
    public String designer_id;//（designer_products）品牌id
    public String designer_name;//品牌名称
    public String choice_id;//选品id
    public String topicId;//话题id
    public int shoppingCartNum;//购物车数量


    public String articleId;// 文章id
    public String videoId;// 视频id
    public String paramsStr;

}
