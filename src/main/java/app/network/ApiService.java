/*
 * Declares the Retrofit calls to the backend, and each method returns a Call that sends nothing
 * until it is executed or enqueued. Eight methods post URL-encoded forms whose field names come
 * from the @Field annotations. Four post a JSON body built from a request object, and two issue
 * GETs to a URL given at call time. The form calls mostly repeat credentials, a notification
 * registration ID and a country code, but the names sent vary per endpoint, so a new call must
 * copy the names its endpoint expects.
 */
package app.network;

import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.DataModelRequest;
import com.veltazo.newhdmovies.datamodel.HomePageDataModel;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.datamodel.NewsPromotionResponse;
import com.veltazo.newhdmovies.datamodel.PanelResponse;
import com.veltazo.newhdmovies.datamodel.PdfItem;
import com.veltazo.newhdmovies.datamodel.PopupAd;
import com.veltazo.newhdmovies.datamodel.SearchResponse;
import com.veltazo.newhdmovies.datamodel.Track;
import com.veltazo.newhdmovies.datamodel.Wallpaper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.ArrayList;

public interface ApiService {

    @FormUrlEncoded
    @POST("SAppTest")
    Call<PopupAd> register(
            @Field("UName") String username,
            @Field("UPass") String password,
            @Field("PackageName") String packageName,
            @Field("NotiRegID") String notificationId,
            @Field("CC") String countryCode
    );

    /**
     * Same data as register under different names: the password goes as Pass, the package as
     * NamePackageID and the registration ID as RegID.
     */
    @FormUrlEncoded
    @POST("UserRegisterCC")
    Call<String> registerUser(
            @Field("UName") String username,
            @Field("Pass") String password,
            @Field("NamePackageID") String packageName,
            @Field("RegID") String notificationId,
            @Field("CC") String countryCode
    );

    /**
     * Sends both a panel ID and a package ID; search returns the same PanelResponse type.
     */
    @FormUrlEncoded
    @POST("PCategories_ID")
    Call<PanelResponse> getPanelCategories(
            @Field("UName") String username,
            @Field("UPass") String password,
            @Field("PanelID") String panelId,
            @Field("PackageID") String packageId,
            @Field("NotiRegID") String notificationId,
            @Field("CC") String countryCode
    );

    @FormUrlEncoded
    @POST("APPCatExc")
    Call<String> reportCategoryIssue(
            @Field("UName") String username,
            @Field("UPass") String password,
            @Field("CatID") String categoryId,
            @Field("NamePackageID") String packageName,
            @Field("Issue") String issue,
            @Field("NotiRegID") String notificationId,
            @Field("CC") String countryCode
    );

    /**
     * CatID is an int here, so Retrofit writes its decimal string into the form body.
     */
    @FormUrlEncoded
    @POST("GetCatObjByID")
    Call<ArrayList<Category>> getCategoryObjects(
            @Field("UName") String username,
            @Field("UPass") String password,
            @Field("CatID") int categoryId,
            @Field("NotiRegID") String notificationId,
            @Field("CC") String countryCode
    );

    /**
     * The three GetCatDataByID methods hit one endpoint and differ only in the element type the
     * converter builds, so the caller must pick the one matching the category's content.
     */
    @POST("GetCatDataByID")
    Call<ArrayList<NewsItem>> getCategoryAudioItems(@Body DataModelRequest data);

    @POST("GetCatDataByID")
    Call<ArrayList<Wallpaper>> getCategoryWallpapers(@Body DataModelRequest data);

    @POST("GetCatDataByID")
    Call<ArrayList<PdfItem>> getCategoryPdfItems(@Body DataModelRequest data);

    @FormUrlEncoded
    @POST("NewNewsWithPromotion")
    Call<NewsPromotionResponse> getNewsWithPromotion(
            @Field("UName") String username,
            @Field("UPass") String password,
            @Field("OldNewsID") int oldNewsId,
            @Field("NamePackageID") String packageName,
            @Field("NotiRegID") String notificationId,
            @Field("CC") String countryCode
    );

    /**
     * Parameters come in a different order from the other form calls, starting with the package
     * ID, so positional arguments must follow this declaration.
     */
    @FormUrlEncoded
    @POST("SearchCall")
    Call<PanelResponse> search(
            @Field("PackageID") String packageId,
            @Field("Keyword") String searchKeyword,
            @Field("CC") String countryCode,
            @Field("UName") String username,
            @Field("UPass") String password,
            @Field("NotiRegID") String notificationId
    );

    @GET
    Call<SearchResponse> fetchPageByUrl(@Url String url);

    /**
     * Returns the raw JsonObject, leaving parsing of the home page data to the caller.
     */
    @POST("GetDataHomePage")
    Call<com.google.gson.JsonObject> getHomePageData(@Body HomePageDataModel data);

    @GET
    Call<ArrayList<Track>> fetchListByUrl(@Url String url);

    @FormUrlEncoded
    @POST("YLimitExceedAPIRequest")
    Call<String> reportApiLimitExceeded(
            @Field("UName") String username,
            @Field("UPass") String password,
            @Field("APIKey") String apiKey,
            @Field("Reason") String reason,
            @Field("NotiRegID") String notificationId,
            @Field("CC") String countryCode
    );
}
