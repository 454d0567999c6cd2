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

import e.a.l;

import g.c0;
import g.y;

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
    l<BaseEntry<ScanBean>> scan(@FieldMap Map<String,String> params);

    // areas json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<AreaBean>>> getAreas(@FieldMap Map<String,String> params);

    // area cars json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<AreaCarBean>>> getAreaCars(@FieldMap Map<String,String> params);

    // collection json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<CollectionBean>>> getCollections(@FieldMap Map<String,String> params);

    // Search Cities
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<SearchCityBean>>> searchCities(@FieldMap Map<String,String> params);

    // Get Kong List json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<KongBean>>> getKongList(@FieldMap Map<String,String> params);

    //Get Base Details Json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<BaseDetailsBean>> getBaseDetails(@FieldMap Map<String,String> params);

    //Details
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<DetailsBean>> getDetails(@FieldMap Map<String,String> params);


    //Search Lines
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<SearchLineBean>>> searchLines(@FieldMap Map<String,String> params);

    //Search Prices
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<SearchPriceBean>>> searchPrices(@FieldMap Map<String,String> params);

    //Get Online Tour json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<OnlineTourBean>> getOnlineTour(@FieldMap Map<String,String> params);

    // Submit Order
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<OrderResultBean>> submitOrder(@FieldMap Map<String,String> params);
    // Get Order default setting json
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<OrderDefaultSettingBean>> getOrderDefaultSettings(@FieldMap Map<String,String> params);
    //Get Notes
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<NoteBean>>> getNotes(@FieldMap Map<String,String> params);
    // Get Titles
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<TitleBean>>> getTitles(@FieldMap Map<String,String> params);
    //Get Order Details: getOrderDetail
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<OrderDetailBean>> getOrderDetail(@FieldMap Map<String,String> params);

    //Get Hotel Info: getHotels
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<HotelBean[]>> getHotels(@FieldMap Map<String,String> params);

    //Get Room price changed
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<ChangeRoomPrice>> getRoomPriceChange(@FieldMap Map<String,String> params);

    /**
     * Form-encoded like most calls here, with the payload read as a BaseBean. Retrofit rejects a
     * null key or value in the field map before sending.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<BaseBean>> submitFeedback(@FieldMap Map<String,String> params);

    // Untyped response
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<Object>> submitRaw(@FieldMap Map<String,String> params);

    // Ad
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<AdBean>> getAd(@FieldMap Map<String,String> params);

    //Get Message
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<MessageBean>> getMessage(@FieldMap Map<String,String> params);

    /**
     * Posts to the same partition URL as every call, so only the fields in the map tell this
     * request apart. The Java method name is never sent.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<BaseBean>> updateProfile(@FieldMap Map<String,String> params);

    /**
     * This is a POST like the rest, despite the get prefix. Each map key appears at most once in
     * the encoded form body.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<BaseBean>> getBaseInfo(@FieldMap Map<String, String> params);

    /**
     * The payload is read as a plain string array rather than a bean.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<String[]>> getOptions(@FieldMap Map<String,String> params);

    //Get Coupons
    @POST("index.php?partition=sinostepcustomer")
    l<BaseEntry<CouponsBean[]>> getCoupons(@Body c0 body);

    //Get version
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<VersionBean>> getVersion(@FieldMap Map<String,String> params);



//My Order
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<MyOrderBean>>> getMyOrders(@FieldMap Map<String, String> params);



    // Multipart upload
    @Multipart
    @POST("index.php?partition=sinostepcustomer")
    l<BaseEntry<BaseBean>> uploadFiles(@Part List<y.c_2> parts);

    // Multipart upload
    @Multipart
    @POST("index.php?partition=sinostepcustomer")
    l<BaseEntry<String[]>> uploadPictures(@Part List<y.c_2> parts);



    /**
     * The payload here is a single BaseContentNewBean object, while getWeeks below expects a list.
     * Keep each declared type matching the shape the server returns.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<BaseContentNewBean>> getContentNew(@FieldMap Map<String,String> params);


    /**
     * Each week entry arrives as a BaseWeekBean in a list, wrapped in the same BaseEntry envelope
     * every call here shares.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<BaseWeekBean>>> getWeeks(@FieldMap Map<String,String> params);


    //getPhoneWhats
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<PhoneWhatsBaseBean>> getPhoneWhats(@FieldMap Map<String,String> params);


            //getHolidaySubjects
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<HolidaySubjectBean>>> getHolidaySubjects(@FieldMap Map<String,String> params);



    /**
     * City names come back as a bare string array, the same payload type used by getOptions and
     * uploadPictures.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<String[]>> getCityNames(@FieldMap Map<String,String> params);



    /**
     * Removal reports back through BaseBean only and returns no removed item, so any local list
     * has to be updated separately.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<BaseBean>> removeItem(@FieldMap Map<String,String> params);



    /**
     * Shares TravelPersonBean with getPassengers. URL and method are identical, so the two calls
     * differ only in the fields sent.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<TravelPersonBean>>> getTravelPersons(@FieldMap Map<String,String> params);



    /**
     * Calendar entries come back as a list. As with every form call here, the map is encoded into
     * the POST body, not the query string.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<CalendarBean>>> getCalendar(@FieldMap Map<String,String> params);


    // 旅客基本信息
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<TravelPersonDetailBean>> getTravelPersonDetail(@FieldMap Map<String, String> params);


    // 主訂單
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<MainOrderBean>> getMainOrder(@FieldMap Map<String, String> params);


    //折扣通知列表
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<DiscountNotifyBean>>> getDiscountNotices(@FieldMap Map<String, String> params);

    /**
     * The result is only a BaseBean. Sending the same map twice makes two separate POST requests.
     */
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<BaseBean>> confirmAction(@FieldMap Map<String, String> params);


    //分店地图
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<BranchMapListBean>>> getBranchMap(@FieldMap Map<String, String> params);


    //乘客列表
    @POST("index.php?partition=sinostepcustomer")
    @FormUrlEncoded
    l<BaseEntry<List<TravelPersonBean>>> getPassengers(@FieldMap Map<String, String> params);

}
