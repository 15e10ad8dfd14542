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

import h.b_2;
import h.q.c_2;
import h.q.e_2;
import h.q.n;
import h.q.v;

import java.util.ArrayList;

/**
 * Every form-encoded call sends user name, password, notification id and country code together as
 * fields.
 */
public interface ApiService {

    /**
     * Form-encoded POST with every argument sent as a named field; the field names must match what
     * the server expects exactly.
     */
    @e_2
    @n("SAppTest")
    b_2<PopupAd> register(
            @c_2("UName") String username,
            @c_2("UPass") String password,
            @c_2("PackageName") String packageName,
            @c_2("NotiRegID") String notificationId,
            @c_2("CC") String countryCode
    );

    /**
     * Sends the password as Pass and the package as NamePackageID, unlike register, which uses
     * UPass and PackageName.
     */
    @e_2
    @n("UserRegisterCC")
    b_2<String> registerUser(
            @c_2("UName") String username,
            @c_2("Pass") String password,
            @c_2("NamePackageID") String packageName,
            @c_2("RegID") String notificationId,
            @c_2("CC") String countryCode
    );

    /**
     * Returns the same PanelResponse type as search, so the same parsing can serve both.
     */
    @e_2
    @n("PCategories_ID")
    b_2<PanelResponse> getPanelCategories(
            @c_2("UName") String username,
            @c_2("UPass") String password,
            @c_2("PanelID") String panelId,
            @c_2("PackageID") String packageId,
            @c_2("NotiRegID") String notificationId,
            @c_2("CC") String countryCode
    );

    @e_2
    @n("APPCatExc")
    b_2<String> reportCategoryIssue(
            @c_2("UName") String username,
            @c_2("UPass") String password,
            @c_2("CatID") String categoryId,
            @c_2("NamePackageID") String packageName,
            @c_2("Issue") String issue,
            @c_2("NotiRegID") String notificationId,
            @c_2("CC") String countryCode
    );

    /**
     * The category id is sent as an int here but as a String in reportCategoryIssue.
     */
    @e_2
    @n("GetCatObjByID")
    b_2<ArrayList<Category>> getCategoryObjects(
            @c_2("UName") String username,
            @c_2("UPass") String password,
            @c_2("CatID") int categoryId,
            @c_2("NotiRegID") String notificationId,
            @c_2("CC") String countryCode
    );

    /**
     * These three calls post to the same endpoint with the same request body and differ only in
     * the element type the reply is parsed into, so the caller must pick the one that matches the
     * category's content.
     */
    @n("GetCatDataByID")
    b_2<ArrayList<NewsItem>> getCategoryDataList(@h.q.a_2 DataModelRequest data);

    @n("GetCatDataByID")
    b_2<ArrayList<Wallpaper>> getCategoryDataItems(@h.q.a_2 DataModelRequest data);

    @n("GetCatDataByID")
    b_2<ArrayList<PdfItem>> getCategoryData(@h.q.a_2 DataModelRequest data);

    @e_2
    @n("NewNewsWithPromotion")
    b_2<NewsPromotionResponse> getNewsWithPromotion(
            @c_2("UName") String username,
            @c_2("UPass") String password,
            @c_2("OldNewsID") int oldNewsId,
            @c_2("NamePackageID") String packageName,
            @c_2("NotiRegID") String notificationId,
            @c_2("CC") String countryCode
    );

    @e_2
    @n("SearchCall")
    b_2<PanelResponse> search(
            @c_2("PackageID") String packageId,
            @c_2("Keyword") String searchKeyword,
            @c_2("CC") String countryCode,
            @c_2("UName") String username,
            @c_2("UPass") String password,
            @c_2("NotiRegID") String notificationId
    );

    /**
     * GET to a full URL supplied at call time instead of a path relative to the base address.
     */
    @h.q.f_2
    b_2<SearchResponse> fetchPageByUrl(@v String url);

    /**
     * The body is sent as serialized JSON and the reply is kept as a generic tree, not a typed
     * model.
     */
    @n("GetDataHomePage")
    b_2<c.c.d.o> getHomePageData(@h.q.a_2 HomePageDataModel data);

    @h.q.f_2
    b_2<ArrayList<Track>> fetchListByUrl(@v String url);

    /**
     * Reports the API key and a reason so the server can act once a usage limit has been hit.
     */
    @e_2
    @n("YLimitExceedAPIRequest")
    b_2<String> reportApiLimitExceeded(
            @c_2("UName") String username,
            @c_2("UPass") String password,
            @c_2("APIKey") String apiKey,
            @c_2("Reason") String reason,
            @c_2("NotiRegID") String notificationId,
            @c_2("CC") String countryCode
    );
}
