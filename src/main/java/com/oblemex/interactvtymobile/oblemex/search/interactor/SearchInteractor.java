package com.oblemex.interactvtymobile.oblemex.search.interactor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search calls over the Retrofit ApiService. Like the Ion interactors, each call first renews an
 * expired token, and a reply other than 200 is reported as an error.
 */
public class SearchInteractor extends ContextApplication implements ISearchInteractor {

    private final ApiService apiService;
    /**
     * One Gson for all replies; Gson instances can be shared.
     */
    private final Gson gson = new Gson();

    public SearchInteractor(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void searchContent(OnSearchContent listener, String query) {
        // Must run before getHeader(), which reads the token when the request is built.
        refreshToken();
        // The user's language is sent with each search.
        apiService.searchContent(getHeader(), query, null, Utils.getLanguageUser()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 200 without "results" is reported as an error, like any other status.
                if (response.code() == 200 && response.body() != null && response.body().has("results")) {
                    // The TypeToken carries the element type that a plain List class would lose.
                    List<ContentCategory> contentList = gson.fromJson(response.body().getAsJsonArray("results"),
                            new TypeToken<List<ContentCategory>>(){}.getType());
                    listener.onSuccessSearch(contentList);
                } else {
                    listener.onErrorSearch();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure and a bad status reach the same callback, so the screen
                // cannot tell them apart.
                listener.onErrorSearch();
            }
        });
    }

    @Override
    public void fetchCategory(OnFetchCategory listener, String categoryId) {
        refreshToken();
        apiService.fetchCategory(getHeader(), categoryId, null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The whole body is one category; a 200 with no body is an error.
                if (response.code() == 200 && response.body() != null) {
                    listener.onSuccessFetchCategory(gson.fromJson(response.body(), ContentCategory.class));
                } else {
                    listener.onErrorFetchCategory();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onErrorFetchCategory();
            }
        });
    }

    @Override
    public void fetchContent(OnFetchContent listener, String contentId) {
        refreshToken();
        apiService.fetchContent(getHeader(), contentId, null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 && response.body() != null) {
                    // The whole body is one content; a 200 with no body is an error.
                    listener.onSuccessFetchContent(gson.fromJson(response.body(), Content.class));
                } else {
                    listener.onErrorFetchContent();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onErrorFetchContent();
            }
        });
    }

    /**
     * A new map per request holding only Authorization, taken at the moment of the call.
     */
    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", Utils.getAuthHeaderToken());
        return header;
    }
}
