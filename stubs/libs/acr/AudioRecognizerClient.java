// Stand-in for an audio content recognition (ACR) SDK, which the app's code does not name: the
// device's microphone plus the recognition service that matches what it hears with an interactivity.
package acr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hears only what a test has set: after a listen of LISTEN_MILLIS it reports that interactivity
 * id, or that nothing was recognised when none is set.
 */
public class AudioRecognizerClient implements AudioRecognizer {

    /** How long one listen lasts. */
    public static final long LISTEN_MILLIS = 2000;

    private static volatile String heard;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The app's platform key for the recognition service. */
    public AudioRecognizerClient(Context context, String apiKey) {
    }

    /** Sets the interactivity id that the next listens hear; null hears nothing. Tests only. */
    public static void setHeard(String interactivityId) {
        heard = interactivityId;
    }

    @Override
    public void start(Listener listener) {
        stop();
        String id = heard;
        handler.postDelayed(() -> {
            if (id != null) {
                listener.onRecognized(id);
            } else {
                listener.onNotRecognized();
            }
        }, LISTEN_MILLIS);
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
