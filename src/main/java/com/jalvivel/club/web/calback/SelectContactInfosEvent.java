/*
 * Looks up the names of contacts matching a list of phone numbers from the page and returns them
 * through the page's callback. doEvent parses the request and checks the contacts permission. It
 * then runs the lookup on an RxJava io thread and delivers the result on the main thread. Each
 * outcome goes through jsCallBack as retCode "0" with the list, or "-1" with a message and null
 * data.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ContactUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.model.bean.RetDataBean;
import com.jalvivel.club.web.jsbean.ContactPeopleInfo;
import com.jalvivel.club.web.jsbean.SelectContactBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectContactInfosEvent extends AbstractSDKJsEvent {
    public static final String TAG = "SelectContactInfosEvent";
    public static final String PARAMS = "{\"callBackName\": \"fqlcustomCallBack\",\"phoneNums\": [\"13000000000\"]}";//  phoneNums: 用户的手机号(格式:["123456","123456"])

    public SelectContactInfosEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1022);
    }

    @Override
    protected void doEvent() {
        try {
            // If parsing yields null, the later getPhoneNums call throws; the catch below only
            // logs it, and the page gets no callback.
            SelectContactBean selectContactBean = GsonUtil.fromJsonClass(mJsonString, SelectContactBean.class);

            // The permission is checked before the lookup starts, so a missing grant answers "-1"
            // at once.
            if (!PermissionUtils.hasReadContactsPermission()) {
                jsCallBack("-1", getActivity().getString(R.string.str_is_not_authorized), null);
                return;
            }

            // A missing or empty phoneNums list is answered with a parameter-error message instead
            // of a query.
            if (EmptyUtils.isNotEmpty(selectContactBean.getPhoneNums())) {
                Observable.create(new ObservableOnSubscribe<List<ContactPeopleInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ContactPeopleInfo>> emitter) throws Exception {
                        List<ContactPeopleInfo> people = ContactUtils.findContactNames(mJsController.getActivity().getApplicationContext(), selectContactBean.getPhoneNums());
                        // An empty or null lookup result is turned into an error, so the page
                        // receives "-1" rather than "0" with an empty list.
                        if (EmptyUtils.isEmpty2(people)) {
                            emitter.onError(new Exception(getActivity().getString(R.string.str_query_error)));
                        } else {
                            emitter.onNext(people);
                        }

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ContactPeopleInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ContactPeopleInfo> people) {
                        jsCallBack("0", "success", people);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e);
                        //数据处理异常
                        jsCallBack("-1", getActivity().getString(R.string.str_query_error), null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                //数据处理异常
                jsCallBack("-1", getActivity().getString(R.string.str_params_error), null);
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * The list is serialized with Gson as the data of a RetDataBean, and the callback name comes
     * from getCallBackName().
     */
    private void jsCallBack(String retCode, String retMsg, List<ContactPeopleInfo> peopleInfos) {
        RetDataBean<List<ContactPeopleInfo>> retBean = new RetDataBean<>();
        retBean.setRetCode(retCode);
        retBean.setRetMsg(retMsg);
        retBean.setData(peopleInfos);
        callJs(getCallBackName(), GsonUtil.toJson(retBean));
    }

}
