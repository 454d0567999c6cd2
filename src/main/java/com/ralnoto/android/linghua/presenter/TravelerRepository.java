/*
 * Backs a traveler form by loading identity types and people titles, reading a traveler's identity
 * image, saving a traveler and uploading a credential photo, all through RetrofitClient's API
 * service. Every call except the upload builds a fresh string map with its action, app
 * MobileOrderApp, device and the stored uid. The upload instead wraps a compressed copy of the
 * image in multipart parts. Every request runs on the IO scheduler and reports on the Android main
 * thread to the TravelerFormView given at construction. Server-reported failures go to showError,
 * except in the upload, which uses showUploadFailure; thrown failures always go to showError with
 * a fixed message.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.AreaBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.IdentityListBean;
import com.ralnoto.android.linghua.bean.TitleBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;
import com.ralnoto.android.linghua.contract.TravelerFormPresenter;
import com.ralnoto.android.linghua.contract.TravelerFormView;
import com.ralnoto.android.linghua.utils.BitmapUtils;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TravelerRepository implements TravelerFormPresenter {
    /**
     * Used only to build BaseObservers; each request picks its own text constant and boolean flag.
     */
    private Context context;
    /**
     * Receives every result, error and upload-failure callback; it is set once in the constructor.
     */
    private TravelerFormView view;

    public TravelerRepository(Context context, TravelerFormView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Action getIdentityType returns a list of AreaBean, which is handed to view.showAreas; an
     * empty list is passed on as it is.
     */
    @Override
    public void loadIdentityTypes() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "getIdentityType");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));

        RetrofitClient.getInstance().getApiService().getIdentityType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<AreaBean>>(context, Constants.loadingText, true) {
                    @Override
                    protected void onResult(BaseEntry<List<AreaBean>> entry) throws Exception {
                        if (entry.isSuccess()) {
                            view.showAreas(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "获取地区报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取地区报错=" + t.getMessage());
                    }
                });
    }

    /**
     * Sends the traveler's id as customertraveler_id and a Gson JSON form of the whole bean as
     * customertraveler_list.
     */
    @Override
    public void saveTraveler(final TravelPersonDetailBean bean) {
        // Gson serializes the bean's fields, so a field added to TravelPersonDetailBean is sent
        // too unless Gson is told to skip it, for example by marking it transient.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("action", "saveCustomerTraveler");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("device", "android");
        // A null bean throws NullPointerException here, before any request is made.
        map.put("customertraveler_id", bean.getId());
        map.put("customertraveler_list", gson.toJson(bean));

        RetrofitClient.getInstance().getApiService().saveCustomerTraveler(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String[]>(context, Constants.loadingText, true) {

                    @Override
                    protected void onResult(BaseEntry<String[]> entry) throws Exception {
                        if (entry.isSuccess()) {
                            // The String array result is passed unchanged to
                            // view.showTravelerSaved.
                            view.showTravelerSaved(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "保存同行人报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "保存同行人报错=" + t.getMessage());
                    }
                });

    }

    /**
     * Fetches the identity image for traveler cusId and the type taken from item. A null item
     * throws NullPointerException before the request is built.
     */
    @Override
    public void loadTravelerIdentity(String cusId, IdentityListBean item) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "getCustomerTravelerIdentity");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("customertraveler_id", cusId);
        map.put("type", item.getType());

        RetrofitClient.getInstance().getApiService().getCustomerTravelerIdentity(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText, true) {

                    @Override
                    protected void onResult(BaseEntry<BaseBean> entry) throws Exception {
                        if (entry.isSuccess()) {
                            // The BaseBean goes to showIdentityImage, separate from the upload
                            // callback, so the view can tell a fetched image from a newly uploaded
                            // one.
                            view.showIdentityImage(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "获取预览图片报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取预览图片报错=" + t.getMessage());
                    }
                });
    }

    /**
     * Compresses the image at path, then uploads the compressed file as multipart form data
     * together with the same action, app, device and uid fields the map-based calls send.
     */
    @Override
    public void uploadCredentials(String path, String type) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Compression runs synchronously on the calling thread, before anything is scheduled on
        // IO. The file at newPath, not the original at path, is what gets uploaded.
        String newPath = BitmapUtils.compressAndSave(path);

        File file = new File(newPath);
        // A File-based RequestBody reads the file when the body is written during the IO-thread
        // request, so the compressed file must still exist at that point.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("action", "uploadCredentialsFile");
        builder.addFormDataPart("app_sercret", "YOUR_APP_SECRET");
        builder.addFormDataPart("app", "MobileOrderApp");
        builder.addFormDataPart("device", "android");
        builder.addFormDataPart("uid", PreferenceUtils.getInstance().getString("uid"));
        builder.addFormDataPart("type", type);
        // The file part's name is filename, and its file name is the compressed file's name, not
        // the original path's.
        builder.addFormDataPart("filename", file.getName(), fileBody);
        // Only the parts of the built body are passed on, because the API method takes a list of
        // parts rather than a whole body.
        List<MultipartBody.Part> parts = builder.build().parts();

        RetrofitClient.getInstance().getApiService().uploadCredentialsFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(context, Constants.uploadingText, true) {
                    @Override
                    protected void onResult(BaseEntry<BaseBean> entry) throws Exception {
                        if (entry.isSuccess()) {
                            view.showUploadedCredential(entry.getResult());
                        } else {
                            // A server-reported upload failure goes to showUploadFailure, while a
                            // thrown failure below still goes to showError, so the view receives
                            // the two through different methods.
                            view.showUploadFailure(entry.getInformation());
                            Log.w("YYYY", "上传证件报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "上传证件报错=" + t.getMessage());
                    }
                });
    }

    /**
     * Loads the list of people titles and hands it to view.showTitles. This observer gets false as
     * its last argument, unlike the other calls in this class.
     */
    @Override
    public void loadPeopleTitles() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "getPeopleTitle");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));

        RetrofitClient.getInstance().getApiService().getPeopleTitle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TitleBean>>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<List<TitleBean>> entry) throws Exception {
                        if (entry.isSuccess()) {
                            view.showTitles(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "获取称呼报错=" + entry.getInformation());
                        }
                    }

                    // As in every other request here, a thrown failure shows the fixed message and
                    // logs t.getMessage() under tag YYYY.
                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取称呼报错=" + t.getMessage());
                    }
                });
    }
}
