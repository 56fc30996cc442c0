/*
 * Reads the cast receiver's play queue on demand. Each query goes from the current cast session to
 * its remote media client's media status, and nothing is cached between calls. One process-wide
 * instance is created lazily and keeps only the application context. With no session, a
 * disconnected session or no remote client, the queue reads as empty and the current id as
 * MediaQueueItem.INVALID_ITEM_ID.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content;

import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.Collections;
import java.util.List;

/**
 * The play queue of the connected cast device, read from the receiver's media status. The queue
 * always mirrors the receiver, so it is never detached from it.
 */
public class QueueDataProvider {

    private static QueueDataProvider instance;
    private final Context appContext;

    private QueueDataProvider(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so two first calls cannot create two instances; the first caller's context is
     * kept and later ones are ignored.
     */
    public static synchronized QueueDataProvider getInstance(Context context) {
        if (instance == null) {
            instance = new QueueDataProvider(context);
        }
        return instance;
    }

    public boolean isQueueDetached() {
        return false;
    }

    public int getCount() {
        return getItems().size();
    }

    public List<MediaQueueItem> getItems() {
        MediaStatus status = getMediaStatus();
        return status == null ? Collections.emptyList() : status.getQueueItems();
    }

    public int getCurrentItemId() {
        MediaStatus status = getMediaStatus();
        return status == null ? MediaQueueItem.INVALID_ITEM_ID : status.getCurrentItemId();
    }

    private MediaStatus getMediaStatus() {
        CastSession castSession = CastContext.getSharedInstance(appContext).getSessionManager().getCurrentCastSession();
        if (castSession == null || !castSession.isConnected()) {
            return null;
        }
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        return remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus();
    }
}
