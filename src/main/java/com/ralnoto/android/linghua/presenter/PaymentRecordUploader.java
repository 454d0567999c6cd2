/*
 * Uploads a payment receipt image together with its transaction data as a multipart form.
 * uploadPaymentRecord gets a file path from BitmapUtils.compressAndSave for the bean's id and
 * wraps that file as a request body. It adds the text fields taken from the PaymentDownloadBean
 * and passes the resulting list of parts to updatePaymentRecord. The request runs on the IO
 * scheduler and its reply is handled on the main thread. There, a successful entry's String array
 * goes to showUploadedImages and anything else goes to showError.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.PaymentDownloadBean;
import com.ralnoto.android.linghua.contract.UploadPresenter;
import com.ralnoto.android.linghua.contract.UploadView;
import com.ralnoto.android.linghua.utils.BitmapUtils;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传收据
 */
public class PaymentRecordUploader implements UploadPresenter {
    private Context context;
    private UploadView view;

    public PaymentRecordUploader(Context context, UploadView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void uploadPaymentRecord(PaymentDownloadBean bean) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // This image step runs synchronously on the calling thread, before the Rx chain moves the
        // network call to the IO scheduler.
        String path = BitmapUtils.compressAndSave(bean.getId());
        File file = new File(path);
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        builder.addFormDataPart("action", "updatePaymentRecord");
        builder.addFormDataPart("app_sercret", "YOUR_APP_SECRET");
        builder.addFormDataPart("app", "MobileOrderApp");
        builder.addFormDataPart("device", "android");
        builder.addFormDataPart("uid", PreferenceUtils.getInstance().getString("uid"));
        builder.addFormDataPart("transaction_number", bean.getNumber());
        builder.addFormDataPart("jointour_id", bean.getJointour_id());
        builder.addFormDataPart("date", bean.getDate());
        builder.addFormDataPart("total_fee", bean.getFee());
        // The file is sent as the part named filename, with the file's own name as the filename in
        // that part's header.
        builder.addFormDataPart("filename", file.getName(), photo);

        // Only the parts are kept from the built body, since the API method takes a list of parts
        // rather than a whole request body.
        List<MultipartBody.Part> parts = builder.build().parts();

        RetrofitClient.getInstance().getApiService().updatePaymentRecord(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String[]>(context, Constants.loadingText, true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "上传收据报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<String[]> entities) throws Exception {
                        if (entities.isSuccess()) {
                            // The returned String array is handed to the view unchanged.
                            view.showUploadedImages(entities.getResult());
                        } else {
                            view.showError(entities.getInformation());
                            Log.w("YYYY", "上传收据报错=" + entities.getInformation());
                        }
                    }
                });
    }
}
