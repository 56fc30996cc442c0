package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult;

/**
 * Calls from MediaContentPresent to the content home screen.
 */
public interface MediaContentFragmentInterface {
    /**
     * The fragment treats a null result or an empty list as no content.
     */
    void showContentMedia(ContentResult contentResult);
    /**
     * errorCode is the HTTP status, or 0 when there was no response.
     */
    void showErrorMessage(int errorCode);
    /**
     * The fragment does nothing when content is null.
     */
    void showMedia(Content content);
    void successGetCategory(ContentCategory category);
}
