/*
 * Holds a product list reply: data gives a total and a list of ProductsInfo, each describing one
 * product with ids, names, price texts, labels, colors, related articles and style tips. All
 * fields are public, and ProductsInfo also has getters and setters that read and write those same
 * fields, so direct access and accessors always agree. ProductNewsBean and ProductColorBean have
 * fields only. None of these types implements Serializable.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

public class ProductInfoBean extends OkResponse {
    /**
     * data is public with no accessors, so callers read it directly. It is null until filled.
     */
    public ProductsInfoData data;

    public static class ProductsInfoData {
        /**
         * total is a separate int and is not computed from products. Nothing here keeps it equal
         * to products.size().
         */
        public int total;
        public List<ProductsInfo> products;

        public static class ProductsInfo {
            /**
             * product_id, default_column_id and choice_id are ints, while category_id,
             * designer_id, collection_id and default_sku_id are Strings. Ids taken from different
             * fields are therefore not directly comparable.
             */
            public int product_id;//产品ID
            public String product_name;//产品名字
            public String product_cover;//产品封面
            public String product_series;//产品系列
            public String category_id;//产品品类
            public String designer_id;//设计师ID
            public String designer_name;//设计师名字
            public String collection_id;
            public int default_column_id;//栏目的ID
            public String default_sku_id;//默认款的ID
            /**
             * discount is a float and discount_text holds its display text. The two are stored
             * separately, and nothing here keeps them in step.
             */
            public float discount;//折扣
            public String discount_text;//折扣的文案
            /**
             * The four price fields are Strings, so any arithmetic on them needs parsing first. A
             * currency sign such as the "￥" in the color sample below would break a plain numeric
             * parse.
             */
            public String product_price;//产品指导价格
            public String sale_price;//默认款得售价
            public String show_price;//app 展示价格
            public String line_price;//产品划线价格
            public String product_sn;//编号
            public String top_label;//产品得标签值


            /**
             * colors and news are null until set. The getters return the stored list, not a copy.
             */
            public List<ProductColorBean> colors;//商品颜色

            public List<ProductNewsBean> news;//相关文章

            /**
             * showNews is a flag in its own right and is not derived from whether news is empty.
             */
            public boolean showNews;
            public int choice_id;
            /**
             * layoutType is an int code with a getter and setter declared just below. The class
             * defines no constants for its values.
             */
            public int layoutType;//是否弹出衣橱
            /**
             * Each entry is of a type nested three levels inside StyleCollocationBean in the same
             * package, so changing that nested type changes this field and both of its accessors.
             */
            public List<StyleCollocationBean.StyleCollocationData.StyleCollocationNineData.StyleCollocationTips> styleCollocationTipses;
            public String label_text;//商品标签名称（如“直降”，“官降”等）
            public String label_type;//商品标签所属类型（如“xc”：直降，“gj”：官降，“8f”：88抵用，“cx”：促销等）

            public int getLayoutType() {
                return layoutType;
            }

            public void setLayoutType(int layoutType) {
                this.layoutType = layoutType;
            }

            /**
             * Describes one related article. is_blockbuster is a String, not a boolean, so callers
             * test its text; news_id is the only int field.
             */
            public static class ProductNewsBean {
                public String is_blockbuster;//是否是爆款
                public String news_title;//文章题目
                public String news_cover;//封面图
                public String news_url;//文章详情
                public String summary;//文章摘要
                public int news_id;//文章ID
            }

            /**
             * Describes one color option. Its price is text set per color, separate from the
             * product's own price fields, and rgb holds a hex color string as in the sample.
             */
            public static class ProductColorBean {
                /**
                 * color : 米白
                 * price : ￥7999
                 * rgb : #e6e7e8
                 */

                public String color;//颜色
                public String price;//价格
                public String rgb;//颜色色值
            }

            /**
             * The accessors below map one-to-one onto the public fields above, in a different
             * order, and add no checks or conversion.
             */
            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public int getChoice_id() {
                return choice_id;
            }

            public void setChoice_id(int choice_id) {
                this.choice_id = choice_id;
            }

            public String getDefault_sku_id() {
                return default_sku_id;
            }

            public void setDefault_sku_id(String default_sku_id) {
                this.default_sku_id = default_sku_id;
            }

            public String getDesigner_id() {
                return designer_id;
            }

            public void setDesigner_id(String designer_id) {
                this.designer_id = designer_id;
            }

            public String getDesigner_name() {
                return designer_name;
            }

            public void setDesigner_name(String designer_name) {
                this.designer_name = designer_name;
            }

            public String getCollection_id() {
                return collection_id;
            }

            public void setCollection_id(String collection_id) {
                this.collection_id = collection_id;
            }

            public String getProduct_cover() {
                return product_cover;
            }

            public void setProduct_cover(String product_cover) {
                this.product_cover = product_cover;
            }

            public int getDefault_column_id() {
                return default_column_id;
            }

            public void setDefault_column_id(int default_column_id) {
                this.default_column_id = default_column_id;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public float getDiscount() {
                return discount;
            }

            public void setDiscount(float discount) {
                this.discount = discount;
            }

            public String getDiscount_text() {
                return discount_text;
            }

            public void setDiscount_text(String discount_text) {
                this.discount_text = discount_text;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public String getProduct_series() {
                return product_series;
            }

            public void setProduct_series(String product_series) {
                this.product_series = product_series;
            }

            public String getSale_price() {
                return sale_price;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public String getShow_price() {
                return show_price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }

            public String getLine_price() {
                return line_price;
            }

            public void setLine_price(String line_price) {
                this.line_price = line_price;
            }

            public String getProduct_sn() {
                return product_sn;
            }

            public void setProduct_sn(String product_sn) {
                this.product_sn = product_sn;
            }

            public String getTop_label() {
                return top_label;
            }

            public void setTop_label(String top_label) {
                this.top_label = top_label;
            }

            public List<ProductColorBean> getColors() {
                return colors;
            }

            public void setColors(List<ProductColorBean> colors) {
                this.colors = colors;
            }

            public List<ProductNewsBean> getNews() {
                return news;
            }

            public void setNews(List<ProductNewsBean> news) {
                this.news = news;
            }

            /**
             * isShowNews follows JavaBeans boolean naming, which gives the property name showNews.
             */
            public boolean isShowNews() {
                return showNews;
            }

            public void setShowNews(boolean showNews) {
                this.showNews = showNews;
            }

            public List<StyleCollocationBean.StyleCollocationData.StyleCollocationNineData.StyleCollocationTips> getStyleCollocationTipses() {
                return styleCollocationTipses;
            }

            public void setStyleCollocationTipses(List<StyleCollocationBean.StyleCollocationData.StyleCollocationNineData.StyleCollocationTips> styleCollocationTipses) {
                this.styleCollocationTipses = styleCollocationTipses;
            }

            /**
             * label_text and label_type are two separate Strings. Nothing here ties a type code to
             * its display text, so both must be set together.
             */
            public String getLabel_text() {
                return label_text;
            }

            public void setLabel_text(String label_text) {
                this.label_text = label_text;
            }

            public String getLabel_type() {
                return label_type;
            }

            public void setLabel_type(String label_type) {
                this.label_type = label_type;
            }

        }
    }
}
