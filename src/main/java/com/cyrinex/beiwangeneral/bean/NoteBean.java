/*
 * Holds the text of the user's note on one lesson as getData().getContent(); content stays null if
 * the response omits it.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** The user's note on a lesson (course/getClassNotes). */
public class NoteBean extends OkResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
