/*
 * Declares five traveler form requests: identity types, people titles, saving a
 * TravelPersonDetailBean, loading one identity for a customer id, and uploading a credential from
 * a path and a type.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;
import com.ralnoto.android.linghua.bean.IdentityListBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;

/**
 * It serves as the type argument of TravelerFormView.
 */
public interface TravelerFormPresenter extends BaseMarker {
    void loadIdentityTypes();
    void saveTraveler(TravelPersonDetailBean bean);
    void loadTravelerIdentity(String cusId, IdentityListBean item);
    void uploadCredentials(String path, String type);
    void loadPeopleTitles();
}
