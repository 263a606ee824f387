package com.cyrinex.beiwangeneral.study;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.NetImpl;
import com.cyrinex.beiwangeneral.AppTest;
import com.cyrinex.beiwangeneral.net.NetApi;

import java.util.Map;

import server.State;

/** Helpers of the study, message and teacher tests. */
abstract class StudyAreaTest extends AppTest {

    /** A new account (password 123456) with nothing studied, asked or read yet; returns its mobile. */
    static String newUser() {
        State st = backend().state();
        synchronized (st) {
            State.User seed = st.users.get(0), user = new State.User();
            user.id = 100 + st.users.size();
            user.mobile = "13900000" + user.id;
            user.pwd = seed.pwd;
            user.nickname = "学员" + user.id;
            user.face = seed.face;
            st.users.add(user);
            return user.mobile;
        }
    }

    /** Sends what a screen of another area (the lesson player) sends, through the app's own transport. */
    static Response send(String path, Class<?> type, String... keyValues) {
        Map<String, String> params = NetApi.getParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Response[] answer = new Response[1];
        new NetImpl(app(), (action, response) -> answer[0] = response, "test").connection(1, NetApi.getPostNetTask(path, params, type, true));
        idleUntil(() -> answer[0] != null);
        assertTrue(answer[0].getErrorMessage(), answer[0].isSuccess());
        return answer[0];
    }

    /** Taps the row or button that holds this view, as a finger on its text does. */
    static void tap(View view) {
        assertNotNull("nothing to tap", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The first shown image under root drawn from this drawable resource, or null. */
    static ImageView findByImage(View root, int drawable) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof ImageView) {
            Drawable image = ((ImageView) root).getDrawable();
            if (image != null && shadowOf(image).getCreatedFromResId() == drawable) {
                return (ImageView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView found = findByImage(((ViewGroup) root).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
