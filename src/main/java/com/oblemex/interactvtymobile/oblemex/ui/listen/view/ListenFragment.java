/*
 * Fragment in which a tap on the audio button starts the pulse animation and the audio recognizer.
 * A recognized id, with the device UID, goes to ListenPresenter, whose callbacks update the title,
 * the message and the logo area. A product or resource result replaces the title and, if it has an
 * image, the logo image. Every presenter callback checks isAdded first, directly or through
 * showProduct, so results that arrive after the fragment has left its activity are dropped.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.IndProduct;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.ui.listen.presenter.ListenPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.listen.presenter.ListenPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import acr.AudioRecognizer;
import acr.AudioRecognizerClient;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Listens to the TV and shows the interactivity it hears, then that interactivity's product. The
 * platform logo comes from the optional "oblemex" argument.
 */
public class ListenFragment extends Fragment implements ListenInterface, AudioRecognizer.Listener {
    /**
     * Class name used as the fragment tag when ListenActivity adds this fragment.
     */
    public static final String TAG = ListenFragment.class.getName();

    @BindView(R.id.audio_finger_printer)
    ImageView audioButton;
    @BindView(R.id.listenMessage)
    TextView message;
    @BindView(R.id.listenWelcome)
    TextView welcome;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.pulsator)
    PulsatorLayout pulsator;

    /**
     * Created in onCreate with this fragment as its view, so it uses the listen-screen
     * constructor.
     */
    private ListenPresenterInterface listenPresenterInterface;
    /**
     * Made anew in each onCreateView and stopped in onDestroyView.
     */
    private AudioRecognizer audioRecognizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp) requireActivity().getApplicationContext()).getComponent().inject(this);
        // The presenter lives as long as the fragment and outlasts each recreation of the view.
        listenPresenterInterface = new ListenPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listen, container, false);
        ButterKnife.bind(this, view);

        // Arguments are null when the activity had no extras, and a missing key also gives null.
        // In both cases the logo view keeps what the layout set.
        Platform platform = getArguments() == null ? null : (Platform) getArguments().getSerializable("oblemex");
        // TextUtils.isEmpty covers both a null and an empty logo string, so neither reaches
        // Picasso.
        if (platform != null && !TextUtils.isEmpty(platform.getLogo())) {
            Picasso.get().load(platform.getLogo()).into(logo);
        }
        // The recognizer key is read from preferences under "acr_api_key".
        audioRecognizer = new AudioRecognizerClient(requireContext(), Utils.getPreferencesString("acr_api_key"));
        // Each tap starts listening again with this fragment as the listener. The pulse stops in
        // onRecognized or onNotRecognized.
        audioButton.setOnClickListener(v -> {
            pulsator.start();
            message.setText(R.string.listen_listening);
            audioRecognizer.start(this);
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // A listen still running would report to views that are gone.
        audioRecognizer.stop();
        super.onDestroyView();
    }

    @Override
    public void onRecognized(String interactivityId) {
        pulsator.stop();
        // The device UID is read through the content resolver and stored by the presenter for the
        // usage report.
        listenPresenterInterface.getInteractivity(interactivityId, Utils.getUIDDevice(requireActivity().getContentResolver()));
    }

    @Override
    public void onNotRecognized() {
        pulsator.stop();
        // The title stays as it was; only the message says that nothing was matched.
        message.setText(R.string.listen_not_recognized);
    }

    @Override
    public void onSuccessInteractivity(InteractivityComplete interactivity) {
        // Network callbacks can arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // The interactivity's name becomes the title, and its recognition message replaces the
        // listening text.
        welcome.setText(interactivity.getName());
        message.setText(interactivity.getMessage_reco());
    }

    @Override
    public void onErrorInteractivity() {
        if (!isAdded()) {
            return;
        }
        message.setText(R.string.listen_error);
    }

    @Override
    public void onSuccessGetProduct(IndProduct product) {
        // Both kinds of product go to the same display helper, which does the isAdded check.
        showProduct(product.getName(), product.getImage());
    }

    @Override
    public void onSuccessGetResource(Product product) {
        showProduct(product.getName(), product.getImage());
    }

    @Override
    public void onErrorGetProduct() {
        if (!isAdded()) {
            return;
        }
        // Also shown when a resource lookup fails, since the presenter sends that error here.
        Snackbar.make(requireView(), getString(R.string.listen_product_error), Snackbar.LENGTH_LONG).show();
    }

    /** The product takes the title and, when it has one, the image in place of the logo. */
    private void showProduct(String name, String image) {
        if (!isAdded()) {
            return;
        }
        welcome.setText(name);
        // With no image, whatever logo was showing stays in place.
        if (!TextUtils.isEmpty(image)) {
            Picasso.get().load(image).into(logo);
        }
    }
}
