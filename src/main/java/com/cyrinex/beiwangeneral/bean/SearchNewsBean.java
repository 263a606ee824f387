/*
 * Holds news search results as getData().getList(). Each item keeps both a summary and the full
 * content, along with its size and reading time, all as strings.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** News search results (search/news). */
public class SearchNewsBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One news result. contentCharacters and readMinutes are kept as strings, so parse them
         * before any arithmetic; each stays null when absent.
         */
        public static class ListBean {
            private String id;
            private String summary;
            private String content;
            private String contentCharacters;
            private String updateTime;
            private String readMinutes;
            private String summaryIcon;

            public String getId() {
                return id;
            }

            public String getSummary() {
                return summary;
            }

            public String getContent() {
                return content;
            }

            public String getContentCharacters() {
                return contentCharacters;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getReadMinutes() {
                return readMinutes;
            }

            public String getSummaryIcon() {
                return summaryIcon;
            }
        }
    }
}
