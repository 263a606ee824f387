/*
 * Response wrapper whose data list reuses HomeBean's teacher entry type, so a change to that type
 * also changes how this list is read.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

/** Teachers (teacher/index). */
public class TeacherListBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HomeBean.DataBean.TeacherBean> list;

        public List<HomeBean.DataBean.TeacherBean> getList() {
            return list;
        }
    }
}
