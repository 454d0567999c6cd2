/*
 * Declares the app's backend calls for Retrofit, which turns each method into an HTTP POST and
 * returns an RxJava Observable emitting one BaseEntry. The generic argument of that BaseEntry
 * fixes how the payload of the reply is decoded. The path and query are the same for every method,
 * so only the request content tells one call from another. Most methods send the caller's map as a
 * URL-encoded form body. checkCashCouponsStatus sends a prebuilt RequestBody as it is, and the two
 * multipart methods send their list of parts. Nothing is sent until the Observable is subscribed,
 * and each new subscription sends the request again.
 */
package com.ralnoto.android.linghua.network;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.bean.AdBean;
import com.ralnoto.android.linghua.bean.AreaBean;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.BaseWeekBean;
import com.ralnoto.android.linghua.bean.BranchMapListBean;
import com.ralnoto.android.linghua.bean.CalendarBean;
import com.ralnoto.android.linghua.bean.ChangeRoomPrice;
import com.ralnoto.android.linghua.bean.CollectionBean;
import com.ralnoto.android.linghua.bean.CouponsBean;
import com.ralnoto.android.linghua.bean.DetailsBean;
import com.ralnoto.android.linghua.bean.DiscountNotifyBean;
import com.ralnoto.android.linghua.bean.HolidaySubjectBean;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.KongBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.MessageBean;
import com.ralnoto.android.linghua.bean.MyOrderBean;
import com.ralnoto.android.linghua.bean.NoteBean;
import com.ralnoto.android.linghua.bean.OnlineTourBean;
import com.ralnoto.android.linghua.bean.OrderDefaultSettingBean;
import com.ralnoto.android.linghua.bean.OrderDetailBean;
import com.ralnoto.android.linghua.bean.OrderResultBean;
import com.ralnoto.android.linghua.bean.PhoneWhatsBaseBean;
import com.ralnoto.android.linghua.bean.ScanBean;
import com.ralnoto.android.linghua.bean.SearchCityBean;
import com.ralnoto.android.linghua.bean.SearchLineBean;
import com.ralnoto.android.linghua.bean.SearchPriceBean;
import com.ralnoto.android.linghua.bean.TitleBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;
import com.ralnoto.android.linghua.bean.VersionBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit endpoints; every call posts to the same partition URL.
 */
public interface ApiService {
    // Scan
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<ScanBean>> readQrCode(@FieldMap Map<String,String> params);

    // areas json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<AreaBean>>> getIdentityType(@FieldMap Map<String,String> params);

    // area cars json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<AreaCarBean>>> getTravelStartLocationGroupList(@FieldMap Map<String,String> params);

    // collection json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<CollectionBean>>> getProfileCollectList(@FieldMap Map<String,String> params);

    // Search Cities
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<SearchCityBean>>> getRegionList(@FieldMap Map<String,String> params);

    // Get Kong List json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<KongBean>>> getHzmBoardingLocationList(@FieldMap Map<String,String> params);

    //Get Base Details Json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<BaseDetailsBean>> getPriceSummary(@FieldMap Map<String,String> params);

    //Details
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<DetailsBean>> getTourDetail(@FieldMap Map<String,String> params);


    //Search Lines
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<SearchLineBean>>> getTravelSeriesList(@FieldMap Map<String,String> params);

    //Search Prices
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<SearchPriceBean>>> getPriceRangeList(@FieldMap Map<String,String> params);

    //Get Online Tour json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<OnlineTourBean>> getTravelStartLocationGroupBestOnlinetourID(@FieldMap Map<String,String> params);

    // Submit Order
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<OrderResultBean>> saveOrder(@FieldMap Map<String,String> params);
    // Get Order default setting json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<OrderDefaultSettingBean>> getOrderDefaultSetting(@FieldMap Map<String,String> params);
    //Get Notes
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<NoteBean>>> getSpecialNote(@FieldMap Map<String,String> params);
    // Get Titles
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<TitleBean>>> getPeopleTitle(@FieldMap Map<String,String> params);
    //Get Order Details: getTourOrderDetail
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<OrderDetailBean>> getTourOrderDetail(@FieldMap Map<String,String> params);

    //Get Hotel Info: getHotelRoomList
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<HotelBean[]>> getHotelRoomList(@FieldMap Map<String,String> params);

    //Get Room price changed
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<ChangeRoomPrice>> getRoomPriceList(@FieldMap Map<String,String> params);

    /**
     * Sends every entry of params as a form field, with Retrofit URL-encoding both keys and
     * values. The payload of the reply is decoded into a BaseBean. A null key or value in the map
     * makes Retrofit throw IllegalArgumentException while building the request.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<BaseBean>> getDesigntourIdByTourNo(@FieldMap Map<String,String> params);

    // Untyped response
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<Object>> removeCustomerTraveler(@FieldMap Map<String,String> params);

    // Ad
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<AdBean>> getBeginAdvertisementList(@FieldMap Map<String,String> params);

    //Get Message
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<MessageBean>> getPromotionTourUnreadQty(@FieldMap Map<String,String> params);

    /**
     * Uses the same form encoding as the other FieldMap calls, and its reply shares the BaseBean
     * payload type with getDesigntourIdByTourNo, getCommonContent and getPaymentMethod. Callers
     * therefore get the same wrapper shape back whichever of these they invoke.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<BaseBean>> saveProfileCollection(@FieldMap Map<String,String> params);

    /**
     * Sends the same kind of request as saveProfileCollection and gets the same reply type, so the
     * two differ only in the fields the caller puts in params.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<BaseBean>> getCommonContent(@FieldMap Map<String, String> params);

    /**
     * Declares the payload as String[], so the converter must find an array of strings in the
     * reply. If the payload has another shape, decoding fails and the failure reaches the
     * subscriber through onError instead of onNext.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<String[]>> saveCustomerTraveler(@FieldMap Map<String,String> params);

    //Get Coupons
    @POST("index.php?partition=sinostepcustomer")
    Observable<BaseEntry<CouponsBean[]>> checkCashCouponsStatus(@Body RequestBody body);

    //Get version
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<VersionBean>> getNewestVersion(@FieldMap Map<String,String> params);



//My Order
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<MyOrderBean>>> getTourOrderList(@FieldMap Map<String, String> params);



    // Multipart upload
    @Multipart
    @POST("index.php?partition=sinostepcustomer")
    Observable<BaseEntry<BaseBean>> uploadCredentialsFile(@Part List<MultipartBody.Part> parts);

    // Multipart upload
    @Multipart
    @POST("index.php?partition=sinostepcustomer")
    Observable<BaseEntry<String[]>> updatePaymentRecord(@Part List<MultipartBody.Part> parts);



    /**
     * The payload here is a single BaseContentNewBean object, while getChoiceTourList below expects
     * a list.
     * Keep each declared type matching the shape the server returns.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<BaseContentNewBean>> getTourList(@FieldMap Map<String,String> params);


    /**
     * Declares a List of BaseWeekBean, while getTourList declares a single BaseContentNewBean. An
     * empty array in the reply gives an empty list, not an error.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<BaseWeekBean>>> getChoiceTourList(@FieldMap Map<String,String> params);


    //getPhoneWhats
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<PhoneWhatsBaseBean>> getHotline(@FieldMap Map<String,String> params);


            //getHolidaySubjects
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<HolidaySubjectBean>>> getTravelSubjectList(@FieldMap Map<String,String> params);



    /**
     * The reply comes back as a bare string array, the same payload type used by
     * saveCustomerTraveler and updatePaymentRecord.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<String[]>> changePromotionTourIsRead(@FieldMap Map<String,String> params);



    /**
     * The stored document comes back through BaseBean only.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<BaseBean>> getCustomerTravelerIdentity(@FieldMap Map<String,String> params);



    /**
     * Shares TravelPersonBean with getCustomerTravelerList. URL and method are identical, so the two
     * calls differ only in the fields sent.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<TravelPersonBean>>> checkCustomerTravelerQualification(@FieldMap Map<String,String> params);



    /**
     * The reply's payload is decoded as a list of CalendarBean entries, one per element of the
     * returned array. As with every method here, the request is not sent until the Observable is
     * subscribed.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<CalendarBean>>> getCanJoinTourDate(@FieldMap Map<String,String> params);


    // 旅客基本信息
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<TravelPersonDetailBean>> getCustomerTravelerDetail(@FieldMap Map<String, String> params);


    // 主訂單
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<MainOrderBean>> getMainOrderList(@FieldMap Map<String, String> params);


    //折扣通知列表
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<DiscountNotifyBean>>> getPromotionTourList(@FieldMap Map<String, String> params);

    /**
     * Uses the generic BaseBean payload instead of a dedicated bean, so callers read the result
     * through whatever BaseBean exposes.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<BaseBean>> getPaymentMethod(@FieldMap Map<String, String> params);


    //分店地图
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<BranchMapListBean>>> getBranchList(@FieldMap Map<String, String> params);


    //乘客列表
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    Observable<BaseEntry<List<TravelPersonBean>>> getCustomerTravelerList(@FieldMap Map<String, String> params);

}
