/*
 * Response wrapper that nests the version record one level deeper, under data.versionInfo, with
 * all of its fields as strings.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** Latest app version (app/getLastVersion). */
public class VersionBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private VersionInfoBean versionInfo;

        public VersionInfoBean getVersionInfo() {
            return versionInfo;
        }

        public static class VersionInfoBean {
            private String version;
            /**
             * forceUpdate is text, not a boolean, so callers decide which value means a forced
             * update. version is also text, so comparing versions needs parsing by the caller.
             */
            private String forceUpdate;
            private String updatePackUrl;

            public String getVersion() {
                return version;
            }

            public String getForceUpdate() {
                return forceUpdate;
            }

            public String getUpdatePackUrl() {
                return updatePackUrl;
            }
        }
    }
}
