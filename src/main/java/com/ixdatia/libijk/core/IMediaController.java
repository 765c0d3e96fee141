/*
 * Declares the controls a media controller offers: binding a player, anchoring to a view,
 * enabling, showing, hiding and a one-off show.
 */
package com.ixdatia.libijk.core;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);


    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();


    void showOnce(View view);
}
