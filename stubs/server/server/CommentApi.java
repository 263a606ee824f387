/*
 * Serves comment lists, writing, replies, likes and complaints for several content kinds over the
 * shared st.comments list. A root comment has rootId 0; reply() copies the target's kind and
 * content and sets the thread's root and the target as replyTo, so a reply list gathers every
 * comment sharing that root, flat, in stored order. Root lists run newest first and are paged; a
 * like is the user's key "comment:<id>", counted on top of the comment's seeded likes.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Comments of every kind in one id space (api.md §4.6, news/*, topic/*, comment/interactCommentList):
 * kind 1 course, 2 lesson, 3 news, 4 external; a reply keeps its thread's root and the comment it answers.
 */
class CommentApi extends Area {
    CommentApi(Backend b) {
        super(b);
        on("courseComment/lessonCommentList", r -> list(page(roots(2, st.lesson(r.id("lessonId")).id, r), r)));
        on("courseComment/writeComment", r -> {
            write(r, 2, st.lesson(r.id("lessonId")).id);
            return null;
        });
        on("courseComment/replyComment", r -> {
            reply(r);
            return null;
        });
        on("courseComment/commentComplain", r -> {
            State.Complaint c = new State.Complaint();
            c.id = st.nextId();
            c.userId = r.user().id;
            c.commentId = st.comment(r.id("commentId")).id;
            c.content = r.text("content", "请填写举报理由");
            c.modeType = r.s("modeType", "");
            c.time = System.currentTimeMillis();
            st.complaints.add(c);
            return null;
        });
        on("comment/commentList", r -> list(page(roots(3, st.newsItem(r.id("newsId")).id, r), r)));
        on("comment/writeComment", r -> {
            write(r, 3, st.newsItem(r.id("newsId")).id);
            return null;
        });
        on("comment/giveLike", r -> {
            State.User u = r.user();
            like(u, "4".equals(r.s("likeType")) ? "news:" + st.newsItem(r.id("contentId")).id : "comment:" + st.comment(r.id("contentId")).id, r);
            return null;
        });
        on("comment/detail", r -> {
            State.Comment c = st.comment(r.id("commentId"));
            Map<String, Object> item = item(c, r.userOrNull());
            item.put("type", c.kind);
            item.put("contentId", str(c.contentId));
            if (c.kind == 3) item.put("newsType", str(st.newsItem(c.contentId).type));
            item.put("exteriorUrl", url(c.exteriorUrl));
            return item;
        });
        for (String path : new String[]{"courseComment/commentReplyList", "comment/commentReplyList", "comment/interactCommentReplyList",
                "news/commentReplyList", "topic/commentReplyList"}) {
            on(path, r -> {
                State.Comment root = root(st.comment(r.id("commentId")));
                State.User u = r.userOrNull();
                List<Object> items = new ArrayList<>();
                for (State.Comment c : replies(root)) items.add(item(c, u));
                return list(page(items, r));
            });
        }
        for (String path : new String[]{"comment/replyComment", "comment/commonReplyComment", "news/replyComment", "topic/replyComment"}) {
            on(path, r -> {
                State.Comment c = reply(r);
                return m("id", c.id, "comment", c.text, "userInfo", userInfo(c.userId), "replyUserInfo", replyUserInfo(c));
            });
        }
        for (String path : new String[]{"comment/commonGiveLike", "news/commentGiveLike", "topic/commentGiveLike"}) {
            on(path, r -> {
                like(r.user(), "comment:" + st.comment(r.id("commentId")).id, r);
                return null;
            });
        }
        on("comment/interactCommentList", r -> {
            State.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (State.Comment c : st.interactions(u)) {
                State.Comment parent = st.comment(c.replyTo);
                items.add(m("commentId", str(c.rootId), "userInfo", userInfo(c.userId), "comment", c.text, "showTime", time(c.time),
                        "replyParentComment", m("userInfo", userInfo(parent.userId), "comment", parent.text)));
            }
            // Only a request for the first page marks the user's interactions as seen now; later
            // pages leave interactSeen unchanged.
            if (r.i("page", 1) == 1) u.interactSeen = System.currentTimeMillis();
            return list(page(items, r));
        });
    }

    private List<Object> roots(int kind, int contentId, Req r) {
        State.User u = r.userOrNull();
        List<State.Comment> found = new ArrayList<>();
        for (State.Comment c : st.comments) if (c.kind == kind && c.contentId == contentId && c.rootId == 0) found.add(c);
        found.sort((x, y) -> Long.compare(y.time, x.time));
        List<Object> items = new ArrayList<>();
        for (State.Comment c : found) items.add(item(c, u));
        return items;
    }

    private State.Comment root(State.Comment c) { return c.rootId == 0 ? c : st.comment(c.rootId); }

    private List<State.Comment> replies(State.Comment root) {
        List<State.Comment> found = new ArrayList<>();
        for (State.Comment c : st.comments) if (c.rootId == root.id) found.add(c);
        return found;
    }

    private Map<String, Object> replyUserInfo(State.Comment c) {
        State.Comment parent = c.replyTo == 0 ? null : State.find(st.comments, c.replyTo);
        return m("nickname", parent == null ? "" : userInfo(parent.userId).get("nickname"));
    }

    /** A comment as every list reads it, with both spellings of the like flag. */
    private Map<String, Object> item(State.Comment c, State.User u) {
        boolean liked = u != null && u.likes.contains("comment:" + c.id);
        List<Object> replyList = new ArrayList<>();
        List<State.Comment> replies = c.rootId == 0 ? replies(c) : new ArrayList<>();
        for (State.Comment reply : replies) if (replyList.size() < 3) replyList.add(m("id", reply.id, "comment", reply.text, "userInfo", userInfo(reply.userId), "replyUserInfo", replyUserInfo(reply)));
        return m("id", str(c.id), "commentId", str(c.id), "comment", c.text, "updateTime", time(c.time), "showTime", time(c.time),
                "likeNum", c.likes + st.likeCount("comment:" + c.id), "isGiveLike", liked, "isGivelike", liked,
                "replyTotal", replies.size(), "replyList", replyList, "userInfo", userInfo(c.userId), "replyUserInfo", replyUserInfo(c),
                "isTopReply", flag(c.rootId == 0 || c.replyTo == c.rootId), "commentComplainType", str(c.kind));
    }

    private State.Comment write(Req r, int kind, int contentId) {
        State.User u = r.user();
        State.Comment c = new State.Comment();
        c.id = st.nextId();
        c.kind = kind;
        c.contentId = contentId;
        c.userId = u.id;
        c.text = r.text("content", "评论内容不能为空");
        c.time = System.currentTimeMillis();
        st.comments.add(c);
        return c;
    }

    private State.Comment reply(Req r) {
        State.Comment target = st.comment(r.id("commentId"));
        State.Comment c = write(r, target.kind, target.contentId);
        c.rootId = root(target).id;
        c.replyTo = target.id;
        return c;
    }
}
