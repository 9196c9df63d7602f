/*
 * Retrofit endpoints that fetch app lists for the about screen and for the menu, each keyed by
 * language and app hash.
 */
package cz.talsator.massdkandroid.rest.service;

import cz.talsator.massdkandroid.rest.model.AboutAppFamily;
import cz.talsator.massdkandroid.rest.model.AppFamily;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface AdvertisementService {

    /**
     * The lang and apphash values fill the path in order, so en and abc give v2/apps/about/en/abc.
     * The Response wrapper keeps the status code alongside the array.
     */
    @GET("v2/apps/about/{lang}/{apphash}")
    Observable<Response<AboutAppFamily[]>> getAppsForAbout(@Path("lang") String lang,
                                                  @Path("apphash") String appHash);

    @GET("v2/apps/menu/{lang}/{apphash}")
    Observable<Response<AppFamily[]>> getAppsForMenu(@Path("lang") String lang,
                                            @Path("apphash") String appHash);
}
