package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import com.oblemex.interactvtymobile.oblemex.data.model.Zone;

import java.util.List;

/**
 * Calls from AccountPresenter to the profile edit screen.
 */
public interface EditAccountInterface {
    void onSuccessModify();
    void onErrorModify();
    /**
     * Receives the zones from the server. A null or empty list hides the zone row.
     */
    void onSuccessDeliveryZones(List<Zone> zoneList);
    void onErrorDeliveryZones();
}
