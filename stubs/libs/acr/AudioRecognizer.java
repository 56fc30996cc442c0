// Stand-in for an audio content recognition (ACR) SDK, which the app's code does not name: the
// device's microphone plus the recognition service that matches what it hears with an interactivity.
package acr;

/**
 * Listens to the TV and reports the interactivity it recognises.
 */
public interface AudioRecognizer {

    /** The result of one listen, given on the main thread. */
    interface Listener {
        void onRecognized(String interactivityId);
        void onNotRecognized();
    }

    /** Starts one listen; a listen already running is dropped. */
    void start(Listener listener);

    /** Drops the running listen, if any, without a result. */
    void stop();
}
