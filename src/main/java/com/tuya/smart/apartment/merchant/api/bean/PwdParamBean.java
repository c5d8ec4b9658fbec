/*
 * Parcelable holder for one personId and a list of ParamListBean key/value pairs, each of which is
 * itself Parcelable. writeToParcel writes the personId and then the typed list. The Parcel
 * constructor reads them back in that order and rebuilds each element through
 * ParamListBean.CREATOR.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PwdParamBean implements Parcelable {
    private String personId;
    private List<ParamListBean> paramList;

    public PwdParamBean() {
    }

    protected PwdParamBean(Parcel in) {
        personId = in.readString();
        paramList = in.createTypedArrayList(ParamListBean.CREATOR);
    }

    public static final Creator<PwdParamBean> CREATOR = new Creator<PwdParamBean>() {
        @Override
        public PwdParamBean createFromParcel(Parcel in) {
            return new PwdParamBean(in);
        }

        @Override
        public PwdParamBean[] newArray(int size) {
            return new PwdParamBean[size];
        }
    };

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public List<ParamListBean> getParamList() {
        return paramList;
    }

    public void setParamList(List<ParamListBean> paramList) {
        this.paramList = paramList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(personId);
        // Swapping a null list for an empty one means the receiver reads back an empty list
        // instead of null. It also leaves this object's own paramList non-null after writing.
        if (paramList == null) {
            paramList = new ArrayList<>();
        }
        // The element count is written first, so the receiving side rebuilds the list with the
        // same size and order.
        parcel.writeTypedList(paramList);
    }

    /**
     * Static nested Parcelable holding one int key and one string value, and its write order and
     * read order (int, then string) must stay matched.
     */
    public static class ParamListBean implements Parcelable {
        private int paramKey;
        private String paramValue;

        protected ParamListBean(Parcel in) {
            paramKey = in.readInt();
            paramValue = in.readString();
        }

        public ParamListBean() {
        }

        /**
         * createTypedArrayList in the outer constructor uses this to rebuild each element.
         */
        public static final Creator<ParamListBean> CREATOR = new Creator<ParamListBean>() {
            @Override
            public ParamListBean createFromParcel(Parcel in) {
                return new ParamListBean(in);
            }

            @Override
            public ParamListBean[] newArray(int size) {
                return new ParamListBean[size];
            }
        };

        public int getParamKey() {
            return paramKey;
        }

        public void setParamKey(int paramKey) {
            this.paramKey = paramKey;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(paramKey);
            parcel.writeString(paramValue);
        }
    }
}
