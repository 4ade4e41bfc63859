/*
 * Declares the backend's Retrofit endpoints. Each one is a form-encoded POST to a script resolved
 * against the base URL that ApiUtils supplies, and each returns an RxJava Observable of the parsed
 * response model. Every argument travels as a String, including page numbers, ids and quantities.
 * List calls take a page field for paging. The add, like, post and validate_mobile calls reply
 * with ProductEnterData, whose status OtpVerification compares with "success".
 */
package zalvono.imagineinvertors.com.aplusb.API;

import zalvono.imagineinvertors.com.aplusb.Model.CommentsData;
import zalvono.imagineinvertors.com.aplusb.Model.InvoiceModel;
import zalvono.imagineinvertors.com.aplusb.Model.LivePriceData;
import zalvono.imagineinvertors.com.aplusb.Model.OrderModel;
import zalvono.imagineinvertors.com.aplusb.Model.OtpVerficationModel;
import zalvono.imagineinvertors.com.aplusb.Model.ProductEnterData;
import zalvono.imagineinvertors.com.aplusb.Model.ProductListItemModel;
import zalvono.imagineinvertors.com.aplusb.Model.ProductListModel;
import zalvono.imagineinvertors.com.aplusb.Model.RequirementsData;
import zalvono.imagineinvertors.com.aplusb.Model.SolutionData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface APIService {

    @FormUrlEncoded
    @POST("products.php")
    Observable<ProductListItemModel> products(@Field("id") String id, @Field("page") String page);

    @FormUrlEncoded
    @POST("orders.php")
    Observable<OrderModel> orders_list(@Field("userid") String userid, @Field("page") String page);

    /**
     * The quantity is sent as free text, and nothing on this side checks that it is numeric.
     */
    @FormUrlEncoded
    @POST("orders_add.php")
    Observable<ProductEnterData> orders_add(@Field("userid") String userid, @Field("id") String id, @Field("qty") String qty);

    /**
     * The argument order here is page then userid, the reverse of orders_list. Callers pass
     * arguments by position, so swapped values would still compile.
     */
    @FormUrlEncoded
    @POST("solutions.php")
    Observable<SolutionData> Solution(@Field("page") String page, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("like.php")
    Observable<ProductEnterData> like(@Field("id") String id, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("comments.php")
    Observable<CommentsData> comments(@Field("userid") String userid, @Field("id") String id, @Field("page") String page);

    @FormUrlEncoded
    @POST("comments_add.php")
    Observable<ProductEnterData> comments_add(@Field("id") String id, @Field("userid") String userid, @Field("comments") String comments);

    @FormUrlEncoded
    @POST("solutions_wishlist_add.php")
    Observable<ProductEnterData> solutions_wishlist_add(@Field("id") String id, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("solutions_wishlist.php")
    Observable<SolutionData> solutions_wishlist(@Field("page") String page, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("requirements.php")
    Observable<RequirementsData> requirements(@Field("userid") String userid, @Field("page") String page);

    @FormUrlEncoded
    @POST("requirements_comments.php")
    Observable<CommentsData> requirements_comments(@Field("userid") String userid, @Field("id") String id, @Field("page") String page);

    @FormUrlEncoded
    @POST("requirements_comments_add.php")
    Observable<ProductEnterData> requirements_comments_add(@Field("id") String id, @Field("userid") String userid, @Field("comments") String comments);

    @FormUrlEncoded
    @POST("requirements_post.php")
    Observable<ProductEnterData> requirements_post(@Field("category") String category, @Field("userid") String userid, @Field("title") String title, @Field("description") String description);

    /**
     * OtpVerification calls this both for its resend button and with the same agency_code resource
     * it later sends to validate_otp.
     */
    @FormUrlEncoded
    @POST("validate_mobile.php")
    Observable<ProductEnterData> validate_mobile(@Field("agency_code") String agency_code, @Field("fullname") String fullname, @Field("mobileno") String mobileno, @Field("address") String address);

    /**
     * On a "success" status the reply carries the user id that OtpVerification stores in the
     * session.
     */
    @FormUrlEncoded
    @POST("validate_otp.php")
    Observable<OtpVerficationModel> validate_otp(@Field("mobileno") String mobileno, @Field("otp") String otp, @Field("agency_code") String agency_code);

    @FormUrlEncoded
    @POST("invoice.php")
    Observable<InvoiceModel> invoice(@Field("userid") String userid, @Field("page") String page);

    @FormUrlEncoded
    @POST("product_category.php")
    Observable<ProductListModel> product_category(@Field("page") String page);

    @FormUrlEncoded
    @POST("chemical_pricing.php")
    Observable<LivePriceData> LivePrice(@Field("page") String page);

    /**
     * This shares the Post response model with savePost rather than using one of the imported
     * model types.
     */
    @FormUrlEncoded
    @POST("wishlist.php")
    Observable<Post> wishlist(@Field("page") String page, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("wishlist_add.php")
    Observable<ProductEnterData> wishlist_add(@Field("id") String id, @Field("userid") String userid);

    /**
     * Despite its name, this only requests one page of timeline.php for the user and returns the
     * same Post model as wishlist.
     */
    @FormUrlEncoded
    @POST("timeline.php")
    Observable<Post> savePost(@Field("page") String page, @Field("userid") String userid);

}
