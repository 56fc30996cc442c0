/*
 * Handles the lookups that follow audio recognition. getInteractivity stores the device id and
 * asks the interactor for the interactivity. On success the presenter shows it, reports its use
 * with that device id, then requests either its product or its resource. getResource can also be
 * called on its own. Only the resource callbacks test which view field is set; the others call
 * listenInterface directly.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.presenter;

import com.oblemex.interactvtymobile.oblemex.data.model.IndProduct;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.service.fmc.FCMListenerInterface;
import com.oblemex.interactvtymobile.oblemex.ui.listen.interactor.ListenInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.listen.interactor.ListenInteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.listen.view.ListenInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

/**
 * Serves either the listen screen or the push service. Whichever constructor is used, the other
 * view field stays null.
 */
public class ListenPresenter implements ListenPresenterInterface, ListenInteractorInterface.OnGetResourceInterface,
        ListenInteractorInterface.onListenerGetInteractivity, ListenInteractorInterface.onSendACRInterface,
        ListenInteractorInterface.OnGetProductInterface {
    private FCMListenerInterface fcmListenerInterface;
    private ListenInterface listenInterface;
    private ListenInteractorInterface listenInteractorInterface;
    /**
     * Device id kept from the last getInteractivity call and sent with the usage report once the
     * interactivity arrives.
     */
    private String device;

    public ListenPresenter(FCMListenerInterface fcmListenerInterface) {
        this.fcmListenerInterface = fcmListenerInterface;
        listenInteractorInterface = new ListenInteractor();
    }

    public ListenPresenter(ListenInterface listenInterface) {
        this.listenInterface = listenInterface;
        listenInteractorInterface = new ListenInteractor();
    }

    @Override
    public void getResource(String resourceId) {
        listenInteractorInterface.onGetResource(this, resourceId);
    }

    @Override
    public void getInteractivity(String interactivityId, String device) {
        // Stored before the request, since onSuccessInteractivity reads it to send the usage
        // report.
        this.device = device;
        listenInteractorInterface.onGetInteractivity(this, interactivityId);
    }

    /**
     * A recognised interactivity is shown, its use is counted, and its product or the product of
     * its resource is looked up.
     */
    @Override
    public void onSuccessInteractivity(InteractivityComplete interactivity) {
        listenInterface.onSuccessInteractivity(interactivity);
        // The numeric id is turned into text for the report, and the outcome is only logged.
        listenInteractorInterface.onSendACR(this, device, String.valueOf(interactivity.getId()), "ACR");
        // A product id wins over a resource id, and when both are null nothing more is requested.
        // Example: with product "12" and resource "7", only onGetProduct runs, with "12".
        if (interactivity.getProduct() != null) {
            listenInteractorInterface.onGetProduct(this, interactivity.getProduct());
        } else if (interactivity.getResource() != null) {
            // Going through getResource means the result returns through onSuccessGetResource,
            // which notifies whichever view is set.
            getResource(interactivity.getResource());
        }
    }

    @Override
    public void onErrorInteractivity() {
        listenInterface.onErrorInteractivity();
    }

    @Override
    public void onSuccessSendACR() {
        // The usage report's outcome never reaches a view; it only goes to the log.
        Utils.log("ListenPresenter, statistic sent");
    }

    @Override
    public void onErrorSendACR() {
        Utils.log("ListenPresenter, statistic not sent");
    }

    @Override
    public void onSuccessGetProduct(IndProduct product) {
        listenInterface.onSuccessGetProduct(product);
    }

    @Override
    public void onErrorGetProduct() {
        listenInterface.onErrorGetProduct();
    }

    @Override
    public void onSuccessGetResource(Product product) {
        // Both fields are checked because each constructor leaves the other view field null.
        if (fcmListenerInterface != null)
            fcmListenerInterface.onSuccessGetResource(product);
        if (listenInterface != null)
            listenInterface.onSuccessGetResource(product);
    }

    @Override
    public void onErrorGetResource() {
        if (fcmListenerInterface != null)
            fcmListenerInterface.onErrorGetResource();
        // The listen screen has no resource-error callback, so a failed resource is shown as a
        // failed product.
        if (listenInterface != null)
            listenInterface.onErrorGetProduct();
    }
}
