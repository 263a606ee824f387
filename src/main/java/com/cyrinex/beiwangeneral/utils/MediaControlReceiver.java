package com.cyrinex.beiwangeneral.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * The manifest's MEDIA_BUTTON receiver: hands each media key on to the players' own receivers as
 * "com.lp.app.ACTION_MEDIA_BUTTON", with the KeyEvent in Intent.EXTRA_KEY_EVENT.
 */
public class MediaControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return;
        }
        Intent mediaIntent = new Intent("com.lp.app.ACTION_MEDIA_BUTTON");
        mediaIntent.setPackage(context.getPackageName());
        mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendBroadcast(mediaIntent);
    }
}
