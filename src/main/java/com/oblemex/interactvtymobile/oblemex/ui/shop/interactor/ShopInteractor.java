/*
 * Loads a shop's categories and products over HTTP with Ion and reports the outcome through the
 * OnGetShop and OnGetCategory callbacks. The "typeShop" preference picks the backend: for "A2C"
 * the server returns a flat category list with parent ids, which is assembled here into a tree
 * whose leaf categories each get a separate product request; for any other value the JSON is
 * parsed straight into the app's own models. During an A2C getShop load, the categorysResult and
 * catWithProducts fields are shared with the product callbacks, and the finished tree is delivered
 * when the last pending leaf answers. getCategory in A2C mode chains three requests: the category
 * itself, then its children, then its products if it has no children.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.interactor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.CategoriesResultApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.CategoryApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductsResultApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Category;
import com.oblemex.interactvtymobile.oblemex.data.model.CategorysResult;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShopInteractor extends ContextApplication
        implements ShopInteractorInterface{
    /**
     * Tree built by the latest A2C getShop load. Product callbacks compare it with the tree they
     * captured to tell whether they still belong to that load, and deliver it once the pending
     * count reaches zero.
     */
    CategorysResult categorysResult;
    @Override
    public void getShop(final OnGetShop onGetShop) {
        // Without network an error is reported at once and no request is made.
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            // Resets the pending-leaf counter and the tree so a new shop load does not inherit
            // counts or answers from an earlier one.
            catWithProducts = 0;
            categorysResult = null;
            String url="";
            // The preference is read again when the answer arrives, so the parse below follows its
            // value at that time. count=250 asks for up to 250 categories in one response.
            if(Utils.getPreferencesString("typeShop").equals("A2C"))
                url=Globals.API_SHOP_CATEGORY+"?params=force_all&count=250";
            else
                url=Globals.API_CATEGORIES;
            Ion.with(context)
                    .load(url)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // Ion passes a null response when the request itself failed; the
                            // exception in e is not inspected, and the caller only sees an error.
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {
                                    Gson gson = new Gson();
                                    if(Utils.getPreferencesString("typeShop").equals("A2C")) {
                                        Type collectionType = new TypeToken<CategoriesResultApi2Cart>() {
                                        }.getType();
                                        CategoriesResultApi2Cart modelFromJson = gson.fromJson(result.getResult(), collectionType);
                                        // Success is not reported here; SortCategories reports it
                                        // directly when no leaf needs products, otherwise the last
                                        // product callback does.
                                        SortCategories(onGetShop, modelFromJson.category);
                                    }
                                    else{
                                        Type collectionType = new TypeToken<CategorysResult>() {
                                        }.getType();
                                        CategorysResult modelFromJson = gson.fromJson(result.getResult(), collectionType);
                                        // For a non-A2C shop the parsed tree goes to the caller as
                                        // is, with no product requests.
                                        onGetShop.onSuccessGetShop(modelFromJson);
                                    }
                                } else {
                                    onGetShop.onErrorGetShop();
                                }
                            } else {
                                onGetShop.onErrorGetShop();
                            }
                        }
                    });
        }
        else
            onGetShop.onErrorGetShop();
    }

    @Override
    public void getCategory(final OnGetCategory onGetCategory, String id) {
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            String url="";
            if(Utils.getPreferencesString("typeShop").equals("A2C")) {
                // The id is appended to the query string unencoded; the non-A2C branch puts it in
                // the path with a trailing slash instead.
                url=Globals.API_SHOP_CATEGORY+"?id="+id+"&params=force_all";
            }
            else
                url=Globals.API_CATEGORIES + id + "/";
            Ion.with(context)
                    .load(url)
                    .setHeader("authorization",
                            Utils.getAuthHeaderToken())
                    .asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    if (result != null) {
                        if (result.getHeaders().code() == 200) {
                            Gson gson = new Gson();
                            if(Utils.getPreferencesString("typeShop").equals("A2C")) {
                                Type collectionType = new TypeToken<CategoryApi2Cart>() {
                                }.getType();
                                CategoryApi2Cart modelFromJson = gson.fromJson(result.getResult(), collectionType);
                                // The first image's http_path is used, or null when the category
                                // has no images, and HTML is stripped from the short description.
                                // Child and product lists start empty and are filled by the
                                // follow-up requests.
                                Category category = new Category(modelFromJson.id, new ArrayList<Category>(), new ArrayList<>(),modelFromJson.images.size()>0?modelFromJson.images.get(0).http_path:null, null, true, modelFromJson.name, Utils.stripHtml(modelFromJson.short_description), 0, 0, 0, 0, 0, 0, null, null, null);
                                // The caller hears back only after the child request, and possibly
                                // the product request, completes.
                                getCategoriesChildApi2Cart(onGetCategory, category);
                            }
                            else{
                                Type collectionType = new TypeToken<Category>() {
                                }.getType();
                                Category modelFromJson = gson.fromJson(result.getResult(), collectionType);
                                onGetCategory.onSuccessGetCategory(modelFromJson);
                            }
                        } else {
                            onGetCategory.onErrorGetCategory();
                        }
                    } else {
                        onGetCategory.onErrorGetCategory();
                    }
                }
            });
        }
        else
            onGetCategory.onErrorGetCategory();
    }

    // Number of leaf categories whose product requests are still pending
    Integer catWithProducts=0;
    /**
     * Takes the first category with a null parent_id as the root. If none exists, catRoot stays a
     * placeholder with id "0", so the top level becomes the categories whose parent_id is "0".
     * Only categories with avail true are kept, and an unavailable category drops its whole
     * subtree because recursion never reaches it.
     */
    private void SortCategories(final OnGetShop onGetShop,List<CategoryApi2Cart> categories) {

        CategoryApi2Cart catRoot=new CategoryApi2Cart();
        catRoot.id="0";
        for(CategoryApi2Cart cat:categories) {
            if(cat.parent_id==null) {
                catRoot=cat;
                break;
            }
        }

        // The result is held in a field rather than a local because the product callbacks deliver
        // this same object once the last leaf finishes loading. A new tree counts its own leaves.
        this.categorysResult=new CategorysResult();
        // A new tree counts its own leaves, so this overrides any count from an earlier load.
        catWithProducts=0;
        this.categorysResult.setCount(0);
        List<Category> categorylist=new ArrayList<>();

        this.categorysResult.setResults(categorylist);
        for(CategoryApi2Cart category:categories) {
            if (catRoot.id.equals(category.parent_id) && category.avail == true) {
                this.categorysResult.setCount(this.categorysResult.getCount() + 1);
                Category catTmp = new Category(category.id, new ArrayList<Category>(), new ArrayList<>(),category.images.size()>0?category.images.get(0).http_path:null, null, true, category.name, Utils.stripHtml(category.short_description), 0, 0, 0, 0, 0, 0, null, null, null);
                categorylist.add(catTmp);
                SortCategoriesRecursive(onGetShop, catTmp,categories);
            }
        }
        // Covers the case where no leaf issued a product request, for example when there are no
        // available top-level categories.
        if(catWithProducts<=0){

            onGetShop.onSuccessGetShop(this.categorysResult);
        }
    }

    /**
     * Depth-first: for each node the whole flat list is scanned for available children, so work
     * grows with the square of the list size. Example: A with children B and C, both childless,
     * marks A as not final, sends requests for B and C, and leaves catWithProducts at 2.
     */
    private void SortCategoriesRecursive(final OnGetShop onGetShop, Category category, List<CategoryApi2Cart> categories) {
        for(CategoryApi2Cart categoryResult:categories) {
            if(category.getId().equals(categoryResult.parent_id)&&categoryResult.avail==true) {
                category.setIs_final(false);
                Category categoryTmp=new Category(categoryResult.id,new ArrayList<Category>(),new ArrayList<>(),categoryResult.images.size()>0?categoryResult.images.get(0).http_path:null,null,true,categoryResult.name,Utils.stripHtml(categoryResult.short_description),0,0,0,0,0,0,null,null,null);
                category.getChild_categories().add(categoryTmp);
                SortCategoriesRecursive(onGetShop,categoryTmp,categories);
            }
        }
        // A node keeps its final flag only when no available child was found, which makes it a
        // leaf that gets products.
        if(category.is_final()) {
            catWithProducts++;
            getProductsShopAPI2Cart(onGetShop, category.getId(),category);
        }
    }

    /**
     * Fills one leaf's product list and, as the last pending leaf, delivers the whole tree.
     */
    private void getProductsShopAPI2Cart(final OnGetShop onGetShop, String categoryId,Category category) {
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            // Only products available for sale and for viewing are requested, up to 250 per leaf.
            String url = Globals.API_SHOP_PRODUCTS+"?category_id="+categoryId+"&params=force_all&count=250&avail_sale=true&avail_view=true";
            // Captures the tree current when the request is made, so a late answer can be matched
            // against the load it belongs to.
            final CategorysResult tree = categorysResult;
            Ion.with(context)
                    .load(url)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<ProductsResultApi2Cart>() {
                    }).withResponse().setCallback(new FutureCallback<Response<ProductsResultApi2Cart>>() {
                @Override
                public void onCompleted(Exception e, Response<ProductsResultApi2Cart> result) {
                    // An answer for a tree that a newer load replaced is dropped.
                    if (tree != categorysResult) return;
                    if (result != null) {
                        if (result.getHeaders().code() == 200) {
                            // Products are appended to the leaf node inside the shared tree, so
                            // the delivered tree carries them.
                            for(ProductApi2Cart product:result.getResult().product) {
                                category.getCategory_product().add(Utils.productApi2CartToProduct(product,false));
                            }
                            // Each answer decrements the count exactly once, whatever its outcome.
                            // Example: two leaves pending, the first returns 200 (count 1), the
                            // second returns 500 (count 0), and the tree is delivered with the
                            // second leaf's product list empty.
                            catWithProducts--;
                            if(catWithProducts<=0){
                                onGetShop.onSuccessGetShop(categorysResult);
                            }

                        } else {
                            // A failed leaf still counts as done, so one bad response cannot stop
                            // the tree from being delivered.
                            catWithProducts--;
                            if(catWithProducts<=0) onGetShop.onSuccessGetShop(categorysResult);
                        }
                    } else {
                        catWithProducts--;
                        if(catWithProducts<=0) onGetShop.onSuccessGetShop(categorysResult);
                    }
                }
            });

        }
        else {
            // Without network the leaf counts as done without any request being made.
            catWithProducts--;
        }
    }

    /**
     * Fetches the direct children of a category already loaded by getCategory. Available children
     * are added as shallow nodes without grandchildren or products, and the category is delivered;
     * when the server reports no children the chain moves on to the category's products. A null
     * category or no network reports an error.
     */
    private void getCategoriesChildApi2Cart(final OnGetCategory onGetCategory, final Category category) {
        if(Utils.isNetworkAvailable(context)&&category!=null) {
            refreshToken();
            String url = Globals.API_SHOP_CATEGORY+"?parent_id="+category.getId()+"&params=force_all&count=250";
            Ion.with(context)
                    .load(url)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<CategoriesResultApi2Cart>() {
                    }).withResponse().setCallback(new FutureCallback<Response<CategoriesResultApi2Cart>>() {
                @Override
                public void onCompleted(Exception e, Response<CategoriesResultApi2Cart> result) {
                    if (result != null) {
                        if (result.getHeaders().code() == 200) {
                            // categories_count decides the branch, not the length of the returned
                            // list, so a category whose children are all unavailable is still
                            // delivered with an empty child list and no products.
                            if (result.getResult().categories_count > 0) {
                                category.setIs_final(false);
                                for (CategoryApi2Cart cat : result.getResult().category) {
                                    if (cat.avail == true)
                                        category.getChild_categories().add(new Category(cat.id, new ArrayList<Category>(), new ArrayList<>(),cat.images.size()>0?cat.images.get(0).http_path:null, null, true, cat.name, Utils.stripHtml(cat.short_description), 0, 0, 0, 0, 0, 0, null, null, null));
                                }
                                onGetCategory.onSuccessGetCategory(category);
                            } else {
                                // No children means the category is a leaf, so its products are
                                // fetched and the success callback is left to that request.
                                getProductsCategoryApi2Cart(onGetCategory, category);
                            }
                        } else {
                            onGetCategory.onErrorGetCategory();
                        }
                    } else {
                        onGetCategory.onErrorGetCategory();
                    }
                }
            });
        }
        else
            onGetCategory.onErrorGetCategory();
    }

    /**
     * Loads one category's products for getCategory. Unlike the shop path, a missing or non-200
     * response reports an error instead of delivering the category without products.
     */
    private void getProductsCategoryApi2Cart(final OnGetCategory onGetCategory, final Category category) {
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            String url = Globals.API_SHOP_PRODUCTS+"?category_id="+category.getId()+"&params=force_all&count=250&avail_sale=true&avail_view=true";
            Ion.with(context)
                    .load(url)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<ProductsResultApi2Cart>() {
                    }).withResponse().setCallback(new FutureCallback<Response<ProductsResultApi2Cart>>() {
                @Override
                public void onCompleted(Exception e, Response<ProductsResultApi2Cart> result) {
                    if (result != null) {
                        if (result.getHeaders().code() == 200) {
                            for(ProductApi2Cart product:result.getResult().product) {
                                category.getCategory_product().add(Utils.productApi2CartToProduct(product,false));
                            }
                            // The same Category object built earlier is delivered, now holding its
                            // products.
                            onGetCategory.onSuccessGetCategory(category);
                        } else {
                            onGetCategory.onErrorGetCategory();
                        }
                    } else {
                        onGetCategory.onErrorGetCategory();
                    }
                }
            });

        }
        else
            onGetCategory.onErrorGetCategory();
    }
}
